/*
 * ActiveAndroid model stored in the "AudioEntity" table. Each field marked with @Column maps to a
 * column of the same name, so it is saved and loaded with the row. The favorite flag has no
 * @Column and lives only in memory. The rest of the class is plain getters and setters.
 */
package com.dalvotra.portal.audio.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 数据对象
 */
@Table(name = "AudioEntity")
public class AudioEntity extends Model {
    /**
     * This id is a separate column from the row id that ActiveAndroid's Model keeps for itself.
     */
    @Column(name = "audioId")
    private Long audioId;
    @Column(name = "title")
    private String title;
    @Column(name = "summary")
    private String summary;
    @Column(name = "duration")
    private String duration;
    @Column(name = "cdnUrl")
    private String cdnUrl;
    @Column(name = "discommentStatus")
    private String discommentStatus;

    /**
     * Not stored in the table, so it is null on loaded rows until setFavorite is called.
     */
    private Boolean favorite;

    public String getDiscommentStatus() {
        return discommentStatus;
    }

    public void setDiscommentStatus(String discommentStatus) {
        this.discommentStatus = discommentStatus;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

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
