/*
 * Runs once at process start, before any activity, to set up Facebook event logging, the Smartech
 * SDK with its base and push Flutter plugins, and verbose Evdezo logging. A log line follows each
 * step, so logcat shows how far startup got.
 */
package com.valvaren.krishisevakendra;

import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.pritanor.android.Smartech;
import com.pritanor.smartech_base.SmartechBasePlugin;
import com.pritanor.smartech_push.SmartechPushPlugin;

import io.evdezo.core.logger.HSLLogLevel;
import io.evdezo.hanselsdk.Evdezo;
import io.flutter.app.FlutterApplication;

import java.lang.ref.WeakReference;

public final class MyApplication extends FlutterApplication {
    public final String logTag = "MyApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(logTag, "Application onCreate started");

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        // Each call looks the Smartech instance up again through a fresh weak reference to the
        // application context; the SDK is initialized before its debug level and install/update
        // tracking are set.
        Smartech.Companion.getInstance(new WeakReference<>(getApplicationContext())).initializeSdk(this);
        Log.d(logTag, "Smartech SDK initialized");

        Smartech.Companion.getInstance(new WeakReference<>(getApplicationContext())).setDebugLevel(9);
        Log.d(logTag, "Smartech debug level set to 9");

        Smartech.Companion.getInstance(new WeakReference<>(getApplicationContext())).trackAppInstallUpdateBySmartech();
        Log.d(logTag, "App install/update tracking enabled");

        SmartechBasePlugin.Companion.initializePlugin(this);
        Log.d(logTag, "Smartech Base Plugin initialized");

        SmartechPushPlugin.Companion.initializePlugin(this);
        Log.d(logTag, "Smartech Push Plugin initialized");

        // All three Evdezo log levels are switched on before Evdezo debug logs are enabled.
        HSLLogLevel.all.setEnabled(true);
        HSLLogLevel.mid.setEnabled(true);
        HSLLogLevel.debug.setEnabled(true);
        Evdezo.enableDebugLogs();
        Log.d(logTag, "Evdezo debug logs enabled");
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, not on production
        // devices, so this line normally never logs.
        super.onTerminate();
        Log.d(logTag, "onTerminate called");
    }
}
