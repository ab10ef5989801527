/*
 * Renders a chat message that can carry bot content: a title, an image or a video preview with a
 * site link, title text and icon, a footer, and a list of action rows. bind first hides every
 * optional section, then shows the sections that the message's bot content fills in, and builds a
 * new ActionAdapter over the message's actions. Client actions are tracked through ActionStore, a
 * list of Hashtables that each map a message id to an ActionState, matched by action name, label
 * and source. A click stores an in-progress state and calls the registered handler, and the
 * handler's callback replaces that state with a result. When a row is bound, a stored result is
 * shown once and then removed, a pending state resumes its timeout countdown, and a countdown that
 * expires writes a timeout result.
 */
package app.chat.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.drawable.ColorUtils;

import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.listeners.LoaderTimerListener;
import com.zoho.livechat.android.listeners.SalesIQCustomActionListener;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

import model.ChatMessage;
import model.ChatMessage.Meta.BotContent;
import model.ChatMessage.Meta.BotContent.AttachmentLink;
import model.ChatMessage.Meta.BotContent.ScaleMode;
import model.ChatMessage.WidgetType;

import actions.ActionStore;
import actions.ActionTimer;

import app.chat.core.ActionRequest;
import app.chat.core.ActionState;
import res.ColorRes;
import res.LayoutRes;
import res.StringRes;
import res.ViewIds;

import app.chat.util.TimeUtil;
import utils.ViewUtils;

import listeners.MessageActionListener;

import imaging.ImageLoader;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Views are looked up once in the constructor, so bind only changes their visibility and content;
 * isSelf is passed on to BaseMessageHolder.
 */
public class RichMessageViewHolder extends BaseMessageHolder {

    public final CardView cardView;
    public final ImageView image;
    public final TextView title;
    public final LinearLayout actionsLayout;
    public final LinearLayout container;
    public final ImageView bodyImage;
    public final RecyclerView actionsList;
    public final LinearLayoutManager actionsLayoutManager;
    public final MessageActionListener listener;
    public final TextView bodyText;
    public final TextView linkText;

    public final RelativeLayout textLayout;
    public final RelativeLayout mediaLayout;
    public final LinearLayout linkLayout;
    public final LinearLayout linkClickArea;

    /**
     * Link metadata of the current video widget; set only in the video branch of bind.
     */
    public AttachmentLink mediaInfo;
    public ConstraintLayout contentLayout;
    public TextView footerText;
    /**
     * Recomputed on every bind and read later by the image click listener, so it always reflects
     * the message bound last.
     */
    public WidgetType attachmentType = null;
    /**
     * Kept in a field so the thumbnail click and the site-name fallback can both use the video URL
     * of the current message.
     */
    public String videoUrl = null;

    /**
     * Resolves every child view and applies fixed colors and typefaces. The container's layout
     * params are cast to ConstraintLayout.LayoutParams, so the container must sit directly in a
     * ConstraintLayout. Its width is fixed to getContentWidth() and its height wraps the content.
     */
    public RichMessageViewHolder(View itemView, boolean isSelf, MessageActionListener listener) {
        super(itemView, isSelf);
        this.listener = listener;
        container = itemView.findViewById(ViewIds.message_container);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) container.getLayoutParams();
        layoutParams.width = getContentWidth();
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(layoutParams);
        cardView = itemView.findViewById(ViewIds.card_view);
        cardView.setCardBackgroundColor(ColorUtils.getColor(cardView.getContext(), ColorRes.card_background));
        image = itemView.findViewById(ViewIds.message_image);
        title = itemView.findViewById(ViewIds.message_title);
        title.setTypeface(ViewUtils.getDefaultTypeface());
        applyMessageTextStyle(title);

        actionsLayout = itemView.findViewById(ViewIds.actions_layout);
        // SRC_ATOP tints the existing background drawable of the layout, so the layout must define
        // a background, or getBackground() returns nothing to tint.
        actionsLayout.getBackground().setColorFilter(ColorUtils.getColor(actionsLayout.getContext(), ColorRes.actions_background), PorterDuff.Mode.SRC_ATOP);
        actionsList = itemView.findViewById(ViewIds.actions_list);

