package com.zoho.livechat.android.ui.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;
import com.zoho.livechat.android.modules.messages.ui.MessagesView;
import com.zoho.livechat.android.utils.LiveChatUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.chat.R;
import app.chat.drawable.AttachmentDownloader;
import app.chat.ui.AttachmentViewHolder;
import app.chat.ui.AttachmentViewHolder2;
import fileserver.FileServer;
import messages.ChatDataSource;
import model.ChatMessage.WidgetType;
import network.ApiEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Attachment and card rows in the chat screen, with files from the file server replacement, and the image viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AttachmentRowsTest {
    private static final String VISITOR = "visitor-1", AGENT = "asha@kendra.test";
    private static int chats;
    @Rule
    public final TemporaryFolder served = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final String chatId = "files-" + ++chats;
    private ChatActivity activity;
    private MessagesView screen;
    private FileServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    private MessageEntity message(String id, long time, String sender, WidgetType type, String content, String payload) {
        return new MessageEntity(chatId, id, sender, "Asha", content, new MessageEntity.MessageTime(time), true, false, type.name(), null, payload);
    }

    /** An attachment's payload: its name (also its address on the server) and size, and more fields. */
    private static String attachment(String name, long size, String more) {
        return "{\"attachment\":{\"name\":\"" + name + "\",\"url\":\"" + name + "\",\"size\":" + size + "}" + more + "}";
    }

    /** A file of the given size, served by the file server or (local) kept as a message's downloaded copy. */
    private File file(String name, int size, boolean local) throws IOException {
        File folder = local ? new File(app.getFilesDir(), "attachments") : served.getRoot();
        folder.mkdirs();
        return Files.write(new File(folder, name).toPath(), new byte[size]).toFile();
    }

    private List<RecyclerView.ViewHolder> open(MessageEntity... messages) throws IOException {
        LiveChatUtil.getChat(chatId).setVisitorid(VISITOR);
        LiveChatUtil.getChat(chatId).setStatus(2);
        for (MessageEntity message : messages) new ChatDataSource().saveMessage(message);
        server = FileServer.start(served.getRoot());
        app.getSharedPreferences("chat", Context.MODE_PRIVATE).edit().putString(ApiEndpoints.FILE_SERVER, server.url()).commit();
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("chat_id", chatId)).setup().get();
        screen = (MessagesView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        return rows();
    }

    /** Runs the main thread frame by frame (a layout holds back other messages until its frame). */
    private static void settle() {
        for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    private List<RecyclerView.ViewHolder> rows() {
        settle();
        RecyclerView list = (RecyclerView) screen.getChildAt(0);
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildViewHolder(list.getChildAt(i)));
        return rows;
    }

    /** Waits for the message's download to end; the rows then show the reloaded chat. */
    private List<RecyclerView.ViewHolder> downloaded(String id) throws InterruptedException {
        for (int i = 0; i < 500 && AttachmentDownloader.getInstance().isDownloading(id); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return rows();
    }


    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mediaRowsShowTypeSizeDurationAndFollowTheirTransfers() throws Exception {
        file("leaf.png", 300, false);
        File clip = file("clip.mp4", 50, true);
        List<RecyclerView.ViewHolder> rows = open(
                message("101", 1000, AGENT, WidgetType.Attachment, null, attachment("leaf.png", 300, ",\"comment\":\"Spots\"")),
                message("102", 2000, AGENT, WidgetType.Video, null, attachment("clip.mp4", 50,
                        ",\"uploadInfo\":{\"duration\":\"0:12\",\"filePath\":\"" + clip + "\",\"fileSize\":50}")),
                message("103", 3000, VISITOR, WidgetType.Attachment, null, attachment("up.png", 9, ",\"status\":\"Uploading\"")));
        AttachmentViewHolder2 image = (AttachmentViewHolder2) rows.get(0), video = (AttachmentViewHolder2) rows.get(1), upload = (AttachmentViewHolder2) rows.get(2);
        assertEquals(View.VISIBLE, image.sizeContainer.getVisibility());
        assertEquals(R.drawable.ic_image, icon(image.typeIcon));
        assertEquals("Spots", image.titleText.getText().toString());
        assertEquals(R.drawable.ic_download, icon(image.statusIcon));
        assertEquals("0:12", video.sizeText.getText().toString());
        assertEquals(R.drawable.ic_video, icon(video.typeIcon));
        assertEquals(R.drawable.ic_play, icon(video.statusIcon));
        assertTrue(upload.progressView.h());

        // Progress of the visitor's upload shows on its ring only.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("receivelivechat").putExtra("message", "progress").putExtra("id", "103").putExtra("progress", 40));
        assertFalse(upload.progressView.h());
        assertEquals(40, upload.progressView.getProgress());
        assertEquals(R.drawable.ic_play, icon(video.statusIcon));

        video.fileContainer.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        image.fileContainer.performClick();
        assertEquals(R.drawable.ic_transfer_cancel, icon(image.statusIcon));
        image = (AttachmentViewHolder2) downloaded("101").get(0);
        assertEquals(View.GONE, image.statusIcon.getVisibility());
        image.fileContainer.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().getFragments().get(0));
    }
}
