/*
 * Data holder for one video that MovieList fills through setters and that VideoAdapter,
 * PlaybackActivity and the playback path read; being Serializable lets a whole Movie ride in the
 * "Movie" Intent extra.
 */
package com.example.jianyingtv;

import java.io.Serializable;

/**
 * One video entry as MovieList builds it. Serializable so that it travels in an Intent extra.
 */
public class Movie implements Serializable {
    private long id;
    private String title;
    private String description;
    private String studio;
    private String cardImageUrl;
    private String backgroundImageUrl;
    private String videoUrl;  // 剧集列表, 每行 "名称$地址"
    private String type;
    /**
     * Server video id kept as a string; a recorded play sends it as vod_id.
     */
    private String vid;

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStudio() {
        return studio;
    }

    public void setStudio(String studio) {
        this.studio = studio;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
