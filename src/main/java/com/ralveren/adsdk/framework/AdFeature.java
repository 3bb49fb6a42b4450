/*
 * Collects one ad platform's settings as a platform name and plain ints. All fields start at null
 * or 0 until a setter runs.
 */
package com.ralveren.adsdk.framework;

/**
 * The settings of one ad platform, filled by AdConfig.AdConfigBuilder. Each setter replaces the
 * earlier value of its field.
 */
public class AdFeature {
    private String platform;
    private int value;
    private int layout;
    private int titleId;
    private int iconId;
    private int imageCoverId;
    private int mediaCoverId;
    private int subTitleId;
    private int actionId;
    private int adChoicesId;

    /**
     * The platform name and its value are always set together, so they cannot come from different
     * calls.
     */
    public void setValue(String platform, int value) {
        this.platform = platform;
        this.value = value;
    }

    /**
     * This and the setters below each store one int as given, with no check.
     */
    public void setLayout(int layout) {
        this.layout = layout;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setImageCoverId(int imageCoverId) {
        this.imageCoverId = imageCoverId;
    }

    public void setMediaCoverId(int mediaCoverId) {
        this.mediaCoverId = mediaCoverId;
    }

    public void setSubTitleId(int subTitleId) {
        this.subTitleId = subTitleId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public void setAdChoicesId(int adChoicesId) {
        this.adChoicesId = adChoicesId;
    }
}
