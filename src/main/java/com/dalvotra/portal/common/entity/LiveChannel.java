/*
 * ActiveAndroid entity for a live channel in the LiveChannel table. Only liveChannelId, name,
 * summary, channelUrl and channelPrograms carry @Column and are mapped to the table. Logo and
 * picture details, begin and end times, introduction, live and favourite flags, needCheck and
 * liveStatus exist only on the object. The class is a set of getters and setters with no logic, so
 * any checks on these values happen in the code that uses it.
 */
package com.dalvotra.portal.common.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.List;

@Table(name = "LiveChannel")
public class LiveChannel extends Model {

    /**
     * liveChannelId is kept apart from the row id held by the Model base class.
     */
    @Column(name = "liveChannelId")
    private Long liveChannelId;

    @Column(name = "name")
    private String name;

    @Column(name = "summary")
    private String summary;

    @Column(name = "channelUrl")
    private String channelUrl;

    /**
     * Declared as a column holding a List of ChannelProgram; the getter returns the stored
     * reference itself, so changes made through it show up on this object.
     */
    @Column(name = "channelPrograms")
    private List<ChannelProgram> channelPrograms;

    /**
     * Logo and picture each carry an id, address, width and height, all as nullable wrappers, so a
     * missing value reads as null.
     */
    private String logoHttpUrl;

    private Integer logoHeight;

    private Integer logoWidth;

    private Long logoId;

    private Integer pictureWidth;

    private Long pictureId;

    private Integer pictureHeight;

    private String pictureHttpUrl;

    /**
     * beginTime and endTime are nullable Long, unlike the primitive longs in Content.
     */
    private Long beginTime;

    private Long endTime;

    private String introduction;

    /**
     * live and favorite are Boolean objects that start as null, so unboxing them needs a null
     * check.
     */
    private Boolean live;

    private Boolean favorite;

    /**
     * needCheck and liveStatus are primitive ints that start at 0; no constants for them are
     * defined here.
     */
    private int needCheck;

    private int liveStatus;

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public Long getLiveChannelId() {
        return liveChannelId;
    }

    public void setLiveChannelId(Long liveChannelId) {
        this.liveChannelId = liveChannelId;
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

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public List<ChannelProgram> getChannelPrograms() {
        return channelPrograms;
    }

    public void setChannelPrograms(List<ChannelProgram> channelPrograms) {
        this.channelPrograms = channelPrograms;
    }

    public String getLogoHttpUrl() {
        return logoHttpUrl;
    }

    public void setLogoHttpUrl(String logoHttpUrl) {
        this.logoHttpUrl = logoHttpUrl;
    }

    public Integer getLogoHeight() {
        return logoHeight;
    }

    public void setLogoHeight(Integer logoHeight) {
        this.logoHeight = logoHeight;
    }

    public Integer getPictureWidth() {
        return pictureWidth;
    }

    public void setPictureWidth(Integer pictureWidth) {
        this.pictureWidth = pictureWidth;
    }

    public Long getPictureId() {
        return pictureId;
    }

    public void setPictureId(Long pictureId) {
        this.pictureId = pictureId;
    }

    public Integer getPictureHeight() {
        return pictureHeight;
    }

    public void setPictureHeight(Integer pictureHeight) {
        this.pictureHeight = pictureHeight;
    }

    public String getPictureHttpUrl() {
        return pictureHttpUrl;
    }

    public void setPictureHttpUrl(String pictureHttpUrl) {
        this.pictureHttpUrl = pictureHttpUrl;
    }

    public Integer getLogoWidth() {
        return logoWidth;
    }

    public void setLogoWidth(Integer logoWidth) {
        this.logoWidth = logoWidth;
    }

    public Long getLogoId() {
        return logoId;
    }

    public void setLogoId(Long logoId) {
        this.logoId = logoId;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public Boolean getLive() {
        return live;
    }

    public void setLive(Boolean live) {
        this.live = live;
    }

    public int getNeedCheck() {
        return needCheck;
    }

    public void setNeedCheck(int needCheck) {
        this.needCheck = needCheck;
    }
}
