/*
 * Carries one live event's data: its text, speaker, trailer and summary files, price, switches,
 * counts, stream URLs, schedule, publish state and recording URLs, as fields with getters and
 * setters and no logic. Two field pairs overlap: favorite is reached through
 * getFavorite/setFavorite and also through isFavorite/setIsFavorite, and begin_time/end_time sit
 * beside beginTime/endTime as separate fields. Time fields are primitive longs that start at 0,
 * while the boxed fields start as null.
 */
package com.dalvotra.portal.liveevent.entity;

import java.math.BigDecimal;
import java.util.List;

public class LiveEvent {
    private Long liveEventId;
    private String name;
    private String summary;                 //概要
    private String summaryFileDiskPath;
    private String summaryFileHttpUrl;
    private Boolean favorite;//收藏
    /**
     * Held as a String, not a number, so callers get the count as text, for example "12".
     */
    private String clickLikeCount;//点赞
    private String speakerName;
    private String speakerSummary;
    private Long speakerFileId;
    private String speakerFileDiskPath;
    private String speakerFileHttpUrl;
    /**
     * BigDecimal keeps the price exact; a null price means no value was set.
     */
    private BigDecimal price;
    private Integer commentEnableStatus;	//是否允许评论
    private Integer askEnableStatus;		//是否允许提问
    /**
     * viewCount and viewCountName are separate fields, and setting one never updates the other.
     */
    private Integer viewCount;              //观看人数
    private String introduce;//介绍
    private String viewCountName;
    private Long trailerFileId;
    private String trailerFileDiskPath;
    private String trailerFileHttpUrl;
    private String trailerCdnUrl;
    private Long sortOrder;
    private Integer enableStatus;
    private Long createUserId;
    /**
     * The create and update times are primitive longs, so an unset time reads as 0.
     */
    private long createTime;
    private Long lastUpdateUserId;
    private long lastUpdateTime;
    private Integer liveEventStatus;
    private Long folderId;
    private String channelUrl;
    /**
     * A second stream URL stored beside channelUrl; the two setters are independent.
     */
    private String slaveChannelUrl;            //备用直播流地址
    /**
     * Not linked to begin_time further down: setBeginTime changes only this field and
     * setBegin_time changes only that one.
     */
    private long beginTime;                   //开始时间
    private long endTime;                     //结束时间
    private Integer publishStatus;
    /**
     * A List reference; its setter stores the caller's list itself, so changes the caller makes to
     * it later show here too.
     */
    private List<String> liveEventRecodeUrls;
    /**
     * A field of its own, apart from beginTime, read and written only through getBegin_time and
     * setBegin_time.
     */
    private long begin_time;
    /**
     * A field of its own, apart from endTime, read and written only through getEnd_time and
     * setEnd_time.
     */
    private long end_time;

    public Integer getLiveEventStatus() {
        return liveEventStatus;
    }

    public void setLiveEventStatus(Integer liveEventStatus) {
        this.liveEventStatus = liveEventStatus;
    }

    public long getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public List<String> getLiveEventRecodeUrls() {
        return liveEventRecodeUrls;
    }

    /**
     * Assigns the given list reference as it is; passing null clears the field.
     */
    public void setLiveEventRecodeUrls(List<String> mlists) {
        this.liveEventRecodeUrls = mlists;
    }


    public String getViewCountName() {
        return viewCountName;
    }

    public void setViewCountName(String viewCountName) {
        this.viewCountName = viewCountName;
    }

    public Long getLiveEventId() {
        return liveEventId;
    }

