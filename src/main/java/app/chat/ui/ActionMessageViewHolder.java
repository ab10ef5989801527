/*
 * Renders a chat message as a card in a RecyclerView row: a title from the message text and, when
 * the message meta carries a card, an optional body, an image, a list of article links and a list
 * of action buttons. bindMessage fills the views and builds a fresh ArticleAdapter and
 * ActionAdapter for each card. Url actions open a link, while client_action rows hand an
 * ActionRequest to the handler registered with ChatActions. Progress is tracked in a persisted
 * ActionStore list mapping message ids to ActionState, which every bind reads to show a progress
 * bar, a timeout or a result.
 */
package app.chat.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.listeners.LoaderTimerListener;
import com.zoho.livechat.android.listeners.SalesIQCustomActionListener;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.ui.MessagesView;
import com.zoho.livechat.android.ui.activities.ArticlesActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;

import app.chat.drawable.ColorUtils;

import model.ChatMessage;
import model.ChatMessage.Meta.Card.BotAction;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import actions.ActionStore;
import actions.ActionTimer;

import app.chat.core.ActionRequest;
import app.chat.core.ActionState;
import res.ColorRes;
import res.DrawableRes;
import res.LayoutRes;
import res.StringRes;
import res.ViewIds;

import app.chat.util.TimeUtil;
import utils.ViewUtils;

import listeners.MessageActionListener;

import imaging.ImageLoader;

/**
 * Row holder for card-style messages; its view fields are looked up once in the constructor and
 * reused on every bind.
 */
public class ActionMessageViewHolder extends BaseMessageHolder {
    public ConstraintLayout cardLayout;
    public ImageView avatarView;
    public TextView titleView;
    public TextView messageView;
    public LinearLayout articlesContainer;
    public RecyclerView articlesList;
    public LinearLayoutManager articlesLayoutManager;
    public LinearLayout actionsContainer;
    public RecyclerView actionsList;
    public LinearLayoutManager actionsLayoutManager;
    public TextView timeView;
    public TextView moreLabel;
    /**
     * Receives avatar taps for the message shown in this row.
     */
    public MessageActionListener listener;
    /**
     * Adapter created by the most recent bind; the action callbacks refresh through this field, so
     * they update whichever card this holder currently shows.
     */
    public ActionAdapter actionAdapter;

    public ActionMessageViewHolder(View itemView, boolean isVisitor, MessageActionListener listener) {
        super(itemView, isVisitor);
        this.listener = listener;
        cardLayout = itemView.findViewById(ViewIds.card_layout);
        // The card's width is forced to getContentWidth() from the base holder while its height
        // wraps its content, so every card has the same width regardless of text length.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cardLayout.getLayoutParams();
        params.width = getContentWidth();
        params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        cardLayout.setLayoutParams(params);
        avatarView = itemView.findViewById(ViewIds.avatar_view);
        titleView = itemView.findViewById(ViewIds.title_view);
        titleView.setTypeface(ViewUtils.getTitleTypeface());
        setupTextView(titleView);
        messageView = itemView.findViewById(ViewIds.message_view);
        messageView.setTypeface(ViewUtils.getBodyTypeface());
        articlesContainer = itemView.findViewById(ViewIds.articles_list);
        moreLabel = itemView.findViewById(ViewIds.more_label);
        moreLabel.setTypeface(ViewUtils.getTitleTypeface());
        articlesList = itemView.findViewById(ViewIds.articles_recycler_view);
        // Each layout manager is created once here and reattached in bindMessage, so rebinding
        // does not allocate a new manager per message.
        articlesLayoutManager = new LinearLayoutManager(articlesList.getContext());
        actionsContainer = itemView.findViewById(ViewIds.action_container);
        // SRC_ATOP tints the existing background drawable with the action background color while
        // keeping its shape and transparency.
        actionsContainer.getBackground().setColorFilter(ColorUtils.getColor(actionsContainer.getContext(), ColorRes.action_background), PorterDuff.Mode.SRC_ATOP);
        actionsList = itemView.findViewById(ViewIds.action_recycler_view);
        actionsList.getBackground().setColorFilter(ColorUtils.getColor(actionsList.getContext(), ColorRes.action_background), PorterDuff.Mode.SRC_ATOP);
        actionsLayoutManager = new LinearLayoutManager(actionsList.getContext());
        setupTextView(messageView);
        timeView = itemView.findViewById(ViewIds.time_view);
        moreLabel.setTypeface(ViewUtils.getBodyTypeface());
    }

