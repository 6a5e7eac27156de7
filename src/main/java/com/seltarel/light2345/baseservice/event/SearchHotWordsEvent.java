package com.seltarel.light2345.baseservice.event;

/**
 * A hot word for the home search bar: its text and its id.
 */
public class SearchHotWordsEvent {
    private final String title;
    private final long id;

    public SearchHotWordsEvent(String title, long id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public long getId() {
        return id;
    }
}
