package com.dalvotra.portal.welcome.entity;

/**
 * A start page picture: pictureType 1 is the upper picture, 2 the lower one.
 * Parsed by Gson from the server's JSON; the field names are the JSON keys.
 */
public class StartPageEntity {

    private int pictureType;
    private String pictureHttpUrl;

    public int getPictureType() {
        return pictureType;
    }

    public String getPictureHttpUrl() {
        return pictureHttpUrl;
    }
}
