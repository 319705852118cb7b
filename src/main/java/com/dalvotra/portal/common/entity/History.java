package com.dalvotra.portal.common.entity;

/**
 * One row of the local browsing history (HistoryDB). historyId is
 * "{contentType}_{contentId}_{userId}"; browseDate is the epoch milliseconds of the visit and
 * browseTime its date as text. type is the row layout of the history list. select is the
 * selection in the edit mode of the list and is not stored.
 * The number fields are boxed so that the callers' int and long arguments both fit.
 */
public class History {

    private String historyId;
    private Integer contentType;
    private Long contentId;
    private String title;
    private String summary;
    private String picture01HttpUrl;
    private String duration;
    private String browseTime;
    private Integer type;
    private Integer pictureCount;
    private Long browseDate;
    private Long userId;
    private boolean select;

    public String getHistoryId() {
        return historyId;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public Long getContentId() {
        return contentId;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPicture01HttpUrl() {
        return picture01HttpUrl;
    }

    public void setPicture01HttpUrl(String picture01HttpUrl) {
        this.picture01HttpUrl = picture01HttpUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getBrowseTime() {
        return browseTime;
    }

    public void setBrowseTime(String browseTime) {
        this.browseTime = browseTime;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getPictureCount() {
        return pictureCount;
    }

    public void setPictureCount(Integer pictureCount) {
        this.pictureCount = pictureCount;
    }

    public Long getBrowseDate() {
        return browseDate;
    }

    public void setBrowseDate(Long browseDate) {
        this.browseDate = browseDate;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
