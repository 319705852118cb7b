package com.dalvotra.portal.notification_leftmenu.javabean;

/**
 * A message of the message list. createTime is epoch milliseconds.
 * Parsed by Gson from the server's JSON; the field names are the JSON keys.
 */
public class NotificationMessage {

    private String content;
    private long createTime;

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
