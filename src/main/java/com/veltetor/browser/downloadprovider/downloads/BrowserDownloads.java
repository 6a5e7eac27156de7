/*
 * A plain, mutable record for one download. DownloadManager has BrowserDownloadsManager save, find
 * and update it, then reads it back by id or by uri. Every field is public and also has a getter
 * and a setter. None of these checks its value, so any range or meaning comes only from the
 * callers. Request.build fills a new instance, save returns its id, and renameDownload,
 * retryDownload and the remove methods later change single fields and update the row.
 */
package com.veltetor.browser.downloadprovider.downloads;

import com.zensanor.commonlib.annotation.NotProguard;

import java.util.List;

/**
 * 下载项数据类
 *
 */
@NotProguard
public class BrowserDownloads {
    /** id */
    public Long _id;
    /** URL */
    public String uri;
    /** 方法 */
    public int method;
    /** 下载文件保存路径 */
    public String _data;
    /** MIME类型 */
    public String mimetype;
    /** 目标文件在下载后的存放地点 */
    public int destination;
    /** 控制状态 */
    public int control;
    /** 下载的状态 */
    public int status;
    /** 错误重试次数 */
    public int numfailed;
    /** 上次修改时间 */
    public long lastmod;
    /** cookie 数据 */
    public String cookiedata;
    /** 用户标识 */
    public String useragent;
    /** 当前页 */
    public String referer;
    /** 文件总字节数 */
    public long total_bytes;
    /** 当前下载进度 */
    public long current_bytes;
    /** etag */
    public String etag;
    /** 文件名 */
    public String title;
    /** 描述 */
    public String description;
    /** 是否已删除 */
    public int deleted;

    /** 下载标记 */
    public int flag;

    /** 请求头集合 */
    public List<String> header_value;
    /**
     * Boxes the primitive id into _id. All other fields keep their Java defaults, so numbers are 0
     * and strings and the header list are null.
     */
    public BrowserDownloads(long id){
        this._id = id;
    }

    /**
     * Plain accessor pairs follow. Each returns or assigns its field with no copying, validation
     * or side effect, so writing the public field directly has the same effect.
     */
    public int getControl() {
        return control;
    }

    public String getCookiedata() {
        return cookiedata;
    }

    public long getCurrent_bytes() {
        return current_bytes;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getDescription() {
        return description;
    }

    public int getDestination() {
        return destination;
    }

    public String getEtag() {
        return etag;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Returns the live list, not a copy. Request.build relies on this: it sets an empty list and
     * then adds each "name=value" header string through this getter.
     */
    public List<String> getHeader_value() {
        return header_value;
    }

    public long getLastmod() {
        return lastmod;
    }

    public int getMethod() {
        return method;
    }

    public String getMimetype() {
        return mimetype;
    }

    public int getNumfailed() {
        return numfailed;
    }

    public String getReferer() {
        return referer;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public long getTotal_bytes() {
        return total_bytes;
    }

    public String getUri() {
        return uri;
    }

    public String getUseragent() {
        return useragent;
    }

    public String get_data() {
        return _data;
    }

    /**
     * Returns the boxed Long. It is null for an instance made with the no-arg constructor until
     * set_id is called.
     */
    public Long get_id() {
        return _id;
    }

    public void setControl(int control) {
        this.control = control;
    }

    public void setCookiedata(String cookiedata) {
        this.cookiedata = cookiedata;
    }

    public void setCurrent_bytes(long current_bytes) {
        this.current_bytes = current_bytes;
    }

    /**
     * removeByKey and removeByUri set 1 here and update the row before they delete the file.
     */
    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDestination(int destination) {
        this.destination = destination;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    /**
     * retryDownload writes FLAG_RETRY (10) here and updates the row before it starts the service.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Stores the caller's list by reference. Later changes to that list are visible through this
     * object.
     */
    public void setHeader_value(List<String> header_value) {
        this.header_value = header_value;
    }

    public void setLastmod(long lastmod) {
        this.lastmod = lastmod;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public void setNumfailed(int numfailed) {
        this.numfailed = numfailed;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    /**
     * enqueue stores 192 here and enqueueWithControl stores DownloadConstants.STATUS_PAUSED.
     * renameDownload refuses any row whose status is not DownloadConstants.STATUS_SUCCESS.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_bytes(long total_bytes) {
        this.total_bytes = total_bytes;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setUseragent(String useragent) {
        this.useragent = useragent;
    }

    /**
     * Holds the file path. renameDownload replaces it with the moved file's path, and the remove
     * methods delete the file found at it.
     */
    public void set_data(String _data) {
        this._data = _data;
    }

    /**
     * Takes a Long, unlike the long constructor, so null can be stored.
     */
    public void set_id(Long id) {
        this._id = id;
    }

    /**
     * Leaves _id null. Request.build uses this form, and the row's id comes back from save
     * instead.
     */
    public BrowserDownloads() {
    }

    @Override
    public String toString() {
        // Labels _id as "id" and quotes string fields. Null values print as "null", and flag is
        // not part of the text.
        return "Downloads{" +
                "id=" + _id +
                ", uri='" + uri + '\'' +
                ", method=" + method +
                ", _data='" + _data + '\'' +
                ", mimetype='" + mimetype + '\'' +
                ", destination=" + destination +
                ", control=" + control +
                ", status=" + status +
                ", numfailed=" + numfailed +
                ", lastmod=" + lastmod +
                ", cookiedata='" + cookiedata + '\'' +
                ", useragent='" + useragent + '\'' +
                ", referer='" + referer + '\'' +
                ", total_bytes=" + total_bytes +
                ", current_bytes=" + current_bytes +
                ", etag='" + etag + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", deleted=" + deleted +
                ", header_value=" + header_value +
                '}';
    }

    /**
     * Copies each argument into the field of the same name, in declared field order, with flag
     * coming just before header_value. The list is kept by reference.
     */
    public BrowserDownloads(Long id, String uri, int method, String _data, String mimetype, int destination, int control, int status, int numfailed, long lastmod, String cookiedata, String useragent, String referer, long total_bytes, long current_bytes, String etag, String title, String description, int deleted, int flag, List<String> header_value) {
        this._id = id;
        this.uri = uri;
        this.method = method;
        this._data = _data;
        this.mimetype = mimetype;
        this.destination = destination;
        this.control = control;
        this.status = status;
        this.numfailed = numfailed;
        this.lastmod = lastmod;
        this.cookiedata = cookiedata;
        this.useragent = useragent;
        this.referer = referer;
        this.total_bytes = total_bytes;
        this.current_bytes = current_bytes;
        this.etag = etag;
        this.title = title;
        this.description = description;
        this.deleted = deleted;
        this.flag = flag;
        this.header_value = header_value;
    }

}
