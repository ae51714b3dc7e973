/*
 * Keeps feedback in the private preferences file "feedback": a string set per kind lists its ids,
 * and each entry's JSON text is stored under its own feedback_id. Sent and failed entries are
 * saved the same way.
 */
package com.dramenia.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the feedback entries: the ids of each kind, and each entry under its feedback_id.
 */
public class FeedbackStore {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("feedback", Context.MODE_PRIVATE);
    }

    public static void saveEntry(Context context, String kind, String id) {
        // The stored set is copied before adding, because the set getStringSet returns must not be
        // changed in place; a duplicate id leaves the set as it was.
        Set<String> ids = new HashSet<String>(preferences(context).getStringSet(kind, new HashSet<String>()));
        ids.add(id);
        preferences(context).edit().putStringSet(kind, ids).commit();
    }

    public static void saveSent(Context context, JSONObject feedback) {
        save(context, feedback);
    }

    public static void saveFailed(Context context, JSONObject feedback) {
        save(context, feedback);
    }

    private static void save(Context context, JSONObject feedback) {
        // A later save with the same feedback_id overwrites the earlier text.
        preferences(context).edit().putString(feedback.optString("feedback_id"), feedback.toString()).commit();
    }
}
