package com.dalvotra.portal.common.entity;

/**
 * A news article or a hyperlink. favorite tells whether the token's user has
 * collected it; lastUpdateTime is epoch milliseconds.
 * Parsed by Gson from the server's JSON; the field names are the JSON keys.
 */
public class News {

    private Long newsId;
    private String title;
    private String summary;
    private Boolean favorite;
    private long lastUpdateTime;
    private String fileHttpUrl;
    private String url;

    public Long getNewsId() {
        return newsId;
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

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getFileHttpUrl() {
        return fileHttpUrl;
    }

    public String getUrl() {
        return url;
    }
}
