/*
 * Collects feedback text in a dialog and posts it on PostFeedbackThread as a JSON object with a
 * fresh random feedback_id. enableNewReplyNotification registers a receiver for the
 * postFeedbackFinished broadcast. That receiver turns each broadcast into a status-bar notice
 * saying whether the post went through.
 */
package com.dramenia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.Toast;

import com.dramenia.task.PostFeedbackThread;

import org.json.JSONObject;

import java.util.UUID;

/**
 * The feedback form, and the status-bar notice when PostFeedbackThread reports its post.
 */
public class UMFeedbackService {

    public static void openUmengFeedbackSDK(final Activity activity) {
        final EditText input = new EditText(activity);
        input.setHint("请输入您的意见或建议");
        new AlertDialog.Builder(activity).setTitle("意见反馈").setView(input)
                .setPositiveButton("发送", (dialog, which) -> {
                    String content = input.getText().toString().trim();
                    // The text is trimmed first, so input of only whitespace is refused with a
                    // toast and nothing is posted.
                    if (content.equals("")) {
                        Toast.makeText(activity, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        // Each send gets a new UUID, so sending the same text twice makes two
                        // separate entries.
                        JSONObject feedback = new JSONObject().put("type", "new_feedback")
                                .put("feedback_id", UUID.randomUUID().toString()).put("content", content);
                        new PostFeedbackThread(feedback, activity).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    public static void enableNewReplyNotification(Context context, NotificationType type) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any extra other than succeed, including a missing one, is reported as a failure.
                boolean sent = "succeed".equals(intent.getStringExtra("PostFeedbackBroadcast"));
                Notification notification = new Notification.Builder(context)
                        .setSmallIcon(android.R.drawable.stat_notify_chat)
                        .setContentTitle("意见反馈")
                        .setContentText(sent ? "反馈已发送，谢谢！" : "反馈发送失败，请稍后再试")
                        .setAutoCancel(true).build();
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
            }
        }, new IntentFilter("postFeedbackFinished"));
    }
}
