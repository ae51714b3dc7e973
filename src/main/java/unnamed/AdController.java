/*
 * Sets up ads, analytics and feedback for the lock-screen preference activity and forwards its
 * lifecycle and key events. The constructor reads the market string through AppHelper, then init
 * runs checkProbation, which uses two preference timestamps to delay a popup ad and, on one
 * market, the bottom banner. loadAd adds the banner view to the activity, showPopupAd opens the
 * popup with a listener, and onDestroy releases both. Several methods return early when adEnabled
 * is zero, but the constructor always sets it to 1.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import cn.com.lw.LockScreenPreferenceActivity;

import com.adcocoa.sdk.AdcocoaPopupAd;
import com.adcocoa.sdk.AdcocoaPopupAdListener;
import com.adsmogo.adview.AdsMogoLayout;
import com.dramenia.NotificationType;
import com.dramenia.UMFeedbackService;
import com.mobclick.android.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AdController {
    AppHelper helper;
    LockScreenPreferenceActivity activity;
    public String channel = "";
    public String market;
    public int probationSeconds = 864000;
    public int adRate = 99;
    AdsMogoLayout adLayout;
    /**
     * Gate read by init and several methods; zero skips the ad work, nonzero allows it.
     */
    int adEnabled;

    public AdController(LockScreenPreferenceActivity activity) {
        this.activity = activity;
        helper = activity.helper;
        // Looks up the market string by name, so helper must already be copied from the activity.
        market = activity.getString(helper.getResourceId("string", "market"));
        // Must be set before init runs, since init only does the ad checks when it is nonzero.
        adEnabled = 1;

        init();
    }

    /**
     * Treats preference key probationAD as three states. 0 (absent) means first run, so now is
     * stored as a yyMMddHHmm number. 1 means the wait has passed. Any other value is that stored
     * time, and the popup shows once five whole minutes separate it from now. The key is then set
     * to 1, so later launches show the popup at once.
     */
    private void checkProbation(Boolean showInterstitial) {
        if (showInterstitial) {
            // 第一部分：首次运行记录时间，满5分钟后起显示插屏

            int showPopupNow = 0;

            // Stays 1 if the preference read throws, which counts as the wait having passed.
            Long lastPopupTimestamp = 1L;
            try {
                lastPopupTimestamp = helper.preferences.getLong("probationAD", 0L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyMMddHHmm", Locale.SIMPLIFIED_CHINESE);
            String nowTimestamp = simpleDate.format(new Date());
            if (lastPopupTimestamp == 0L) {
                helper.preferences.edit().putLong("probationAD", Long.parseLong(nowTimestamp)).commit();
            } else if (lastPopupTimestamp == 1L) {
                showPopupNow = 1;
            } else {
                try {
                    // Both stamps are parsed at minute precision and the millisecond gap is
                    // divided by 60000. For example, HHmm digits 1230 stored and 1236 now give 6
                    // minutes, which passes.
                    long differentMinuteCount = (simpleDate.parse(nowTimestamp).getTime() - simpleDate.parse(String.valueOf(lastPopupTimestamp)).getTime()) / (60 * 1000);
                    if (!(differentMinuteCount < 5L)) { // 是否超过了一些时间
                        helper.preferences.edit().putLong("probationAD", 1L).commit();
                        // 满足条件
                        showPopupNow = 1;
                    }
                } catch (Exception e) {
                    // A parse failure is only logged, so no popup shows on this call and the
                    // stored time is kept.
                    e.printStackTrace();
                }
            }

            // 第二部分：hiapk1 渠道满3分钟后才显示Banner，其它渠道直接显示

            if (market.equals("hiapk1")) {
                int showBannerNow = 0;

                Long lastBannerTimestamp = 1L;
                try {
                    // Same three-state scheme under a separate key, probationAD1, with a
                    // three-minute wait, so the banner and popup timers run independently.
                    lastBannerTimestamp = helper.preferences.getLong("probationAD1", 0L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SimpleDateFormat bannerDate = new SimpleDateFormat("yyMMddHHmm", Locale.SIMPLIFIED_CHINESE);
                String bannerNowTimestamp = bannerDate.format(new Date());
                if (lastBannerTimestamp == 0L) {
                    helper.preferences.edit().putLong("probationAD1", Long.parseLong(bannerNowTimestamp)).commit();
                } else if (lastBannerTimestamp == 1L) {
                    showBannerNow = 1;
                } else {
                    try {
                        long differentMinuteCount = (bannerDate.parse(bannerNowTimestamp).getTime() - bannerDate.parse(String.valueOf(lastBannerTimestamp)).getTime()) / (60 * 1000);
                        if (differentMinuteCount >= 3L) {
                            helper.preferences.edit().putLong("probationAD1", 1L).commit();
                            showBannerNow = 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Until this market's wait passes no banner is added, so adLayout stays null.
                if (showBannerNow != 0) {
                    loadAd();
                }
            } else {
                loadAd();
            }

            // The popup is opened only after the banner decision has been made.
            if (showPopupNow != 0) {
                showPopupAd();
            }
        } else {
            loadAd();
        }
    }

    /**
     * Each call adds a new bottom-aligned, full-width banner over the activity content, and
     * adLayout keeps only the latest one. The key is the ym_key1 string with its first character
     * dropped.
     */
    private void loadAd() {
        String adGUID = activity.getString(helper.getResourceId("string", "ym_key1")).substring(1);
        adLayout = new AdsMogoLayout(activity, adGUID);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 0;
        params.gravity = Gravity.BOTTOM;
        activity.addContentView(adLayout, params);
    }

    public void init() {
        if (adEnabled != 0) {
            checkProbation(true);
        }


        // Analytics and feedback setup runs whether or not the ads ran.
        MobclickAgent.update(activity);
        MobclickAgent.setUpdateOnlyWifi(false);
        MobclickAgent.onError(activity);
        UMFeedbackService.enableNewReplyNotification(activity, NotificationType.NotificationBar);
    }

    public void handleKeyDown(int keyCode, KeyEvent event) {
        // While adEnabled is nonzero every key finishes the activity; when it is zero, only keys
        // other than Back do.
        if (adEnabled != 0 || keyCode != KeyEvent.KEYCODE_BACK) {
            activity.finish();
        }
    }

    public void onPrefsChanged(SharedPreferences prefs, String key,
                               int defaultValue) {
        if(adEnabled==0) return;
        // Writes defaultValue under key regardless of what prefs held, so the changed setting goes
        // back to that value.
        prefs.edit().putInt(key, defaultValue).commit();
    }

    public void showPopupAd() {
        AdcocoaPopupAd.init(activity);
        AdcocoaPopupAdListener listener = new PopupAdListenerImpl(this);
        AdcocoaPopupAd.open(activity, listener);
    }

    public void onPause() {
        MobclickAgent.onPause(activity);
    }

    public void onResume() {
        MobclickAgent.onResume(activity);
    }

    public void onDestroy() {
        // The static clear always runs; the banner thread is cleared only if loadAd created a
        // layout.
        AdsMogoLayout.clear();
        if (adLayout != null) {
            adLayout.clearThread();
        }

        if(adEnabled==0) return;

        if (adEnabled == 1) {
            // Errors from the popup teardown are logged so that onDestroy still completes.
            try {
                AdcocoaPopupAd.destroy(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showExpiredMessage() {
        if(adEnabled==0) return;
        helper.makeToast("此版本已过期或已停用。（请下载最新版本后删除原版本再重新安装一次）").show();
    }


    public void showExpiredMessageRetry() {
        if(adEnabled==0) return;
        helper.makeToast("此版本已过期或已停用。（请下载最新版本后删除原版本再重新安装一次）").show();
    }

    public void openFeedback() {
        UMFeedbackService.openUmengFeedbackSDK(activity);
    }

    public void onStart() {
        if(adEnabled==0) return;
    }
}
