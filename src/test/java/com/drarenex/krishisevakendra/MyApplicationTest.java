/*
 * Checks, under Robolectric, that starting the application object leaves its SDKs set up: the
 * Smartech instance initialized with its logger level and a stored install event, both plugins
 * holding this application, and the all, mid and debug Evdezo log levels and Evdezo debug logs
 * switched on.
 */
package com.drarenex.krishisevakendra;

import android.app.Application;
import android.content.Context;

import com.pritanor.android.Smartech;
import com.pritanor.android.logger.SMTLogger;
import com.pritanor.smartech_base.SmartechBasePlugin;
import com.pritanor.smartech_push.SmartechPushPlugin;
import com.valvaren.krishisevakendra.MyApplication;

import io.evdezo.core.logger.HSLLogLevel;
import io.evdezo.hanselsdk.Evdezo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    @Test
    public void startUpRunsEverySdkStep() {
        // Robolectric creates the manifest's application class before the test body runs, so
        // start-up has already happened here. The instanceof check confirms which class that was.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertTrue(Smartech.Companion.getInstance(new WeakReference<>(app)).isInitialized());
        assertEquals(9, SMTLogger.INSTANCE.getDebugLevel());
        // Read back from the same private preferences file the SDK writes, under its PREFS name
        // and KEY_EVENT key.
        assertEquals("install", app.getSharedPreferences(Smartech.PREFS, Context.MODE_PRIVATE)
                .getString(Smartech.KEY_EVENT, null));
        assertSame(app, SmartechBasePlugin.Companion.application);
        assertSame(app, SmartechPushPlugin.Companion.application);
        assertTrue(HSLLogLevel.all.isEnabled() && HSLLogLevel.mid.isEnabled() && HSLLogLevel.debug.isEnabled());
        assertTrue(Evdezo.isDebugLogsEnabled());
    }
}
