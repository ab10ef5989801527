/*
 * Drives the Flutter method-channel adapter from both ends. call() delivers method calls as if
 * they came from Dart and records how each was answered, while setDartSide captures the calls the
 * adapter sends back. The pebble list records each PxPebbleInterface callback and the dart list
 * each outgoing call, so the assertions compare ordered logs of effects. Every test starts from
 * attach(), and the calls the adapter sends out wait on the main looper until the test idles it.
 */
package com.pritanor.smartech_px;

import android.app.Application;
import android.os.Looper;

import com.pritanor.android.logger.SMTLogger;

import io.evdezo.core.logger.HSLLogLevel;
import io.evdezo.flutter.PxPebbleInterface;
import io.evdezo.hanselsdk.Evdezo;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader of these tests plays the Dart side of the channel, as in the README. */
@RunWith(RobolectricTestRunner.class)
public class PxflutterAdapterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MethodChannel channel = new MethodChannel("px");
    private final PxflutterAdapter adapter = new PxflutterAdapter(channel);
    /**
     * Each PxPebbleInterface callback appends one line here, in call order.
     */
    private final List<String> pebble = new ArrayList<>();
    /**
     * Each call the adapter sends towards Dart appends its method and arguments here.
     */
    private final List<String> dart = new ArrayList<>();

    @Before
    public void attach() {
        // Runs before each test: the adapter gets the application and the recording pebble
        // interface, then onAttach.
        adapter.setAppAware(() -> app);
        adapter.setPebbleInterface(new PxPebbleInterface() {
            @Override public void disposeFlutterModule() { pebble.add("dispose"); }
            @Override public void onFlutterCaptureSuccess(String capture) { pebble.add("capture " + capture); }
            @Override public void onAnchorWidgetSuccess(Map<?, ?> widget) { pebble.add("anchor " + widget); }
            @Override public void onAnchorWidgetPositionChange(Map<String, Object> widget) { pebble.add("position " + widget); }
            @Override public void onScreenChange(Map<String, Object> screen) { pebble.add("screen " + screen); }
        });
        adapter.onAttach(app);
    }

    /**
     * The reply starts as none, so a handler that never answers the Result reads as none; the
     * one-element array lets the anonymous callback write to it. It is read right after
     * deliverFromDart returns, so only answers given synchronously are seen.
     */
    private String call(String method, Object arguments) {
        String[] reply = {"none"};
        channel.deliverFromDart(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override public void success(Object result) { reply[0] = "success " + result; }
            @Override public void error(String code, String message, Object details) { reply[0] = "error " + message; }
            @Override public void notImplemented() { reply[0] = "notImplemented"; }
        });
        return reply[0];
    }

    private static <V> HashMap<String, V> map(String key, V value) {
        HashMap<String, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * Drops the adapter's own channelInvoke trace lines, so only the SDK's messages are compared.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg)
                .filter(m -> !m.startsWith("Android channelInvoke")).collect(Collectors.toList());
    }

    @Test
    public void dartCallsHaveTheirEffect() {
        // Starts with no user id, then empties the log so that only the loop's lines are compared.
        call("clearUserId", null);
        ShadowLog.clear();
        HashMap<String, String> attributes = map("crop", "rice");
        attributes.put("city", "Pune");
        // Method and argument pairs, with blank and empty values mixed in. The blank screen name
        // and the empty user id log nothing, clearAttribute with no key changes nothing, and
        // clearUserId also drops the remaining attributes.
        for (Object[] c : new Object[][]{{"setScreenName", " "}, {"setScreenName", "Home"}, {"clearScreenName", null},
                {"setUserId", ""}, {"setUserId", "u1"}, {"putAttributes", new HashMap<>()}, {"putAttributes", attributes},
                {"clearAttribute", null}, {"clearAttribute", "crop"}, {"clearUserId", null}, {"initSDK", null}}) {
            // None of these calls answers the Dart side, so the reply stays none.
            assertEquals("none", call((String) c[0], c[1]));
        }
        assertEquals(Arrays.asList("Screen Home", "Screen Home unset", "User u1 {}", "User u1 {city=Pune, crop=rice}",
                "User u1 {city=Pune}", "User null {}"), logs("Evdezo"));

        // Disabling turns every HSLLogLevel off and sets the SMT logger level to 7. Enabling turns
        // every level back on, along with Evdezo's debug logs.
        call("disableDebugLogs", null);
        for (HSLLogLevel level : HSLLogLevel.values()) assertTrue(!level.isEnabled());
        assertEquals(7, SMTLogger.INSTANCE.getDebugLevel());
        call("enableDebugLogs", null);
        for (HSLLogLevel level : HSLLogLevel.values()) assertTrue(level.isEnabled());
        assertTrue(Evdezo.isDebugLogsEnabled());

        // logEvent answers with the event's data map only when the map is the third list item.
        // With two list items, or a bare string, the answer is an empty map.
        assertEquals("success {qty=2}", call("logEvent", new ArrayList<>(Arrays.asList("order", "app", map("qty", 2)))));
        assertEquals("success {}", call("logEvent", new ArrayList<>(Arrays.asList("order", map("qty", 2)))));
        assertEquals("success {}", call("logEvent", "order"));
        assertEquals("success {}", call("getInteractionMaps", null));
        // Unknown methods such as shareScreen are answered notImplemented.
        assertEquals("notImplemented", call("shareScreen", null));

        // Scroll updates reach the pebble's position callback and first updates its anchor
        // callback. A blank promptId is dropped, and onScreenChange passes an empty map whatever
        // its argument.
        call("onWidgetScrollUpdate", map("promptId", "p1"));
        call("onWidgetFirstUpdate", map("promptId", " "));
        call("onWidgetFirstUpdate", map("promptId", "p2"));
        call("onScreenChange", "any");
        assertEquals(Arrays.asList("position {promptId=p1}", "anchor {promptId=p2}", "screen {}"), pebble);
    }

    @Test
    public void sdkEventsReachDartOnTheMainLoopUntilDetached() {
        // From here on every call the adapter sends to Dart is recorded and left unanswered.
        channel.setDartSide((c, r) -> dart.add(c.method + " " + c.arguments));
        // Registers the three listeners with null arguments; the initialization listener produces
        // the onPxInitialized call that comes first below.
        for (String method : new String[]{"registerPxDeeplinkListener", "registerPxInternalEventsListener", "setPxInitializationListener"})
            call(method, null);
        call("registerPxActionListener", "buy");
        // A blank action name registers nothing, so performing the blank action below sends no
        // call.
        call("registerPxActionListener", " ");
        Evdezo.openLink("app://crop");
        Evdezo.performAction("buy");
        Evdezo.performAction(" ");
        call("logEvent", new ArrayList<>(Arrays.asList("sown", "app", map("acre", 1))));
        // Nothing has reached Dart yet, because the adapter posts its sends to the main looper.
        assertEquals(0, dart.size());

        // Idling runs the posted sends in order: initialization, the link, the buy action, then
        // the logged event with its name under event and its data under evdezoData.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onPxInitialized {}", "onLaunchUrl {url=app://crop}", "onActionPerformed {action=buy}",
                "onEvent {event=sown, evdezoData={acre=1}}"), dart);

        // After onDetach the SDK's events no longer reach Dart, the pebble is told to dispose, and
        // incoming calls are answered notImplemented.
        adapter.onDetach();
        dart.clear();
        Evdezo.openLink("app://crop");
        Evdezo.performAction("buy");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, dart.size());
        assertEquals(Arrays.asList("dispose"), pebble);
        assertEquals("notImplemented", call("clearScreenName", null));
    }

    @Test
    public void dartAnswersToSdkRequestsReachThePebbleOrTheLog() {
        Map<String, Object> answers = new HashMap<>();
        // Records each call with its arguments sorted by key, then answers from the answers map:
        // an Exception becomes an error reply, a missing entry notImplemented, and any other value
        // success.
        channel.setDartSide((c, r) -> {
            dart.add(c.method + " " + new TreeMap<>((Map<?, ?>) c.arguments));
            Object answer = answers.get(c.method);
            if (answer instanceof Exception) r.error("E", ((Exception) answer).getMessage(), null);
            else if (answer == null) r.notImplemented();
            else r.success(answer);
        });
        // Sends all four SDK requests, then idles the main looper so the queued calls and their
        // replies run.
        Runnable ask = () -> {
            adapter.startScreenCapture("Main", "1.0", "Home");
            adapter.findAnchorWidget(map("promptId", "p1"));
            adapter.startWidgetTracking(map("promptId", "p1"));
            adapter.stopWidgetTracking(map("promptId", "p1"));
            shadowOf(Looper.getMainLooper()).idle();
        };
        // First round of answers. The capture string and the anchor map reach the pebble,
        // startWidgetTracking's true logs nothing, and stopWidgetTracking's false is logged under
        // HSL-FM as no response.
        answers.put("startScreenCapture", "png");
        answers.put("findAnchorWidget", map("x", 4));
        answers.put("startWidgetTracking", true);
        answers.put("stopWidgetTracking", false);
        ShadowLog.clear();
        ask.run();
        assertEquals(Arrays.asList("startScreenCapture {act=Main,, av=1.0, screen=Home}", "findAnchorWidget {promptId=p1}",
                "startWidgetTracking {promptId=p1}", "stopWidgetTracking {promptId=p1}"), dart);
        assertEquals(Arrays.asList("capture png", "anchor {x=4}"), pebble);
        assertEquals(Arrays.asList("stopWidgetTracking Error: No response from stopWidgetTracking"), logs("HSL-FM"));

        // Second round of answers: a blank capture string counts as no response, the error reply
        // logs its message, and the removed answer logs notImplemented. None of them reaches the
        // pebble, which keeps its two earlier lines.
        answers.put("startScreenCapture", " ");
        answers.put("findAnchorWidget", new Exception("no widget"));
        answers.remove("startWidgetTracking");
        ShadowLog.clear();
        ask.run();
        assertEquals(2, pebble.size());
        assertEquals(Arrays.asList("startScreenCapture Error: No response from startScreenCapture",
                "findAnchorWidget Error: no widget", "startWidgetTracking notImplemented",
                "stopWidgetTracking Error: No response from stopWidgetTracking"), logs("HSL-FM"));
    }
}
