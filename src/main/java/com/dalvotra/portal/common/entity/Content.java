/*
 * ActiveAndroid entity for one content item in the Content table, covering ids, title, summary,
 * source, post time, type codes and up to three pictures, each with id, address, width and height.
 * Only fields annotated with @Column are mapped to the table. The rest, such as selection,
 * favourite, playing, url, shown, progress, begin and end times, live status, free, view counts
 * and viewFlag, exist only on the in-memory object and come back as defaults when a row is
 * reloaded.
 */
package com.dalvotra.portal.common.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Content")
public class Content extends Model {

    /**
     * contentId is separate from the row id kept by the Model base class.
     */
    @Column(name = "contentId")
    private Long contentId;

    /**
     * contentStyle is a String here, while ChannelTabItem keeps its contentStyle as an int.
     */
    @Column(name = "contentStyle")
    private String contentStyle;

    @Column(name = "title")
    private String title;

    @Column(name = "summary")
    private String summary;

    /**
     * sourceName is public as well as having accessors, so it can be written without the setter.
     */
    @Column(name = "sourceName")
    public String sourceName;

    @Column(name = "linkId")
    private Long linkId;

    /**
     * postTime is a nullable Long, so an item with no post time holds null rather than 0.
     */
    @Column(name = "postTime")
    private Long postTime;

    /**
     * contentType and type are nullable Integer codes; reading either as an int needs a null check
     * first.
     */
    @Column(name = "contentType")
    private Integer contentType; // contentType：1图文，3视频，4广播电视，5直播；

    @Column(name = "type")
    private Integer type; // type：2图文重磅，4图文组图；

    /**
     * Three parallel groups of picture columns, 01 to 03, each with id, address, width and height;
     * every field is set on its own, and no code here checks that a group is filled together.
     */
    @Column(name = "picture01Id")
    private Long picture01Id;

    @Column(name = "picture01HttpUrl")
    private String picture01HttpUrl;

    @Column(name = "picture01Width")
    private Integer picture01Width;

    @Column(name = "picture01Height")
    private Integer picture01Height;

    @Column(name = "picture02Id")
    private Long picture02Id;

    @Column(name = "picture02HttpUrl")
    private String picture02HttpUrl;

    @Column(name = "picture02Width")
    private Integer picture02Width;

    @Column(name = "picture02Height")
    private Integer picture02Height;

    @Column(name = "picture03Id")
    private Long picture03Id;

    @Column(name = "picture03HttpUrl")
    private String picture03HttpUrl;

    @Column(name = "picture03Width")
    private Integer picture03Width;

    @Column(name = "picture03Height")
    private Integer picture03Height;

    @Column(name = "duration")
    private String duration;

    /**
     * pictureShowMode is a nullable Integer, so an item with no mode reads as null.
     */
    @Column(name = "pictureShowMode")
    // db_xmgj_t_content  展示模式:1、一张图；2、两张图；3、三张图；
    private Integer pictureShowMode;

    @Column(name = "pictureCount")
    private Integer pictureCount; // 用于计算一级、组图页数

    /**
     * isSelect is a primitive that starts as false; it has two setters, setIsSelect and setSelect,
     * which write the same field.
     */
    private boolean isSelect;

    /**
     * favorite, playing and shown are Boolean objects, so a new instance holds null rather than
     * false, and unboxing them needs a null check.
     */
    private Boolean favorite; // 用于本地收藏

    private Boolean playing; // 用于音乐播放

    private String url; // 链接内容

    private Boolean shown; // 融媒体：是否点击过

    /**
     * currentTime is a primitive int, starting at 0 on a new or reloaded object.
     */
    private int currentTime;  //当前进度

    /**
     * beginTime and endTime are primitive longs that start at 0, whereas LiveChannel keeps its
     * begin and end times as nullable Long.
     */
    private long beginTime;

    private long endTime;

    //0 :未开始直播 ， 1 ：正在直播  ，其它 ， 直播结束
    private int liveEventStatus;

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public int getLiveEventStatus() {
        return liveEventStatus;
    }

