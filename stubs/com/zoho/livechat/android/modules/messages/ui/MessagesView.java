/*
 * Stand-in for the chat SDK's message list view (not served by any registry): the list of one chat's messages read from the store, each in its app.chat.ui row, and the
 * screen's handling of what the rows ask for.
 */
package com.zoho.livechat.android.modules.messages.ui;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.chat.R;
import app.chat.ui.ActionMessageHolder;
import app.chat.ui.CarouselMessageViewHolder;
import app.chat.ui.ActionMessageViewHolder;
import app.chat.ui.ArticleMessageHolder;
import app.chat.ui.MediaAttachmentViewHolder;
import app.chat.ui.AttachmentViewHolder;
import app.chat.ui.BotOptionsViewHolder;
import app.chat.ui.CardMessageHolder;
import app.chat.ui.BotAppGroupsHolder;
import app.chat.ui.ChatActionHolder;
import app.chat.ui.ChatInputHolder;
import app.chat.ui.ChatStatusViewHolder;
import app.chat.ui.DialogCardViewHolder;
import app.chat.ui.DropdownMessageHolder;
import app.chat.ui.EmailInputHolder;
import app.chat.ui.InputWidgetViewHolder;
import app.chat.ui.LoadMoreViewHolder;
import app.chat.ui.LocationViewHolder;
import app.chat.ui.NameInputHolder;
import app.chat.ui.OptionsMessageViewHolder;
import app.chat.ui.PlaceholderHolder;
import app.chat.ui.RatingViewHolder;
import app.chat.ui.RichMessageViewHolder;
import app.chat.ui.SliderViewHolder;
import app.chat.ui.SystemMessageViewHolder;
import app.chat.ui.TelephoneInputViewHolder;
import app.chat.ui.TextMessageViewHolder;
import app.chat.ui.TypingIndicatorViewHolder;
import app.chat.ui.WidgetMessageViewHolder;
import app.files.FileUtils;
import listeners.FormSubmitListener;
import listeners.MessageActionListener;
import mappers.ChatMessageMappers;
import messages.ChatDataSource;
import model.ChatMessage;
import model.ChatMessage.WidgetType;
import utils.ViewUtils;

public class MessagesView extends FrameLayout implements MessageActionListener, FormSubmitListener {
    private static final String TAG = "MessagesView";
    /** Messages shown at first; each load-more shows this many older ones. */
    public static final int PAGE = 20;

    /** How a row's holder is made for a side, and how it is bound. */
    public interface Create<H extends RecyclerView.ViewHolder> {
        H create(View view, boolean visitor, MessagesView screen);
    }

    public interface Bind<H extends RecyclerView.ViewHolder> {
        void bind(H holder, SalesIQChat chat, ChatMessage message);
    }

    private static final class Row {
        final int layout;
        final Create<?> create;
        final Bind<RecyclerView.ViewHolder> bind;

        @SuppressWarnings("unchecked")
        <H extends RecyclerView.ViewHolder> Row(int layout, Create<H> create, Bind<H> bind) {
            this.layout = layout;
            this.create = create;
            this.bind = (Bind<RecyclerView.ViewHolder>) bind;
        }
    }

    /**
     * The row of each message kind. A row's layout has a FrameLayout root whose one child is moved
     * to the end for the visitor's side. A new row is one line here.
     */
    private static final Map<WidgetType, Row> ROWS = new EnumMap<>(WidgetType.class);

    private static <H extends RecyclerView.ViewHolder> void row(WidgetType type, int layout, Create<H> create, Bind<H> bind) {
        ROWS.put(type, new Row(layout, create, bind));
    }

