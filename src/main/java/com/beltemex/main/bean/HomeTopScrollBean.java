package com.beltemex.main.bean;

import java.util.List;

/**
 * The notices scrolled at the top of the home page; shown only when dataSwitch is 1.
 */
public class HomeTopScrollBean {
    public int dataSwitch;
    public List<Item> list;

    public static class Item {
        public String title;
        public String linkUrl;
    }
}
