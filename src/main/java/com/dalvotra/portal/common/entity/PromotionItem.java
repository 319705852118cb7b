package com.dalvotra.portal.common.entity;

/**
 * One item of a promotion block. contentType uses the numbering of Content. duration is the
 * play length for video and audio, and the picture count for an atlas.
 * Parsed by Gson from the server's JSON; the field names are the JSON keys.
 */
public class PromotionItem {

    private long promotionItemId;
    private long contentId;
    private int contentType;
    private String title;
    private String summary;
    private String tips;
    private String pictureHttpUrl;
    private String duration;

    public long getPromotionItemId() {
        return promotionItemId;
    }

    public long getContentId() {
        return contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getTips() {
        return tips;
    }

    public String getPictureHttpUrl() {
        return pictureHttpUrl;
    }

    public String getDuration() {
        return duration;
    }
}
