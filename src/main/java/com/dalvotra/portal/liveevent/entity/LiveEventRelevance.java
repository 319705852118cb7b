package com.dalvotra.portal.liveevent.entity;

/**
 * Content related to a live event. contentType uses the numbering of Content.
 * Parsed by Gson from the server's JSON; the field names are the JSON keys.
 */
public class LiveEventRelevance {

    private long contentId;
    private Integer contentType;
    private String title;
    private String pictureHttpUrl;
    private String duration;
    private String viewCountName;

    public long getContentId() {
        return contentId;
    }

    public Integer getContentType() {
        return contentType;
    }

    public String getTitle() {
        return title;
    }

    public String getPictureHttpUrl() {
        return pictureHttpUrl;
    }

    public String getDuration() {
        return duration;
    }

    public String getViewCountName() {
        return viewCountName;
    }
}
