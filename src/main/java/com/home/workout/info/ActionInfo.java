/*
 * Data holder for one exercise action and its nested tips, filled through setters and read through
 * getters and toString. Several fields have a setter but no getter, so within this class toString
 * is the only thing that reads them back.
 */
package com.home.workout.info;

import java.util.List;

public class ActionInfo {
    private int id;
    private String unit;
    private String videoUrl;
    private String introduce;
    private String imagePath;
    private String muscle;
    private String name;
    private boolean alternation;
    private long speed;
    private List<Tip> tips;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setMuscle(String muscle) {
        this.muscle = muscle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAlternation() {
        return alternation;
    }

    public void setAlternation(boolean alternation) {
        this.alternation = alternation;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setTips(List<Tip> tips) {
        this.tips = tips;
    }

    @Override
    public String toString() {
        // alternation is wrapped in quotes as if it were a string, although it is a boolean. tips
        // is printed through the list's own toString, which calls Tip.toString for each element.
        return "ActionInfo{" +
                "id=" + id +
                ", unit='" + unit + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", introduce='" + introduce + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", muscle='" + muscle + '\'' +
                ", name='" + name + '\'' +
                ", alternation='" + alternation + '\'' +
                ", speed=" + speed +
                ", tips=" + tips +
                '}';
    }

    /**
     * Static nested class, so a Tip can be created without an ActionInfo; it has setters only and
     * is read back only through toString.
     */
    public static class Tip {
        private String text;
        private String type;

        public void setText(String text) {
            this.text = text;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            // type is printed without quotes, unlike text.
            return "Tip{" +
                    "text='" + text + '\'' +
                    ", type=" + type +
                    '}';
        }
    }
}
