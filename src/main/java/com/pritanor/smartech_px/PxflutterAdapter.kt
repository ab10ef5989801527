/*
 * Bridges a Flutter MethodChannel and the native SDK in both directions. Incoming Dart calls are
 * dispatched by name in onMethodCall to the SDK's user, screen, logging and event APIs, or to the
 * pebble interface. Outgoing requests (screen capture, widget tracking, anchor lookup) are posted
 * to the main thread, and their replies are routed back to the pebble interface. The channel
 * handler and appContext are set together in onAttach and cleared in onDetach. While appContext is
 * null, outgoing invocations are dropped and user calls are ignored. setAppAware must come before
 * "initSDK", and setPebbleInterface before any reply arrives, or those paths silently do nothing.
 */
package com.pritanor.smartech_px

import android.app.Application
import android.content.Context
import android.os.Handler
import com.pritanor.android.Smartech
import com.pritanor.android.logger.SMTLogger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.evdezo.core.logger.HSLLogLevel
import io.evdezo.core.logger.HSLLogger
import io.evdezo.core.logger.LogGroup
import io.evdezo.flutter.PxPebbleInterface
import io.evdezo.flutter.PxflutterInterface
import io.evdezo.hanselsdk.Evdezo
import io.evdezo.ujmtracker.EvdezoTracker
import java.lang.ref.WeakReference
import ui.AppAware

class PxflutterAdapter(private val flutterChannel: MethodChannel) : MethodChannel.MethodCallHandler, PxflutterInterface {
    /**
     * Non-null only between onAttach and onDetach; channelInvoke and the user and attribute
     * branches test it to decide whether the adapter is attached.
     */
    private var appContext: Context? = null
    /**
     * Every use goes through a safe call, so replies and widget updates that arrive before
     * setPebbleInterface are dropped without error.
     */
    private var mPebbleInterface: PxPebbleInterface? = null
    /**
     * Supplies the Application for "initSDK"; if it was never set, that call does nothing.
     */
    private var mAppAware: AppAware? = null

    fun setAppAware(appAware: AppAware) {
        mAppAware = appAware
    }

    /**
     * Returns the same instance typed as the interface, so holders see only the interface methods.
     */
    fun asFlutterInterface(): PxflutterInterface {
        return this
    }

    fun onAttach(appContext: Context) {
        this.appContext = appContext
        // From here on, every Dart call on this channel reaches onMethodCall.
        flutterChannel.setMethodCallHandler(this)
    }

    fun onDetach() {
        // The pebble interface is disposed before the context is cleared, but the reference itself
        // is kept, so a later onAttach reuses it.
        mPebbleInterface?.disposeFlutterModule()
        this.appContext = null
        flutterChannel.setMethodCallHandler(null)
    }

    override fun setPebbleInterface(pebbleInterface: PxPebbleInterface) {
        this.mPebbleInterface = pebbleInterface
    }

    // Invokes the Flutter side on the main thread; does nothing while detached.
    private fun channelInvoke(method: String, arg: Map<String, Any>, result: MethodChannel.Result? = null) {
        appContext?.mainLooper?.let {
            Handler(it).post {
                HSLLogger.d("Android channelInvoke: $method", LogGroup.FM)
                // invokeMethod is run from the main looper because Flutter channels must be used
                // on the platform thread.
                flutterChannel.invokeMethod(method, arg, result)
            }
        }
    }

    override fun startScreenCapture(activity: String, appVersion: String, screenName: String) {
        // The keys "av", "screen" and "act" form the argument map the Dart side receives.
        val data = hashMapOf(
            "av" to appVersion,
            "screen" to screenName,
            "act" to "$activity,"
        )
        channelInvoke("startScreenCapture", data, object : MethodChannel.Result {
            override fun success(result: Any?) {
                // Only a non-blank String counts as a capture result; null, blank or other types
                // go to error, which only logs.
                if (result is String && result.isNotBlank())
                    mPebbleInterface?.onFlutterCaptureSuccess(result)
                else error("", "No response from startScreenCapture", "")
            }

            override fun error(errorCode: String, message: String?, details: Any?) {
                HSLLogger.d("startScreenCapture Error: $message", LogGroup.FM)
            }

            override fun notImplemented() {
                HSLLogger.d("startScreenCapture notImplemented", LogGroup.FM)
            }
        })
    }

    /**
     * Separate callback classes handle the replies; they only log on failure and forward nothing
     * to the pebble interface.
     */
    override fun startWidgetTracking(data: HashMap<String, String>) {
        channelInvoke(
            method = "startWidgetTracking", arg = data,
            result = StartWidgetTrackingCallback()
        )
    }

    override fun stopWidgetTracking(data: HashMap<String, String>) {
        channelInvoke(
            method = "stopWidgetTracking", arg = data,
            result = StopWidgetTrackingCallback()
        )
    }

    override fun findAnchorWidget(data: HashMap<String, String>) {
        channelInvoke("findAnchorWidget", data, object : MethodChannel.Result {
            override fun success(result: Any?) {
                // Only a non-empty map is forwarded; an empty map, null or any other type is
                // logged as an error.
                if (result is Map<*, *> && result.isEmpty().not()) mPebbleInterface?.onAnchorWidgetSuccess(result)
                else error("", "No response from findAnchorWidget", "")
            }

            override fun error(errorCode: String, message: String?, details: Any?) {
                HSLLogger.d("findAnchorWidget Error: $message", LogGroup.FM)
            }

            override fun notImplemented() {
                HSLLogger.d("findAnchorWidget notImplemented", LogGroup.FM)
            }
        })
    }

