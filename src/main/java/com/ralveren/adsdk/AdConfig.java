package com.ralveren.adsdk;

import android.text.TextUtils;

import com.ralveren.adsdk.framework.AdFeature;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-platform ad settings, built only through AdConfigBuilder.
 */
public class AdConfig {


    private Map<String, AdFeature> configs;

    private AdConfig(Map<String, AdFeature> configs) {
        this.configs = configs;
    }

    /**
     * Returns null when no map was given, when platform is null or empty, or when no entry exists
     * for it.
     */
    public AdFeature getConfig(String platform) {
        if (configs == null || TextUtils.isEmpty(platform)) {
            return null;
        }
        AdFeature feature = configs.get(platform);
        return feature;
    }

    public static class AdConfigBuilder {
        private Map<String, AdFeature> entries = null;

        public AdConfigBuilder() {
            entries = new HashMap<String, AdFeature>();
        }

        /**
         * Creates at most one AdFeature per platform key, so several put calls for the same
         * platform fill the same object. A later put of the same field replaces the earlier value.
         * A null or empty platform still gets an entry, but getConfig never returns it.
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
            entryFor(platform).setValue(platform, value);
            return this;
        }

        public AdConfigBuilder putCount(String platform, int count) {
            entryFor(platform).setCount(count);
            return this;
        }

        public AdConfigBuilder putLimit(String platform, int limit) {
            entryFor(platform).setLimit(limit);
            return this;
        }

        public AdConfigBuilder putOffset(String platform, int offset) {
            entryFor(platform).setOffset(offset);
            return this;
        }

        public AdConfigBuilder putStep(String platform, int step) {
            entryFor(platform).setStep(step);
            return this;
        }

        public AdConfigBuilder putDelay(String platform, int delay) {
            entryFor(platform).setDelay(delay);
            return this;
        }

        public AdConfigBuilder putRepeat(String platform, int repeat) {
            entryFor(platform).setRepeat(repeat);
            return this;
        }

        public AdConfigBuilder putTimeout(String platform, int timeout) {
            entryFor(platform).setTimeout(timeout);
            return this;
        }

        public AdConfigBuilder putPriority(String platform, int priority) {
            entryFor(platform).setPriority(priority);
            return this;
        }

        /**
         * The builder's map is passed as is, not copied. Puts made on this builder after build()
         * are visible in the returned AdConfig.
         */
        public AdConfig build() {
            return new AdConfig(entries);
        }
    }
}
