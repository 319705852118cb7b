/*
 * Holds one comment posted on a live event as a plain bean of private fields with matching getters
 * and setters, and no logic of its own. Every reference field starts as null and createTime, being
 * a primitive long, starts at 0.
 */
package com.dalvotra.portal.liveevent.entity;

/**
 * Description: 评论实体类
 */
public class Comment {
    private Long liveEventCommentId; // id
    private Long liveEventId; //直播事件ID
    private String content; //评论内容
    private Long createUserId; //创建用户ID
    /**
     * Primitive, so an unset time reads as 0 rather than null, unlike the boxed fields around it.
     */
    private long createTime;  //创建时间
    private String createUserName; //创建用户名
    private String portraitFilePath; // 用户头像
    /**
     * Boxed Integer, so it may be null; unboxing a null value into an int throws
     * NullPointerException.
     */
    private Integer deleteStatus; //是否删除的状态
    /**
     * Kept apart from sortOrder; the two are set and read independently.
     */
    private Integer sortTop;
    private Long sortOrder; //排序的值
    private Integer commentSource; //评论来源
    /**
     * A separate field from sortTop; nothing here ties their values together.
     */
    private Integer top; //是否是热评

    public Long getLiveEventCommentId() {
        return liveEventCommentId;
    }

    public void setLiveEventCommentId(Long liveEventCommentId) {
        this.liveEventCommentId = liveEventCommentId;
    }

    public Long getLiveEventId() {
        return liveEventId;
    }

    public void setLiveEventId(Long liveEventId) {
        this.liveEventId = liveEventId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getPortraitFilePath() {
        return portraitFilePath;
    }

    public void setPortraitFilePath(String portraitFilePath) {
        this.portraitFilePath = portraitFilePath;
    }

    public Integer getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(Integer deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public Integer getSortTop() {
        return sortTop;
    }

    public void setSortTop(Integer sortTop) {
        this.sortTop = sortTop;
    }

    public Long getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Long sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Integer getCommentSource() {
        return commentSource;
    }

    public void setCommentSource(Integer commentSource) {
        this.commentSource = commentSource;
    }

    public Integer getTop() {
        return top;
    }

    public void setTop(Integer top) {
        this.top = top;
    }
}
