package com.dalvotra.portal.atlas.entity;

import java.util.List;

/**
 * A photo album with its pictures.
 * Parsed by Gson from the server's JSON; the field names are the JSON keys.
 */
public class AtlasAlbumEntity {

    private Long albumId;
    private String title;
    private String summary;
    private Boolean favorite;
    private List<AtlasAlbumItemEntity> albumItems;

    public Long getAlbumId() {
        return albumId;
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

    public List<AtlasAlbumItemEntity> getAlbumItems() {
        return albumItems;
    }
}
