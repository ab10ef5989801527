/*
 * Shows one bot message as a chat bubble with its text, an optional bot image, a list of link
 * options and a list of action buttons. bind fills the bubble, and two nested adapters drive the
 * lists. URL actions open their link. Client actions call the handler registered with
 * ZohoLiveChat.ChatActions and record their progress in the shared ActionStore list of Hashtables,
 * keyed by message id and matched on action name, label and source. The click handler, the handler
 * callbacks and the timer callbacks all edit that list and then call notifyDataSetChanged, and
 * each rebind reads the list again to show a spinner, a status text or a timeout.
 */
package app.chat.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.listeners.LoaderTimerListener;
import com.zoho.livechat.android.listeners.SalesIQCustomActionListener;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import app.chat.core.ActionRequest;
import app.chat.core.ActionState;
import app.chat.R;
import actions.ActionStore;
import actions.ActionTimer;
import app.chat.drawable.ColorUtils;
import imaging.ImageLoader;
import listeners.MessageActionListener;
import model.ChatMessage;
import app.chat.util.TimeUtil;
import utils.ViewUtils;

/**
 * The one ActionsAdapter built by the latest bind is kept in actionsAdapter, and every result or
 * timeout callback refreshes that adapter.
 */
public class BotOptionsViewHolder extends BaseMessageHolder {
    private ConstraintLayout container;
    private ConstraintLayout footer;
    private ImageView iconView;
    private TextView messageText;
    private RecyclerView optionsList;
    private LinearLayoutManager optionsLayoutManager;
    private RecyclerView actionsList;
    private LinearLayoutManager actionsLayoutManager;
    private MessageActionListener listener;
    private LinearLayout actionsContainer;
    private LinearLayout actionsFrame;
    private TextView timeText;
    private ActionsAdapter actionsAdapter;

