package com.seltarel.light2345.baseservice.arouter;

public class RouterConfig {
    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile RouterConfig instance;

    private String scheme;

    private String host;

    private String path = "";


    /**
     * scheme 起到了一个分类的作用 像某些项目中的http和https就是scheme区分的
     *
     * format：+"scheme://authority/path"
     */
    private RouterConfig () {}

    public static RouterConfig getInstance(){
        if (instance == null) {
            synchronized (RouterConfig.class) {
                if (instance == null) {
                    instance = new RouterConfig();
                }
            }
        }
        return instance;
    }


    public void setHost(String host) {
        this.host = host;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getScheme() {
        return scheme;
    }

    public String getHost() {
        return host;
    }
}
