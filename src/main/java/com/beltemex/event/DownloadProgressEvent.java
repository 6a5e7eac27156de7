package com.beltemex.event;

/**
 * A download's progress, handed to web pages as JSON ("downloadProgress").
 */
public class DownloadProgressEvent {
    public String url;
    public int progress;

    public DownloadProgressEvent(String url, int progress) {
        this.url = url;
        this.progress = progress;
    }
}
