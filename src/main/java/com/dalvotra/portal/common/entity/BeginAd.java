/*
 * Holds the fields of one advertisement record as a plain object with a getter and setter per
 * field. It has no persistence annotations, unlike the ActiveAndroid entities beside it, so it
 * exists only in memory.
 */
package com.dalvotra.portal.common.entity;

public class BeginAd {

    private int advertisementId;
    private String cdnUrl;
    /**
     * createTime and lastUpdateTime are long while the other numeric fields are int; the class
     * stores them as given and converts nothing.
     */
    private long createTime;
    private int createUserId;
    /**
     * duration is an int here, whereas AudioEntity and Content keep their duration as a String.
     */
    private int duration;
    /**
     * enableStatus is a bare int with no constants defined in this class, so its meaning comes
     * from whatever supplies the data.
     */
    private int enableStatus;
    private int folderId;
    /**
     * jumpUrl, cdnUrl and storageFileHttpUrl are separate address fields; nothing here derives one
     * from another.
     */
    private String jumpUrl;
    private long lastUpdateTime;
    private int lastUpdateUserId;
    /**
     * position is stored as given; nothing here checks its range.
     */
    private int position;
    /**
     * storageFileDiskPath and storageFileHttpUrl sit beside storageFileId and are each set on
     * their own.
     */
    private String storageFileDiskPath;
    private String storageFileHttpUrl;
    private int storageFileId;
    private String title;

    public int getAdvertisementId() {
        return advertisementId;
    }

    public void setAdvertisementId(int advertisementId) {
        this.advertisementId = advertisementId;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getEnableStatus() {
        return enableStatus;
    }

    public void setEnableStatus(int enableStatus) {
        this.enableStatus = enableStatus;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getLastUpdateUserId() {
        return lastUpdateUserId;
    }

    public void setLastUpdateUserId(int lastUpdateUserId) {
        this.lastUpdateUserId = lastUpdateUserId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getStorageFileDiskPath() {
        return storageFileDiskPath;
    }

    public void setStorageFileDiskPath(String storageFileDiskPath) {
        this.storageFileDiskPath = storageFileDiskPath;
    }

    public String getStorageFileHttpUrl() {
        return storageFileHttpUrl;
    }

    public void setStorageFileHttpUrl(String storageFileHttpUrl) {
        this.storageFileHttpUrl = storageFileHttpUrl;
    }

    public int getStorageFileId() {
        return storageFileId;
    }

    public void setStorageFileId(int storageFileId) {
        this.storageFileId = storageFileId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
