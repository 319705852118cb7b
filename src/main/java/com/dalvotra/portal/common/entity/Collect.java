package com.dalvotra.portal.common.entity;

/**
 * One favourite of the favourite list. favoriteTimeStr and select are local only: the
 * formatted favourite time and the selection in the edit mode of the list.
 * Parsed by Gson from the server's JSON; the field names are the JSON keys.
 */
public class Collect {

    private long contentId;
    private Integer contentType;
    private String title;
    private String picture01HttpUrl;
    private String duration;
    private Integer pictureCount;
    private long favoriteTime;
    private int viewFlag;
    private String viewCountName;
    private String favoriteTimeStr;
    private boolean select;

    public long getContentId() {
        return contentId;
    }

    public Integer getContentType() {
        return contentType;
    }

    public String getTitle() {
        return title;
    }

    public String getPicture01HttpUrl() {
        return picture01HttpUrl;
    }

    public String getDuration() {
        return duration;
    }

    public Integer getPictureCount() {
        return pictureCount;
    }

    public long getFavoriteTime() {
        return favoriteTime;
    }

    public int getViewFlag() {
        return viewFlag;
    }

    public String getViewCountName() {
        return viewCountName;
    }

    public String getFavoriteTimeStr() {
        return favoriteTimeStr;
    }

    public void setFavoriteTimeStr(String favoriteTimeStr) {
        this.favoriteTimeStr = favoriteTimeStr;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
