/*
 * Each download runs on its own thread and is tracked in a shared set of message ids. Adding an id
 * claims the download, and removing it through cancel makes the copy loop stop and discard the
 * file. The thread posts progress to the main looper, then one final step that records a finished
 * file on the stored message, drops the id and broadcasts a chat refresh. startDownload only
 * forwards to download.
 */
package app.chat.drawable;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import messages.ChatDataSource;
import utils.ViewUtils;

/**
 * Downloads a message's attachment over HTTP into the app's attachments folder, one download per
 * message id. While it runs the chat screen gets its progress (broadcast "receivelivechat" with
 * message "progress", "id" and "progress" 0-100); when it ends the file is recorded as the
 * message's local copy and the chat is refreshed. A failed or cancelled download leaves no copy.
 */
public final class AttachmentDownloader {
    private static final AttachmentDownloader INSTANCE = new AttachmentDownloader();
    /**
     * Message ids with a download under way. It is a concurrent set because the download threads,
     * the main thread and cancel all read or change it.
     */
    private final Set<String> running = ConcurrentHashMap.newKeySet();

    private AttachmentDownloader() {
    }

    public static AttachmentDownloader getInstance() {
        return INSTANCE;
    }

    public boolean isDownloading(String id) {
        return id != null && running.contains(id);
    }

    public void startDownload(String chatId, String id, String url, String fileName, long size) {
        download(chatId, id, url, fileName, size);
    }

    /** Stops the message's running download. */
    public void cancel(String id) {
        running.remove(id);
    }

    public void download(String chatId, String id, String url, String fileName, long size) {
        Context context = ViewUtils.getContext();
        // add returns false when the id is already present, so a second call for a running message
        // starts nothing. Without a context nothing starts either.
        if (context == null || !running.add(id)) return;
        File file = new File(new File(context.getFilesDir(), "attachments"), fileName);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean done = false;
            try {
                file.getParentFile().mkdirs();
                URLConnection connection = new URL(url).openConnection();
                // getContentLengthLong gives -1 when the server sends no length; then the caller's
                // size is the total used for progress.
                long total = connection.getContentLengthLong() > 0 ? connection.getContentLengthLong() : size;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long read = 0;
                    // The set is checked before each read, so a cancel stops the copy at the next
                    // 8 KB buffer.
                    for (int n; running.contains(id) && (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        read += n;
                        // Example: a total of 200000 with 50000 bytes read gives 50. Math.max
                        // keeps a zero total from dividing by zero.
                        int progress = (int) (read * 100 / Math.max(total, 1));
                        main.post(() -> send(context, new Intent("receivelivechat").putExtra("message", "progress")
                                .putExtra("id", id).putExtra("progress", progress)));
                    }
                }
                // A download counts as done only if its id is still in the set, so a cancel that
                // comes after the last read still discards the file.
                done = running.contains(id);
            } catch (IOException e) {
                LiveChatUtil.log(e);
            }
            // A copy of done, because the lambda below may only capture an effectively final
            // variable.
            boolean saved = done;
            if (!saved) file.delete();
            // This is posted after every progress post from this thread, so on the main looper the
            // refresh comes last. It is also sent after a failure or cancel, so the row redraws
            // either way.
            main.post(() -> {
                if (saved) record(chatId, id, file);
                running.remove(id);
                send(context, new Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", chatId));
            });
        }, "attachment-" + id).start();
    }

    private static void send(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /** Writes the file as the stored message's local copy (fileInfo and uploadInfo: path and size). */
    private static void record(String chatId, String id, File file) {
        ChatDataSource store = new ChatDataSource();
        for (MessageEntity entity : store.getMessages(chatId)) {
            if (!id.equals(entity.getMessageId())) continue;
            // Every stored message of the chat with this id is rewritten as a new entity whose
            // only change is the payload. fileInfo is replaced whole, while an existing uploadInfo
            // keeps its other keys and has filePath and fileSize overwritten.
            JsonObject payload = entity.getPayload() == null ? new JsonObject() : JsonParser.parseString(entity.getPayload()).getAsJsonObject();
            JsonObject fileInfo = new JsonObject();
            fileInfo.addProperty("path", file.getAbsolutePath());
            fileInfo.addProperty("size", file.length());
            payload.add("fileInfo", fileInfo);
            JsonObject uploadInfo = payload.has("uploadInfo") ? payload.getAsJsonObject("uploadInfo") : new JsonObject();
            uploadInfo.addProperty("filePath", file.getAbsolutePath());
            uploadInfo.addProperty("fileSize", file.length());
            payload.add("uploadInfo", uploadInfo);
            store.saveMessage(new MessageEntity(entity.getChatId(), id, entity.getSender(), entity.getDisplayName(), entity.getContent(),
                    entity.getMessageTime(), entity.isRead(), entity.getCanForceMark(), entity.getMessageType(), entity.getExtras(), payload.toString()));
        }
    }
}
