package com.dalvotra.portal.collectHistory.entity;

/**
 * One favourite to delete, sent to the server as JSON by Gson.
 */
public class DeleteItem {

    private long contentId;
    private Integer contentType;

    public DeleteItem(long contentId, Integer contentType) {
        this.contentId = contentId;
        this.contentType = contentType;
    }
}
