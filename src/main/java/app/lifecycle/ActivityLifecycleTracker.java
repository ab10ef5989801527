/*
 * Turns Android activity start and stop callbacks into app-wide foreground and background
 * transitions by counting the activities currently started. The first start sets the static
 * isForeground flag and calls onForeground on the ApplicationManager from ZohoLiveChat, and the
 * stop that brings the count back to zero clears it and calls onBackground. The flag is static, so
 * isAppForeground can read it without a tracker reference, either directly or through Companion.
 * The counter belongs to the registered instance.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zoho.livechat.android.ZohoLiveChat;

import kotlin.jvm.internal.DefaultConstructorMarker;

import managers.ApplicationManager;

/**
 * Tracker class to detect when application becomes foreground or background
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public int startedCount = 0;
    public static boolean isForeground = false;
    public static final Companion Companion = new Companion(null);

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // No implementation needed
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the step from 0 to 1 reports foreground. A started gives 1, B started gives 2 and A
        // stopped gives 1, so only the first start fires anything.
        if (++startedCount == 1) {
            isForeground = true;
            ApplicationManager applicationManager = ZohoLiveChat.getApplicationManager();
            // With no manager the flag still changes, and only the notification is skipped.
            if (applicationManager != null) {
                applicationManager.onForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // No implementation needed
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // No implementation needed
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCount == 0) {
            isForeground = false;
            ApplicationManager applicationManager = ZohoLiveChat.getApplicationManager();
            if (applicationManager != null) {
                applicationManager.onBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // No implementation needed
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // No implementation needed
    }

    public static final boolean isAppForeground() {
        return isForeground;
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final boolean isAppForeground() {
            return ActivityLifecycleTracker.isAppForeground();
        }
    }
}
