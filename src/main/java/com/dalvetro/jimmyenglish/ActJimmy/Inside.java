/*
 * Holds one sound cue of an animation motion, its name and the time it starts playing, both as
 * strings; action.parseJson2 builds one per entry of a motion's sounds array and stores the list
 * with setSounds.
 */
package com.dalvetro.jimmyenglish.ActJimmy;

public class Inside {
    private String name;

    private String startPlayTime;

    public Inside(){

    }
    public Inside(String name, String startPlayTime) {
        super();
        this.name = name;
        this.startPlayTime = startPlayTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartPlayTime() {
        return startPlayTime;
    }

    public void setStartPlayTime(String startPlayTime) {
        this.startPlayTime = startPlayTime;
    }

    @Override
    public String toString() {
        return "Inside [name=" + name + ", startPlayTime=" + startPlayTime
                + "]";
    }
}
