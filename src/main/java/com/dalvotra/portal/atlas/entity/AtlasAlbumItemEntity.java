package com.dalvotra.portal.atlas.entity;

/**
 * One picture of a photo album; the sizes are in pixels.
 * Parsed by Gson from the server's JSON; the field names are the JSON keys.
 */
public class AtlasAlbumItemEntity {

    private String title;
    private String summary;
    private String pictureHttpUrl;
    private Integer pictureWidth;
    private Integer pictureHeight;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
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
