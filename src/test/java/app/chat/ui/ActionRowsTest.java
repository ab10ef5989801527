/*
 * Renders bot messages of each widget type in a Robolectric chat screen and checks what each row
 * shows and does when tapped: texts and visibility, the intents it starts, the lines it logs under
 * the MessagesView tag, and the client action requests passed to the app's handler. message()
 * gives each message a later time, and open() shows the messages in a new screen for this test's
 * chat. To test rebinding, a test saves a message again under the same id and calls reload(). The
 * main looper moves only in idle(), so each lookup runs one first.
 */
package app.chat.ui;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.commons.PagerScrollingIndicator;
import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.listeners.SalesIQCustomActionListener;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;
import com.zoho.livechat.android.modules.messages.ui.MessagesView;
import com.zoho.livechat.android.ui.activities.ArticlesActivity;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.ui.activities.ChatScreen;
import com.zoho.livechat.android.utils.LiveChatUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import app.chat.R;
import app.chat.core.ActionRequest;
import forms.ActionFormFragment;
import messages.ChatDataSource;
import model.ChatMessage.WidgetType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bot-action rows in the chat screen: each job on a message of its kind, client actions, rebound rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ActionRowsTest {
    /**
     * Static and bumped by each new test instance, giving each test its own chat id: actions-1,
     * actions-2 and so on.
     */
    private static int chats;
    private final Application app = RuntimeEnvironment.getApplication();
    /** Each test has its own chat: the store lives as long as the process. */
    private final String chatId = "actions-" + ++chats;
    /**
     * Every ActionRequest the app's handler receives, in order; tests read the newest one or index
     * into it.
     */
    private final List<ActionRequest> requests = new ArrayList<>();
    /**
     * Listeners kept by answerLater's handler, so a test can answer a request after a delay of its
     * choosing.
     */
    private final List<SalesIQCustomActionListener> answers = new ArrayList<>();
    private ChatActivity activity;
    private MessagesView screen;
    /**
     * Starts at 0 for each test. message() adds 1000 before use, so messages get times 1000, 2000
     * and so on in the order they are built, and the list shows them in that order.
     */
    private long time;

    /** A bot message; single quotes in the JSON stand for double ones. */
    private MessageEntity message(String id, WidgetType type, String content, String extras, String payload) {
        // The type name doubles as the stored widget type string. Extras and payload stay null
        // when passed null.
        return new MessageEntity(chatId, id, "bot", "Kendra bot", content, new MessageEntity.MessageTime(time += 1000), true, false,
                type.name(), extras == null ? null : extras.replace('\'', '"'), payload == null ? null : payload.replace('\'', '"'));
    }

    private void open(int status, MessageEntity... messages) {
        // Opens the screen for this test's chat with the given status and these messages stored,
        // then lays out for 100 ms.
        activity = ChatScreen.open(chatId, "visitor-1", status, messages).get();
        screen = ChatScreen.messagesView(activity);
        idle(100);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The row of the given class, or the text row whose text is given. */
    private View row(Class<?> type, String text) {
        // Only children laid out on screen are searched, so a row scrolled away gives null. When
        // text is given, the holder is cast to TextMessageViewHolder, so the type must be that
        // class.
        idle(100);
        RecyclerView list = (RecyclerView) screen.getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (type.isInstance(holder) && (text == null || text.equals(((TextMessageViewHolder) holder).messageText.getText().toString())))
                return holder.itemView;
        }
        return null;
    }

    private View row(Class<?> type) {
        return row(type, null);
    }

    /** The row at the position (all rows fit on the screen). */
    private View at(int position) {
        idle(100);
        return ((RecyclerView) screen.getChildAt(0)).getChildAt(position);
    }

    /** The i-th item shown by the list with the given id inside the view. */
    private static View item(View view, int list, int i) {
        // Finds the nested list by id inside the row and takes its i-th laid-out child.
        return ((RecyclerView) view.findViewById(list)).getChildAt(i);
    }

    private static TextView text(View view, int id) {
        return view.findViewById(id);
    }

    /**
     * The newest line logged under the MessagesView tag; with none logged, get(-1) throws.
     */
    private String lastLog() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("MessagesView");
        return items.get(items.size() - 1).msg;
    }

    /**
     * Takes the next started activity's intent and returns its data URI; when nothing was started,
     * getNextStartedActivity gives null and this throws.
     */
    private String opened() {
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    /** The app registers its client actions; here "open_home", whose handler answers at once. */
    @Before
    public void registerClientAction() {
        // Only registered names get a button. The tests' pay_fee and call_agent actions are left
        // out, and the row counts below rely on that.
        ZohoLiveChat.ChatActions.getRegisteredActions().add("open_home");
        // Answers every request at once with Opened, on the thread that made the request.
        ZohoLiveChat.ChatActions.setHandler((request, listener) -> {
            requests.add(request);
            listener.onSuccess("Opened");
        });
    }

    /** A tap on the "open_home" action reaches the handler, whose answer "Opened" shows in green. */
    private void assertOpensHome(Supplier<View> action, int click, int label) {
        // The supplier is called again after the click and the 100 ms idle, so the checks read the
        // view the list shows then, not one fetched before the answer.
        action.get().findViewById(click).performClick();
        idle(100);
        // The newest request must be for open_home, so no other request may come in between.
        assertEquals("open_home", requests.get(requests.size() - 1).name);
        TextView answer = action.get().findViewById(label);
        assertEquals("Opened", answer.getText().toString());
        assertEquals(Color.GREEN, answer.getCurrentTextColor());
    }

    private void answerLater() {
        // Requests are recorded but not answered; the test answers later through answers, or lets
        // the timeout run.
        ZohoLiveChat.ChatActions.setHandler((request, listener) -> {
            requests.add(request);
            answers.add(listener);
        });
    }

    /**
     * A card with a title, an escaped body, one article, an avatar and one client action.
     */
    @Test
    public void botCardShowsBodyArticlesAvatarAndActions() {
        open(2, message("c", WidgetType.Action, "Soil testing", null, "{'meta':{'card':{'message':'Tested &amp; reported','image':'',"
                + "'articles':[{'kb-1':'Taking a sample'}],'actions':[{'type':'client_action','name':'Open','clientAction':'open_home','id':'h'}]}}}"));
        View card = row(ActionMessageViewHolder.class);
        assertEquals("Soil testing", text(card, R.id.title_view).getText().toString());
        // The stored body has &amp;, and it shows as &, so the body is HTML-decoded before
        // display.
        assertEquals("Tested & reported", text(card, R.id.message_view).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.more_label).getVisibility());

        // The article is a one-entry map: its key kb-1 is the id passed to ArticlesActivity under
        // article_id, and its value is the title shown.
        View article = item(card, R.id.articles_recycler_view, 0);
        assertEquals("Taking a sample", text(article, R.id.category_title).getText().toString());
        article.findViewById(R.id.box_layout).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticlesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("kb-1", started.getStringExtra("article_id"));

        card.findViewById(R.id.avatar_view).performClick();
        // The avatar click is logged as image plus the message id.
        assertEquals("image c", lastLog());
        assertOpensHome(() -> item(row(ActionMessageViewHolder.class), R.id.action_recycler_view, 0), R.id.container, R.id.action_title);
    }

    @Test
    public void carouselSnapsPageByPageAndActionsCarryTheShownItem() {
        // This handler answers with no text; the test checks only the item id that each request
        // carries.
        ZohoLiveChat.ChatActions.setHandler((request, listener) -> {
            requests.add(request);
            listener.onSuccess();
        });
        String actions = "'actions':[{'type':'client_action','text':'Reserve','label':'seed','value':'open_home'}]";
        // Two carousel pages, paddy and maize, share one action row under them.
        open(2, message("s", WidgetType.BotCarousel, "Swipe", "{'botContent':{'subtitle':'Kharif','carouselItems':[{'id':'paddy'},{'id':'maize'}]," + actions + "}}", null));
        View carousel = at(0);
        RecyclerView pages = carousel.findViewById(R.id.carouselRecycler);
        // smoothScrollToPosition animates over frames, so 100 steps of 16 ms, about 1.6 s, let the
        // scroll and its snap finish.
        pages.smoothScrollToPosition(1);
        for (int frame = 0; frame < 100; frame++) idle(16);
        assertEquals(1, ((PagerScrollingIndicator) carousel.findViewById(R.id.pagerIndicator)).getPage());
        pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.carouselItemImage).performClick();
        // The log line names the message id and the page index, here s and 1.
        assertEquals("carousel item s 1", lastLog());
        item(carousel, R.id.actionsRecycler, 0).findViewById(R.id.actionContainer).performClick();
        // The action carries the item of the page on screen: maize, on page 1.
        assertEquals("maize", requests.get(0).itemId);

        // Stored again with other items, the row shows the first page, whose item the action carries.
        new ChatDataSource().saveMessage(message("s", WidgetType.BotCarousel, "Swipe", "{'botContent':{'carouselItems':[{'id':'wheat'},{'id':'rice'}]," + actions + "}}", null));
        screen.reload();
        item(at(0), R.id.actionsRecycler, 0).findViewById(R.id.actionContainer).performClick();
        // Page 1 was on screen before the reload; the request now carries wheat, page 0 of the new
        // items.
        assertEquals("wheat", requests.get(1).itemId);

        // Message n has no carouselItems and is built later, so it is row 1, reached through
        // at(1).
        new ChatDataSource().saveMessage(message("n", WidgetType.BotCarousel, "No pictures", "{'botContent':{" + actions + "}}", null));
        screen.reload();
        item(at(1), R.id.actionsRecycler, 0).findViewById(R.id.actionContainer).performClick();
        // With no items there is no page to report, and the request's item id is null.
        assertNull(requests.get(2).itemId);
    }

    /**
     * The same message saved again with no extras at all, so every part bound from the old
     * botContent must be reset.
     */
    @Test
    public void carouselReboundWithNoBotContentDropsTheOldItemsActionsAndTexts() {
        open(2, message("s", WidgetType.BotCarousel, "Swipe", "{'botContent':{'subtitle':'Kharif','detail':'Rs 450','carouselItems':[{'id':'paddy'}],"
                + "'actions':[{'type':'url','text':'Prices','url':'https://k.test'}]}}", null));
        new ChatDataSource().saveMessage(message("s", WidgetType.BotCarousel, "Plain carousel", null, null));
        screen.reload();
        View carousel = at(0);
        // The subtitle is emptied rather than left as Kharif, the detail line is hidden, and both
        // nested lists lose their adapters.
        assertEquals("", text(carousel, R.id.subtitleText).getText().toString());
        assertEquals(View.GONE, carousel.findViewById(R.id.detailText).getVisibility());
        assertNull(((RecyclerView) carousel.findViewById(R.id.carouselRecycler)).getAdapter());
        assertNull(((RecyclerView) carousel.findViewById(R.id.actionsRecycler)).getAdapter());
    }

    @Test
    public void botAppGroupsLineUpTheirButtons() {
        // The Soil group's action array stays open here; the next string adds its second action,
        // Book, and closes it. Soil therefore has two buttons and Seeds has one.
        String soil = "{'messageId':'g-soil','title':'Soil','subtitle':'Tests and <a href=\\'https://k.test/r\\'>reports</a>','actions':["
                + "{'type':'client_action','actionName':'Open','actionId':'open_home','requestData':'soil'}";
        open(2, message("g", WidgetType.ActionGroups, "Pick a service", "{'botContent':{'groups':[" + soil + ",{'type':'url','actionName':'Book','url':'https://k.test/b'}]},"
                + "{'messageId':'g-seed','title':'Seeds','actions':[{'type':'url','actionName':'Catalogue','url':'https://k.test/c'}]}]}}", "{'footerText':'Services'}"));
        View groups = row(BotAppGroupsHolder.class);
        RecyclerView cards = groups.findViewById(R.id.actionCollectionRecyclerView);
        // Group cards scroll sideways in a horizontal LinearLayoutManager.
        assertEquals(RecyclerView.HORIZONTAL, ((androidx.recyclerview.widget.LinearLayoutManager) cards.getLayoutManager()).getOrientation());
        View first = cards.getChildAt(0);
        // The anchor tag in the subtitle becomes a link, and the view needs LinkMovementMethod for
        // taps on it to work.
        assertTrue(text(first, R.id.itemSubTitle).getMovementMethod() instanceof LinkMovementMethod);
        first.findViewById(R.id.botAppIcon).performClick();
        // Logged as action, message id g, card index 0.
        assertEquals("action g 0", lastLog());
        assertOpensHome(() -> item(((RecyclerView) row(BotAppGroupsHolder.class).findViewById(R.id.actionCollectionRecyclerView)).getChildAt(0),
                R.id.actionList, 0), R.id.botActionLayout, R.id.labelText);

        // Scrolling makes sure card 1 is laid out, so its holder can be found by adapter position.
        cards.scrollToPosition(1);
        idle(100);
        View second = cards.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.GONE, second.findViewById(R.id.iconContainer).getVisibility());
        // Seeds has one button but two rows, as many as Soil: a blank row first, then Catalogue,
        // so its buttons line up with Soil's.
        assertEquals(2, ((RecyclerView) second.findViewById(R.id.actionList)).getChildCount());
        assertEquals("", text(item(second, R.id.actionList, 0), R.id.labelText).getText().toString());
        assertEquals("Catalogue", text(item(second, R.id.actionList, 1), R.id.labelText).getText().toString());

        // Stored again with one button a group, no card keeps blank rows.
        new ChatDataSource().saveMessage(message("g", WidgetType.ActionGroups, "Pick", "{'botContent':{'groups':[{'messageId':'g-seed','title':'Seeds',"
                + "'actions':[{'type':'url','actionName':'Catalogue','url':'https://k.test/c'}]}]}}", null));
        screen.reload();
        // One row for the one button, against two in the earlier bind.
        assertEquals(1, ((RecyclerView) ((RecyclerView) row(BotAppGroupsHolder.class).findViewById(R.id.actionCollectionRecyclerView))
                .getChildAt(0).findViewById(R.id.actionList)).getChildCount());
    }

    @Test
    public void recycledGroupCardWithNoVisibleButtonShowsNone() {
        // Six group cards: g1 to g5 each hold a url button, and g6 holds only the unregistered
        // call_agent client action.
        StringBuilder groups = new StringBuilder();
        for (int i = 1; i <= 6; i++) groups.append(i == 1 ? "" : ",").append("{'messageId':'g").append(i).append("','title':'Scheme ").append(i)
                .append("','actions':[").append(i == 6 ? "{'type':'client_action','actionName':'Call','actionId':'call_agent'}"
                        : "{'type':'url','actionName':'Open scheme " + i + "','url':'https://k.test/" + i + "'}").append("]}");
        open(2, message("g", WidgetType.ActionGroups, "Schemes", "{'botContent':{'groups':[" + groups + "]}}", null));
        RecyclerView cards = row(BotAppGroupsHolder.class).findViewById(R.id.actionCollectionRecyclerView);
        // Scrolling card by card to the end makes the list reuse holders that had one button row
        // for later cards.
        for (int i = 1; i <= 5; i++) {
            cards.scrollToPosition(i);
            idle(100);
        }
        // Card 5 is g6, whose only action is not shown, so its list must be empty rather than keep
        // a row from a reused holder.
        assertEquals(0, ((RecyclerView) cards.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.actionList)).getChildCount());
    }

    @Test
    public void formButtonOpensTheFormWhoseEntryIsTheVisitorsReply() {
        // An ImageCard payload with an actionable button. Tapping it opens a form, and the
        // submitted entry becomes the visitor's message.
        open(2, message("f", WidgetType.ImageCard, "Training", null, "{'title':'Saturday','actionable':true,'action':{'button':{'label':'Register'}}}"));
        View card = row(ActionMessageHolder.class);
        assertEquals("Saturday", text(card, R.id.actionMessageBody).getText().toString());
        assertEquals("Register", text(card, R.id.actionMessageButtonLabel).getText().toString());
        card.findViewById(R.id.actionMessageButton).performClick();
        // 300 ms for the fragment transaction to commit.
        idle(300);
        // The form is added over the whole screen, in android.R.id.content, and takes the button
        // label as its title.
        Fragment form = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(form instanceof ActionFormFragment);
        assertEquals("Register", text(form.requireView(), R.id.form_title).getText().toString());

        ((EditText) form.requireView().findViewById(R.id.form_field)).setText("Asha, 2 people");
        form.requireView().findViewById(R.id.form_submit).performClick();
        idle(100);
        // Submitting removes the form and adds the entry as a text row.
        assertNull(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
        assertTrue(row(TextMessageViewHolder.class, "Asha, 2 people") != null);
    }

    @Test
    public void botOptionsOpenTheirLinksAndChipsSendTheChosenOption() {
        // Two messages: bot links with one labelled and one unlabelled option plus one client
        // action, then chips for three options, one of them with an empty label.
        open(2, message("b", WidgetType.BotOptions, "Links", "{'botContent':{'image':'','options':[{'label':'Weather','url':'https://w.test'},{'url':'https://mandi.test'}],"
                        + "'actions':[{'type':'client_action','label':'Open','name':'open_home','source':'links'}]}}", null),
                message("o", WidgetType.Options, "Which crop?", "{'botContent':{'imageUrl':'','options':[{'label':'Wheat'},{'label':''},{'label':'Rice'}]}}", null));
        View options = row(BotOptionsViewHolder.class);
        assertEquals("Weather", text(item(options, R.id.options_list, 0), R.id.bot_option_text).getText().toString());
        View bare = item(options, R.id.options_list, 1);
        // An option with no label shows its url and opens it when tapped.
        assertEquals("https://mandi.test", text(bare, R.id.bot_option_text).getText().toString());
        bare.performClick();
        assertEquals("https://mandi.test", opened());
        options.findViewById(R.id.bot_icon).performClick();
        assertEquals("image b", lastLog());
        assertOpensHome(() -> item(row(BotOptionsViewHolder.class), R.id.actions_list, 0), R.id.bot_action_container, R.id.bot_action_text);

        View chips = row(OptionsMessageViewHolder.class);
        chips.findViewById(R.id.AVATAR).performClick();
        // The chips' avatar logs message action plus the message id.
        assertEquals("message action o", lastLog());
        ViewGroup flow = chips.findViewById(R.id.OPTIONS_LAYOUT);
        // Three options but two chips: the option with the empty label gets none, so child 1 is
        // Rice.
        assertEquals(2, flow.getChildCount());
        flow.getChildAt(1).findViewById(R.id.OPTION_CLICK_AREA).performClick();
        assertTrue(row(TextMessageViewHolder.class, "Rice") != null);

        // Status 4 on the chat record, read again at reload, hides the chip area.
        LiveChatUtil.getChat(chatId).setStatus(4);
        screen.reload();
        assertEquals(View.GONE, row(OptionsMessageViewHolder.class).findViewById(R.id.OPTIONS_LAYOUT).getVisibility());
    }

    @Test
    public void richCardFitsOrFillsItsImageAndPreviewsVideo() {
        // Three rich messages at rows 0, 1 and 2: scale mode Fit, a video card, and scale mode
        // Fill.
        open(2, message("fit", WidgetType.RichMessage, "Fit", null, "{'meta':{'botContent':{'imageUrl':'','scaleMode':'Fit'}}}"),
                message("v", WidgetType.RichMessage, "Drip", null, "{'footerText':'Videos','meta':{'botContent':{'widgetType':'Video','videoUrl':'https://v.test/drip.mp4',"
                        + "'mediaInfo':{'siteUrl':'https://v.test','title':'Drip in 3 minutes','iconUrl':''},"
                        + "'actions':[{'type':'client_action','label':'Open','clientAction':'open_home','actionType':'video'}]}}}"),
                message("fill", WidgetType.RichMessage, "Fill", null, "{'meta':{'botContent':{'imageUrl':'','scaleMode':'Fill'}}}"));
        ImageView fit = at(0).findViewById(R.id.message_image);
        // Fit maps to FIT_CENTER and Fill to CENTER_CROP.
        assertEquals(ImageView.ScaleType.FIT_CENTER, fit.getScaleType());
        assertEquals(ImageView.ScaleType.CENTER_CROP, ((ImageView) at(2).findViewById(R.id.message_image)).getScaleType());
        fit.performClick();
        assertEquals("image fit", lastLog());

        View video = at(1);
        assertEquals(View.VISIBLE, video.findViewById(R.id.media_layout).getVisibility());
        // The link line shows the host of siteUrl, v.test, not the whole url.
        assertEquals("v.test", text(video, R.id.link_text).getText().toString());
        // The mask with BOLD ignores other style bits; the title must show in bold.
        assertEquals(Typeface.BOLD, text(video, R.id.body_text).getTypeface().getStyle() & Typeface.BOLD);
        assertEquals("Drip in 3 minutes", text(video, R.id.body_text).getText().toString());
        assertEquals("Videos", text(video, R.id.footer_text).getText().toString());
        // The link area opens siteUrl, and the image opens videoUrl.
        video.findViewById(R.id.link_click_area).performClick();
        assertEquals("https://v.test", opened());
        video.findViewById(R.id.message_image).performClick();
        assertEquals("https://v.test/drip.mp4", opened());
        assertOpensHome(() -> item(at(1), R.id.actions_list, 0), R.id.action_container, R.id.action_title);
    }

    @Test
    public void clientActionsRunThroughTheAppsHandlerAndShowItsAnswerOnceOrTimeOut() {
        // Three actions: open_home and pay_fee are client actions, and Book is a url action.
        open(2, message("c", WidgetType.Action, "Card", null, "{'meta':{'card':{'actions':[{'type':'client_action','name':'Open','clientAction':'open_home','id':'h'},"
                + "{'type':'client_action','name':'Pay','clientAction':'pay_fee','id':'p'},{'type':'url','name':'Book','url':'https://k.test/book'}]}}}"));
        View card = row(ActionMessageViewHolder.class);
        // pay_fee is not registered, so there are two rows: Open at 0 and Book at 1.
        assertEquals(2, ((RecyclerView) card.findViewById(R.id.action_recycler_view)).getChildCount());
        assertEquals("Book", text(item(card, R.id.action_recycler_view, 1), R.id.action_title).getText().toString());
        item(card, R.id.action_recycler_view, 1).performClick();
        assertEquals("https://k.test/book", opened());
        Supplier<View> open = () -> item(row(ActionMessageViewHolder.class), R.id.action_recycler_view, 0);
        assertOpensHome(open, R.id.container, R.id.action_title);
        screen.reload();
        // After a reload the row shows its label Open again, not the earlier answer.
        assertEquals("Open", text(open.get(), R.id.action_title).getText().toString());

        answerLater();
        open.get().performClick();
        // While the request waits, the row shows progress, and the request carries the action's id
        // h.
        assertEquals(View.VISIBLE, open.get().findViewById(R.id.progress).getVisibility());
        assertEquals("open_home", requests.get(1).name);
        assertEquals("h", requests.get(1).actionId);
        // 20 s with no answer is still inside the timeout; the failure text then replaces the
        // label, in red.
        idle(20_000);
        answers.get(0).onFailure("No network");
        assertEquals("No network", text(open.get(), R.id.action_title).getText().toString());
        assertEquals(Color.RED, text(open.get(), R.id.action_title).getCurrentTextColor());

        // Tapped again after the answer: the first tap's countdown ends 30 s after it, not the second request.
        screen.reload();
        // This second tap comes about 20 s after the first. At 35 s the first tap's 30 s have
        // passed and progress still shows; at 51 s, 31 s after this tap, the timeout text appears.
        open.get().performClick();
        assertEquals(View.VISIBLE, open.get().findViewById(R.id.progress).getVisibility());
        idle(15_000);
        assertEquals(View.VISIBLE, open.get().findViewById(R.id.progress).getVisibility());
        idle(16_000);
        // The timeout text is the action_timeout string, shown in red like a failure.
        assertEquals(app.getString(R.string.action_timeout), text(open.get(), R.id.action_title).getText().toString());
        assertEquals(Color.RED, text(open.get(), R.id.action_title).getCurrentTextColor());
    }

    @Test
    public void reboundRowsShowOnlyTheirNewMessage() {
        // Five rows, one of each kind, first bound with full content.
        open(2, message("c", WidgetType.Action, "Card", null, "{'meta':{'card':{'message':'Body','image':'','articles':[{'kb-1':'A'}],"
                        + "'actions':[{'type':'url','name':'Book','url':'https://k.test'}]}}}"),
                message("s", WidgetType.BotCarousel, "Swipe", "{'botContent':{'subtitle':'Kharif','carouselItems':[{'id':'paddy'}],"
                        + "'actions':[{'type':'url','text':'Prices','url':'https://k.test'}]}}", null),
                message("g", WidgetType.ActionGroups, "Pick", "{'botContent':{'groups':[{'messageId':'g1','title':'Soil'}]}}", null),
                message("b", WidgetType.BotOptions, "Links", "{'botContent':{'actions':[{'type':'url','label':'Book','url':'https://k.test'}]}}", null),
                message("r", WidgetType.RichMessage, "Drip", null, "{'meta':{'botContent':{'widgetType':'Video','videoUrl':'https://v.test/d.mp4','mediaInfo':{'siteName':'V'}}}}"));
        // Each message is saved again with its id and type, but with no extras or payload, or an
        // empty botContent, so none of the old content is left to bind.
        new ChatDataSource().saveMessage(message("c", WidgetType.Action, "Plain card", null, null));
        new ChatDataSource().saveMessage(message("s", WidgetType.BotCarousel, "Plain carousel", "{'botContent':{}}", null));
        new ChatDataSource().saveMessage(message("g", WidgetType.ActionGroups, "Plain groups", null, null));
        new ChatDataSource().saveMessage(message("b", WidgetType.BotOptions, "Plain links", "{'botContent':{}}", null));
        new ChatDataSource().saveMessage(message("r", WidgetType.RichMessage, "Plain rich", null, "{'meta':{'botContent':{}}}"));
        screen.reload();

        View card = row(ActionMessageViewHolder.class);
        for (int id : new int[]{R.id.message_view, R.id.articles_list, R.id.avatar_view, R.id.action_container})
            assertEquals(View.GONE, card.findViewById(id).getVisibility());
        View carousel = row(CarouselMessageViewHolder.class);
        assertEquals("", text(carousel, R.id.subtitleText).getText().toString());
        assertNull(((RecyclerView) carousel.findViewById(R.id.carouselRecycler)).getAdapter());
        assertNull(((RecyclerView) carousel.findViewById(R.id.actionsRecycler)).getAdapter());
        // The groups message now has no groups, so the whole card list is hidden.
        assertEquals(View.GONE, row(BotAppGroupsHolder.class).findViewById(R.id.actionCollectionRecyclerView).getVisibility());
        assertEquals(View.GONE, row(BotOptionsViewHolder.class).findViewById(R.id.actions_container).getVisibility());
        View rich = row(RichMessageViewHolder.class);
        // The rich row drops both the video preview and the image.
        assertEquals(View.GONE, rich.findViewById(R.id.media_layout).getVisibility());
        assertEquals(View.GONE, rich.findViewById(R.id.message_image).getVisibility());
    }
}