    @Override
    public void bindMessage(SalesIQChat chat, ChatMessage message) {
        super.bindMessage(chat, message);
        // The title is set before the meta checks, so a message without a card still shows its
        // text, and only its text.
        MessagesView.setMessageText(titleView, message.getText(), isBot);
        // Without a meta or a card, every card-only section is hidden and only the title and time
        // remain.
        if (message.getMeta() == null || message.getMeta().getCard() == null) {
            messageView.setVisibility(View.GONE);
            articlesContainer.setVisibility(View.GONE);
            avatarView.setVisibility(View.GONE);
            actionsContainer.setVisibility(View.GONE);
            timeView.setText(message.getTime());
            return;
        }
        String entityMessage = message.getMeta().getCard().getMessage();
        if (entityMessage != null) {
            messageView.setVisibility(View.VISIBLE);
            // The card message is HTML-unescaped before display and always formatted with the flag
            // true, unlike the title, which passes isBot.
            MessagesView.setMessageText(messageView, LiveChatUtil.unescapeHtml(entityMessage), true);
        } else
            messageView.setVisibility(View.GONE);
        List<Object> articles = message.getMeta().getCard().getArticles();
        // An empty article list is treated the same as a missing one and hides the whole articles
        // section.
        if (articles != null && articles.size() > 0) {
            articlesContainer.setVisibility(View.VISIBLE);
            // getHideMore may be null; Boolean.TRUE.equals treats null as false, so the more label
            // shows unless the card explicitly sets it to true.
            if (Boolean.TRUE.equals(message.getMeta().getCard().getHideMore())) {
                moreLabel.setVisibility(View.GONE);
            } else {
                moreLabel.setVisibility(View.VISIBLE);
            }
            articlesList.setLayoutManager(articlesLayoutManager);
            // The raw cast requires each article element to be a Gson LinkedTreeMap from id to
            // title, since ArticleAdapter reads it that way.
            ArticleAdapter articleAdapter = new ArticleAdapter((List) articles);
            articlesList.setAdapter(articleAdapter);
        } else
            articlesContainer.setVisibility(View.GONE);
        if (message.getMeta().getCard().getImage() != null) {
            avatarView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(avatarView, message.getMeta().getCard().getImage(), 12f);
        } else {
            avatarView.setVisibility(View.GONE);
        }
        if (message.getMeta().getCard().getActions() != null) {
            List<BotAction> actionItems = message.getMeta().getCard().getActions();
            // Client actions that the app has not registered are not shown
            for (int i = actionItems.size()- 1; i >= 0; i--) {
                BotAction action = actionItems.get(i);
                if (action != null) {
                    if ("client_action".equalsIgnoreCase(LiveChatUtil.getString(action.getType()))) {
                        String actionType = LiveChatUtil.getString(action.getClientAction());
                        if (!ZohoLiveChat.ChatActions.getRegisteredActions().contains(actionType)) {
                            actionItems.remove(i);
                        }
                    }
                }
            }
            // If filtering removes every action, the section is hidden just as when the card has
            // none.
            if (actionItems.size() > 0) {
                actionsContainer.setVisibility(View.VISIBLE);
                actionsList.setLayoutManager(actionsLayoutManager);
                // A new adapter is built on each bind and kept in actionAdapter, which the action
                // callbacks use to refresh the list.
                actionAdapter = new ActionAdapter(actionItems, message);
                actionsList.setAdapter(actionAdapter);
            } else
                actionsContainer.setVisibility(View.GONE);
        } else
            actionsContainer.setVisibility(View.GONE);

        timeView.setText(message.getTime());
        // The listener is replaced on each bind with a card, so it captures the message currently
        // shown.
        avatarView.setOnClickListener(v -> onAvatarClick(message, v));
    }

