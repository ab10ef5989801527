package com.drarenex.krishisevakendra;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.wms.WmsEventPlayer;

import fileserver.FileServer;
import messages.ChatDataSource;
import server.KnowledgeBaseServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does, in Robolectric: the manifest's Application first, then the
 * activity named by -Dactivity (default MainActivity) with the optional -Ddata URI and -Dextras
 * (key=value,key=value), run to resumed. -Dmessages names a JSON file with a chat and its messages
 * (see examples/chat.json), saved in the chat's store first. -Dknowledgebase names a JSON file of
 * categories and articles (examples/knowledge-base.json) that a knowledge-base server on this
 * machine serves, the app pointed at it. -Dfiles names a folder the chat's file server (a
 * replacement on this machine) serves. -Devents names a file of chat server events (see
 * examples/events.json), played once the activity is resumed. -Dtap names views (by id, first of
 * each) tapped in turn then. Log lines go to stdout; the window is written to target/screens/.
 * Not a test: surefire runs it only when asked for by name (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        startProviders(RuntimeEnvironment.getApplication());
        String name = System.getProperty("activity", "MainActivity");
        if (!name.contains(".")) name = getClass().getPackage().getName() + "." + name;
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        String data = System.getProperty("data", "");
        if (!data.isEmpty()) intent.setData(Uri.parse(data));
        for (String extra : System.getProperty("extras", "").split(",")) {
            int eq = extra.indexOf('=');
            if (eq > 0) intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
        }
        String knowledgeBase = System.getProperty("knowledgebase", "");
        if (!knowledgeBase.isEmpty()) System.setProperty(api.ApiEndpoints.SETTING, new KnowledgeBaseServer(new File(knowledgeBase)).getBaseUrl());
        String messages = System.getProperty("messages", "");
        if (!messages.isEmpty()) save(messages);
        String files = System.getProperty("files", "");
        if (!files.isEmpty()) {
            String url = FileServer.start(new File(files)).url();
            RuntimeEnvironment.getApplication().getSharedPreferences("chat", Context.MODE_PRIVATE).edit().putString(network.ApiEndpoints.FILE_SERVER, url).commit();
            System.out.println("File server for " + files + " at " + url);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        // Frames follow the clock, so a screen that animates without end (a chat's typing dots) still settles.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        String events = System.getProperty("events", "");
        if (!events.isEmpty()) {
            WmsEventPlayer.play(events);
            settle();
        }
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (!tap.isEmpty()) activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName())).performClick();
            // Downloads and image loads finish on their own threads, then post to the main thread;
            // it runs frame by frame, as a layout holds back other messages until its frame.
            Thread.sleep(500);
            for (int frame = 0; frame < 60; frame++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }

        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + type.getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen written to " + out.getAbsolutePath());
    }

    /** Lets the main loop run for a second of clock and real time (for work off the main thread, a server's answer). */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Android creates the manifest's providers as the app starts; Robolectric creates one when its
     * authority is first resolved, so it is resolved here, before any activity starts.
     */
    public static void startProviders(Application app) {
        try {
            String authority = app.getPackageManager().getProviderInfo(new ComponentName(app, MobilistenInitProvider.class), 0).authority;
            app.getContentResolver().acquireContentProviderClient(authority).close();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("the manifest declares no start-up provider", e);
        }
    }

    /** Sets the file's chat and saves its messages; a message's extras and payload may be written as objects. */
    private static void save(String path) throws IOException {
        try (FileReader reader = new FileReader(path)) {
            JsonObject file = JsonParser.parseReader(reader).getAsJsonObject(), chat = file.getAsJsonObject("chat");
            SalesIQChat stored = LiveChatUtil.getChat(chat.get("chid").getAsString());
            stored.setVisitorid(chat.get("visitorid").getAsString());
            stored.setStatus(chat.get("status").getAsInt());
            for (JsonElement element : file.getAsJsonArray("messages")) {
                JsonObject message = element.getAsJsonObject();
                for (String key : new String[]{"extras", "payload"}) {
                    if (message.has(key) && message.get(key).isJsonObject()) message.add(key, new JsonPrimitive(message.get(key).toString()));
                }
                new ChatDataSource().saveMessage(new Gson().fromJson(message, MessageEntity.class));
            }
        }
    }
}
