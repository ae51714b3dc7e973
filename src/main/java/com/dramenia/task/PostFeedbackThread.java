/*
 * Posts one feedback JSON object over HTTPS on its own thread and announces the outcome with a
 * "postFeedbackFinished" broadcast. The constructor marks the object as sending before the thread
 * starts. run sends it only when its "type" is "new_feedback", then stores the feedback id, marks
 * and saves the object as sent or failed according to the parsed reply, and broadcasts the outcome
 * with that id. FeedbackJson and FeedbackStore carry the object's state between these steps.
 */
package com.dramenia.task;

import android.content.Context;
import android.content.Intent;

import com.dramenia.util.FeedbackJson;
import com.dramenia.util.FeedbackStore;
import com.dramenia.util.HttpHelper;

import org.json.JSONObject;

/**
 * 发送反馈信息，不能在主线程中执行
 */

public class PostFeedbackThread extends Thread {

    static String TAG = "PostFeedbackThread";
    JSONObject feedbackJson;
    String feedbackType;
    String content;

    Context context;
    int retries;
    int state;

    public PostFeedbackThread(JSONObject feedbackJson, Context context) {

        FeedbackJson.markSending(feedbackJson);
        this.feedbackJson = feedbackJson;
        this.context = context;
    }

    @Override
    public void run() {

        JSONObject result = null;

        Intent intent = new Intent().setAction("postFeedbackFinished");


        try {
            // Any other type skips the request and leaves result null, and the code below still
            // runs on that null.
            switch (feedbackJson.optString("type")){
                case "new_feedback":
                    String feedbackStr = HttpHelper.post(feedbackJson, "https://feedback.whalecloud.com/feedback/feedbacks", "feedback");
                    intent.putExtra("type", "feedback");
                    result = new JSONObject(feedbackStr);
                    break;
            }
        } catch (Exception e) {
            // Network and JSON parse errors are only printed; result stays null and the method
            // goes on to the outcome branch.
            e.printStackTrace();
        }


        String feedback_id = FeedbackJson.getString(feedbackJson,"feedback_id");
        // The id is saved before the outcome is known, so it is stored for both success and
        // failure.
        FeedbackStore.saveEntry(context, "feedback", feedback_id);

        if (FeedbackJson.isSuccess(result)) {

            FeedbackJson.markSent(feedbackJson);
            FeedbackStore.saveSent(context, feedbackJson);

            intent.putExtra("PostFeedbackBroadcast", "succeed");

        } else {

            FeedbackJson.markFailed(feedbackJson);
            FeedbackStore.saveFailed(context, feedbackJson);

            intent.putExtra("PostFeedbackBroadcast", "fail");
        }

        // Both outcomes carry feedback_id so a receiver can match the broadcast to its stored
        // entry.
        intent.putExtra("feedback_id",feedback_id);
        context.sendBroadcast(intent);

    }


}
