/*
 * Runs the chat screen under Robolectric. Each test saves messages for its own chat through
 * ChatScreen.open, which starts the activity, and then reads the list's bound rows after the main
 * looper has idled. Assertions check each row's kind, text, side, time and status icon, and the
 * log lines tagged "MessagesView" that the screen writes when an action leaves it. Later changes
 * are stored through ChatDataSource or LiveChatUtil and then shown with screen.reload() followed
 * by a new rows() call. The 2000dp tall window leaves room for every saved row, because rows()
 * reads only the list's attached children.
 */
package com.zoho.livechat.android.ui.activities;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;
import com.zoho.livechat.android.modules.messages.ui.MessagesView;
import com.zoho.livechat.android.utils.LiveChatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.chat.R;
import app.chat.ui.LoadMoreViewHolder;
import app.chat.ui.LocationViewHolder;
import app.chat.ui.PlaceholderHolder;
import app.chat.ui.SystemMessageViewHolder;
import app.chat.ui.TextMessageViewHolder;
import app.chat.ui.TypingIndicatorViewHolder;
import messages.ChatDataSource;
import model.ChatMessage.WidgetType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat screen started on a chat whose messages are in the store, and its rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ChatActivityTest {
    /**
     * VISITOR is set as the chat's visitor id, so messages from it are drawn as the visitor's own
     * at the end side, while messages from AGENT are drawn at the start side.
     */
    private static final String VISITOR = "visitor-1", AGENT = "asha@kendra.test";
    private static int chats;
    /**
     * Robolectric's application, used here for the time format, the clipboard, started activities
     * and the package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** Each test has its own chat: the store lives as long as the process. */
    private final String chatId = "chat-" + ++chats;
    /**
     * Set by open and read by rows() and reload(); it stays null until a test calls open.
     */
    private MessagesView screen;

    /**
     * The time is wrapped in MessageTime and decides the row order, not the order of saving. A
     * null type stores a null widget type, which gives a plain text row.
     */
    private MessageEntity message(String id, long time, String sender, WidgetType type, String content, String extras, String payload) {
        return new MessageEntity(chatId, id, sender, "Asha", content, new MessageEntity.MessageTime(time), true, false,
                type == null ? null : type.name(), extras, payload);
    }

    /**
     * A plain message with no widget type, extras or payload.
     */
    private MessageEntity text(String id, long time, String sender, String content) {
        return message(id, time, sender, null, content, null, null);
    }

    /** Opens the chat with the given status after saving the messages. */
    private List<RecyclerView.ViewHolder> open(int status, MessageEntity... messages) {
        // get() returns the activity that setup() has already created and resumed; messagesView
        // then finds the list view under the toolbar.
        screen = ChatScreen.messagesView(ChatScreen.open(chatId, VISITOR, status, messages).get());
        return rows();
    }

    private List<RecyclerView.ViewHolder> rows() {
        // Runs posted work and advances the clock by 100 ms. ChatScreen.open pauses the
        // choreographer so that frames follow the clock, which means this call is what lets the
        // list lay out and bind its rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ChatScreen.rows(screen);
    }

    /**
     * Reads the gravity of the row's first child. This works only for rows whose itemView is a
     * ViewGroup whose first child has FrameLayout params; any other row fails the cast.
     */
    private static boolean atEnd(RecyclerView.ViewHolder row) {
        View content = ((ViewGroup) row.itemView).getChildAt(0);
        return ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity == Gravity.END;
    }

    /**
     * The lines come back in logging order, so tests read the last one to see which action the
     * screen handled most recently.
     */
    private List<String> logged() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MessagesView")) lines.add(item.msg);
        return lines;
    }

    @Test
    public void chatShowsItsMessagesInTimeOrderWithSideTimeAndStatus() {
        // The messages are saved out of time order (3000, 1000, 2000, 4000) and are expected back
        // sorted: greeting, reply, location, carousel.
        List<RecyclerView.ViewHolder> rows = open(1,
                message("loc", 3000, VISITOR, WidgetType.Location, "Farm",
                        "{\"locationInfo\":{\"point\":{\"latitude\":18.5,\"longitude\":73.8}}}", null),
                text("hello", 1000, AGENT, "Namaste"),
                text("reply", 2000, VISITOR, "Yellow spots"),
                message("odd", 4000, AGENT, WidgetType.Carousel, "no row yet", null, null));

        // One row for each message, including the Carousel message, which has no row of its own
        // kind.
        assertEquals(4, rows.size());
        TextMessageViewHolder agent = (TextMessageViewHolder) rows.get(0), visitor = (TextMessageViewHolder) rows.get(1);
        assertEquals("Namaste", agent.messageText.getText().toString());
        assertEquals("Yellow spots", visitor.messageText.getText().toString());
        // The agent's bubble sits at the start side and the visitor's at the end side, because
        // only the visitor's sender matches the chat's visitor id.
        assertFalse(atEnd(agent));
        assertTrue(atEnd(visitor));
        // The time text uses the device's time format on the message time, here 2000 ms.
        assertEquals(DateFormat.getTimeFormat(app).format(new Date(2000)), visitor.timeText.getText().toString());
        // Text bubbles show the status icon on the agent's side only, while the visitor's location
        // row shows a status drawable.
        assertEquals(View.VISIBLE, agent.statusIcon.getVisibility());
        assertEquals(View.GONE, visitor.statusIcon.getVisibility());
        LocationViewHolder location = (LocationViewHolder) rows.get(2);
        assertTrue(atEnd(location));
        assertEquals(R.drawable.status_read, shadowOf(location.statusIcon.getDrawable()).getCreatedFromResId());
        // The Carousel message is drawn as a placeholder row.
        assertTrue(rows.get(3) instanceof PlaceholderHolder);
    }

    @Test
    public void textBubbleStylesEachSideAndModerationAndCopiesOnLongPress() {
        // The third message carries moderation extras that mark it as blocked.
        List<RecyclerView.ViewHolder> rows = open(1,
                text("a", 1000, AGENT, "Namaste"),
                text("v", 2000, VISITOR, "Hello"),
                message("m", 3000, VISITOR, null, "Rude words", "{\"moderationType\":\"ContentModerationBlock\"}", null));
        TextMessageViewHolder agent = (TextMessageViewHolder) rows.get(0), visitor = (TextMessageViewHolder) rows.get(1),
                moderated = (TextMessageViewHolder) rows.get(2);
        assertEquals(Color.parseColor("#202124"), agent.messageText.getCurrentTextColor());
        assertEquals(Color.parseColor("#0B3D91"), visitor.messageText.getCurrentTextColor());
        assertEquals(View.GONE, visitor.generatedIndicationIcon.getVisibility());
        assertEquals(View.VISIBLE, moderated.generatedIndicationIcon.getVisibility());
        // A moderated bubble is 24 pixels narrower than a plain visitor bubble.
        assertEquals(visitor.messageLayout.getMaxWidth() - 24, moderated.messageLayout.getMaxWidth());
        // Padding of a plain bubble, kept to compare against the rebound rows.
        int padding = visitor.messageText.getPaddingTop();

        // The message is stored again without moderation: the rebound bubbles all look plain.
        new ChatDataSource().saveMessage(text("m", 3000, VISITOR, "Kind words"));
        // Reloading rebinds the holders, so any moderation styling left from the earlier binding
        // would show up as changed padding or a visible icon.
        screen.reload();
        for (RecyclerView.ViewHolder row : rows()) {
            TextView text = ((TextMessageViewHolder) row).messageText;
            assertEquals(padding, text.getPaddingTop());
            assertEquals(View.GONE, ((TextMessageViewHolder) row).generatedIndicationIcon.getVisibility());
        }

        // The clipboard is compared with the text the view shows now, not with a fixed string.
        assertTrue(visitor.messageText.performLongClick());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(visitor.messageText.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void reboundBubbleOfAMessageWithNoTextShowsNoneOfTheEarlierOne() {
        // The same id is then stored again with null text and a later time.
        open(1, text("a", 1000, AGENT, "Namaste"));
        new ChatDataSource().saveMessage(text("a", 5000, AGENT, null));
        screen.reload();
        TextMessageViewHolder row = (TextMessageViewHolder) rows().get(0);
        // The earlier text must not stay on the rebound view: it shows empty and the time shows
        // 5000.
        assertEquals("", row.messageText.getText().toString());
        assertEquals(DateFormat.getTimeFormat(app).format(new Date(5000)), row.timeText.getText().toString());
        assertTrue(row.messageText.performLongClick());
        // A long press on the empty bubble still copies, but the clip's text is null.
        assertNull(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void systemNoticeShowsTheFormattedInfoText() {
        // The first message has neither a sender nor a type, yet its systemInfo payload makes it a
        // system notice. The name padded with spaces is expected to be trimmed in the notice.
        List<RecyclerView.ViewHolder> rows = open(1,
                message("i1", 1000, null, null, null, null, "{\"systemInfo\":{\"operation\":\"joinsupport\",\"details\":{\"name\":\" Asha \"}}}"),
                message("i2", 2000, null, WidgetType.Info, null, null, "{\"systemInfo\":{\"operation\":\"unknown\"}}"));
        assertEquals("Asha joined the chat", ((SystemMessageViewHolder) rows.get(0)).infoText.getText().toString());
        // An operation with no known text gives an empty notice.
        assertEquals("", ((SystemMessageViewHolder) rows.get(1)).infoText.getText().toString());
    }

    @Test
    public void typingDotsPulseUntilStopped() {
        // A Typing message from the agent binds a row whose dot animation starts at once.
        TypingIndicatorViewHolder typing = (TypingIndicatorViewHolder) open(1, message("t", 1000, AGENT, WidgetType.Typing, null, null, null)).get(0);
        assertTrue(typing.animatorSet.isRunning());

        typing.stopAnimation();
        // Two seconds of clock let the stopped animator set run out its frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(typing.animatorSet.isRunning());
        // After stopping, the dots are expected back at scale 1.
        assertEquals(1f, typing.secondDot.getScaleX(), 0f);
        assertEquals(1f, typing.thirdDot.getScaleY(), 0f);
    }

    @Test
    public void loadMoreRowShowsOlderMessages() {
        // One message more than a page; the times 1000 + i keep them in index order.
        MessageEntity[] messages = new MessageEntity[MessagesView.PAGE + 1];
        for (int i = 0; i < messages.length; i++) messages[i] = text("m" + i, 1000 + i, AGENT, "message " + i);
        List<RecyclerView.ViewHolder> rows = open(1, messages);
        // Only the newest PAGE messages are shown, below a load-more row, so the first message row
        // is "message 1" and "message 0" is hidden.
        assertTrue(rows.get(0) instanceof LoadMoreViewHolder);
        assertEquals("message 1", ((TextMessageViewHolder) rows.get(1)).messageText.getText().toString());

        rows.get(0).itemView.findViewById(R.id.text_load_more).performClick();
        rows = rows();
        // After the click every message is shown and the load-more row is gone, so the row count
        // equals the number of messages.
        assertEquals(messages.length, rows.size());
        assertEquals("message 0", ((TextMessageViewHolder) rows.get(0)).messageText.getText().toString());
    }

    @Test
    public void endChatCardOffersItsButtonOnlyWhileTheChatIsOpen() {
        // Status 2 shows the End Chat button.
        View button = open(2, message("e", 1000, AGENT, WidgetType.EndChat, null, null, null)).get(0).itemView.findViewById(R.id.end_chat_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // The click is seen through the screen's last log line, which carries the chat id.
        assertEquals("end chat " + chatId, logged().get(logged().size() - 1));

        // Changing the stored status takes effect only after reload().
        LiveChatUtil.getChat(chatId).setStatus(4);
        screen.reload();
        assertEquals(View.GONE, rows().get(0).itemView.findViewById(R.id.end_chat_button).getVisibility());
    }

    @Test
    public void locationShowsItsPlaceAndOpensTheMapWhereAnAppCanShowIt() {
        // The place name comes from the content and the detail line from the payload's subtitle.
        LocationViewHolder location = (LocationViewHolder) open(1, message("l", 1000, VISITOR, WidgetType.Location, "Green Acres",
                "{\"locationInfo\":{\"point\":{\"latitude\":18.5,\"longitude\":73.8}}}", "{\"subtitle\":\"Pune\"}")).get(0);
        assertEquals("Green Acres", location.nameView.getText().toString());
        assertEquals("Pune", location.detailView.getText().toString());

        location.mapImage.performClick();
        // When no app resolves the map intent, a click starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The test expects this exact map URI built from the name and the coordinates, and
        // registers an app for it.
        Intent map = new Intent(Intent.ACTION_VIEW, Uri.parse("https://maps.google.com/maps?q=Green+Acres@18.5,73.8"));
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "maps.test";
        maps.activityInfo.name = "Maps";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(map, maps);
        location.mapImage.performClick();
        // Once an app resolves the intent, the click starts an activity whose data is that URI.
        assertEquals(map.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void chatActionButtonShowsForActiveChatsAndReachesTheScreen() {
        // An action message with actionEnabled true; the second message has the same content but
        // actionEnabled false.
        MessageEntity action = message("c", 1000, AGENT, WidgetType.ChatAction, "Rate us", "{\"actionEnabled\":true}", "{\"interactive\":true}");
        View button = open(5, action, message("d", 2000, AGENT, WidgetType.ChatAction, "Rate us", "{\"actionEnabled\":false}", "{\"interactive\":true}"))
                .get(0).itemView.findViewById(R.id.action_message_button);
        // Under status 5 only the enabled action shows its button.
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, rows().get(1).itemView.findViewById(R.id.action_message_button).getVisibility());
        button.performClick();
        assertEquals("action", logged().get(logged().size() - 1));

        // Under status 2 even the enabled action hides its button.
        LiveChatUtil.getChat(chatId).setStatus(2);
        screen.reload();
        assertEquals(View.GONE, rows().get(0).itemView.findViewById(R.id.action_message_button).getVisibility());
    }

    @Test
    public void refreshBroadcastForTheOpenChatAndTheVisitorsReplyShowNewMessages() {
        open(1, text("a", 1000, AGENT, "Namaste"));
        new ChatDataSource().saveMessage(text("b", 2000, AGENT, "Are you there?"));
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // A refresh for another chat id must leave the rows unchanged, even though a new message
        // is already stored for this chat.
        broadcasts.sendBroadcast(new Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", "other-chat"));
        assertEquals(1, rows().size());
        // A refresh naming this chat reloads the rows and shows the stored message.
        broadcasts.sendBroadcast(new Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", chatId));
        assertEquals("Are you there?", ((TextMessageViewHolder) rows().get(1)).messageText.getText().toString());

        // A widget reply submitted to the screen is shown as the visitor's text bubble, last and
        // at the end side.
        screen.onSubmit("Yes", WidgetType.WidgetSingleSelection, "yes", null);
        RecyclerView.ViewHolder reply = rows().get(2);
        assertEquals("Yes", ((TextMessageViewHolder) reply).messageText.getText().toString());
        assertTrue(atEnd(reply));
    }
}
