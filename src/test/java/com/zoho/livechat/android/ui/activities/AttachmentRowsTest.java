/*
 * Opens the chat screen on hand-built messages and checks how attachment, file, card and
 * dialog-card rows bind, react to taps and follow transfers, along with the image viewer those
 * rows open. Each test writes files either into a temporary folder served by a local FileServer or
 * into the app's attachments folder as an already downloaded copy. open() then starts the server,
 * stores its URL in the chat preferences and opens the screen. Progress updates and toolbar
 * toggles are sent as synchronous local broadcasts, rows() settles frames before reading, and
 * downloaded() waits on the downloader before reading the rebound rows. Two tests force SDK_INT to
 * 28 to reach the storage-permission path.
 */
package com.zoho.livechat.android.ui.activities;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;
import com.zoho.livechat.android.modules.messages.ui.MessagesView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.chat.R;
import app.chat.drawable.AttachmentDownloader;
import app.chat.ui.AttachmentViewHolder;
import app.chat.ui.MediaAttachmentViewHolder;
import app.chat.ui.CardMessageHolder;
import app.chat.ui.DialogCardViewHolder;
import app.chat.ui.TextMessageViewHolder;
import app.imageviewer.ImageViewerFragment;
import fileserver.FileServer;
import model.ChatMessage.WidgetType;
import network.ApiEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Attachment and card rows in the chat screen, with files from the file server replacement, and the image viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AttachmentRowsTest {
    private static final String VISITOR = "visitor-1", AGENT = "asha@kendra.test";
    /**
     * A static counter raised by each new test instance, so each test gets its own chat id
     * (files-1, files-2, ...) and no test sees another's messages.
     */
    private static int chats;
    @Rule
    public final TemporaryFolder served = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final String chatId = "files-" + ++chats;
    private ActivityController<ChatActivity> controller;
    private ChatActivity activity;
    private MessagesView screen;
    private FileServer server;

    @After
    public void stopServer() {
        // Runs after each test, even a failed one; server is null when the test ended before
        // open().
        if (server != null) server.stop();
    }

    private MessageEntity message(String id, long time, String sender, WidgetType type, String content, String payload) {
        // Every message goes into this test's chat with display name Asha, and its type string is
        // the enum constant's name.
        return new MessageEntity(chatId, id, sender, "Asha", content, new MessageEntity.MessageTime(time), true, false, type.name(), null, payload);
    }

    /** An attachment's payload: its name (also its address on the server) and size, and more fields. */
    private static String attachment(String name, long size, String more) {
        // more is spliced in as it stands, so when it is not empty it must start with a comma,
        // e.g. ,"comment":"Spots".
        return "{\"attachment\":{\"name\":\"" + name + "\",\"url\":\"" + name + "\",\"size\":" + size + "}" + more + "}";
    }

    /** A file of the given size, served by the file server or (local) kept as a message's downloaded copy. */
    private File file(String name, int size, boolean local) throws IOException {
        File folder = local ? new File(app.getFilesDir(), "attachments") : served.getRoot();
        folder.mkdirs();
        // The content is all zero bytes, so only the length matters; for example 2048 bytes show
        // as 2.0 kB.
        return Files.write(new File(folder, name).toPath(), new byte[size]).toFile();
    }

    private List<RecyclerView.ViewHolder> open(MessageEntity... messages) throws IOException {
        // FileProvider keeps the app's folders for the process; each test's app has its own.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        server = FileServer.start(served.getRoot());
        // commit() writes synchronously, so the screen opened next reads this server URL.
        app.getSharedPreferences("chat", Context.MODE_PRIVATE).edit().putString(ApiEndpoints.FILE_SERVER, server.url()).commit();
        controller = ChatScreen.open(chatId, VISITOR, 2, messages);
        activity = controller.get();
        screen = ChatScreen.messagesView(activity);
        return rows();
    }

    /** Runs the main thread frame by frame (a layout holds back other messages until its frame). */
    private static void settle() {
        // 20 frames of 16 ms each, about 320 ms of simulated time.
        for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    private List<RecyclerView.ViewHolder> rows() {
        settle();
        return ChatScreen.rows(screen);
    }

    /** Waits for the message's download to end; the rows then show the reloaded chat. */
    private List<RecyclerView.ViewHolder> downloaded(String id) throws InterruptedException {
        // The download runs off the main thread, so the loop sleeps and drains the main looper
        // while the downloader still lists the id, for at most 1000 rounds of 10 ms (10 s).
        for (int i = 0; i < 1000 && AttachmentDownloader.getInstance().isDownloading(id); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return rows();
    }


    private static int icon(ImageView view) {
        // Compares icons by the drawable resource they were created from, which Robolectric
        // records.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mediaRowsShowTypeSizeDurationAndFollowTheirTransfers() throws Exception {
        // leaf.png exists only on the server; clip.mp4 exists only as a local copy, whose path the
        // video payload carries.
        file("leaf.png", 300, false);
        File clip = file("clip.mp4", 50, true);
        List<RecyclerView.ViewHolder> rows = open(
                message("101", 1000, AGENT, WidgetType.Attachment, null, attachment("leaf.png", 300, ",\"comment\":\"Spots\"")),
                message("102", 2000, AGENT, WidgetType.Video, null, attachment("clip.mp4", 50,
                        ",\"uploadInfo\":{\"duration\":\"0:12\",\"filePath\":\"" + clip + "\",\"fileSize\":50}")),
                message("103", 3000, VISITOR, WidgetType.Attachment, null, attachment("up.png", 9, ",\"status\":\"Uploading\"")));
        // The rows follow the messages' times: 1000, 2000, 3000.
        MediaAttachmentViewHolder image = (MediaAttachmentViewHolder) rows.get(0), video = (MediaAttachmentViewHolder) rows.get(1), upload = (MediaAttachmentViewHolder) rows.get(2);
        assertEquals(View.VISIBLE, image.sizeContainer.getVisibility());
        assertEquals(R.drawable.ic_image, icon(image.typeIcon));
        assertEquals("Spots", image.commentText.getText().toString());
        assertEquals(R.drawable.ic_download, icon(image.actionIcon));
        // For the video, the size text shows the upload info's duration, and the action icon is
        // play.
        assertEquals("0:12", video.sizeText.getText().toString());
        assertEquals(R.drawable.ic_video, icon(video.typeIcon));
        assertEquals(R.drawable.ic_play, icon(video.actionIcon));
        // An Uploading status with no progress yet shows an indeterminate ring.
        assertTrue(upload.progressView.isIndeterminate());

        // Progress of the visitor's upload shows on its ring; the other rows keep their state.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("receivelivechat").putExtra("message", "progress").putExtra("id", "103").putExtra("progress", 40));
        // The first progress value, 40, turns the ring determinate.
        assertFalse(upload.progressView.isIndeterminate());
        assertEquals(40, upload.progressView.getProgress());
        assertEquals(R.drawable.ic_play, icon(video.actionIcon));

        // A video with a local copy opens in another app through ACTION_VIEW.
        video.fileContainer.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        // An image not yet downloaded starts its download on tap and shows a cancel icon while it
        // runs.
        image.fileContainer.performClick();
        assertEquals(R.drawable.ic_transfer_cancel, icon(image.actionIcon));
        // The rows are rebound after the download, so the holder is fetched again. The finished
        // image hides its action icon, and a tap opens the in-app image viewer fragment.
        image = (MediaAttachmentViewHolder) downloaded("101").get(0);
        assertEquals(View.GONE, image.actionIcon.getVisibility());
        image.fileContainer.performClick();
        settle();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof ImageViewerFragment);
    }

    @Test
    public void fileRowDownloadsWithProgressThenOpensTheFileAndOffersTheDownloadAgainAfterAFailure() throws Exception {
        // Only report.pdf is served; missing.txt has no file, so its download fails.
        file("report.pdf", 2048, false);
        List<RecyclerView.ViewHolder> rows = open(
                message("201", 1000, AGENT, WidgetType.File, "Soil report", attachment("report.pdf", 2048, "")),
                message("202", 2000, AGENT, WidgetType.File, "Gone", attachment("missing.txt", 10, "")));
        AttachmentViewHolder report = (AttachmentViewHolder) rows.get(0), missing = (AttachmentViewHolder) rows.get(1);
        assertEquals("report.pdf", report.fileNameText.getText().toString());
        assertEquals("pdf", report.extensionText.getText().toString());
        // The extension text is the part after the dot, and 2048 bytes format as 2.0 kB.
        assertEquals("2.0 kB", report.fileSizeText.getText().toString());
        assertEquals(R.drawable.ic_download, icon(report.actionIcon));

        // Both downloads start before either one ends.
        report.bubbleLayout.performClick();
        missing.bubbleLayout.performClick();
        // Before any progress broadcast the row shows an in-progress icon and an indeterminate
        // ring; the broadcast for id 201 then sets the ring to 30.
        assertEquals(R.drawable.ic_in_progress, icon(report.actionIcon));
        assertTrue(report.progressView.isIndeterminate());
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("receivelivechat").putExtra("message", "progress").putExtra("id", "201").putExtra("progress", 30));
        assertEquals(30, report.progressView.getProgress());

        // Waits for the failing download first, then the good one, and takes the rebound rows.
        downloaded("202");
        rows = downloaded("201");
        report = (AttachmentViewHolder) rows.get(0);
        missing = (AttachmentViewHolder) rows.get(1);
        // A downloaded file hides its action area and shows its icon background, and a tap opens
        // it through a content URI.
        assertEquals(View.GONE, report.actionLayout.getVisibility());
        assertEquals(View.VISIBLE, report.iconBackground.getVisibility());
        report.bubbleLayout.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("content", opened.getData().getScheme());
        // The failed file is back to its download icon with no ring and still answers taps, so the
        // download can be tried again.
        assertEquals(R.drawable.ic_download, icon(missing.actionIcon));
        assertEquals(View.GONE, missing.progressView.getVisibility());
        assertTrue(missing.bubbleLayout.hasOnClickListeners());
    }

    @Test
    public void cardsOpenTheirSheetWithTheCardsDataAndItsChoiceIsTheVisitorsReply() throws Exception {
        List<RecyclerView.ViewHolder> rows = open(
                message("301", 1000, AGENT, WidgetType.Card, "Leaf spot", "{\"actionable\":true,\"meta\":{\"title\":\"Guide\",\"action\":{\"value\":\"Read\"}}}"),
                message("302", 2000, AGENT, WidgetType.DisplayCard, "Book a visit",
                        "{\"lastMessage\":true,\"meta\":{\"inputCard\":{\"title\":\"Pick a day\",\"options\":[\"Monday\",{\"label\":\"Tuesday\",\"value\":\"tue\"}]}}}"));
        CardMessageHolder card = (CardMessageHolder) rows.get(0);
        DialogCardViewHolder dialog = (DialogCardViewHolder) rows.get(1);
        assertEquals("Read", card.actionText.getText().toString());

        // The card's action opens a resource sheet titled from meta.title. Its action button sends
        // the action value as the visitor's reply, which lands as the third row.
        card.actionLayout.performClick();
        settle();
        assertEquals("Guide", ((TextView) activity.findViewById(R.id.resource_title)).getText().toString());
        activity.findViewById(R.id.resource_action).performClick();
        rows = rows();
        assertEquals("Read", ((TextMessageViewHolder) rows.get(2)).messageText.getText().toString());

        // The sheet lists the input card's title first and then one view per option, so child 2 is
        // Tuesday. The label rather than the value tue becomes the reply, and the sheet closes.
        dialog.actionContainer.performClick();
        settle();
        ViewGroup sheet = activity.findViewById(R.id.sheet_options);
        assertEquals("Pick a day", ((TextView) sheet.getChildAt(0)).getText().toString());
        sheet.getChildAt(2).performClick();
        rows = rows();
        assertEquals("Tuesday", ((TextMessageViewHolder) rows.get(3)).messageText.getText().toString());
        assertNull(activity.findViewById(R.id.sheet_options));
    }

    @Test
    public void dialogCardWithNoInputCardOffersTheDefaultAction() throws Exception {
        // With no inputCard, both the subtitle and the sheet's single option read Open.
        DialogCardViewHolder dialog = (DialogCardViewHolder) open(message("303", 1000, AGENT, WidgetType.DisplayCard, "Book a visit", "{\"lastMessage\":true}")).get(0);
        assertEquals("Open", dialog.subtitleText.getText().toString());
        dialog.actionContainer.performClick();
        settle();
        assertEquals("Open", ((TextView) ((ViewGroup) activity.findViewById(R.id.sheet_options)).getChildAt(1)).getText().toString());
    }

    /** Opens the viewer on the last of the chat's images (each with a local copy), returning its toolbar. */
    private Toolbar view(long... times) throws Exception {
        // Each image gets its own local copy, ids 400, 401 and so on, and the given time. The tap
        // goes to the last row, so the viewer starts on the last image.
        MessageEntity[] images = new MessageEntity[times.length];
        for (int i = 0; i < times.length; i++) {
            File copy = file("image" + i + ".png", 20, true);
            images[i] = message("40" + i, times[i], AGENT, WidgetType.Attachment, null,
                    attachment("image" + i + ".png", 20, ",\"uploadInfo\":{\"filePath\":\"" + copy + "\",\"fileSize\":20}"));
        }
        List<RecyclerView.ViewHolder> rows = open(images);
        ((MediaAttachmentViewHolder) rows.get(rows.size() - 1)).fileContainer.performClick();
        settle();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof ImageViewerFragment);
        return activity.findViewById(R.id.siq_chatimagesview_toolbar);
    }

    private View chatToolbar() {
        // The chat's toolbar is taken as the first child of the content view's first child.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void viewerPagesTheChatsImagesFromTheTappedOneSharesTogglesItsBarsAndBackShowsTheChat() throws Exception {
        long now = System.currentTimeMillis();
        // Two images a day apart. The viewer opens on the newer one, at index 1, and hides the
        // chat toolbar.
        Toolbar toolbar = view(now - 24 * 3600 * 1000, now);
        ViewPager pager = activity.findViewById(R.id.siq_imagepager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, chatToolbar().getVisibility());
        // The title is the sender's name; the subtitle is the day label, Today or Yesterday,
        // followed by the time.
        assertEquals("Asha", toolbar.getTitle().toString());
        assertTrue(toolbar.getSubtitle().toString().startsWith("Today, "));

        pager.setCurrentItem(0);
        assertTrue(toolbar.getSubtitle().toString().startsWith("Yesterday, "));
        // Share starts a chooser whose wrapped intent streams the page shown, image0.png.
        toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("image0.png"));

        // A local broadcast with the action string 201 toggles the viewer's toolbar: first
        // INVISIBLE, then VISIBLE again.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("201"));
        assertEquals(View.INVISIBLE, toolbar.getVisibility());
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("201"));
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        // Back pops the viewer fragment and shows the chat toolbar again.
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals(View.VISIBLE, chatToolbar().getVisibility());
    }

    @Test
    public void belowApi29SaveAsksForStorageSaysSoWhenRefusedAndBackStillShowsTheChat() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field shared by later tests, so the real value is saved here and
        // restored in finally.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            Toolbar toolbar = view(System.currentTimeMillis());
            toolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
            // Pausing and resuming around the answer mimics a permission dialog covering the
            // activity; the denial then shows a toast.
            controller.pause();
            activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
            controller.resume();
            assertEquals("Storage permission denied", ShadowToast.getTextOfLatestToast());

            // Once the permission is granted, save writes image0.png into the public Pictures
            // folder without asking again.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            toolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
            assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "image0.png").exists());
            activity.getOnBackPressedDispatcher().onBackPressed();
            settle();
            assertEquals(View.VISIBLE, chatToolbar().getVisibility());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void aSentFileRowReboundToAnUploadNoLongerOpensTheSentFile() throws Exception {
        // The first row has a local copy through fileInfo.path, so a tap opens it with
        // ACTION_VIEW.
        File copy = file("plan.pdf", 10, true);
        List<RecyclerView.ViewHolder> rows = open(
                message("501", 1000, VISITOR, WidgetType.File, "Plan", attachment("plan.pdf", 10, ",\"fileInfo\":{\"path\":\"" + copy + "\",\"size\":10}")),
                message("502", 2000, VISITOR, WidgetType.File, "Map", attachment("map.pdf", 9, ",\"status\":\"Uploading\"")));
        AttachmentViewHolder row = (AttachmentViewHolder) rows.get(0);
        row.bubbleLayout.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        ((RecyclerView) screen.getChildAt(0)).getAdapter().onBindViewHolder(row, 1);
        // The holder was just rebound to position 1, the uploading Map message, so this tap starts
        // nothing.
        row.bubbleLayout.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void belowApi29AViewerWithoutItsImageSharesNothingAndAStorageAnswerWithNoDialogStillShowsTheChatOnBack() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            File copy = file("gone.png", 20, true);
            List<RecyclerView.ViewHolder> rows = open(message("601", 1000, AGENT, WidgetType.Attachment, null,
                    attachment("gone.png", 20, ",\"uploadInfo\":{\"filePath\":\"" + copy + "\",\"fileSize\":20}")));
            // The local copy is deleted after the rows bind, so the viewer opens with no image
            // file behind it and share starts nothing.
            copy.delete();
            ((MediaAttachmentViewHolder) rows.get(0)).fileContainer.performClick();
            settle();
            Toolbar toolbar = activity.findViewById(R.id.siq_chatimagesview_toolbar);
            toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
            assertNull(shadowOf(activity).getNextStartedActivity());

            // Answered with no dialog (refused for good before): nothing pauses the viewer.
            toolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
            activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
            // Back after the denied answer still closes the viewer and restores the chat toolbar.
            activity.getOnBackPressedDispatcher().onBackPressed();
            settle();
            assertEquals(View.VISIBLE, chatToolbar().getVisibility());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