    public void setLiveEventId(Long liveEventId) {
        this.liveEventId = liveEventId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public String getClickLikeCount() {
        return clickLikeCount;
    }

    public void setClickLikeCount(String clickLikeCount) {
        this.clickLikeCount = clickLikeCount;
    }

    /**
     * Returns the Boolean as stored, so it is null until a setter runs, and unboxing it to boolean
     * would then throw.
     */
    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Reads summaryFileId, which is declared further down; Java allows a field to be used before
     * its declaration inside a method.
     */
    public Long getSummaryFileId() {
        return summaryFileId;
    }

    public void setSummaryFileId(Long summaryFileId) {
        this.summaryFileId = summaryFileId;
    }

    /**
     * Declared after its accessors but set and read like the other file ids, for example
     * speakerFileId and trailerFileId.
     */
    private Long summaryFileId;


    public String getSummaryFileDiskPath() {
        return summaryFileDiskPath;
    }

    public void setSummaryFileDiskPath(String summaryFileDiskPath) {
        this.summaryFileDiskPath = summaryFileDiskPath;
    }

    public String getSummaryFileHttpUrl() {
        return summaryFileHttpUrl;
    }

    public void setSummaryFileHttpUrl(String summaryFileHttpUrl) {
        this.summaryFileHttpUrl = summaryFileHttpUrl;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
    }

    public String getSpeakerSummary() {
        return speakerSummary;
    }

    public void setSpeakerSummary(String speakerSummary) {
        this.speakerSummary = speakerSummary;
    }

    public Long getSpeakerFileId() {
        return speakerFileId;
    }

    public void setSpeakerFileId(Long speakerFileId) {
        this.speakerFileId = speakerFileId;
    }

    public String getSpeakerFileDiskPath() {
        return speakerFileDiskPath;
    }

    public void setSpeakerFileDiskPath(String speakerFileDiskPath) {
        this.speakerFileDiskPath = speakerFileDiskPath;
    }

    public String getSpeakerFileHttpUrl() {
        return speakerFileHttpUrl;
    }

    public void setSpeakerFileHttpUrl(String speakerFileHttpUrl) {
        this.speakerFileHttpUrl = speakerFileHttpUrl;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }


    public Integer getCommentEnableStatus() {
        return commentEnableStatus;
    }

    public void setCommentEnableStatus(Integer commentEnableStatus) {
        this.commentEnableStatus = commentEnableStatus;
    }

    public Integer getAskEnableStatus() {
        return askEnableStatus;
    }

    public void setAskEnableStatus(Integer askEnableStatus) {
        this.askEnableStatus = askEnableStatus;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

    public Long getTrailerFileId() {
        return trailerFileId;
    }

    public void setTrailerFileId(Long trailerFileId) {
        this.trailerFileId = trailerFileId;
    }

    public String getTrailerFileDiskPath() {
        return trailerFileDiskPath;
    }

    public void setTrailerFileDiskPath(String trailerFileDiskPath) {
        this.trailerFileDiskPath = trailerFileDiskPath;
    }

    public String getTrailerFileHttpUrl() {
        return trailerFileHttpUrl;
    }

    public void setTrailerFileHttpUrl(String trailerFileHttpUrl) {
        this.trailerFileHttpUrl = trailerFileHttpUrl;
    }

    public String getTrailerCdnUrl() {
        return trailerCdnUrl;
    }

    public void setTrailerCdnUrl(String trailerCdnUrl) {
        this.trailerCdnUrl = trailerCdnUrl;
    }

    public Long getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Long sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Integer getEnableStatus() {
        return enableStatus;
    }

    public void setEnableStatus(Integer enableStatus) {
        this.enableStatus = enableStatus;
    }

    public Long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(Long createUserId) {
        this.createUserId = createUserId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Long getLastUpdateUserId() {
        return lastUpdateUserId;
    }

    public void setLastUpdateUserId(Long lastUpdateUserId) {
        this.lastUpdateUserId = lastUpdateUserId;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public Long getFolderId() {
        return folderId;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public String getSlaveChannelUrl() {
        return slaveChannelUrl;
    }

    public void setSlaveChannelUrl(String slaveChannelUrl) {
        this.slaveChannelUrl = slaveChannelUrl;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public Integer getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(Integer publishStatus) {
        this.publishStatus = publishStatus;
    }


    /**
     * Reads the same favorite field as getFavorite, so both getters always return the same value.
     */
    public Boolean isFavorite() {
        return favorite;
    }

    /**
     * Writes the same field as setFavorite; calling either setter last decides what both getters
     * return.
     */
    public void setIsFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

}
