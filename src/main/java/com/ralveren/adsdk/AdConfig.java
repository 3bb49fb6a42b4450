/*
 * Gathers per-platform AdFeature settings through AdConfigBuilder and then serves them by platform
 * key from AdConfig. Every put call first finds or creates that platform's AdFeature and then sets
 * one field on it. So calls for one platform fill the same object in any order, and repeating a
 * field sends the newer value to the same setter. build passes the builder's own map to the new
 * AdConfig, so later puts on that builder also reach a config it already built.
 */
package com.ralveren.adsdk;

import android.text.TextUtils;

import com.ralveren.adsdk.framework.AdFeature;

import java.util.HashMap;
import java.util.Map;

public class AdConfig {


    private Map<String, AdFeature> configs;

    private AdConfig(Map<String, AdFeature> configs) {
        this.configs = configs;
    }

    /**
     * Returns null for a null or empty platform and for a platform that was never put; otherwise
     * returns the AdFeature the builder made for it.
     */
    public AdFeature getConfig(String platform) {
        if (configs == null || TextUtils.isEmpty(platform)) {
            return null;
        }
        return configs.get(platform);
    }

    public static class AdConfigBuilder {
        private Map<String, AdFeature> entries = null;

        public AdConfigBuilder() {
            entries = new HashMap<String, AdFeature>();
        }

        /**
         * Creates an entry on first use and reuses it after that. For example, putLayout("x", 5)
         * and then putTitleId("x", 7) leave one AdFeature under "x" that holds both values.
         */
        private AdFeature entryFor(String platform) {
            if (entries == null) {
                entries = new HashMap<String, AdFeature>();
            }
            AdFeature entry = entries.get(platform);
            if (entry == null) {
                entry = new AdFeature();
                entries.put(platform, entry);
            }
            return entry;
        }

        public AdConfigBuilder putValue(String platform, int value) {
            // Unlike the other setters, setValue also receives the platform key along with the
            // value.
            entryFor(platform).setValue(platform, value);
            return this;
        }

        public AdConfigBuilder putLayout(String platform, int layout) {
            entryFor(platform).setLayout(layout);
            return this;
        }

        public AdConfigBuilder putTitleId(String platform, int titleId) {
            entryFor(platform).setTitleId(titleId);
            return this;
        }

        public AdConfigBuilder putIconId(String platform, int iconId) {
            entryFor(platform).setIconId(iconId);
            return this;
        }

        public AdConfigBuilder putImageCoverId(String platform, int imageCoverId) {
            entryFor(platform).setImageCoverId(imageCoverId);
            return this;
        }

        public AdConfigBuilder putMediaCoverId(String platform, int mediaCoverId) {
            entryFor(platform).setMediaCoverId(mediaCoverId);
            return this;
        }

        public AdConfigBuilder putSubTitleId(String platform, int subTitleId) {
            entryFor(platform).setSubTitleId(subTitleId);
            return this;
        }

        public AdConfigBuilder putActionId(String platform, int actionId) {
            entryFor(platform).setActionId(actionId);
            return this;
        }

        public AdConfigBuilder putAdChoicesId(String platform, int adChoicesId) {
            entryFor(platform).setAdChoicesId(adChoicesId);
            return this;
        }

        public AdConfig build() {
            return new AdConfig(entries);
        }
    }
}
