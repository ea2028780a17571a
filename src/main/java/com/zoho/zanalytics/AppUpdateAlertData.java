/*
 * Holds one update offer as parsed by AppUpdateAlert's fetch thread and passed to callbacks and
 * the dialog. option and reminder stay strings: the dialog compares option with "2" and "3" and
 * parses reminder as a day count.
 */
package com.zoho.zanalytics;

import java.util.HashMap;

public class AppUpdateAlertData {
    String updateId;
    String currentVersion;
    String feature;
    String featureTitle;
    String option;
    String reminder;
    String metadata;
    String storeUrl;
    /**
     * Start empty and are filled only from fixed English strings or a "default" language entry, so
     * with neither they stay empty.
     */
    String remindLaterText = "";
    String updateNowText = "";
    String ignoreText = "";
    /**
     * Maps a locale string such as "en_US" to five texts keyed featureTitle, feature,
     * remindLaterText, updateNowText and neverAgainText.
     */
    HashMap<String, HashMap<String, String>> languages = new HashMap<>();

    public String getUpdateId() {
        return updateId;
    }

    public void setUpdateId(String updateId) {
        this.updateId = updateId;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getFeatureTitle() {
        return featureTitle;
    }

    public void setFeatureTitle(String featureTitle) {
        this.featureTitle = featureTitle;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    /**
     * Raw HashMap type; AppUpdateAlert assigns the result to a typed map without a check.
     */
    public HashMap getLanguages() {
        return languages;
    }

    public void setLanguages(HashMap languages) {
        this.languages = languages;
    }
}