        actionsList.getBackground().setColorFilter(ColorUtils.getColor(actionsList.getContext(), ColorRes.actions_background), PorterDuff.Mode.SRC_ATOP);
        // Created once here and attached to actionsList in bind, only when there are actions to
        // show.
        actionsLayoutManager = new LinearLayoutManager(actionsList.getContext());

        mediaLayout = itemView.findViewById(ViewIds.media_layout);
        linkLayout = itemView.findViewById(ViewIds.link_layout);
        linkLayout.setBackgroundColor(ColorUtils.getColor(linkLayout.getContext(), ColorRes.link_background));

        linkClickArea = itemView.findViewById(ViewIds.link_click_area);
        linkText = itemView.findViewById(ViewIds.link_text);
        linkText.setTypeface(ViewUtils.getDefaultTypeface());
        linkText.setTextColor(ColorUtils.getColor(linkText.getContext(), ColorRes.link_text));

        textLayout = itemView.findViewById(ViewIds.text_layout);
        bodyText = itemView.findViewById(ViewIds.body_text);
        bodyText.setTypeface(ViewUtils.getDefaultTypeface(), Typeface.BOLD);
        bodyText.setTextColor(ColorUtils.getColor(bodyText.getContext(), ColorRes.body_text));

        bodyImage = itemView.findViewById(ViewIds.body_image);
        contentLayout = itemView.findViewById(ViewIds.content_layout);
        footerText = itemView.findViewById(ViewIds.footer_text);
        footerText.setTypeface(ViewUtils.getDefaultTypeface());
    }

    public void clearImage() {
        image.setImageDrawable(null);
    }

    @Override
    public void bind(SalesIQChat chat, ChatMessage message) {
        super.bind(chat, message);

        // The holder is recycled for other messages. Without these resets, media, link or body
        // sections left over from an earlier message would stay visible.
        mediaLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        bodyImage.setVisibility(View.GONE);
        linkLayout.setVisibility(View.GONE);
        // The content is kept between 4 dp less than the content width and the full content width,
        // which is set as the maximum at the end of bind.
        contentLayout.setMinWidth(getContentWidth() - ViewUtils.dpToPx(4f));

        com.zoho.livechat.android.modules.messages.ui.MessagesView.setMessageText(title, message.getMessage(), true);

        if (message.getMeta() != null && message.getMeta().getBotContent() != null && message.getMeta().getBotContent().getWidgetType() != null)
            attachmentType = message.getMeta().getBotContent().getWidgetType();
        else
            attachmentType = null;

        // An image URL takes precedence: a message with both an image URL and a Video widget type
        // shows only the image.
        if (message.getMeta() != null && message.getMeta().getBotContent() != null) {
            if (message.getMeta().getBotContent().getImageUrl() != null) {
                image.setVisibility(View.VISIBLE);
                // Fit maps to FIT_CENTER and Fill to CENTER_CROP. A null or other scale mode
                // leaves the current scale type unchanged.
                if (message.getMeta().getBotContent().getScaleMode() != null) {
                    if (message.getMeta().getBotContent().getScaleMode() == ScaleMode.Fit)
                        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    else if (message.getMeta().getBotContent().getScaleMode() == ScaleMode.Fill)
                        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                ImageLoader.loadImage(image, message.getMeta().getBotContent().getImageUrl());
            } else if (attachmentType == WidgetType.Video) {
                // The thumbnail goes in the same image view, and mediaLayout wraps the link, text
                // and icon sections below.
                image.setVisibility(View.VISIBLE);
                mediaLayout.setVisibility(View.VISIBLE);
                BotContent content = message.getMeta().getBotContent();
                videoUrl = content.getVideoUrl();
                mediaInfo = content.getMediaInfo();
                if (mediaInfo != null) {
                    String imageUrl = mediaInfo.getThumbnailUrl();
                    if (imageUrl != null && imageUrl.length() > 0)
                        ImageLoader.loadImage(image, imageUrl);
                    String siteName = mediaInfo.getSiteName();
                    // Without a site name, fall back to the host of the video URL
                    if (siteName == null || siteName.isEmpty()) {
                        // A null or malformed video URL throws MalformedURLException, which is
                        // ignored, so siteName stays empty and the link row stays hidden.
                        try {
                            siteName = new URL(videoUrl).getHost();
                        } catch (MalformedURLException e) {
                        }
                    }
                    String link = mediaInfo.getSiteUrl();
                    // The link row appears only when a site name exists. The click listener is
                    // cleared when there is no site URL, so a recycled row cannot open an earlier
                    // message's link.
                    if (siteName != null && !siteName.isEmpty()) {
                        linkLayout.setVisibility(View.VISIBLE);
                        linkText.setText(siteName);
                        if (link != null && link.length() > 0) {
                            linkClickArea.setOnClickListener(view -> openLink(link, view));
                        } else {
                            linkClickArea.setOnClickListener(null);
                        }
                    }

                    if (mediaInfo.getTitle() != null && !mediaInfo.getTitle().isEmpty()) {
                        // The body section is shown only when the title is still non-empty after
                        // LiveChatUtil.getString.
                        String body = LiveChatUtil.getString(mediaInfo.getTitle());
                        if (body.length() > 0) {
                            textLayout.setVisibility(View.VISIBLE);
                            bodyText.setText(body);
                        }
                    }

                    // The icon goes into bodyImage, which bind hid at the start, so it shows only
                    // for video widgets that have an icon URL.
                    if (mediaInfo.getIconUrl() != null && !mediaInfo.getIconUrl().isEmpty()) {
                        String iconUrl = mediaInfo.getIconUrl();
                        if (iconUrl.length() > 0) {
                            bodyImage.setVisibility(View.VISIBLE);
                            ImageLoader.loadImage(bodyImage, iconUrl);
                        }
                    }
                }
            } else {
                image.setVisibility(View.GONE);
            }
        } else {
            image.setVisibility(View.GONE);
        }

        // Actions come from the same bot content, so a message without bot content or without an
        // actions list gets no action rows.
        if (message.getMeta() != null && message.getMeta().getBotContent() != null && message.getMeta().getBotContent().getActions() != null) {
            List<BotContent.BotAction> items = message.getMeta().getBotContent().getActions();

            // Drop client actions that are not registered with the SDK
            for (int i = items.size() - 1; i >= 0; i--) {
                BotContent.BotAction item = items.get(i);
                if (item != null && "client_action".equalsIgnoreCase(item.getType())) {
                    if (!ZohoLiveChat.ChatActions.getRegisteredActions().contains(item.getClientActionName())) {
                        // Entries are removed from the list that getActions() returned, so the
                        // filtered list is also what the adapter receives.
                        items.remove(i);
                    }
                }
            }

            // A new adapter is created on every bind, so the rows always match the current
            // message's filtered actions.
            if (items.size() > 0) {
                actionsLayout.setVisibility(View.VISIBLE);
                actionsList.setLayoutManager(actionsLayoutManager);
                adapter = new ActionAdapter(items, message);
                actionsList.setAdapter(adapter);
            } else {
                actionsLayout.setVisibility(View.GONE);
            }
        } else {
            actionsLayout.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so it captures the current message and the
        // current attachmentType.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // An image URL or a WidgetImage type goes to the listener's onImageClick. A
                    // Video type opens videoUrl instead. Nothing happens when no listener was
                    // given.
                    if (attachmentType == WidgetType.WidgetImage || message.getMeta().getBotContent().getImageUrl() != null) {
                        listener.onImageClick(message);
                    } else if (attachmentType == WidgetType.Video) {
                        openLink(videoUrl, v);
                    }
                }
            }
        });

        footerText.setText(message.getFooterText());

        contentLayout.setMaxWidth(getContentWidth());
    }

    /**
     * Delegates to LiveChatUtil.openUrl. Both the site-link row and the video thumbnail use it.
     */
    public static void openLink(String link, View v) {
        LiveChatUtil.openUrl(link);
    }

    /**
     * The adapter built by the latest bind. The adapter's callbacks refresh rows through this
     * field.
     */
    public ActionAdapter adapter;

    /**
     * Lists the bot actions as rows. A "url" row opens its URL. A "client_action" row shows its
     * label, a spinner while pending, or a colored result, all read from ActionStore for this
     * message. As LoaderTimerListener, the adapter receives the expiry of the countdown of a
     * pending action.
     */
    public class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.ActionViewHolder> implements LoaderTimerListener {

        public List<BotContent.BotAction> items;
        public ChatMessage chat;
        /**
         * The timer found in, or started from, the last matching stored state while a row was
         * bound.
         */
        public ActionTimer timer;

        public ActionAdapter(List<BotContent.BotAction> items, ChatMessage chat) {
            this.items = items;
            this.chat = chat;
        }

        @NonNull
        @Override
        public ActionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ActionViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.action_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ActionViewHolder holder, final int position) {
            // Any exception while binding one row is logged, so a single bad action does not crash
            // the list.
            try {
                final BotContent.BotAction action = items.get(position);
                String label = action.getLabel();
                String actionType = action.getActionType();
                String type = action.getType();
                // Set when a countdown is resumed, so that the timer is kept in the cleanup state
                // built below.
                boolean isTimerActive = false;

                // Label, color and spinner are reset for every row, because a recycled row may
                // still show another row's result or progress.
                holder.titleText.setText(label);
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setTextColor(ColorUtils.getColor(holder.titleText.getContext(), ColorRes.action_text));
                holder.progressBar.setVisibility(View.GONE);

                // Only "url" and "client_action" rows get a click listener; any other type leaves
                // the container's listener untouched.
                if (type.equalsIgnoreCase("url")) {
                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LiveChatUtil.openUrl(action.getUrl());
                        }
                    });
                } else if (type.equalsIgnoreCase("client_action")) {
                    String actionName = action.getClientActionName();
                    // Looks for the stored state of this message whose action name, label and
                    // source (the action type) all match this row; the first match wins.
                    ArrayList<Hashtable> actionResults = ActionStore.getActions();
                    if (actionResults != null && actionResults.size() > 0) {
                        for (int i = 0; i < actionResults.size(); i++) {
                            Hashtable temp = actionResults.get(i);
                            if (temp == null) {
                                continue;
                            }
                            // Each stored Hashtable is keyed by message id, so entries that belong
                            // to other messages return null and are skipped.
                            ActionState state = (ActionState) temp.get(chat.getId());
                            if (state == null || !state.action.equals(actionName) || !state.label.equals(label) || !state.source.equals(actionType)) {
                                holder.progressBar.setVisibility(View.GONE);
                                continue;
                            }
                            // A remainingTimeout result of 0, or a startTime of 0, means there is
                            // no countdown to resume; a finished or timed-out state has startTime
                            // 0.
                            int remainingTime = 0;
                            timer = state.timer;
                            // Resume the countdown of an action that is still pending
                            if (state.startTime != 0 && (remainingTime = remainingTimeout(state.startTime)) != 0) {
                                isTimerActive = true;
                                if (timer != null) {
                                    timer.cancel();
                                }
                                // Converts the seconds to milliseconds with a 1000 ms step; for
                                // example, 18 seconds left becomes 18000.
                                timer = new ActionTimer(remainingTime * 1000, 1000, state);
                                timer.setListener(ActionAdapter.this);
                                timer.start();
                            }

                            // A non-null status means the action has finished, with success,
                            // failure or timeout.
                            if (state.status != null) {
                                holder.titleText.setVisibility(View.VISIBLE);
                                if (state.statusMessage != null) {
                                    // The literal "Timeout" set by onFinish is shown as the
                                    // localized action_timeout string. Other messages are shown as
                                    // they are, in green for success and in red for failure or
                                    // timeout.
                                    if (state.statusMessage.equalsIgnoreCase("Timeout"))
                                        holder.titleText.setText(holder.titleText.getContext().getResources().getString(StringRes.action_timeout));
                                    else
                                        holder.titleText.setText(state.statusMessage);
                                    if (state.status.equalsIgnoreCase("success"))
                                        holder.titleText.setTextColor(Color.GREEN);
                                    else if (state.status.equalsIgnoreCase("failure") || state.status.equalsIgnoreCase("timeout"))
                                        holder.titleText.setTextColor(Color.RED);
                                }

                                // The result has been shown, so remove it from the store
                                ActionState tempState = new ActionState(chat.getId(), chat.getId(), actionType, label, actionName, false, null, null, 0L, isTimerActive ? timer : null);
                                Hashtable map = new Hashtable();
                                map.put(chat.getId(), tempState);
                                // shouldRemove is true, so the matching entry is deleted rather
                                // than replaced: a result shows on this binding only and later
                                // bindings show the plain label.
                                saveResult(map, chat, actionType, label, actionName, true);
                            } else {
                                // A matching state without a status is still in progress, so the
                                // spinner replaces the label.
                                holder.progressBar.setVisibility(View.VISIBLE);
                                holder.titleText.setVisibility(View.GONE);
                            }
                            break;
                        }
                    }

                    // The click looks again for a matching stored state for this message; if one
                    // is found, the action is treated as already running.
                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<Hashtable> temp = ActionStore.getActions();
                            boolean canStart = true;
                            if (temp != null && temp.size() > 0) {
                                for (int i = 0; i < temp.size(); i++) {
                                    Hashtable map = temp.get(i);
                                    if (map == null) {
                                        continue;
                                    }

                                    ActionState state = (ActionState) map.get(chat.getId());
                                    if (state == null || !state.action.equals(actionName) || !state.label.equals(label) || !state.source.equals(actionType)) {
                                        continue;
                                    }
                                    canStart = false;
                                    break;
                                }
                            }

                            // An action that is already pending is not started again
                            if (!canStart)
                                return;

                            // Nothing is stored or sent unless ZohoLiveChat.ChatActions.getHandler() is non-null
                            // and ZohoLiveChat.ChatActions.getRegisteredActions() contains the action name.
                            if (ZohoLiveChat.ChatActions.getHandler() != null && ZohoLiveChat.ChatActions.getRegisteredActions().contains(actionName)) {
                                // Stored as in progress with the current time as startTime and no
                                // status. This is the pending state that later bindings find and
                                // show as a spinner with a countdown.
                                ActionState tempState = new ActionState(chat.getId(), chat.getId(), actionType, label, actionName, true, null, null, TimeUtil.currentTime(), null);
                                boolean isNull = false;
                                // ActionStore may return null when nothing is stored yet; a new
                                // list is created so the first entry can still be saved.
                                if (temp == null)
                                    isNull = true;
                                Hashtable tempData = new Hashtable();
                                tempData.put(chat.getId(), tempState);
                                if (isNull) {
                                    temp = new ArrayList<>();
                                    temp.add(tempData);
                                } else
                                    temp.add(tempData);
                                ActionStore.saveActions(temp);
                                // The request carries no id; the result stored later uses
                                // request.id, so that id is null too.
                                ActionRequest request = new ActionRequest(null, actionType, label, actionName);
                                try {
                                    // All four callbacks go through submitResult with "success" or
                                    // "failure" and the optional reason; the result replaces the
                                    // in-progress entry in the store.
                                    ZohoLiveChat.ChatActions.getHandler().handleCustomAction(request, new SalesIQCustomActionListener() {
                                        @Override
                                        public void onFailure() {
                                            submitResult(ActionAdapter.this, chat, request, "failure", null);
                                        }

                                        @Override
                                        public void onFailure(String reason) {
                                            submitResult(ActionAdapter.this, chat, request, "failure", reason);
                                        }

                                        @Override
                                        public void onSuccess() {
                                            submitResult(ActionAdapter.this, chat, request, "success", null);
                                        }

                                        @Override
                                        public void onSuccess(String reason) {
                                            submitResult(ActionAdapter.this, chat, request, "success", reason);
                                        }
                                    });
                                    // The refresh makes the clicked row bind again and find its
                                    // pending state, which shows the spinner.
                                    if (adapter != null)
                                        adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    LiveChatUtil.log(e);
                                }
                            }
                        }
                    });
                }

                // The last row has no divider below it; every other row shows one.
                if (position == getItemCount() - 1)
                    holder.divider.setVisibility(View.GONE);
                else
                    holder.divider.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                LiveChatUtil.log(e);
            }
        }

        @Override
        public void onTick(int time) {

        }

        @Override
        public void onFinish(ActionState state) {
            // Turns the expired pending state into a timeout result. startTime 0 keeps the next
            // binding from restarting a countdown, and the "Timeout" message is shown as the
            // localized string in red.
            state.inProgress = false;
            state.status = "timeout";
            state.statusMessage = "Timeout";
            state.startTime = 0L;
            Hashtable map = new Hashtable();
            map.put(state.messageId, state);
            replaceStoredResult(map, state);

            if (adapter != null)
                adapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Routes a handler callback to the given adapter's storeResult.
         */
        public void submitResult(ActionAdapter adapter, ChatMessage chat, ActionRequest request, String result, String reason) {
            adapter.storeResult(chat, request, result, reason);
        }

        /**
         * Removes the first stored entry for this message that matches name, label and source,
         * appends map unless shouldRemove is set, and saves the list. When no entry matches,
         * nothing is changed or saved.
         */
        public final void saveResult(Hashtable map, ChatMessage chat, String actionType, String label, String actionName, boolean shouldRemove) {
            ArrayList<Hashtable> actionResults = ActionStore.getActions();
            for (int i = 0; i < actionResults.size(); i++) {
                Hashtable temp = actionResults.get(i);
                if (temp == null) {
                    continue;
                }
                ActionState state = (ActionState) temp.get(chat.getId());
                if (state == null || !state.action.equals(actionName) || !state.label.equals(label) || !state.source.equals(actionType)) {
                    continue;
                }
                actionResults.remove(i);
                if (!shouldRemove)
                    actionResults.add(map);
                ActionStore.saveActions(actionResults);
                break;
            }
        }

        public final void storeResult(ChatMessage chat, ActionRequest request, String result, String reason) {
            // The stored result is finished: not in progress, startTime 0, with the status and
            // reason from the callback. The row then shows it once on its next binding.
            ActionState tempState = new ActionState(LiveChatUtil.getString(chat.getId()), request.id, request.source, request.label, request.name, false, result, reason, 0L, null);
            Hashtable map = new Hashtable();
            map.put(LiveChatUtil.getString(chat.getId()), tempState);
            saveResult(map, chat, request.source, request.label, request.name, false);
            RichMessageViewHolder.this.adapter.notifyDataSetChanged();
        }

        // Seconds left before a pending action started at startTime times out
        public int remainingTimeout(long startTime) {
            // The "timeout" preference is stored in milliseconds; the default of 30000 gives 30
            // seconds.
            int timeout = (int) ViewUtils.getPreferences().getLong("timeout", 30000) / 1000;

            int timeoutInSeconds = 0;

            // A startTime of 0 or below returns 0, which the caller treats as no countdown. For
            // example, a start 12,500 ms ago gives 12 elapsed seconds and returns 30 - 12 = 18.
            if (startTime > 0) {
                long endTime = TimeUtil.currentTime();
                long msDiff = endTime - startTime;
                timeoutInSeconds = (int) (msDiff / 1000);
                timeoutInSeconds = timeout - timeoutInSeconds;
            }
            return timeoutInSeconds;
        }

        /**
         * Works like saveResult, but matches by the state's own messageId and fields and always
         * appends the replacement; a null store is left unchanged.
         */
        public final void replaceStoredResult(Hashtable map, ActionState state) {
            ArrayList<Hashtable> actionResults = ActionStore.getActions();
            if (actionResults != null) {
                for (int i = 0; i < actionResults.size(); i++) {
                    Hashtable temp = actionResults.get(i);
                    if (temp == null) {
                        continue;
                    }
                    ActionState tempState = (ActionState) temp.get(state.messageId);
                    if (tempState == null || !tempState.action.equals(state.action) || !tempState.label.equals(state.label) || !tempState.source.equals(state.source)) {
                        continue;
                    }
                    actionResults.remove(i);
                    actionResults.add(map);
                    ActionStore.saveActions(actionResults);
                    break;
                }
            }
        }

        /**
         * Holds one action row: a clickable container, the label, a divider and a progress
         * spinner.
         */
        public class ActionViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout container;
            public TextView titleText;
            public View divider;
            public ProgressBar progressBar;

            public ActionViewHolder(View itemView) {
                super(itemView);
                container = (LinearLayout) itemView.findViewById(ViewIds.action_container);
                titleText = (TextView) itemView.findViewById(ViewIds.action_title);
                titleText.setTypeface(ViewUtils.getActionTypeface());
                divider = itemView.findViewById(ViewIds.action_divider);
                progressBar = (ProgressBar) itemView.findViewById(ViewIds.action_progress);
            }
        }
    }

}