    /**
     * Forwards an avatar tap to the listener as an image click for the whole message.
     */
    private void onAvatarClick(ChatMessage message, View v) {
        listener.onImageClick(message);
    }

    /**
     * Row holder for one article link; its icon is always the fixed article drawable and its title
     * uses the primary text color.
     */
    public static class ArticleViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public RelativeLayout container;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(ViewIds.box_layout);
            iconView = itemView.findViewById(ViewIds.category_icon);
            iconView.setImageDrawable(iconView.getContext().getResources().getDrawable(DrawableRes.article_icon));
            titleView = itemView.findViewById(ViewIds.category_title);
            titleView.setTypeface(ViewUtils.getBodyTypeface());
            titleView.setTextColor(ColorUtils.getColor(titleView.getContext(), ColorRes.primary_text));
        }
    }

    /**
     * Lists a card's articles, one row per entry; tapping a row opens ArticlesActivity for that
     * article's id.
     */
    public class ArticleAdapter extends RecyclerView.Adapter<ArticleViewHolder> {

        public List<LinkedTreeMap<String, Object>> articles;

        public ArticleAdapter(List<LinkedTreeMap<String, Object>> articles) {
            super();
            this.articles = articles;
        }

        @Override
        public ArticleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.article_item, viewGroup, false);
            return new ArticleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ArticleViewHolder articleViewHolder, int i) {

            LinkedTreeMap<String, Object> title = articles.get(i);
            // Each entry maps a single article id to its title
            for (String key : title.keySet()) {
                // Only the first key of the map is used; the break stops after it.
                articleViewHolder.titleView.setText((String) title.get(key));
                // key is fixed per loop iteration, so the lambda captures this row's article id.
                articleViewHolder.container.setOnClickListener(v -> openArticle(key, v));
                break;
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return articles == null ? 0 : articles.size();
        }

        private void openArticle(String id, View v) {
            // Starts the activity from the enclosing card's context and passes the article id as
            // the "article_id" extra.
            Intent intent = new Intent(itemView.getContext(), ArticlesActivity.class);
            intent.putExtra("article_id", id);
            itemView.getContext().startActivity(intent);
        }
    }

    /**
     * Lists a card's actions and drives client actions through idle, in progress with a progress
     * bar and countdown, and a result shown once. It implements LoaderTimerListener so the
     * countdown timers it starts report back to it.
     */
    public class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.ActionViewHolder> implements LoaderTimerListener  {

        public List<BotAction> items;
        public ChatMessage message;
        /**
         * Timer last matched or started in onBindViewHolder; it is shared by all rows of this
         * adapter, so a later row's timer replaces the reference to an earlier one.
         */
        public ActionTimer timer;

        public ActionAdapter(List<BotAction> items, ChatMessage message) {
            super();
            this.items = items;
            this.message = message;
        }

        @Override
        public ActionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.action_item, viewGroup, false);
            return new ActionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ActionViewHolder actionViewHolder, int i) {
            // Any exception while binding is logged and the row is left as far as it got, so one
            // bad action does not break the whole list.
            try {
                BotAction action = items.get(i);
                String actionName = action.getName();
                String actionId = action.getId();
                // Every row is first reset to the idle look (name shown, primary color, no
                // progress bar) because recycled views may carry another action's state.
                actionViewHolder.titleView.setText(actionName);
                actionViewHolder.titleView.setVisibility(View.VISIBLE);
                actionViewHolder.titleView.setTextColor(ColorUtils.getColor(actionViewHolder.titleView.getContext(), ColorRes.primary_text));
                actionViewHolder.progressBar.setVisibility(View.GONE);
                // Url rows only open their link and never touch the action store.
                if ("url".equalsIgnoreCase(action.getType())) {
                    actionViewHolder.container.setOnClickListener(v -> openActionUrl(action, v));
                } else if (action.getType().equalsIgnoreCase("client_action")) {
                    String actionType = action.getClientAction();
                    // Each store entry is a Hashtable keyed by message id holding one ActionState;
                    // an entry matches this row when its state's type, name and id all equal this
                    // action's.
                    ArrayList<Hashtable> actionStore = ActionStore.getActions();
                    boolean setActionState = false;
                    if (actionStore != null && actionStore.size() > 0) {
                        for (int j = 0; j < actionStore.size(); j++) {
                            Hashtable store = actionStore.get(j);
                            if (store != null) {
                                ActionState actionState = (ActionState) store.get(message.getId());
                                if (actionState != null && actionState.actionType.equals(actionType) && actionState.actionName.equals(actionName) && actionState.actionId.equals(actionId)) {
                                    timer = actionState.timer;
                                    long startTime = actionState.startTime;
                                    // A non-zero start time marks a request still in progress, set
                                    // when the row was tapped; results and timeouts store 0.
                                    if (startTime != 0) {
                                        // Restarts the countdown for the seconds left: a 30 s
                                        // timeout with 12 s already elapsed gives 18, so the timer
                                        // runs 18000 ms ticking every 1000 ms. Any earlier timer
                                        // is cancelled first so only one counts down, and this
                                        // adapter becomes its listener.
                                        int timeLeft = remainingTimeout(startTime);
                                        if (timeLeft != 0) {
                                            setActionState = true;
                                            if (timer != null) {
                                                timer.cancel();
                                            }
                                            timer = new ActionTimer(timeLeft * 1000, 1000, actionState);
                                            timer.setListener(this);
                                            timer.start();
                                        }
                                    }
                                    // A stored status means the request has finished; its message
                                    // replaces the action name on the row.
                                    if (actionState.status != null) {
                                        actionViewHolder.titleView.setVisibility(View.VISIBLE);
                                        if (actionState.statusMessage != null) {
                                            // The "Timeout" message written by onFinish is swapped
                                            // for the localized timeout string. Colors are applied
                                            // only when a message exists: success turns green,
                                            // failure or timeout red, while a result without a
                                            // message keeps the name in the primary color.
                                            if (actionState.statusMessage.equalsIgnoreCase("Timeout")) {
                                                actionViewHolder.titleView.setText(actionViewHolder.titleView.getContext().getResources().getString(StringRes.action_timeout));
                                            } else {
                                                actionViewHolder.titleView.setText(actionState.statusMessage);
                                            }
                                            if (actionState.status.equalsIgnoreCase("success")) {
                                                actionViewHolder.titleView.setTextColor(Color.GREEN);
                                            } else if (actionState.status.equalsIgnoreCase("failure") || actionState.status.equalsIgnoreCase("timeout")) {
                                                actionViewHolder.titleView.setTextColor(Color.RED);
                                            }
                                        }
                                        ActionState newActionState = new ActionState(message.getId(), message.getId(), actionId, actionName, actionType, false, null, null, 0, setActionState ? timer : null);
                                        Hashtable newStore = new Hashtable();
                                        newStore.put(message.getId(), newActionState);
                                        // With removeState true the matching entry is deleted from
                                        // the persisted list, so the result shows on this bind and
                                        // the next bind finds no entry and shows the plain,
                                        // clickable action again.
                                        updateStoredState(newStore, message, actionId, actionName, actionType, true);
                                        break;
                                    } else {
                                        // A matching state without a status is still waiting for
                                        // the handler, so the name is swapped for the progress
                                        // bar.
                                        actionViewHolder.progressBar.setVisibility(View.VISIBLE);
                                        actionViewHolder.titleView.setVisibility(View.GONE);
                                    }
                                    break;
                                }
                                // Reached only for non-matching entries, keeping the progress bar
                                // hidden while the search continues.
                                actionViewHolder.progressBar.setVisibility(View.GONE);
                            }
                        }
                    }

                    // The tap handler re-reads the store at click time, so while any matching
                    // entry exists, whether pending or finished, a tap sends nothing.
                    actionViewHolder.container.setOnClickListener(v -> {
                        boolean isClickable = true;
                        ArrayList<Hashtable> actionStoreList = ActionStore.getActions();
                        Hashtable store = null;
                        if (actionStoreList != null && actionStoreList.size() > 0) {
                            for (int j = 0; j < actionStoreList.size(); j++) {
                                store = actionStoreList.get(j);
                                if (store != null) {
                                    ActionState actionState = (ActionState) store.get(message.getId());
                                    if (actionState != null && actionState.actionType.equals(actionType) && actionState.actionName.equals(actionName) && actionState.actionId.equals(actionId)) {
                                        isClickable = false;
                                    }

                                }
                            }
                        }
                        // A request is sent only when the handler from ChatActions.getHandler() exists and the
                        // action type is still listed by ChatActions.getRegisteredActions().
                        if (isClickable && ZohoLiveChat.ChatActions.getHandler() != null && ZohoLiveChat.ChatActions.getRegisteredActions().contains(actionType)) {
                            // The new state is in progress with the current time as its start,
                            // which onBindViewHolder uses to compute the remaining countdown. It
                            // is appended and saved before the handler runs so that
                            // storeActionResult, called from the callbacks, finds the entry to
                            // replace.
                            ActionState newActionState = new ActionState(message.getId(), message.getId(), actionId, actionName, actionType, true, null, null, TimeUtil.currentTime(), null);
                            if (actionStoreList == null) {
                                actionStoreList = new ArrayList<>();
                            }
                            Hashtable newStore = new Hashtable();
                            newStore.put(message.getId(), newActionState);
                            actionStoreList.add(newStore);
                            ActionStore.saveActions(actionStoreList);
                            ActionRequest request = new ActionRequest(null, actionId, actionName, actionType);

                            try {
                                // Each of the four callbacks records its outcome; the variants
                                // taking a string keep it as the status message shown on the row.
                                ZohoLiveChat.ChatActions.getHandler().handleCustomAction(request, new SalesIQCustomActionListener() {
                                    @Override
                                    public void onFailure() {
                                        storeActionResult(message, request, "failure", null);
                                    }

                                    @Override
                                    public void onFailure(String s) {
                                        storeActionResult(message, request, "failure", s);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        storeActionResult(message, request, "success", null);
                                    }

                                    @Override
                                    public void onSuccess(String s) {
                                        storeActionResult(message, request, "success", s);
                                    }
                                });
                                // Refreshing right after the call rebinds the rows, which then
                                // show the progress bar for the pending entry, or the result if
                                // the handler already answered.
                                if (actionAdapter != null) {
                                    actionAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e1) {
                                // A handler exception is only logged; the in-progress entry stays
                                // stored, so later binds start its countdown and onFinish
                                // eventually turns it into a timeout.
                                LiveChatUtil.log(e1);
                            }
                        }
                    });
                }
                // The last row hides its divider so the list does not end with a separator line.
                if (i == getItemCount()-1) {
                    actionViewHolder.divider.setVisibility(View.GONE);
                } else {
                    actionViewHolder.divider.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                LiveChatUtil.log(e);
            }
        }

        private void openActionUrl(BotAction action, View v) {
            // Opens the action's url through LiveChatUtil; the tapped view is not used.
            LiveChatUtil.openUrl(action.getUrl());
        }

        /**
         * Returns whole seconds left of the action timeout, read from the "timeout" preference
         * with 30000 as default. With the default, a clock difference of 12500 gives 12 elapsed
         * and returns 18. The result goes negative once the timeout has passed, and a start time
         * of 0 or less returns 0.
         */
        public int remainingTimeout(long startTime) {
            // The cast applies to getLong's result before the division, so the stored value is
            // narrowed to int and then divided by 1000.
            final int defaultActionTimeOut = (int) ViewUtils.getPreferences().getLong("timeout", 30000) / 1000;
            if (startTime > 0) {
                return defaultActionTimeOut - (int) ((TimeUtil.currentTime() - startTime) / 1000);
            } else {
                return 0;
            }
        }

        /**
         * Called from the handler's callbacks: records a finished result (not in progress, start
         * time 0, no timer) in place of the pending entry, then refreshes the current adapter so
         * the row shows it.
         */
        public final void storeActionResult(ChatMessage message, ActionRequest request, String status, String errorMessage) {
            ActionState newActionState = new ActionState(LiveChatUtil.getString(message.getId()), request.messageId, request.actionId, request.actionName, request.actionType, false, status, errorMessage, 0, null);
            Hashtable newStore = new Hashtable();
            newStore.put(LiveChatUtil.getString(message.getId()), newActionState);
            updateStoredState(newStore, message, request.actionId, request.actionName, request.actionType, false);
            actionAdapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Views of one action row; while a request is pending the progress bar is shown in place
         * of the title.
         */
        public class ActionViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public LinearLayout container;
            public View divider;
            public ProgressBar progressBar;

            public ActionViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(ViewIds.container);
                titleView = itemView.findViewById(ViewIds.action_title);
                titleView.setTypeface(ViewUtils.getTitleTypeface());
                divider = itemView.findViewById(ViewIds.divider);
                progressBar = (ProgressBar) itemView.findViewById(ViewIds.progress);
            }
        }

        /**
         * Ticks are ignored; only expiry changes the stored state.
         */
        @Override
        public void onTick(int millisUntilFinished) {

        }

        @Override
        public void onFinish(ActionState actionState) {
            actionState.inProgress = false;
            actionState.status = "timeout";
            actionState.statusMessage = "Timeout";
            actionState.startTime = 0;
            Hashtable store = new Hashtable();
            store.put(actionState.messageId, actionState);
            replaceStoredState(store, actionState);
            if (actionAdapter != null) {
                actionAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Finds the first stored entry whose state for this message matches type, name and id,
         * removes it and, unless removeState is true, appends newStore at the end. Breaking right
         * after the removal keeps the loop from reading shifted indices. With no match the list is
         * saved unchanged and newStore is dropped.
         */
        public final void updateStoredState(Hashtable newStore, ChatMessage message, String actionId, String actionName, String actionType, boolean removeState) {
            ArrayList<Hashtable> actionStoreList = ActionStore.getActions();
            for (int j = 0; j < actionStoreList.size(); j++) {
                Hashtable oldStore = actionStoreList.get(j);
                if (oldStore != null) {
                    ActionState actionState = (ActionState) oldStore.get(message.getId());
                    if (actionState != null && actionState.actionType.equals(actionType) && actionState.actionName.equals(actionName) && actionState.actionId.equals(actionId)) {
                        actionStoreList.remove(j);
                        if (!removeState)
                            actionStoreList.add(newStore);
                        break;
                    }

                }
            }
            ActionStore.saveActions(actionStoreList);
        }

        /**
         * Same matching as updateStoredState but keyed by the state's own message id and always
         * appending the replacement, for onFinish where only the ActionState is at hand. The
         * lookup uses LiveChatUtil.getString of the id, the same key form storeActionResult
         * writes.
         */
        public final void replaceStoredState(Hashtable newStore, ActionState newState) {
            ArrayList<Hashtable> actionStoreList = ActionStore.getActions();
            if (actionStoreList != null) {
                for (int j = 0; j < actionStoreList.size(); j++) {
                    Hashtable oldStore = actionStoreList.get(j);
                    if (oldStore != null) {
                        ActionState actionState = (ActionState) oldStore.get(LiveChatUtil.getString(newState.messageId));
                        if (actionState != null && actionState.actionType.equals(newState.actionType) && actionState.actionName.equals(newState.actionName) && actionState.actionId.equals(newState.actionId)) {
                            actionStoreList.remove(j);
                            actionStoreList.add(newStore);
                            break;
                        }

                    }
                }
            }
            ActionStore.saveActions(actionStoreList);
        }
    }
}
