/*
 * Immutable record of one download thread's slice: the thread id, its byte range, the bytes it has
 * completed and the url it belongs to. DownloadDao reads and writes these as rows.
 */
package com.elbevik.app.oa.common.downloader;

/**
 * 一个下载线程负责的字节区间 [startPos, endPos] 及其已完成的字节数
 */
public class DownloadInfo {

    private final int threadId;
    /**
     * First byte of this thread's range; endPos is the last byte and is included, as the comment
     * above states.
     */
    private final int startPos;
    private final int endPos;
    private final int compeleteSize;
    private final String url;

    public DownloadInfo(int threadId, int startPos, int endPos, int compeleteSize, String url) {
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.compeleteSize = compeleteSize;
        this.url = url;
    }

    public int getThreadId() {
        return threadId;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public int getCompeleteSize() {
        return compeleteSize;
    }

    public String getUrl() {
        return url;
    }
}
