/*
 * Drives the conversation events handler through its public entry points and checks the results in
 * three places: the messages read back through ChatDataSource, the chat record from getChat, and
 * the rows and notifications of the Robolectric app. Each test gets a fresh chat id, so messages
 * stored by earlier tests in the same process don't count. Handler work runs on background
 * workers. idle() waits for them and then moves the paused main looper on, so every check after an
 * event must follow an idle() call or it sees the state before the event.
 */
package app.chat.events;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.drarenex.krishisevakendra.AppLauncher;
import com.drarenex.krishisevakendra.MainActivity;
import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.ui.activities.ChatScreen;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.wms.WmsEventPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.chat.R;
import app.chat.ui.LocationViewHolder;
import app.lifecycle.ActivityLifecycleTracker;
import concurrency.ConversationLocks;
import kotlin.Unit;
import kotlinx.coroutines.sync.Mutex;
import messages.ChatDataSource;
import utils.ViewUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat server events through the handler's entry points, into the store and the open chat screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ConversationEventsTest {
    /**
     * VISITOR becomes the visitor id of each test's chat. AGENT is the sender of operator messages
     * and the attender email in info events, and the preferences check expects it back unchanged.
     */
    private static final String VISITOR = "visitor-1", AGENT = "asha@kendra.test";
    /**
     * Static, so the count survives across test instances; JUnit makes a new instance per test and
     * the field initialiser below bumps it, giving events-1, events-2 and so on in run order.
     */
    private static int chats;
    private final Application app = RuntimeEnvironment.getApplication();
    /** Each test has its own chat: the store lives as long as the process. */
    private final String chatId = "events-" + ++chats;
    /**
     * One shared instance from getInstance, so its state carries over between tests just as the
     * store does.
     */
    private WmsConversationsEventsHandler handler;
    private RecyclerView list;

    /**
     * Runs before each test: the providers are started on the Robolectric application before the
     * handler is fetched, and the visitor id is set on the chat before any event reaches it.
     */
    @Before
    public void startApp() throws Exception {
        AppLauncher.startProviders(app);
        handler = WmsConversationsEventsHandler.getInstance();
        LiveChatUtil.getChat(chatId).setVisitorid(VISITOR);
    }

    private ActivityController<ChatActivity> open() {
        // With the Choreographer paused, frames run only when idle() moves the main looper's
        // clock.
        ShadowChoreographer.setPaused(true);
        // The chat_id extra points the screen at this test's chat, and setup() takes it through
        // create, start and resume.
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("chat_id", chatId)).setup();
        // The message list is the first child of the screen's messages view; shown() reads its
        // adapter.
        list = (RecyclerView) ChatScreen.messagesView(screen.get()).getChildAt(0);
        idle();
        return screen;
    }

    /** Waits for the handler's workers, then lets the screen take their broadcasts and lay out again. */
    private void idle() {
        // awaitIdle blocks the test thread until queued event work is done. The two 500 ms steps
        // then run what that work posted to the main thread and the layout passes those posts
        // bring.
        WmsEventPlayer.awaitIdle();
        for (int frame = 0; frame < 2; frame++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Counts adapter items, not laid-out children, so rows scrolled off screen still count.
     */
    private int shown() {
        return list.getAdapter().getItemCount();
    }

    /**
     * Builds an event map from alternating keys and values, so table("a", 1, "b", 2) holds a=1 and
     * b=2. An odd number of arguments throws ArrayIndexOutOfBoundsException on the missing value,
     * and a null key or value throws because Hashtable refuses nulls.
     */
    private static Hashtable<String, Object> table(Object... pairs) {
        Hashtable<String, Object> table = new Hashtable<>();
        for (int i = 0; i < pairs.length; i += 2) table.put((String) pairs[i], pairs[i + 1]);
        return table;
    }

    /**
     * An operator or bot message event for this test's chat, under the keys the handler reads:
     * chat id, message id, time, sender, display name and text.
     */
    private Hashtable<String, Object> message(String id, long time, String sender, String text) {
        return table("chid", chatId, "msguid", id, "time", time, "sender", sender, "dname", "Asha", "msg", text);
    }

    /**
     * Scans every stored message of the chat for the id, so it returns null both for a message
     * never saved and for one not saved yet.
     */
    private static MessageEntity stored(String chat, String id) {
        for (MessageEntity message : new ChatDataSource().getMessages(chat)) if (id.equals(message.getMessageId())) return message;
        return null;
    }

    private SalesIQChat chat() {
        return LiveChatUtil.getChat(chatId);
    }

    /**
     * An operator message for the chat on screen adds a row with no notification and no unread
     * count. The same message, delivered twice for a chat not on screen, gives one notification,
     * one unread and one badge step.
     */
    @Test
    public void operatorMessageShowsInTheOpenChatAndNotifiesOnceForAnother() {
        open();
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // The badge count is process-wide, so the check below compares with the value before this
        // test instead of a fixed number.
        int badge = ZohoLiveChat.Notification.getBadgeCount();
        handler.onMessageReceived(message("m1", 1000, AGENT, "Namaste"));
        idle();
        assertEquals(1, shown());
        assertEquals(0, notifications.size());
        assertEquals(0, chat().getUnreadCount());

        String other = chatId + "-other";
        Hashtable<String, Object> elsewhere = message("m2", 2000, AGENT, "Prices are out");
        elsewhere.put("chid", other);
        handler.onMessageReceived(elsewhere);
        idle();
        // The second delivery carries the same message id m2, and the counts below stay at one, so
        // a repeated event is neither notified nor counted again.
        handler.onMessageReceived(elsewhere);
        idle();
        assertEquals(1, notifications.size());
        assertEquals("Prices are out", notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, LiveChatUtil.getChat(other).getUnreadCount());
        assertEquals(badge + 1, ZohoLiveChat.Notification.getBadgeCount());
        assertEquals("Prices are out", stored(other, "m2").getContent());
    }

    @Test
    public void operatorMessageNotifiesAndCountsWithNoChatScreenShown() {
        // The visitor leaves the chat for the app's launcher screen.
        open().pause().stop().destroy();
        // With the chat screen destroyed and the launcher activity resumed, no screen shows this
        // chat, so the message must notify, raise the unread count and step the badge.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        int badge = ZohoLiveChat.Notification.getBadgeCount();
        handler.onMessageReceived(message("m1", 1000, AGENT, "Rain tomorrow"));
        idle();
        assertEquals(1, notifications.size());
        assertEquals(1, chat().getUnreadCount());
        assertEquals(badge + 1, ZohoLiveChat.Notification.getBadgeCount());
    }

    /**
     * A reopen info event adds its row only after a delay. Running just the tasks due now leaves
     * the list empty, and the row appears once idle() waits for the workers and moves the clock by
     * 1 s.
     */
    @Test
    public void reopenInfoEventShowsItsDelayedMessageInTheOpenChat() {
        open();
        handler.onInfoMessage(chatId, table("chid", chatId, "module", "reopen", "msguid", "r1", "time", 1000L,
                "payload", table("systemInfo", table("operation", "reopen", "details", table("name", "Asha")))));
        // idle() on the looper runs only the tasks already due and leaves the clock where it is,
        // so delayed work stays queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shown());
        idle();
        assertEquals(1, shown());
    }

    @Test
    public void infoEventsUpdateTheConversationByModuleAndReopenSavesLater() {
        open();
        // Nine modules sent in order as i0 to i8, with times 1000 to 9000 ms; the reopen event is
        // last.
        String[] modules = {"joinsupport", "addsupportrep", "transchat", "forwardsupport", "updatechatparticipant", "missed",
                "acceptforward", "acctranschat", "reopen"};
        for (int i = 0; i < modules.length; i++) {
            handler.onInfoMessage(chatId, table("chid", chatId, "module", modules[i], "msguid", "i" + i, "time", 1000L * (i + 1),
                    "attenderemail", AGENT, "current_position", 3, "average_response_time", 40,
                    "payload", table("systemInfo", table("operation", modules[i], "details", table("name", " Ravi ")))));
        }
        // Checked before idle(): the reopen event i8 is not yet stored when onInfoMessage returns.
        assertNull(stored(chatId, "i8"));
        idle();
        SalesIQChat chat = chat();
        assertEquals(4, chat.getUnreadCount());
        // The name arrives padded as " Ravi " and is kept trimmed.
        assertEquals("Ravi", chat.getOpenedBy());
        assertEquals(AGENT, chat.getAttenderEmail());
        // The attender email is also written to the chat preferences, read here through
        // ViewUtils.getPreferences under the key attenderemail.
        assertEquals(AGENT, ViewUtils.getPreferences().getString("attenderemail", null));
        assertEquals(Long.valueOf(3), chat.getQueuePosition());
        // 8000 is the time of i7, 1000 × (7 + 1); the later reopen event i8 at 9000 does not move
        // the chat's last message time.
        assertEquals(Long.valueOf(8000), chat.getLastMessageTime());
        assertEquals(Boolean.TRUE, stored(chatId, "i0").isRead());
        // i0 is stored as read, while the reopen row i8 keeps no read flag at all.
        assertNull(stored(chatId, "i8").isRead());
        // All nine events, reopen included, end up as rows.
        assertEquals(9, shown());
    }

    @Test
    public void readReceiptMarksTheMessageReadOnScreen() {
        // The stored message has id v_1 and location JSON as its content, so its row binds as a
        // LocationViewHolder.
        new ChatDataSource().saveMessage(new MessageEntity(chatId, "v_1", VISITOR, null, "Farm", new MessageEntity.MessageTime(1000),
                false, false, "Location", "{\"locationInfo\":{\"point\":{\"latitude\":18.5,\"longitude\":73.8}}}", null));
        open();
        // The receipt names the message as v%1, not v_1, so the read icon below shows only when
        // the handler matches those two forms of the id.
        handler.onMessageRead(table("msg", table("chid", chatId, "msguid", "v%1")));
        idle();
        LocationViewHolder row = (LocationViewHolder) list.getChildViewHolder(list.getChildAt(0));
        // getCreatedFromResId gives the drawable resource the status icon was loaded from.
        assertEquals(R.drawable.status_read, shadowOf(row.statusIcon.getDrawable()).getCreatedFromResId());
    }

    /**
     * Five kinds of event in a row. The update replaces the closing message's text in the store
     * and as the chat's last message, the status event marks it read, the reopen adds a second
     * row, and the missed event only sets the time of another chat.
     */
    @Test
    public void closedUpdatedStatusReopenedAndMissedEventsDoTheirWork() {
        open();
        handler.onChatClosed(message("c1", 1000, AGENT, "Chat closed"));
        idle();
        handler.onMessageUpdated(message("c1", 1000, AGENT, "Chat closed by Asha"));
        idle();
        handler.onChatStatusChanged(table("msg", table("chid", chatId, "msguid", "c1")), "read");
        handler.onChatReopened(table("chid", chatId, "msguid", "r1", "time", 2000L));
        String other = chatId + "-missed";
        handler.onMissedChat(table("chid", other, "msguid", "x1", "time", 3000L));
        idle();
        assertEquals("Chat closed by Asha", stored(chatId, "c1").getContent());
        assertEquals(Boolean.TRUE, stored(chatId, "c1").isRead());
        assertEquals("Chat closed by Asha", chat().getLastMessage().getText());
        // Two rows: c1, updated in place rather than added again, and the reopen row r1.
        assertEquals(2, shown());
        assertEquals(Long.valueOf(3000), LiveChatUtil.getChat(other).getLastMessageTime());
    }

    /**
     * processMessages takes a bot batch and a callback. Here the callback counts its runs and
     * holds the worker until release opens, so a second batch can arrive while the first is still
     * running.
     */
    @Test
    public void botBatchIsStoredAndCountedAfterACancelAndEachMessageFallsDueAfterItsDelay() throws Exception {
        open();
        Hashtable<String, Object> first = message("b1", 1000, "$bot", "Tip"), second = message("b2", 2000, "$bot", "More");
        // b2 carries a delay of 1 in its extras.
        second.put("extras", table("delay", 1));
        CountDownLatch running = new CountDownLatch(1), release = new CountDownLatch(1);
        AtomicInteger fetched = new AtomicInteger();
        handler.processMessages(Arrays.asList(first, second), chatId, chatId, false, false, () -> {
            fetched.incrementAndGet();
            running.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return Unit.INSTANCE;
        });
        // Waits up to 10 s for the callback to start, so the checks after it run while the first
        // batch is in progress.
        assertTrue(running.await(10, TimeUnit.SECONDS));
        // stored() would be null and throw if b2 were not saved, so this shows b2 saved but not
        // yet read while the worker is held.
        assertNull(stored(chatId, "b2").isRead());
        // A newer batch cancels the running one: that one is counted and processed again.
        handler.processMessages(Collections.singletonList(message("b3", 3000, "$bot", "Bye")), chatId, chatId, false, false, null);
        release.countDown();
        idle();
        // Two callback runs: the first batch ran it, was cancelled by the b3 batch, and ran it
        // again when it was processed once more.
        assertEquals(2, fetched.get());
        // b1, b2 and b3 are each counted once, despite the cancel.
        assertEquals(3, chat().getTotalMessages());
        assertEquals(Boolean.TRUE, stored(chatId, "b1").isRead());
        assertEquals(3, shown());

        long start = System.nanoTime();
        // b4 has no delay in its extras, yet the final check needs at least 3 s between submitting
        // it and the end of idle(), which waits on the workers in real time.
        handler.processMessages(Collections.singletonList(message("b4", 4000, "$bot", "Later")), chatId, chatId, false, false, null);
        Thread.sleep(200);
        // After 200 ms b4 is saved, since stored() does not return null here, but it is not yet
        // read.
        assertNull(stored(chatId, "b4").isRead());
        idle();
        assertEquals(Boolean.TRUE, stored(chatId, "b4").isRead());
        assertTrue(System.nanoTime() - start >= 3_000_000_000L);
    }

    @Test
    public void chatPickupWaitsForTheConversationLock() throws Exception {
        // The conversation lock is a coroutine Mutex shared through ConversationLocks. Taking it
        // with tryLock(null), the Java form with no owner, holds back the handler's work that
        // needs it.
        Mutex lock = ConversationLocks.getMutex();
        assertTrue(lock.tryLock(null));
        try {
            handler.onMessageDeleted(table("chid", chatId, "time", 5000L));
            // 300 ms for the handler to reach the lock; the assigning time is still unset because
            // that work is waiting.
            Thread.sleep(300);
            assertNull(chat().getAssigningTime());
        } finally {
            // Released in finally, so a failed check does not leave the shared lock held for the
            // tests that follow.
            lock.unlock(null);
        }
        idle();
        // 5000 is the time the event carried, and the waiting time is set to 0 along with it.
        assertEquals(Long.valueOf(5000), chat().getAssigningTime());
        assertEquals(Long.valueOf(0), chat().getWaitingTime());
    }

    /**
     * Two chat screens are open at once. The app stays in the foreground while either is started,
     * and only stopping the second sends it back, as both the SDK's application manager and the
     * app's own tracker report.
     */
    @Test
    public void firstStartedActivityBringsTheAppForwardAndTheLastStoppedSendsItBack() {
        // onBackground first resets any foreground state that earlier tests in the process left.
        ZohoLiveChat.getApplicationManager().onBackground();
        ActivityController<ChatActivity> first = open(), second = open();
        assertTrue(ZohoLiveChat.getApplicationManager().isAppInForeground());
        first.pause().stop();
        assertTrue(ActivityLifecycleTracker.isAppForeground());
        second.pause().stop();
        assertFalse(ZohoLiveChat.getApplicationManager().isAppInForeground());
        assertFalse(ActivityLifecycleTracker.isAppForeground());
    }
}
