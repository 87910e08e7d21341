/*
 * Immutable summary of one download: its total size and the bytes completed so far.
 */
package com.elbevik.app.oa.common.downloader;

/**
 * 一个下载的总大小与已完成的字节数
 */
public class DownloaderInfo {

    private final int fileSize;
    private final int complete;
    private final String url;

    public DownloaderInfo(int fileSize, int complete, String url) {
        this.fileSize = fileSize;
        this.complete = complete;
        this.url = url;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getComplete() {
        return complete;
    }
}
