// Small working replacement for the engagement SDK's receiver of its Flutter side's answers
// (the SDK's prompt layer implements it).
package io.evdezo.flutter;

import java.util.Map;

public interface PxPebbleInterface {
    void disposeFlutterModule();

    void onFlutterCaptureSuccess(String capture);

    void onAnchorWidgetSuccess(Map<?, ?> widget);

    void onAnchorWidgetPositionChange(Map<String, Object> widget);

    void onScreenChange(Map<String, Object> screen);
}
