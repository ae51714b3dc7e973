package com.dramenia.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and marks the feedback entries that PostFeedbackThread posts.
 */
public class FeedbackJson {

    public static void markSending(JSONObject feedback) {
        setState(feedback, "sending");
    }

    public static void markSent(JSONObject feedback) {
        setState(feedback, "sent");
    }

    public static void markFailed(JSONObject feedback) {
        setState(feedback, "failed");
    }

    private static void setState(JSONObject feedback, String state) {
        try {
            // Written into the given object itself; no copy is made.
            feedback.put("state", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String getString(JSONObject json, String key) {
        // A missing key gives an empty string, never null.
        return json.optString(key);
    }

    /**
     * True only for the server's success answer; null, from a failed post, is a failure.
     */
    public static boolean isSuccess(JSONObject result) {
        return result != null && "success".equals(result.optString("status"));
    }
}
