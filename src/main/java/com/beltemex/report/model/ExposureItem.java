package com.beltemex.report.model;

/**
 * One list item that has come into view: its data and its item position in the adapter's data
 * (headers not counted).
 */
public class ExposureItem<T> {

    private final T data;
    private final int position;

    public ExposureItem(T data, int position) {
        this.data = data;
        this.position = position;
    }

    public T getData() {
        return data;
    }

    public int getPosition() {
        return position;
    }
}
