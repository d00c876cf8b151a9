package com.dalvetro.jimmyenglish.SJBean;

import java.util.List;

/**
 * One animation segment of an animationJson file: its pictures, frame range, timing, repeat
 * count and the sounds played in it.
 */
public class Motion {
    private String pictureName;
    private String startFrame;
    private String endFrame;
    private String startTime;  // ms
    private String duration;  // ms
    private String repeatCount;
    private List<Inside> sounds;

    public Motion() {
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public void setStartFrame(String startFrame) {
        this.startFrame = startFrame;
    }

    public void setEndFrame(String endFrame) {
        this.endFrame = endFrame;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setRepeatCount(String repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setSounds(List<Inside> sounds) {
        this.sounds = sounds;
    }
}
