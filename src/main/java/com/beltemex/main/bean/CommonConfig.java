package com.beltemex.main.bean;

import java.util.ArrayList;

/**
 * The tab config: the cached "main_tab_config" or the asset default_tab_config.json.
 */
public class CommonConfig {
    private MainTab mainTab;

    public MainTab getMainTab() {
        return mainTab;
    }

    public void setMainTab(MainTab mainTab) {
        this.mainTab = mainTab;
    }

    @Override
    public String toString() {
        return "CommonConfig{mainTab=" + mainTab + '}';
    }

    /**
     * The tab lists: mainTabListXq for Xq users, mainTabList for the others; and the "my" tab.
     */
    public static class MainTab {
        private ArrayList<Tab> mainTabList;
        private ArrayList<Tab> mainTabListXq;
        /**
         * The "my" tab, which is no entry of the lists: the paths of its page and tourist page.
         */
        private Tab myTab;

        public ArrayList<Tab> getMainTabList() {
            return mainTabList;
        }

        public ArrayList<Tab> getMainTabListXq() {
            return mainTabListXq;
        }

        public Tab getMyTab() {
            return myTab;
        }

        @Override
        public String toString() {
            return "MainTab{mainTabList=" + (mainTabList == null ? 0 : mainTabList.size())
                    + ", mainTabListXq=" + (mainTabListXq == null ? 0 : mainTabListXq.size()) + '}';
        }
    }
}
