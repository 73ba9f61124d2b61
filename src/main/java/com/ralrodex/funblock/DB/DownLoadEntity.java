/*
 * Abstract holder for one download's state: its key, source url, total and received byte counts,
 * status and error codes, and target file path and name. It declares both the persistence and
 * status-callback interfaces but implements none of their methods, so only concrete subclasses
 * that supply them can be created.
 */
package com.ralrodex.funblock.DB;

public abstract class DownLoadEntity implements DataBindingListener, OnDownLoadStatusChangerListener {

    private String id;//唯一key
    private long contentLength;//文件大小
    private long completedLength;//已下载完长度
    private int downloadStatus;//下载状态
    private String url;//下载路径
    /**
     * Neither constructor sets this, so it stays 0 until setDownloadError is called.
     */
    private int downloadError;//下载错误标致
    private String filePath;
    private String fileName;

    /**
     * Leaves every field at its default: strings null, lengths and codes 0.
     */
    public DownLoadEntity() {

    }

    /**
     * The argument order differs from the field order: url comes second, before the two lengths.
     */
    public DownLoadEntity(String id, String url, long contentLength, long completedLength, int downloadStatus, String filePath, String fileName) {
        this.id = id;
        this.url = url;
        this.contentLength = contentLength;
        this.completedLength = completedLength;
        this.downloadStatus = downloadStatus;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public long getCompletedLength() {
        return completedLength;
    }

    public long getContentLength() {
        return contentLength;
    }

    public int getDownloadError() {
        return downloadError;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Nothing ties this to contentLength; a value above the total is stored as given.
     */
    public void setCompletedLength(long completedLength) {
        this.completedLength = completedLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setDownloadError(int downloadError) {
        this.downloadError = downloadError;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
