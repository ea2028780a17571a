// Stand-in for the analytics SDK's (not served by any registry) list of modules an app can turn on.
package unnamed;

public enum mz {
    ANALYTICS, CRASH_TRACKER, QUARTZ, IN_APP_FEEDBACK, IN_APP_UPDATE, IN_APP_RATING, REMOTE_CONFIG,
    CROSS_PROMOTION, LOGGER, PUSH_NOTIFICATION
}
