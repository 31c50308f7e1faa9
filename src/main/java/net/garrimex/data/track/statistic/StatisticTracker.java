/*
 * Each public marker passes an event name and the article's ids to record. Record builds one line
 * from them and writes it as an error-level log under the StatisticTracker tag. All callers share
 * one instance.
 */
package net.garrimex.data.track.statistic;

import net.garrimex.utils.GarriMexLog;

/**
 * Records the evaluations made on help-center articles. The help-center server is not part of this
 * project, so the records go to the log only.
 */
public class StatisticTracker {

    private static final String TAG = "StatisticTracker";
    private static final StatisticTracker INSTANCE = new StatisticTracker();

    public static StatisticTracker getInstance() {
        return INSTANCE;
    }

    public void markedHelpful(String mainId, String contentId, String title) {
        record("markedHelpful", mainId, contentId, title, null);
    }

    public void markedUnhelpful(String mainId, String contentId, String title) {
        record("markedUnhelpful", mainId, contentId, title, null);
    }

    public void submitSuggestion(String mainId, String contentId, String title, String feedback) {
        record("submitSuggestion", mainId, contentId, title, feedback);
    }

    private void record(String event, String mainId, String contentId, String title, String feedback) {
        String msg = event + " mainId=" + mainId + " contentId=" + contentId + " title=" + title;
        // Feedback is appended only when it is non-null, so a suggestion with "add screenshots"
        // ends in " feedback=add screenshots". Null ids print as "null".
        GarriMexLog.e(TAG, feedback == null ? msg : msg + " feedback=" + feedback);
    }
}
