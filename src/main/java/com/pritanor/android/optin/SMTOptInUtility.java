/*
 * Static entry points and a companion object that drive the notification opt-in prompts. They read
 * prompt settings from app preferences into OptInData and build a WebView that loads a prompt URL
 * with a JavaScript bridge. They also record which prompt was viewed or acted on, and either
 * request notification permission or open system notification settings. All persisted state lives
 * in the app preference instance: updateOptInAction writes the viewed flags, actions and one
 * shared viewed timestamp, and resetOptInViewedTimestamp zeroes that timestamp. Most methods catch
 * Throwable and only log it, so callers get null or no effect instead of an exception.
 */
package com.pritanor.android.optin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.pritanor.android.SMTActivityLifecycleCallback;
import com.pritanor.android.SmartechInternal;
import com.pritanor.android.jsbridge.OptInWebInterface;
import com.pritanor.android.logger.SMTLogger;
import com.pritanor.android.optinprompt.OptInActionListener;
import com.pritanor.android.optinprompt.OptInData;
import com.pritanor.android.optinprompt.OptInManager;
import com.pritanor.android.preference.SMTPreferenceHelper;

import java.lang.ref.Reference;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SMTOptInUtility {

    public static final Companion Companion = new Companion(null);
    private static final int OPT_IN_1_DEFAULT_INTERVAL = 7;
    private static final int OPT_IN_2_DEFAULT_INTERVAL = 7;
    /**
     * 86,400,000 is the number of milliseconds in one day. getOptInIntervalMultiplier exposes it,
     * so a stored interval of 7 multiplied by it gives 604,800,000.
     */
    private static final int OPTIN_INTERVAL_MULTIPLIER = 86400000;
    private static final String TAG = SMTOptInUtility.class.getSimpleName();
    private static final String OPT_IN_CYCLIC = "cyclic";
    private static final String OPT_IN_MANUAL = "manual";
    private static final String OPT_IN_FORCED = "forced";

    @Keep
    public static final void checkPNPermissionEnabledAndShowOptIn(Context context, boolean shouldCheck, boolean shouldShow) {
        Companion.checkPNPermissionEnabledAndShowOptIn(context, shouldCheck, shouldShow);
    }

    @Keep
    public static final void resetOptInViewedTimestamp(Context context) {
        Companion.resetOptInViewedTimestamp(context);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Takes an unused marker argument and only delegates to the private constructor; the
         * static Companion field is built through it.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Exposes an OptInWebInterface to page scripts under the name "SmartechSDK". A failure
         * here is only logged, so createWebView still returns a view, just without the bridge.
         */
        private final void addJavascriptBridge(WebView webView, Activity activity, OptInActionListener optInActionListener) {
            try {
                webView.addJavascriptInterface(new OptInWebInterface(activity, null, optInActionListener, null, null), "SmartechSDK");
            } catch (Throwable e) {
                SMTLogger.INSTANCE.printStackTrace(e);
            }
        }

        public final Activity getCurrentActivity() {
            Reference activity = SMTActivityLifecycleCallback.Companion.getInstance().getActivity();
            // The lifecycle callback holds the activity through a Reference, which can be cleared.
            // In that case, or when none is stored, this returns null.
            return activity != null ? (Activity) activity.get() : null;
        }

        public final WebView createWebView(Activity activity, String url, OptInActionListener optInActionListener) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(url, "url");
            Intrinsics.checkNotNullParameter(optInActionListener, "optInActionListener");
            try {
                // An empty URL returns null before any WebView is built, so callers must handle
                // null as well as the failure path.
                if (url.length() <= 0) {
                    return null;
                }
                WebView webView = new WebView(activity);
                // JavaScript must be on for the page to call the bridge. DOM storage and
                // script-opened windows are enabled for the loaded prompt page.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.setBackgroundColor(Color.TRANSPARENT);
                // The bridge is added before loadUrl so that scripts running on the first page
                // load can already see it.
                addJavascriptBridge(webView, activity, optInActionListener);
                webView.loadUrl(url);
                return webView;
            } catch (Throwable e) {
                SMTLogger.INSTANCE.printStackTrace(e);
                return null;
            }
        }


        /**
         * Each field falls back to a default when its key is missing: disabled, empty URLs, and
         * intervals of 7 from the default getters. No key is written here.
         */
        public final OptInData getOptInData(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            OptInData optInData = new OptInData();
            SMTPreferenceHelper appPreferenceInstance = SMTPreferenceHelper.Companion.getAppPreferenceInstance(context, null);
            optInData.setEnabled(appPreferenceInstance.getBoolean("enable", false));
            optInData.setOptIn1Url(appPreferenceInstance.getString("optIn1Url", ""));
            optInData.setOptIn2Url(appPreferenceInstance.getString("optIn2Url", ""));
            optInData.setOptIn1Interval(appPreferenceInstance.getInt("optIn1Interval", getOptIn1DefaultInterval()));
            optInData.setOptIn2Interval(appPreferenceInstance.getInt("optIn2Interval", getOptIn2DefaultInterval()));
            return optInData;
        }

        /**
         * isOptIn1 decides whether the first or second prompt's keys are written. Code 76 sets
         * that prompt's viewed flag and the shared timestamp, 77 and 78 are stored as that
         * prompt's action, and any other code changes nothing.
         */
        public final void updateOptInAction(Context context, int action, OptInData optInData) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(optInData, "optInData");
            try {
                SMTPreferenceHelper appPreferenceInstance = SMTPreferenceHelper.Companion.getAppPreferenceInstance(context, null);
                switch (action) {
                    case 76:
                        if (optInData.isOptIn1()) {
                            appPreferenceInstance.setBoolean("optIn1Viewed", true);
                        } else {
                            appPreferenceInstance.setBoolean("optIn2Viewed", true);
                        }
                        // One timestamp is shared by both prompts, so viewing either one
                        // overwrites it.
                        appPreferenceInstance.setLong("optInViewedTimestamp", System.currentTimeMillis());
                        return;
                    case 77:
                        if (optInData.isOptIn1()) {
                            appPreferenceInstance.setInt("optIn1Action", 77);
                            return;
                        } else {
                            appPreferenceInstance.setInt("optIn2Action", 77);
                            return;
                        }
                    case 78:
                        if (optInData.isOptIn1()) {
                            appPreferenceInstance.setInt("optIn1Action", 78);
                            return;
                        } else {
                            appPreferenceInstance.setInt("optIn2Action", 78);
                            return;
                        }
                    default:
                        return;
                }
            } catch (Throwable e) {
                SMTLogger.INSTANCE.printStackTrace(e);
            }
        }

        public final void saveNotificationPermission(Context context, boolean enabled) {
            Intrinsics.checkNotNullParameter(context, "context");
            SMTPreferenceHelper.Companion.getAppPreferenceInstance(context, null).setBoolean("optInNotificationPermission", enabled);
        }

        /**
         * The second prompt on API levels below 33 (TIRAMISU) always goes to system settings. On
         * 33 and above it does so only if the rationale flag is already stored. Every other case,
         * including every first-prompt call, goes to the SDK permission request.
         */
        public final void requestNotificationPermission(OptInData optInData, Context context) {
            Intrinsics.checkNotNullParameter(optInData, "optInData");
            Intrinsics.checkNotNullParameter(context, "context");
            try {
                if (!optInData.isOptIn1()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        SMTOptInUtility.Companion.openNotificationSettings(context);
                        return;
                    }
                    SMTPreferenceHelper appPreferenceInstance = SMTPreferenceHelper.Companion.getAppPreferenceInstance(context, null);
                    if (appPreferenceInstance.getBoolean("smt_requested_rationale_pn_permission", false)) {
                        SMTLogger logger = SMTLogger.INSTANCE;
                        String TAG = SMTOptInUtility.Companion.getOptInTag();
                        Intrinsics.checkNotNullExpressionValue(TAG, "TAG");
                        logger.v(TAG, "Rationale Permission already requested navigating to settings ");
                        SMTOptInUtility.Companion.openNotificationSettings(context);
                        return;
                    }
                }
                // Reached for the first prompt, or for the second prompt on API 33 and above
                // before the rationale was requested.
                SmartechInternal.Companion.getInstance(context).requestNotificationPermission();
            } catch (Throwable e) {
                SMTLogger.INSTANCE.printStackTrace(e);
            }
        }

        public final int getOptInIntervalMultiplier() {
            return SMTOptInUtility.OPTIN_INTERVAL_MULTIPLIER;
        }

        public final void openNotificationSettings(Context context) {
            Intent intent;
            Intrinsics.checkNotNullParameter(context, "context");
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From API 26, the package is passed in the platform's APP_PACKAGE extra.
                    // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen, and the
                    // other flags keep it out of history and recents.
                    intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    Intrinsics.checkNotNullExpressionValue(intent, "Intent(Settings.ACTION_A…ITY_EXCLUDE_FROM_RECENTS)");
                } else {
                    // Before API 26, the package name and uid go in the "app_package" and
                    // "app_uid" extras, with no flags added.
                    intent = new Intent();
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", context.getPackageName());
                    intent.putExtra("app_uid", context.getApplicationInfo().uid);
                }
                // If no activity can handle the intent, or the start fails in any other way, the
                // Throwable is caught and logged.
                context.startActivity(intent);
            } catch (Throwable e) {
                SMTLogger.INSTANCE.printStackTrace(e);
            }
        }

        public final int getOptIn1DefaultInterval() {
            return SMTOptInUtility.OPT_IN_1_DEFAULT_INTERVAL;
        }

        @Keep
        public final void checkPNPermissionEnabledAndShowOptIn(Context context, boolean shouldCheck, boolean shouldShow) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Delegates to the OptInManager singleton, which receives both flags unchanged.
            OptInManager.Companion.getInstance().checkPNPermissionEnabledAndShowOptIn(context, shouldCheck, shouldShow);
        }

        public final int getOptIn2DefaultInterval() {
            return SMTOptInUtility.OPT_IN_2_DEFAULT_INTERVAL;
        }

        public final String getOptInCyclic() {
            return SMTOptInUtility.OPT_IN_CYCLIC;
        }

        public final String getOptInForced() {
            return SMTOptInUtility.OPT_IN_FORCED;
        }

        public final String getOptInManual() {
            return SMTOptInUtility.OPT_IN_MANUAL;
        }

        public final String getOptInTag() {
            return SMTOptInUtility.TAG;
        }

        @Keep
        public final void resetOptInViewedTimestamp(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            try {
                // Only the shared timestamp is cleared to 0. The per-prompt viewed flags and
                // actions stay as they were.
                SMTPreferenceHelper.Companion.getAppPreferenceInstance(context, null).setLong("optInViewedTimestamp", 0L);
                SMTLogger logger = SMTLogger.INSTANCE;
                String TAG = SMTOptInUtility.Companion.getOptInTag();
                Intrinsics.checkNotNullExpressionValue(TAG, "TAG");
                logger.v(TAG, "Resetting opt in viewed timestamp to Zero");
            } catch (Throwable e) {
                SMTLogger.INSTANCE.printStackTrace(e);
            }
        }
    }
}
