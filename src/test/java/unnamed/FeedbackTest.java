/*
 * Drives the settings screen's feedback form end to end against a local feedback server. Each test
 * starts a server on a free port and points the app at it through the feedback.server system
 * property. It then types text into the form and waits for the broadcast the app sends when the
 * post ends. That broadcast carries the outcome and a feedback_id, which the tests use to check
 * the server's kept feedbacks, the record stored in the "feedback" shared preferences and the text
 * of the notification shown.
 */
package unnamed;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Device.app;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import cn.com.lw.LockScreenPreferenceActivity;
import feedback.FeedbackServer;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    FeedbackServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server bind any free port, and port() reports the one chosen, so the
        // property below points at the actual server.
        server = new FeedbackServer(0);
        System.setProperty("feedback.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        // Clearing the property keeps this test's server address out of any test that runs later
        // in the same JVM.
        server.stop();
        System.clearProperty("feedback.server");
    }

    /** Types text into the form behind the settings screen's feedback entry and sends it. */
    static void send(String text) {
        LockScreenPreferenceActivity settings = Robolectric.buildActivity(LockScreenPreferenceActivity.class).setup().get();
        // Pressing positive on the dialog that the feedback entry opens returns the form dialog.
        // The form's view is the text field typed into on the next line.
        AlertDialog form = Device.press(Device.click(settings, "feedback"), BUTTON_POSITIVE);
        ((EditText) shadowOf(form).getView()).setText(text);
        Device.press(form, BUTTON_POSITIVE);
    }

    /** Waits for the post's broadcast; returns it once the app has received it. */
    static Intent finished() throws Exception {
        // The post finishes off the test thread, so this polls until at least one broadcast is
        // recorded. The last recorded broadcast is then taken as the post's result.
        Device.waitFor(() -> !shadowOf(app()).getBroadcastIntents().isEmpty());
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    static String notice() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first notification the manager holds and returns its main text.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    static JSONObject stored(String id) throws Exception {
        // Each feedback is kept as a JSON string under its feedback_id in the "feedback"
        // preferences file, and its state field records whether it was sent or failed.
        return new JSONObject(app().getSharedPreferences("feedback", Context.MODE_PRIVATE).getString(id, null));
    }

    @Test
    public void typedFeedbackReachesTheServerAndIsStoredAsSent() throws Exception {
        send("表盘很好看");
        Intent broadcast = finished();
        assertEquals("postFeedbackFinished", broadcast.getAction());
        assertEquals("succeed", broadcast.getStringExtra("PostFeedbackBroadcast"));
        String id = broadcast.getStringExtra("feedback_id");
        assertEquals("表盘很好看", server.feedbacks.get(id));
        assertEquals("sent", stored(id).getString("state"));
        // Besides the record for each id, the same file keeps a string set under the key
        // "feedback" that lists the stored ids.
        assertTrue(app().getSharedPreferences("feedback", Context.MODE_PRIVATE).getStringSet("feedback", null).contains(id));
        assertEquals("反馈已发送，谢谢！", notice());
    }

    @Test
    public void feedbackFailsWithTheServerDownAndEmptyTextSendsNothing() throws Exception {
        // Whitespace-only text counts as empty: the form shows a toast and posts nothing. The
        // sleep gives any stray post time to broadcast before the check that none did.
        send(" ");
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertTrue(shadowOf(app()).getBroadcastIntents().isEmpty());

        // With the server stopped the post cannot connect, so the app broadcasts fail and stores
        // the record in the failed state.
        server.stop();
        send("收不到");
        Intent broadcast = finished();
        assertEquals("fail", broadcast.getStringExtra("PostFeedbackBroadcast"));
        assertEquals("failed", stored(broadcast.getStringExtra("feedback_id")).getString("state"));
        assertEquals("反馈发送失败，请稍后再试", notice());
    }
}