    static {
        row(WidgetType.Text, R.layout.chat_row_text, (v, visitor, s) -> new TextMessageViewHolder(v, visitor, s), TextMessageViewHolder::bindMessage);
        row(WidgetType.Info, R.layout.chat_row_system, (v, visitor, s) -> new SystemMessageViewHolder(v), SystemMessageViewHolder::render);
        row(WidgetType.Typing, R.layout.chat_row_typing, (v, visitor, s) -> new TypingIndicatorViewHolder(v, visitor), TypingIndicatorViewHolder::bindMessage);
        row(WidgetType.LoadMore, R.layout.chat_row_load_more, (v, visitor, s) -> new LoadMoreViewHolder(v, s), (LoadMoreViewHolder h, SalesIQChat c, ChatMessage m) -> h.bind(m));
        row(WidgetType.EndChat, R.layout.chat_row_end_chat, (v, visitor, s) -> new ChatStatusViewHolder(v, visitor, s), ChatStatusViewHolder::bind);
        row(WidgetType.Location, R.layout.chat_row_location, (v, visitor, s) -> new LocationViewHolder(v, visitor), LocationViewHolder::bindData);
        row(WidgetType.ChatAction, R.layout.chat_row_chat_action, (v, visitor, s) -> new ChatActionHolder(v, visitor, s), ChatActionHolder::bind);
        row(WidgetType.Article, R.layout.chat_row_article, (v, visitor, s) -> new ArticleMessageHolder(v, visitor, s, s), ArticleMessageHolder::bind);
        // input rows: the text fields' watchers stay off while a bind fills them
        row(WidgetType.Input, R.layout.chat_row_input_text, (v, visitor, s) -> new ChatInputHolder(v, visitor, s, s, s), (ChatInputHolder h, SalesIQChat c, ChatMessage m) -> { h.removeWatcher(); h.bind(c, m); h.addWatcher(); });
        row(WidgetType.WidgetInputEmail, R.layout.chat_row_input_email, (v, visitor, s) -> new EmailInputHolder(v, visitor, s, s, s), (EmailInputHolder h, SalesIQChat c, ChatMessage m) -> { h.removeWatcher(); h.bind(c, m); h.addWatcher(); });
        row(WidgetType.WidgetInputName, R.layout.chat_row_input_name, (v, visitor, s) -> new NameInputHolder(v, visitor, s, s, s), (NameInputHolder h, SalesIQChat c, ChatMessage m) -> { h.removeWatcher(); h.bind(c, m); h.addWatcher(); });
        row(WidgetType.InputWidget, R.layout.chat_row_input_widget, (v, visitor, s) -> new InputWidgetViewHolder(v, visitor, s, s, s), (InputWidgetViewHolder h, SalesIQChat c, ChatMessage m) -> { h.removeWatcher(); h.render(c, m); h.addWatcher(); });
        row(WidgetType.WidgetInputTelephone, R.layout.chat_row_input_phone, (v, visitor, s) -> new TelephoneInputViewHolder(v, visitor, s, s, s), (TelephoneInputViewHolder h, SalesIQChat c, ChatMessage m) -> { h.unregisterTextWatcher(); h.bind(c, m); h.registerTextWatcher(); });
        row(WidgetType.WidgetSlider, R.layout.chat_row_slider, (v, visitor, s) -> new SliderViewHolder(v, visitor, s, WidgetType.WidgetSlider, s), SliderViewHolder::bind);
        row(WidgetType.WidgetRangeSlider, R.layout.chat_row_slider, (v, visitor, s) -> new SliderViewHolder(v, visitor, s, WidgetType.WidgetRangeSlider, s), SliderViewHolder::bind);
        row(WidgetType.WidgetStarRating, R.layout.chat_row_rating, (v, visitor, s) -> new RatingViewHolder(v, visitor, s, s), RatingViewHolder::bind);
        row(WidgetType.WidgetInputDropdown, R.layout.chat_row_dropdown, (v, visitor, s) -> new DropdownMessageHolder(v, visitor, s, s), DropdownMessageHolder::bind);
        row(WidgetType.WidgetMultiSelect, R.layout.chat_row_widget_select, (v, visitor, s) -> new WidgetMessageViewHolder(v, visitor, s, WidgetType.WidgetMultiSelect, s), WidgetMessageViewHolder::bind);
        row(WidgetType.WidgetSingleSelection, R.layout.chat_row_widget_select, (v, visitor, s) -> new WidgetMessageViewHolder(v, visitor, s, WidgetType.WidgetSingleSelection, s), WidgetMessageViewHolder::bind);
        row(WidgetType.Action, R.layout.chat_row_card, (v, visitor, s) -> new ActionMessageViewHolder(v, visitor, s), ActionMessageViewHolder::bindMessage);
        row(WidgetType.BotCarousel, R.layout.chat_row_carousel, (v, visitor, s) -> new CarouselMessageViewHolder(v, visitor, s), CarouselMessageViewHolder::bindChat);
        row(WidgetType.ActionGroups, R.layout.chat_row_bot_app, (v, visitor, s) -> new BotAppGroupsHolder(v, visitor, s), BotAppGroupsHolder::bindMessage);
        row(WidgetType.ImageCard, R.layout.chat_row_form_button, (v, visitor, s) -> new ActionMessageHolder(v, visitor, s, 0, s), ActionMessageHolder::bindMessage);
        row(WidgetType.BotOptions, R.layout.chat_row_bot_options, (v, visitor, s) -> new BotOptionsViewHolder(v, visitor, s), BotOptionsViewHolder::bind);
        row(WidgetType.RichMessage, R.layout.chat_row_rich, (v, visitor, s) -> new RichMessageViewHolder(v, visitor, s), RichMessageViewHolder::bind);
        row(WidgetType.Options, R.layout.chat_row_option_chips, (v, visitor, s) -> new OptionsMessageViewHolder(v, visitor, s, s), OptionsMessageViewHolder::bindMessage);
        row(WidgetType.File, R.layout.chat_row_file, (v, visitor, s) -> new AttachmentViewHolder(v, visitor, s), AttachmentViewHolder::bindMessage);
        row(WidgetType.Attachment, R.layout.chat_row_media, (v, visitor, s) -> new MediaAttachmentViewHolder(v, visitor, s), MediaAttachmentViewHolder::render);
        row(WidgetType.Video, R.layout.chat_row_media, (v, visitor, s) -> new MediaAttachmentViewHolder(v, visitor, s), MediaAttachmentViewHolder::render);
        row(WidgetType.Card, R.layout.chat_row_card_message, (v, visitor, s) -> new CardMessageHolder(v, visitor, s, s), CardMessageHolder::bind);
        row(WidgetType.DisplayCard, R.layout.chat_row_display_card, (v, visitor, s) -> new DialogCardViewHolder(v, visitor, s, 0, s), DialogCardViewHolder::bind);
    }

