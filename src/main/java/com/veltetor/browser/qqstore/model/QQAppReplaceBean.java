package com.veltetor.browser.qqstore.model;

/**
 * The app store's answer to "replace the app this url downloads": its head and the app offered.
 */
public class QQAppReplaceBean {
    public Head head;
    public QQAppBodyBO body;

    public static class Head {
        /** The store replaced the app (the download is the store's copy). */
        public boolean replaceTag;
    }
}
