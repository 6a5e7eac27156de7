package com.beltemex.event;

/**
 * A download's status with its progress, handed to web pages as JSON ("downloadProgress").
 */
public class DownloadStatusProgressEvent {
    public String url;
    public int status;
    public int progress;

    public DownloadStatusProgressEvent(String url, int status, int progress) {
        this.url = url;
        this.status = status;
        this.progress = progress;
    }
}