    /** The row kind of a message: its type, else a notice for system info, else text. */
    private static WidgetType kindOf(ChatMessage message) {
        if (message.getMessageType() != null) return message.getMessageType();
        return message.getSystemInfo() != null ? WidgetType.Info : WidgetType.Text;
    }

    private final String chatId;
    private final SalesIQChat chat;
    private final ChatDataSource store = new ChatDataSource();
    private final Gson gson = new Gson();
    private final Adapter adapter = new Adapter();
    private final RecyclerView list;
    private int shown = PAGE;
    private Hashtable<String, String> draft;

    private final BroadcastReceiver refresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String chid = intent.getStringExtra("chid");
            if ("refreshchat".equals(intent.getStringExtra("message")) && (chid == null || chid.equals(chatId))) reload();
            if ("progress".equals(intent.getStringExtra("message"))) progress(intent.getStringExtra("id"), intent.getIntExtra("progress", -1));
        }
    };

    public MessagesView(Context context, String chatId) {
        super(context);
        this.chatId = chatId;
        this.chat = LiveChatUtil.getChat(chatId);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        reload();
    }

    /** Shows the text's simple HTML markup (none for no text), with its links clickable; the flag is not read. */
    public static void setMessageText(TextView view, String text, boolean flag) {
        view.setText(text == null ? "" : Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** The draft of an input row ("value", "ccode"), or null. */
    public Hashtable<String, String> getDraft() {
        return draft;
    }

    /** Replaces the draft; null clears it. */
    public void setDraft(Hashtable<String, String> draft) {
        this.draft = draft;
    }

    /** Reads the chat's latest messages from the store and shows them, the newest last. */
    public void reload() {
        Application app = (Application) getContext().getApplicationContext();
        List<ChatMessage> messages = new ArrayList<>();
        for (MessageEntity entity : store.getMessages(chatId)) {
            messages.add(ChatMessageMappers.toChatMessage(entity, app, gson));
        }
        adapter.more = messages.size() > shown;
        adapter.messages = messages.subList(Math.max(0, messages.size() - shown), messages.size());
        adapter.notifyDataSetChanged();
        list.scrollToPosition(adapter.getItemCount() - 1);
    }

    /** Hands an attachment's transfer progress to the attachment rows on screen. */
    private void progress(String id, int progress) {
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof AttachmentViewHolder) ((AttachmentViewHolder) holder).updateUploadProgress(id, progress);
            if (holder instanceof MediaAttachmentViewHolder) ((MediaAttachmentViewHolder) holder).updateUploadProgress(id, progress);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewUtils.setCurrentChat(chatId);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refresh, new IntentFilter("receivelivechat"));
    }

    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refresh);
        ViewUtils.setCurrentChat(null);
        super.onDetachedFromWindow();
    }

    /** Stores the visitor's reply as their message and shows it; the log names what the row sent. */
    @Override
    public void onSubmit(String display, WidgetType type, String value, String extra) {
        Log.i(TAG, "reply " + type + " " + value);
        long now = System.currentTimeMillis();
        store.saveMessage(new MessageEntity(chatId, UUID.randomUUID().toString(), chat.getVisitorid(), null, display,
                new MessageEntity.MessageTime(now), true, false, WidgetType.Text.name(), null, null));
        reload();
    }

    /** Copies the message's text. */
    @Override
    public void onMessageLongPress(ChatMessage message) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, message.getText()));
    }

    /** Shows a page of older messages. */
    @Override
    public void onLoadMoreClick(ChatMessage oldestShown) {
        shown += PAGE;
        reload();
    }

    /** An image attachment opens in the chat's image viewer. */
    @Override
    public void onImageClick(ChatMessage message) {
        Log.i(TAG, "image " + message.getId());
        if (message.getAttachment() != null && getContext() instanceof ChatActivity) ((ChatActivity) getContext()).showImageViewer(message);
    }

    @Override
    public void onFileOpen(File file) {
        open(file);
    }

    @Override
    public void onVideoClick(File file) {
        open(file);
    }

    /** Opens the downloaded file in the app that views its type. */
    private void open(File file) {
        Log.i(TAG, "open " + file);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(FileUtils.getUri(getContext(), file), FileUtils.getMimeType(file.getName()))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            getContext().startActivity(view);
        } catch (ActivityNotFoundException e) {
            LiveChatUtil.log(e);
        }
    }

    @Override
    public void onActionClick() {
        Log.i(TAG, "action");
    }

    @Override
    public void onActionClick(ChatMessage message, int position) {
        Log.i(TAG, "action " + message.getId() + " " + position);
    }

    @Override
    public void onCarouselItemClicked(ChatMessage message, int position) {
        Log.i(TAG, "carousel item " + message.getId() + " " + position);
    }

    @Override
    public void onMessageAction(ChatMessage message) {
        Log.i(TAG, "message action " + message.getId());
    }

    @Override
    public void onEndChatClick() {
        Log.i(TAG, "end chat " + chatId);
    }

    /** The messages in rows: a load-more row first when older messages are not shown. */
    private final class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<ChatMessage> messages = new ArrayList<>();
        boolean more;

        private ChatMessage at(int position) {
            return messages.get(more ? Math.max(0, position - 1) : position);
        }

        @Override
        public int getItemCount() {
            return messages.size() + (more ? 1 : 0);
        }

        /** The kind's ordinal, doubled, plus one for the visitor's side. */
        @Override
        public int getItemViewType(int position) {
            if (more && position == 0) return WidgetType.LoadMore.ordinal() * 2;
            ChatMessage message = at(position);
            return kindOf(message).ordinal() * 2 + (Boolean.TRUE.equals(message.isVisitorMessage()) ? 1 : 0);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Row row = ROWS.get(WidgetType.values()[viewType / 2]);
            boolean visitor = viewType % 2 == 1;
            if (row == null) {
                return new PlaceholderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_row_placeholder, parent, false));
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(row.layout, parent, false);
            if (visitor && view instanceof FrameLayout) {
                ((FrameLayout.LayoutParams) ((ViewGroup) view).getChildAt(0).getLayoutParams()).gravity = Gravity.END;
            }
            return row.create.create(view, visitor, MessagesView.this);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Row row = ROWS.get(WidgetType.values()[holder.getItemViewType() / 2]);
            if (row != null) row.bind.bind(holder, chat, at(position));
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            if (holder instanceof TypingIndicatorViewHolder) ((TypingIndicatorViewHolder) holder).stopAnimation();
            if (holder instanceof RichMessageViewHolder) ((RichMessageViewHolder) holder).clearImage();
        }
    }
}