    /**
     * Only logEvent, getInteractionMaps and unknown method names reply through result; every other
     * branch returns without calling it.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "initSDK" -> mAppAware?.application?.let { initSDK(it) }

            "registerPxDeeplinkListener" -> Evdezo.registerEvdezoDeeplinkListener {
                // The listener forwards each deeplink URL to Dart as onLaunchUrl with the single
                // key "url".
                channelInvoke("onLaunchUrl", mapOf("url" to it))
            }

            "registerPxInternalEventsListener" -> EvdezoTracker.registerListener { event, evdezoData ->
                channelInvoke("onEvent", mapOf("event" to event, "evdezoData" to evdezoData))
            }

            "registerPxActionListener" -> call.arguments<String>()?.let { action ->
                if (action.isNotBlank()) Evdezo.registerEvdezoActionListener(action) {
                    // The registered action name is sent back, so Dart can tell which action
                    // fired; a null or blank argument registers nothing.
                    channelInvoke("onActionPerformed", mapOf("action" to action))
                }
            }

            "setScreenName" -> call.arguments<String>()?.let { screenName ->
                if (screenName.isNotBlank()) Evdezo.onSetScreen(screenName)
            }

            "clearScreenName" -> Evdezo.onUnsetScreen()

            "enableDebugLogs" -> {
                // All four HSL levels are enabled together with the Evdezo debug switch.
                HSLLogLevel.min.setEnabled(true)
                HSLLogLevel.mid.setEnabled(true)
                HSLLogLevel.debug.setEnabled(true)
                HSLLogLevel.all.setEnabled(true)
                Evdezo.enableDebugLogs()
            }

            "disableDebugLogs" -> {
                HSLLogLevel.min.setEnabled(false)
                HSLLogLevel.mid.setEnabled(false)
                HSLLogLevel.debug.setEnabled(false)
                HSLLogLevel.all.setEnabled(false)
                // Unlike the enable branch, this also sets the SMTLogger level and makes no Evdezo
                // call.
                SMTLogger.setDebugLevel(7)
            }

            "setUserId" -> call.arguments<String>()?.let { userId ->
                if (appContext != null && userId.isNotBlank())
                    // Ignored with no reply when detached or when the ID is blank.
                    Evdezo.getUser().setUserId(userId)
            }

            "clearUserId" -> {
                if (appContext != null)
                    Evdezo.getUser().clear()
            }

            "putAttributes" -> call.arguments<Map<String, String>>()?.let { attribMap ->
                if (appContext != null && attribMap.isEmpty().not())
                    // An empty map is ignored the same way as a detached adapter.
                    Evdezo.getUser().putAttributes(attribMap)
            }

            "clearAttribute" -> call.arguments<String>()?.let { attribKey ->
                if (appContext != null && attribKey.isNotBlank())
                    Evdezo.getUser().clearAttribute(attribKey)
            }

            "setPxInitializationListener" -> Evdezo.setEvdezoInitializationListener {
                // The Dart side is notified with an empty argument map, so the event carries no
                // data.
                channelInvoke("onPxInitialized", emptyMap())
            }

            "logEvent" -> (call.arguments as? List<*>)?.let { eventData ->
                logEvent(eventData, result)
            } ?: run {
                // A null or non-list argument is still answered with an empty map, so the Dart
                // future completes.
                result.success(HashMap<String, String>())
            }

            "getInteractionMaps" -> {
                val interactionIds = Evdezo.getInteractionMaps()
                // Whatever the SDK returns is sent to Dart as is.
                result.success(interactionIds)
            }

            "onScreenChange" -> mPebbleInterface?.onScreenChange(emptyMap())

            "onWidgetScrollUpdate" -> call.argument<String>("promptId")?.let { promptId ->
                if (appContext != null && promptId.isNotBlank())
                    // promptId only gates the call; the whole argument map, including promptId, is
                    // passed on as the new position.
                    call.arguments<Map<String, Any>>()?.let { widgetMap ->
                        mPebbleInterface?.onAnchorWidgetPositionChange(widgetMap)
                    }
            }

            "onWidgetFirstUpdate" -> call.argument<String>("promptId")?.let { promptId ->
                if (appContext != null && promptId.isNotBlank())
                    // A first update is reported through the same success path as a
                    // findAnchorWidget reply.
                    call.arguments<Map<String, Any>>()?.let { widgetMap ->
                        mPebbleInterface?.onAnchorWidgetSuccess(widgetMap)
                    }
            }

            else -> result.notImplemented()
        }
    }

    private fun initSDK(application: Application) {
        // The SDK instance is looked up with a weak reference to the application and then
        // initialized with that same application.
        Smartech.getInstance(WeakReference(application))
            .initializeSdk(application)
    }

    // Expects exactly three items: two strings followed by a map.
    private fun logEvent(eventData: List<*>, result: MethodChannel.Result) {
        // Starts empty, so both invalid-input paths still reply with an empty map instead of an
        // error.
        var mapData: HashMap<String, Any> = hashMapOf()
        if (eventData.size != 3) {
            HSLLogger.e("Invalid event data for logEvent")
        } else if (eventData[0] is String && eventData[1] is String && eventData[2] is Map<*, *>) {
            // For example, ["name", "type", {"k": "v"}] passes both checks and the tracker's
            // returned map becomes the reply.
            mapData = EvdezoTracker.logEvent(
                eventData[0] as String,
                eventData[1] as String,
                eventData[2] as HashMap<String, Any>
            )
        } else {
            HSLLogger.e("Invalid event data for logEvent")
        }
        // Exactly one success reply is sent per call, whether the input was valid or not.
        result.success(mapData)
    }

}
