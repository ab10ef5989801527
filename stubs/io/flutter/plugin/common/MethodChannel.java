// Plain stand-in for the Flutter engine's method channel. With no engine, the Dart side is played
// in Java: deliverFromDart hands a call to the installed handler, and setDartSide receives what
// invokeMethod sends.
package io.flutter.plugin.common;

public class MethodChannel {
    private final String name;
    private MethodCallHandler handler;
    private MethodCallHandler dartSide;

    public MethodChannel(String name) {
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        this.handler = handler;
    }

    /** Sends a call to the Dart side; its answer goes to callback (null: the answer is dropped). */
    public void invokeMethod(String method, Object arguments, Result callback) {
        Result result = callback != null ? callback : new Result() {
            @Override public void success(Object result) { }
            @Override public void error(String errorCode, String errorMessage, Object errorDetails) { }
            @Override public void notImplemented() { }
        };
        if (dartSide == null) result.notImplemented();
        else dartSide.onMethodCall(new MethodCall(method, arguments), result);
    }

    /** Stand-in only: a call made on the Dart side, answered through result. */
    public void deliverFromDart(MethodCall call, Result result) {
        if (handler == null) result.notImplemented();
        else handler.onMethodCall(call, result);
    }

    /** Stand-in only: the Dart side's handler for the calls invokeMethod sends. */
    public void setDartSide(MethodCallHandler dartSide) {
        this.dartSide = dartSide;
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
