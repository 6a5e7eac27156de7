package com.veltetor.utils;

import java.util.Arrays;
import java.util.List;

/**
 * The texts of the quick-input bar above the keyboard on the url-entry page.
 */
public class QuickLineConfig {
    public static List<String> getDefaultItems() {
        return Arrays.asList("www.", "m.", "wap.", "/", ".", ".com", ".cn");
    }
}
