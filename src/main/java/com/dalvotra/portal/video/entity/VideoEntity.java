package com.dalvotra.portal.video.entity;

/**
 * A video. cdnUrl is the playable URL; discommentStatus "1" allows comments.
 * Parsed by Gson from the server's JSON; the field names are the JSON keys.
 */
public class VideoEntity {

    private Long videoId;
    private String title;
    private String summary;
    private String cdnUrl;
    private Boolean favorite;
    private String discommentStatus;

    public Long getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public String getDiscommentStatus() {
        return discommentStatus;
    }
}
