/*
 * Abstract contract for opening, revealing, closing and back-navigating keyed web windows within
 * one activity, and for releasing them.
 */
package com.beltemex.h5window.controller;

public abstract class WindowController {
    WindowController() {
        // package-private: subclasses live in this package
    }

    public abstract void revealWindow(String windowKey);

    public abstract void openWindow(String url, String windowKey);

    public abstract void closeWindow(String windowKey);

    public abstract boolean goBack();

    public abstract void release();
}
