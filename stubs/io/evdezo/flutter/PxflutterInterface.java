// Small working replacement for the engagement SDK's interface to its Flutter side: the calls
// the SDK makes into Dart (the app's channel adapter implements it).
package io.evdezo.flutter;

import java.util.HashMap;

public interface PxflutterInterface {
    void setPebbleInterface(PxPebbleInterface pebbleInterface);

    void startScreenCapture(String activity, String appVersion, String screenName);

    void startWidgetTracking(HashMap<String, String> data);

    void stopWidgetTracking(HashMap<String, String> data);

    void findAnchorWidget(HashMap<String, String> data);
}