    public void setLiveEventStatus(int liveEventStatus) {
        this.liveEventStatus = liveEventStatus;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public String getContentStyle() {
        return contentStyle;
    }

    public void setContentStyle(String contentStyle) {
        this.contentStyle = contentStyle;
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

    /**
     * free is a nullable Integer with no constants defined in this class.
     */
    private Integer free;

    public Integer getFree() {
        return free;
    }

    public void setFree(Integer free) {
        this.free = free;
    }


    /**
     * viewCountName is a String held beside the numeric viewCount; the class does not derive one
     * from the other.
     */
    private String viewCountName;

    public String getViewCountName() {
        return viewCountName;
    }

    public void setViewCountName(String viewCountName) {
        this.viewCountName = viewCountName;
    }

    /**
     * 是否显示阅读量标志,0为不显示1为显示
     */
    private int viewFlag = 0;


    /**
     * viewCount starts at 0, and its getter ignores viewFlag, so callers decide whether to show
     * it.
     */
    private long viewCount;

    public int getViewFlag() {
        return viewFlag;
    }

    public void setViewFlag(int viewFlag) {
        this.viewFlag = viewFlag;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * Same effect as setSelect.
     */
    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public Long getLinkId() {
        return linkId;
    }

    public void setLinkId(Long linkId) {
        this.linkId = linkId;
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

    public Long getPicture01Id() {
        return picture01Id;
    }

    public void setPicture01Id(Long picture01Id) {
        this.picture01Id = picture01Id;
    }

    public String getPicture01HttpUrl() {
        return picture01HttpUrl;
    }

    public void setPicture01HttpUrl(String picture01HttpUrl) {
        this.picture01HttpUrl = picture01HttpUrl;
    }

    public Integer getPicture01Width() {
        return picture01Width;
    }

    public void setPicture01Width(Integer picture01Width) {
        this.picture01Width = picture01Width;
    }

    public Integer getPicture01Height() {
        return picture01Height;
    }

    public void setPicture01Height(Integer picture01Height) {
        this.picture01Height = picture01Height;
    }

    public Long getPicture02Id() {
        return picture02Id;
    }

    public void setPicture02Id(Long picture02Id) {
        this.picture02Id = picture02Id;
    }

    public String getPicture02HttpUrl() {
        return picture02HttpUrl;
    }

    public void setPicture02HttpUrl(String picture02HttpUrl) {
        this.picture02HttpUrl = picture02HttpUrl;
    }

    public Integer getPicture02Width() {
        return picture02Width;
    }

    public void setPicture02Width(Integer picture02Width) {
        this.picture02Width = picture02Width;
    }

    public Integer getPicture02Height() {
        return picture02Height;
    }

    public void setPicture02Height(Integer picture02Height) {
        this.picture02Height = picture02Height;
    }

    public Long getPicture03Id() {
        return picture03Id;
    }

    public void setPicture03Id(Long picture03Id) {
        this.picture03Id = picture03Id;
    }

    public String getPicture03HttpUrl() {
        return picture03HttpUrl;
    }

    public void setPicture03HttpUrl(String picture03HttpUrl) {
        this.picture03HttpUrl = picture03HttpUrl;
    }

    public Integer getPicture03Width() {
        return picture03Width;
    }

    public void setPicture03Width(Integer picture03Width) {
        this.picture03Width = picture03Width;
    }

    public Integer getPicture03Height() {
        return picture03Height;
    }

    public void setPicture03Height(Integer picture03Height) {
        this.picture03Height = picture03Height;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Long getPostTime() {
        return postTime;
    }

    public void setPostTime(Long postTime) {
        this.postTime = postTime;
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

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }


    public Integer getPictureShowMode() {
        return pictureShowMode;
    }

    public void setPictureShowMode(Integer pictureShowMode) {
        this.pictureShowMode = pictureShowMode;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public Boolean getPlaying() {
        return playing;
    }

    public void setPlaying(Boolean playing) {
        this.playing = playing;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getShown() {
        return shown;
    }

    public void setShown(Boolean shown) {
        this.shown = shown;
    }

    /**
     * Returns the in-memory progress value only, since currentTime has no column.
     */
    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }
}
