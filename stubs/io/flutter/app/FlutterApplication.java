// Plain stand-in for Flutter's application base (io.flutter.app.FlutterApplication) that MyApplication extends: a plain Application.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
