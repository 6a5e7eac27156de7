/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: the user centre's app key
 * and the phone area code its requests carry.
 */
package com.zendevan.library1;

public class LibraryConfig {
    public static String APP_KEY = "";
    public static String areaCode = "86";
}
