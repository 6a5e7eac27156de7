/*
 * Plain data holder for a titled list of TextLink entries, with no logic beyond getters and
 * setters.
 */
package com.beltemex.widget.expandable;

import java.util.List;

/**
 * 链接组：标题及其链接列表
 */
public class TextLinkGroup {
    private String title;
    /**
     * Null until setItems is called; getItems returns the same list reference that was set.
     */
    private List<TextLink> items;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public List<TextLink> getItems() {
        return items;
    }

    public void setItems(List<TextLink> items) {
        this.items = items;
    }

    /**
     * A single link entry holding a start/end pair and a type, plus either a label with a
     * description or a URL, depending on which constructor was used.
     */
    public static class TextLink {
        private String label;   // 文案
        private String url;     // 链接地址
        private String description; // 描述文案
        /**
         * Start and end are stored as given; nothing here checks their order or range.
         */
        private int start;
        private int end;
        private LinkType type;

        /**
         * Leaves url null; callers that need a URL must set it separately.
         */
        public TextLink(int start, int end, String label, String description, LinkType type) {
            this.start = start;
            this.end = end;
            this.label = label;
            this.description = description;
            this.type = type;
        }

        /**
         * Leaves label and description null.
         */
        public TextLink(int start, int end, String url, LinkType type) {
            this.start = start;
            this.end = end;
            this.url = url;
            this.type = type;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public void setType(LinkType type) {
            this.type = type;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUrl() {
            return url;
        }

        public LinkType getType() {
            return type;
        }

        public String getDescription() {
            return description;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getEnd() {
            return end;
        }

        public String getLabel() {
            return label;
        }

        public int getStart() {
            return start;
        }
    }
}
