/*
 * Maps one row of the AudioEntity table through ActiveAndroid's Model, holding an audio item's id,
 * title, summary, duration and CDN address behind plain getters and setters.
 */
package com.dalvotra.portal.common.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name="AudioEntity")
public class AudioEntity extends Model {

    /**
     * audioId is its own column, separate from the row id that the Model base class keeps.
     */
    @Column(name="audioId")
    private Long audioId;

    @Column(name="title")
    private String title;

    @Column(name="summary")
    private String summary;

    /**
     * Duration is stored as text, not as a number, so any arithmetic on it needs parsing first.
     */
    @Column(name="duration")
    private String duration;

    @Column(name="cdnUrl")
    private String cdnUrl;

    public Long getAudioId() {
        return audioId;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getDuration() {
        return duration;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setAudioId(Long audioId) {
        this.audioId = audioId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }
}