    /**
     * Finds the views once per holder and tints their backgrounds: white for the bubble, the
     * actions area and the footer, and the divider colour for both lists. Each list gets its own
     * LinearLayoutManager, which bind attaches again on every bind.
     */
    public BotOptionsViewHolder(View itemView, boolean isGroup, MessageActionListener listener) {
        super(itemView, isGroup);
        this.listener = listener;
        container = itemView.findViewById(R.id.bot_options_container);
        // A ripple selector drawable is set here so the SRC_ATOP filter on the next line recolours
        // it to white while keeping its shape.
        container.setBackground(container.getContext().getResources().getDrawable(R.drawable.salesiq_lc_chat_bg_selector_with_ripple));
        container.getBackground().setColorFilter(ColorUtils.getColor(container.getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
        iconView = itemView.findViewById(R.id.bot_icon);
        messageText = itemView.findViewById(R.id.options_message);
        messageText.setTypeface(ViewUtils.getTextTypeface());
        setupMessageTextView(messageText);
        optionsList = itemView.findViewById(R.id.options_list);
        optionsList.getBackground().setColorFilter(ColorUtils.getColor(optionsList.getContext(), R.color.salesiq_lc_bg_divder), PorterDuff.Mode.SRC_ATOP);
        // Kept in a field so a rebind reuses this manager and does not allocate a new one.
        optionsLayoutManager = new LinearLayoutManager(optionsList.getContext());
        actionsContainer = itemView.findViewById(R.id.actions_container);
        actionsContainer.setBackground(actionsContainer.getContext().getResources().getDrawable(R.drawable.salesiq_lc_chat_bg_selector_with_ripple));
        actionsContainer.getBackground().setColorFilter(ColorUtils.getColor(actionsContainer.getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
        actionsFrame = itemView.findViewById(R.id.actions_frame);
        actionsFrame.getBackground().setColorFilter(ColorUtils.getColor(actionsFrame.getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
        actionsList = itemView.findViewById(R.id.actions_list);
        actionsList.getBackground().setColorFilter(ColorUtils.getColor(actionsList.getContext(), R.color.salesiq_lc_bg_divder), PorterDuff.Mode.SRC_ATOP);
        actionsLayoutManager = new LinearLayoutManager(actionsList.getContext());
        footer = itemView.findViewById(R.id.bot_options_footer);
        footer.setBackground(footer.getContext().getResources().getDrawable(R.drawable.salesiq_lc_chat_bg_selector_with_ripple));
        footer.getBackground().setColorFilter(ColorUtils.getColor(footer.getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
        timeText = itemView.findViewById(R.id.bot_options_time);
        timeText.setTypeface(ViewUtils.getTextTypeface());
    }

    @Override
    public void bind(final SalesIQChat chat, final ChatMessage message) {
        super.bind(chat, message);
        // Stays true unless the message carries a bot image, and it decides below which max widths
        // and footer layout are used.
        boolean isWithoutAvatar = true;
        applyBubbleColor(container, R.color.white);
        com.zoho.livechat.android.modules.messages.ui.MessagesView.setMessageText(messageText, message.getMessage(), this.isGroup);
        // Hidden first and shown again only when the message has at least one option or action,
        // so a recycled holder does not keep an earlier message's lists.
        optionsList.setVisibility(View.GONE);
        actionsContainer.setVisibility(View.GONE);
        if ((message.getExtras() != null) && (message.getExtras().getBotContent() != null)) {
            // The options list is shown only when it has at least one entry, and the adapter is
            // rebuilt on each bind.
            final List<ChatMessage.MessageExtras.BotContent.BotOption> list = message.getExtras().getBotContent().getOptions();
            if ((list != null) && (list.size() > 0)) {
                optionsList.setVisibility(View.VISIBLE);
                optionsList.setLayoutManager(optionsLayoutManager);
                optionsList.setAdapter(new OptionsAdapter(list));
            }
            if (message.getExtras().getBotContent().getActions() != null) {
                final List<ChatMessage.MessageExtras.BotContent.BotAction> actions = message.getExtras().getBotContent().getActions();

                // Drop client actions that are not registered with the SDK
                for (int i = actions.size() - 1; i >= 0; i--) {
                    ChatMessage.MessageExtras.BotContent.BotAction action = actions.get(i);
                    if (action != null && "client_action".equalsIgnoreCase(action.getType())
                            && !ZohoLiveChat.ChatActions.getRegisteredActions().contains(action.getName())) {
                        actions.remove(i);
                    }
                }

                // If every action was filtered out, the actions area stays hidden, just as when
                // getActions returns null.
                if (actions.size() > 0) {
                    actionsContainer.setVisibility(View.VISIBLE);
                    actionsList.setLayoutManager(actionsLayoutManager);
                    // Creates a new adapter for this message and replaces the one a recycled
                    // holder may still hold.
                    actionsAdapter = new ActionsAdapter(actions, message);

                    actionsList.setAdapter(actionsAdapter);
                } else {
                    actionsContainer.setVisibility(View.GONE);
                }
            }
        }
        // A non-null bot image makes the icon visible, loads it with a 12 corner radius and
        // switches the bubble to the narrower widths used with an image.
        if ((message.getExtras() != null) && (message.getExtras().getBotContent() != null) && (message.getExtras().getBotContent().getImage() != null)) {
            isWithoutAvatar = false;
            iconView.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundedImage(iconView, message.getExtras().getBotContent().getImage(), 12.0F);
        } else {
            iconView.setVisibility(View.GONE);
        }
        timeText.setText(message.getFormattedTime());

        // Set on every bind, even when the icon is hidden, so the listener always refers to the
        // message bound now.
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageClick(message);
            }
        });

        // The text is limited to 28 dp less than the bubble, so with a default max width of 300 px
        // and 28 dp at 84 px the text is capped at 216 px.
        if (isWithoutAvatar) {
            container.setMaxWidth(getDefaultMaxWidth());
            footer.setMaxWidth(getDefaultMaxWidth());
            messageText.setMaxWidth(getDefaultMaxWidth() - ViewUtils.dpToPx(28f));
        } else {
            container.setMaxWidth(getMaxWidthWithImage());
            footer.setMaxWidth(getMaxWidthWithImage());
            messageText.setMaxWidth(getMaxWidthWithImage() - ViewUtils.dpToPx(28f));
        }
        setupMessageFooter(message, isWithoutAvatar, container, timeText, null, false);
    }

    /**
     * Binds one row per bot action and, through LoaderTimerListener, receives the end of
     * countdowns for pending client actions. countDownTimer holds the latest timer that this
     * adapter resumed or found in a stored state.
     */
    private class ActionsAdapter extends RecyclerView.Adapter<ActionsAdapter.ActionViewHolder> implements LoaderTimerListener {
        private ChatMessage message;
        private final List<ChatMessage.MessageExtras.BotContent.BotAction> actions;
        private ActionTimer countDownTimer;

        public ActionsAdapter(List<ChatMessage.MessageExtras.BotContent.BotAction> actions, ChatMessage message) {
            this.actions = actions;
            this.message = message;
        }

        @Override
        public void onBindViewHolder(final ActionViewHolder holder, int position) {
            try {
                final ChatMessage.MessageExtras.BotContent.BotAction action = actions.get(position);
                final String label = action.getLabel();
                final String source = action.getSource();
                final String actionName = action.getName();
                String type = action.getType();
                holder.label.setText(label);
                holder.label.setVisibility(View.VISIBLE);
                holder.label.setTextColor(ColorUtils.getColor(holder.label.getContext(),
                        R.color.black));
                holder.progress.setVisibility(View.GONE);
                // URL actions only open action.getUrl(). They never touch ActionStore.
                if ("url".equalsIgnoreCase(type)) {
                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LiveChatUtil.openUrl(action.getUrl());
                        }
                    });
                } else if (type.equalsIgnoreCase("client_action")) {
                    // Looks for a stored state for this message whose action name, label and
                    // source match this row. The loop stops at the first match.
                    final ArrayList<Hashtable> actionStates = ActionStore.getActions();
                    if (actionStates != null && actionStates.size() > 0) {
                        for (int i = 0; i < actionStates.size(); i++) {
                            Hashtable h = actionStates.get(i);
                            if (h != null) {
                                ActionState state = (ActionState) h.get(message.getId());
                                if (state != null) {
                                    String state_action = state.action;
                                    String state_action_name = state.label;
                                    String state_source = state.source;

                                    if (state_action.equals(actionName) && state_action_name.equals(label) && state_source.equals(source)) {
                                        boolean timerStarted = false;
                                        // Starts with the timer the stored state already holds, so
                                        // it can be cancelled before a new one takes its place.
                                        countDownTimer = state.timer;

                                        // Resume the countdown for an action that is still pending
                                        if (state.expiry != 0) {
                                            int remainingSeconds = getRemainingTimeout(state.expiry);
                                            if (remainingSeconds != 0) {
                                                timerStarted = true;
                                                if (countDownTimer != null) {
                                                    countDownTimer.cancel();
                                                }

                                                // Ticks every second for the remaining time. For
                                                // example, 18 remaining seconds give 18000 ms, and
                                                // onFinish of this adapter runs when they run out.
                                                countDownTimer = new ActionTimer(remainingSeconds * 1000, 1000, state);
                                                countDownTimer.setListener(ActionsAdapter.this);
                                                countDownTimer.start();
                                            }
                                        }

                                        // Once a result has been saved, the label shows it:
                                        // "Timeout" maps to the localised timeout string, success
                                        // turns the text green, and failure or timeout turns it
                                        // red.
                                        if (state.status != null) {
                                            holder.label.setVisibility(View.VISIBLE);
                                            if (state.statusText != null) {
                                                if (state.statusText.equalsIgnoreCase("Timeout")) {
                                                    holder.label.setText(holder.label.getContext().getResources().getString(R.string.salesiq_lc_action_timeout));
                                                } else {
                                                    holder.label.setText(state.statusText);
                                                }
                                                if (state.status.equalsIgnoreCase("success")) {
                                                    holder.label.setTextColor(Color.GREEN);
                                                } else
                                                if (state.status.equalsIgnoreCase("failure") || state.status.equalsIgnoreCase("timeout")) {
                                                    holder.label.setTextColor(Color.RED);
                                                }
                                            }
                                            // The replacement state is built, but with remove set
                                            // to true updateStoredAction only drops the matching
                                            // entry. The status is therefore shown on this bind,
                                            // and the entry leaves the store.
                                            state = new ActionState(message.getId(), message.getId(), source, label, actionName, false, null, null, 0, timerStarted ? countDownTimer : null);
                                            Hashtable hash = new Hashtable();
                                            hash.put(String.valueOf(message.getId()), state);
                                            updateStoredAction(hash, message, source, label, actionName, true);
                                            break;
                                        } else {
                                            // No status yet means the handler has not answered, so
                                            // the spinner replaces the label until a result or
                                            // timeout rebinds the row.
                                            holder.progress.setVisibility(View.VISIBLE);
                                            holder.label.setVisibility(View.GONE);
                                        }
                                        break;
                                    }
                                }
                                // Runs for each stored Hashtable that does not match this row, and
                                // resets the spinner that an earlier pass could not have set.
                                holder.progress.setVisibility(View.GONE);
                            }
                        }
                    }

                    // A click re-reads ActionStore, so its check reflects entries saved after this
                    // row was bound.
                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<Hashtable> actionStatesArr = ActionStore.getActions();
                            boolean isClickable = true;
                            // Any stored entry for this message with the same name, label and
                            // source blocks the click. An action that is pending, or whose result
                            // has not yet been shown, cannot run twice.
                            if (actionStatesArr != null && actionStatesArr.size() > 0) {
                                for (int i = 0; i < actionStatesArr.size(); i++) {
                                    Hashtable h = actionStatesArr.get(i);
                                    if (h != null) {
                                        ActionState state = (ActionState) h.get(message.getId());
                                        if (state != null) {
                                            String state_action = state.action;
                                            String state_action_name = state.label;
                                            String state_source = state.source;

                                            if (state_action.equals(actionName) && state_action_name.equals(label) && state_source.equals(source)) {
                                                isClickable = false;
                                            }
                                        }
                                    }
                                }
                            }
                            if (isClickable) {
                                // Dispatched only when ZohoLiveChat.ChatActions.getHandler() is non-null and
                                // ZohoLiveChat.ChatActions.getRegisteredActions() contains actionName; otherwise the click
                                // does nothing.
                                if (ZohoLiveChat.ChatActions.getHandler() != null && ZohoLiveChat.ChatActions.getRegisteredActions().contains(actionName)) {
                                    // Records a pending entry stamped with TimeUtil.now() before
                                    // calling the handler, so a second click and the next rebind
                                    // both find it. If getActions returned null, the store is
                                    // seeded with a new list.
                                    ActionState state = new ActionState(message.getId(), message.getId(), source, label, actionName, true, null, null, TimeUtil.now(), null);
                                    if (actionStatesArr == null) {
                                        actionStatesArr = new ArrayList<Hashtable>();
                                    }
                                    Hashtable h = new Hashtable();
                                    h.put(message.getId(), state);
                                    actionStatesArr.add(h);
                                    ActionStore.setActions(actionStatesArr);
                                    // The request carries no id, only source, label and name.
                                    // saveActionResult later uses these same three fields to find
                                    // the entry again.
                                    final ActionRequest request = new ActionRequest(null, source, label, actionName);
                                    try {
                                        // Each of the four callbacks saves a status of success or
                                        // failure, with the reply when one is given. The reply
                                        // becomes the status text shown on the row.
                                        ZohoLiveChat.ChatActions.getHandler().handleCustomAction(request, new SalesIQCustomActionListener() {
                                            @Override
                                            public void onSuccess() {
                                                saveActionResult(message, request, "success", null);
                                            }

                                            @Override
                                            public void onFailure() {
                                                saveActionResult(message, request, "failure", null);
                                            }

                                            @Override
                                            public void onSuccess(String reply) {
                                                saveActionResult(message, request, "success", reply);
                                            }

                                            @Override
                                            public void onFailure(String reply) {
                                                saveActionResult(message, request, "failure", reply);
                                            }
                                        });
                                        // Rebinds the rows at once so the clicked action shows its
                                        // spinner.
                                        if (actionsAdapter != null) {
                                            actionsAdapter.notifyDataSetChanged();
                                        }
                                    } catch (Exception e) {
                                        LiveChatUtil.log(e);
                                    }
                                }
                            }
                        }
                    });
                }

                // The last row hides its divider, so no line is drawn under the final action.
                if (position == getItemCount() - 1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                LiveChatUtil.log(e);
            }
        }

        /**
         * Gives back the whole seconds left of the configured timeout, which is read in ms from
         * the "timeout" preference with a default of 30000. For example, 30000 ms is 30 s, and
         * started 12 s ago this returns 18. An expiry of 0 or less returns 0, which the caller
         * treats as no countdown.
         */
        public int getRemainingTimeout(long savedExecutionTime) {
            int configuredTimeout = (int) (ViewUtils.getPreferences().getLong("timeout", 30000)) / 1000;
            if (savedExecutionTime <= 0) {
                return 0;
            }
            return configuredTimeout - (int) ((TimeUtil.now() - savedExecutionTime) / 1000);
        }

        /**
         * Stores the handler's result in place of the pending entry for the same name, label and
         * source, with no expiry and no timer. It then refreshes the rows so the status text
         * appears.
         */
        private void saveActionResult(ChatMessage message, ActionRequest request, String status, String reply) {
            ActionState state = new ActionState(LiveChatUtil.getString(message.getId()), request.id, request.source, request.label, request.name, false, status, reply, 0, null);
            Hashtable hash = new Hashtable();
            hash.put(LiveChatUtil.getString(message.getId()), state);
            updateStoredAction(hash, message, request.source, request.label, request.name, false);
            if (BotOptionsViewHolder.this.actionsAdapter != null) {
                BotOptionsViewHolder.this.actionsAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Removes the first stored entry for this message that matches name, label and source.
         * When remove is false, the given table is appended in its place at the end of the list.
         * If nothing matches, the store is left as it is and the table is dropped.
         */
        private void updateStoredAction(Hashtable table, ChatMessage message, String source, String label, String actionName, boolean remove) {
            ArrayList<Hashtable> actionStatesArr = ActionStore.getActions();
            for (int j = 0; j < actionStatesArr.size(); j++) {
                Hashtable h = actionStatesArr.get(j);
                if (h != null) {
                    ActionState state = (ActionState) h.get(message.getId());
                    if (state != null) {
                        String state_action = state.action;
                        String state_action_name = state.label;
                        String state_source = state.source;
                        if (state_action.equals(actionName) && state_action_name.equals(label) && state_source.equals(source)) {
                            actionStatesArr.remove(j);
                            if (!remove) {
                                actionStatesArr.add(table);
                            }
                            ActionStore.setActions(actionStatesArr);
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public ActionViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            return new ActionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.salesiq_lc_bot_action_layout, parent, false));
        }

        @Override
        public int getItemCount() {
            if (this.actions == null) {
                return 0;
            }
            return this.actions.size();
        }

        @Override
        public void onTick(int time) {

        }

        @Override
        public void onFinish(ActionState state) {
            state.finished = false;
            state.status = "timeout";
            state.statusText = "Timeout";
            state.expiry = 0;
            Hashtable table = new Hashtable();
            table.put(state.key, state);
            replaceStoredAction(table, state);
            if (BotOptionsViewHolder.this.actionsAdapter != null) {
                BotOptionsViewHolder.this.actionsAdapter.notifyDataSetChanged();
            }

        }

        /**
         * Works like updateStoredAction but looks up the entry by replacement.key, and it accepts
         * a null store. The first match is replaced by the given table, which moves to the end of
         * the list.
         */
        private void replaceStoredAction(Hashtable table, ActionState replacement) {
            ArrayList<Hashtable> actionStatesArr = ActionStore.getActions();
            if (actionStatesArr != null) {
                for (int j = 0; j < actionStatesArr.size(); j++) {
                    Hashtable h = actionStatesArr.get(j);
                    if (h != null) {
                        ActionState state = (ActionState) h.get(replacement.key);
                        if (state != null) {
                            String state_action = state.action;
                            String state_action_name = state.label;
                            String state_source = state.source;
                            if (state_action.equals(replacement.action) && state_action_name.equals(replacement.label) && state_source.equals(replacement.source)) {
                                actionStatesArr.remove(j);
                                actionStatesArr.add(table);
                                ActionStore.setActions(actionStatesArr);
                                break;
                            }
                        }
                    }
                }
            }
        }

        /**
         * The label shows the action or its result, and the progress bar takes the label's place
         * while the action is pending.
         */
        private class ActionViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout container;
            private TextView label;
            private View divider;
            private ProgressBar progress;


            public ActionViewHolder(View itemView) {
                super(itemView);

                container = itemView.findViewById(R.id.bot_action_container);
                label = itemView.findViewById(R.id.bot_action_text);
                label.setTypeface(ViewUtils.getButtonTypeface());
                divider = itemView.findViewById(R.id.bot_action_divider);
                progress = itemView.findViewById(R.id.loader_action);
            }
        }
    }

    /**
     * Binds one row per bot option. Each row shows a title, or the URL when the title is blank,
     * and an icon, and a click on it opens the URL.
     */
    private class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionViewHolder> {

        private final List<ChatMessage.MessageExtras.BotContent.BotOption> options;

        public OptionsAdapter(List<ChatMessage.MessageExtras.BotContent.BotOption> options) {
            this.options = options;
        }

        @Override
        public void onBindViewHolder(final OptionViewHolder holder, int position) {
            ChatMessage.MessageExtras.BotContent.BotOption option = options.get(position);
            String title = option.getTitle();
            final String link = option.getUrl();
            String icon = option.getIcon();
            // A null or whitespace-only title falls back to the link, so an option that has only a
            // URL still gets a visible label.
            if (title != null && title.trim().length() > 0) {
                holder.label.setText(title);
            } else {
                holder.label.setText(link);
            }

            // Without an icon URL, the built-in link drawable is shown, tinted with the link icon
            // colour.
            if (icon != null) {
                ImageLoader.loadImage(holder.icon, icon);
            } else {
                holder.icon.setImageDrawable(holder.icon.getContext().getResources().getDrawable(R.drawable.salesiq_lc_ic_link));
                holder.icon.setColorFilter(ColorUtils.getColor(holder.icon.getContext(), R.color.link_icon));
            }

            // A click listener is set only when the option has a URL.
            if (link != null) {
                holder.container.setOnClickListener((v) -> openLink(holder, link, v));
            }
            // The divider is hidden on the last row, as in the actions list.
            if (position == getItemCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public OptionViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            return new OptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.salesiq_lc_bot_option_layout, parent, false));
        }

        @Override
        public int getItemCount() {
            if (this.options == null) {
                return 0;
            }
            return this.options.size();
        }

        private class OptionViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout container;
            private TextView label;
            private ImageView icon;
            private View divider;

            public OptionViewHolder(View itemView) {
                super(itemView);

                container = itemView.findViewById(R.id.bot_option__container);
                icon = itemView.findViewById(R.id.bot_option_icon);
                label = itemView.findViewById(R.id.bot_option_text);
                label.setTypeface(ViewUtils.getButtonTypeface());
                divider = itemView.findViewById(R.id.bot_option_divider);
            }
        }
        /**
         * LiveChatUtil.handleUri gets the row's context together with the raw link string.
         */
        private void openLink(OptionViewHolder holder, String link, View v) {
            LiveChatUtil.handleUri(holder.itemView.getContext(), link);
        }
    }
}
