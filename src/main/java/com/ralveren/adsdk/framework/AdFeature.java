package com.ralveren.adsdk.framework;

/**
 * The settings of one ad platform, filled by AdConfig.AdConfigBuilder. Each setter replaces the
 * earlier value of its field.
 */
public class AdFeature {
    private String platform;
    private int value;
    private int count;
    private int limit;
    private int offset;
    private int step;
    private int delay;
    private int repeat;
    private int timeout;
    private int priority;

    public void setValue(String platform, int value) {
        this.platform = platform;
        this.value = value;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
