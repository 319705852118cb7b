package com.dalvotra.portal.common.entity;

/**
 * A special topic. listStyle and listPageSize lay out and page its content list; the
 * picture sizes may be absent.
 * Parsed by Gson from the server's JSON; the field names are the JSON keys.
 */
public class Subject {

    private Long subjectId;
    private String title;
    private String summary;
    private Boolean favorite;
    private int listStyle;
    private int listPageSize;
    private String pictureHttpUrl;
    private Integer pictureWidth;
    private Integer pictureHeight;

    public Long getSubjectId() {
        return subjectId;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public int getListStyle() {
        return listStyle;
    }

    public int getListPageSize() {
        return listPageSize;
    }

    public String getPictureHttpUrl() {
        return pictureHttpUrl;
    }

    public Integer getPictureWidth() {
        return pictureWidth;
    }

    public Integer getPictureHeight() {
        return pictureHeight;
    }
}
