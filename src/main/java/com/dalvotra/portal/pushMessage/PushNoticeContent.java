package com.dalvotra.portal.pushMessage;

/**
 * The JSON body of a push message. serviceType says what id points at (1 video, 2 audio,
 * 3 news, ...); messageType 4001 marks a new notification message.
 * Parsed by Gson from the server's JSON; the field names are the JSON keys.
 */
public class PushNoticeContent {

    private int serviceType;
    private long id;
    private String showText;
    private int messageType;

    public int getServiceType() {
        return serviceType;
    }

    public long getId() {
        return id;
    }

    public String getShowText() {
        return showText;
    }

    public int getMessageType() {
        return messageType;
    }
}
