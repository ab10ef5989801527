// Small working replacement for the marketing SDK's Flutter push plugin (minified members kept):
// `SmartechPushPlugin.c.b(app)` keeps the Application that the plugin side works with.
package com.pritanor.smartech_push;

import android.app.Application;
import android.util.Log;

public final class SmartechPushPlugin {
    public static final Registrar c = new Registrar();

    public static final class Registrar {
        public Application application;

        public void b(Application application) {
            this.application = application;
            Log.d("SmartechPushPlugin", "set up for " + application.getPackageName());
        }
    }
}
