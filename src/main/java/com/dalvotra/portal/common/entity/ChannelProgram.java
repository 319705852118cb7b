package com.dalvotra.portal.common.entity;

/**
 * One programme of a live channel's schedule. Times are epoch milliseconds.
 * Parsed by Gson from the server's JSON; the field names are the JSON keys.
 */
public class ChannelProgram {

    private long programsId;
    private String name;
    private long beginTime;
    private long endTime;

    public void setProgramsId(long programsId) {
        this.programsId = programsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
