/*
 * Renders a bot message as a horizontal row of group cards, each with an optional icon, a title, a
 * subtitle and a vertical list of action buttons. bindMessage sets the prompt and footer text,
 * counts the visible actions of every group into maxActionCount, and hands the groups to
 * ButtonGroupAdapter. Each card gets an ActionButtonAdapter whose rows are padded to
 * maxActionCount. URL actions open their link, while client actions go to the registered handler.
 * Their pending, success, failure or timeout state is kept in ActionStore as a list of one-entry
 * tables keyed by chat message id, which binding reads back to show a spinner, a status label or a
 * resumed timer.
 */
package app.chat.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.core.ActionRequest;
import app.chat.core.ActionState;
import res.ColorRes;
import res.LayoutRes;
import res.StringRes;
import res.ViewIds;
import app.chat.drawable.ColorUtils;
import app.chat.drawable.LinkMovement;
import imaging.ImageLoader;
import listeners.MessageActionListener;
import model.ChatMessage;
import model.ChatMessage.MessageExtras.BotContent.BotAction;
import model.ChatMessage.MessageExtras.BotContent.BotGroup;
import actions.ActionStore;
import actions.ActionTimer;
import app.chat.util.TimeUtil;
import utils.ViewUtils;

import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.listeners.LoaderTimerListener;
import com.zoho.livechat.android.listeners.SalesIQCustomActionListener;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.ui.MessagesView;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Holds the views of one bot-groups message; the constructor styles and sizes them once, and
 * bindMessage may run many times as the holder is recycled. maxActionCount, groupAdapter and
 * actionAdapter are shared by both inner adapters and are overwritten on each bind.
 */
public class BotAppGroupsHolder extends BaseMessageHolder {
    ConstraintLayout loadContainer;
    private TextView titleText;
    private TextView footerText;
    private ActionButtonAdapter actionAdapter;
    LinearLayout containerLayout;
    private LinearLayout actionsLayout;
    private RecyclerView groupRecycler;
    private LinearLayoutManager outerLayoutManager;
    private LinearLayoutManager innerLayoutManager;
    /**
     * Largest number of visible actions in any group of the last bound message; it is also the row
     * count of every inner action list.
     */
    private int maxActionCount = 0;
    private MessageActionListener listener;

    /**
     * Replaced on every bindMessage that has groups; action callbacks and timer finishes refresh
     * whichever adapter this field holds at that moment.
     */
    private ButtonGroupAdapter groupAdapter;

    public BotAppGroupsHolder(View itemView, boolean isSelf, MessageActionListener listener) {
        super(itemView, isSelf);
        this.listener = listener;
        containerLayout = itemView.findViewById(ViewIds.actionCollectionLayout);
        // White fill with 12dp rounded corners; the remaining arguments are passed as zero.
        containerLayout.setBackground(ColorUtils.createRoundedBackground(0, ColorUtils.getColor(containerLayout.getContext(), ColorRes.white), ViewUtils.dpToPx(12),0,0));
        actionsLayout = itemView.findViewById(ViewIds.actionsRecyclerView);
        // Full width, with a height that wraps its content.
        FrameLayout.LayoutParams actionLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        actionsLayout.setLayoutParams(actionLayoutParams);
        titleText = itemView.findViewById(ViewIds.collectionPromptText);
        titleText.setTypeface(ViewUtils.getBoldTypeface());
        initTitleView(titleText);
        groupRecycler = itemView.findViewById(ViewIds.actionCollectionRecyclerView);
        // Horizontal and not reversed, so the group cards sit side by side and scroll sideways.
        outerLayoutManager = new LinearLayoutManager(groupRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false);
        groupRecycler.setLayoutManager(outerLayoutManager);
        // The cast requires the container's parent to be a ConstraintLayout. Width is the bubble
        // width plus 20dp, e.g. a 260px bubble at density 2 gives 260 + 40 = 300px.
        ConstraintLayout.LayoutParams mLayoutParams = (ConstraintLayout.LayoutParams) containerLayout.getLayoutParams();
        mLayoutParams.width = getBubbleWidth() + ViewUtils.dpToPx(20);
        mLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        containerLayout.setLayoutParams(mLayoutParams);
        loadContainer = itemView.findViewById(ViewIds.chat_action_loading_container);
        loadContainer.setBackground(ColorUtils.createRoundedBackground(0, ColorUtils.getColor(loadContainer.getContext(), ColorRes.white), ViewUtils.dpToPx(12),0,0));
        footerText = itemView.findViewById(ViewIds.timeText);
        footerText.setTypeface(ViewUtils.getBoldTypeface());
    }
    @Override
    public void bindMessage(SalesIQChat chatObj, ChatMessage data) {
        super.bindMessage(chatObj, data);
        // isLinkified comes from the base holder and decides whether links in the prompt are made
        // clickable.
        MessagesView.setMessageText(titleText, data.getText(),isLinkified);
        // Reset before counting so a previous message's count does not carry over to this one.
        maxActionCount = 0;
        if (data.getExtras() != null && data.getExtras().getBotContent() != null) {
            List<BotGroup> groupList = data.getExtras().getBotContent().getGroups();
            if (groupList != null && groupList.size() > 0) {
                // Track the largest number of visible actions in any group so the cards line up
                for (int i = 0; i < groupList.size(); i++) {
                    BotGroup group = groupList.get(i);
                    List<BotAction> actions = group.getActions();
                    // A group with a null action list counts as zero and cannot lower the maximum.
                    if (actions == null) continue;
                    int count = 0;
                    for (int j = 0; j < actions.size(); j++) {
                        BotAction action = actions.get(j);
                        // An action counts unless it is a client_action whose id is not
                        // registered. Example: url, registered client_action, unregistered
                        // client_action gives a count of 2.
                        if (!"client_action".equalsIgnoreCase(LiveChatUtil.getString(action.getType())) || ZohoLiveChat.ChatActions.getRegisteredActions().contains(action.getActionId())) {
                            count += 1;
                        }
                    }
                    if (maxActionCount < count)
                        maxActionCount = count;
                }
                groupRecycler.setVisibility(View.VISIBLE);
                // A new adapter is made on every bind, so it always holds this message and its
                // groups.
                groupAdapter = new ButtonGroupAdapter(groupList, data);
                groupRecycler.setAdapter(groupAdapter);
                groupAdapter.notifyDataSetChanged();
            } else {
                // No groups: the card row is hidden, and groupAdapter keeps whatever it held
                // before.
                groupRecycler.setVisibility(View.GONE);
            }
        } else {
            groupRecycler.setVisibility(View.GONE);
        }
        footerText.setText(data.getFooterText());
    }

    /**
     * Binds one card per group and builds the action list inside each card.
     */
    private class ButtonGroupAdapter extends RecyclerView.Adapter<ButtonGroupAdapter.ButtonGroupHolder> {
        private final List<BotGroup> groups;
        private final ChatMessage message;

        public ButtonGroupAdapter(List<BotGroup> groups, ChatMessage data) {
            this.groups = groups;
            message = data;
        }

        @NonNull
        @Override
        public ButtonGroupAdapter.ButtonGroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ButtonGroupAdapter.ButtonGroupHolder holder = new ButtonGroupAdapter.ButtonGroupHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.bot_app_group, parent, false));
            // Set once per created holder so links in the group subtitle respond to taps.
            holder.subtitleText.setMovementMethod(LinkMovement.getInstance());
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ButtonGroupAdapter.ButtonGroupHolder holder, final int position) {
            // Only the card at adapter position 0 shows the icon container; every later card hides
            // it.
            if (holder.getAdapterPosition() == 0) {
                holder.iconContainer.setVisibility(View.VISIBLE);
            } else {
                holder.iconContainer.setVisibility(View.GONE);
            }
            final BotGroup group = groups.get(position);
            // The image is loaded only when the group has an icon URL.
            if (group.getIconUrl() != null) {
                ImageLoader.load(holder.icon, group.getIconUrl());
            }
            holder.titleText.setText(group.getTitle());
            MessagesView.setMessageText(holder.subtitleText, group.getSubtitle(), true);
            List<BotAction> actions = group.getActions();
            // Cleared first so a recycled card whose group has no visible actions shows no rows
            // left from an earlier group.
            holder.actionList.setAdapter(null);
            if (actions != null) {
                // Walks backwards so removing an entry does not shift the next one to be checked.
                // Unregistered client actions are removed from the list getActions returned, so
                // they are also gone from later binds and from bindMessage's count.
                for (int i = actions.size() - 1; i >= 0; i--) {
                    BotAction action = actions.get(i);
                    // Null entries are skipped and stay in the list.
                    if (action == null) continue;
                    if ("client_action".equalsIgnoreCase(LiveChatUtil.getString(action.getType())) && !ZohoLiveChat.ChatActions.getRegisteredActions().contains(action.getActionId())) {
                        actions.remove(action);
                    }
                }
                if (actions.size() > 0) {
                    // A new layout manager and adapter are made on each bind of a group with
                    // visible actions, so the shared fields point at the last such group bound.
                    innerLayoutManager = new LinearLayoutManager(holder.actionList.getContext());
                    holder.actionList.setLayoutManager(innerLayoutManager);
                    // The inner adapter gets the group's own message id, the filtered actions and
                    // the chat message that holds the card.
                    actionAdapter = new ActionButtonAdapter(group.getMessageId(), actions, message);
                    holder.actionList.setAdapter(actionAdapter);
                }
            }
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the chat message and the card's current adapter position, not the
                    // position it was bound at.
                    listener.onActionClick(message, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null group list gives an empty row.
            if (groups == null) {
                return 0;
            }
            return groups.size();
        }

        private class ButtonGroupHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            ImageView icon;
            TextView subtitleText;
            RecyclerView actionList;
            LinearLayout iconContainer;
            LinearLayout rowContainer;

            public ButtonGroupHolder(@NonNull View itemView) {
                super(itemView);
                rowContainer = itemView.findViewById(ViewIds.actionRowLayout);
                // Each card is one bubble width wide, with an 8dp right margin separating it from
                // the next card.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getBubbleWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, ViewUtils.dpToPx(8), 0);
                rowContainer.setLayoutParams(params);
                rowContainer.setBackground(ColorUtils.createRoundedBackground(0, ColorUtils.getColor(rowContainer.getContext(), ColorRes.white), ViewUtils.dpToPx(12),0,0));
                iconContainer = itemView.findViewById(ViewIds.iconContainer);
                icon = itemView.findViewById(ViewIds.botAppIcon);
                titleText = itemView.findViewById(ViewIds.itemTitle);
                titleText.setTypeface(ViewUtils.getRegularTypeface());
                subtitleText = itemView.findViewById(ViewIds.itemSubTitle);
                subtitleText.setTypeface(ViewUtils.getBoldTypeface());
                actionList = itemView.findViewById(ViewIds.actionList);
                // Tints the action list's background blue with SRC_ATOP, so the layout must give
                // actionList a background.
                Drawable buttonBg = actionList.getBackground();
                buttonBg.setColorFilter(ColorUtils.getColor(actionList.getContext(), ColorRes.blue), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
    /**
     * Binds the action buttons of one group, padded at the top to maxActionCount rows. As a
     * LoaderTimerListener it receives the finish of ActionTimers it starts for pending client
     * actions.
     */
    private class ActionButtonAdapter extends RecyclerView.Adapter<ActionButtonAdapter.ActionButtonHolder> implements LoaderTimerListener {
        /**
         * Last timer read from a stored state or started during binding; one field is shared by
         * every row of this adapter.
         */
        ActionTimer actionTimer;
        private String messageId;
        private List<BotAction> actionList;
        private ChatMessage message;

        public ActionButtonAdapter(String messageId, List<BotAction> actionList, ChatMessage message) {
            this.messageId = messageId;
            this.actionList = actionList;
            this.message = message;
        }

        @NonNull
        @Override
        public ActionButtonAdapter.ActionButtonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ActionButtonHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.action_button, parent, false));
        }

        /**
         * Loads the stored list and finds the first table whose entry under this chat message's id
         * matches messageId, id, name and requestData. That entry is removed and, unless isDelete
         * is set, actionMap is appended at the end, then the list is saved. If nothing matches,
         * nothing is written, so this only replaces or deletes an existing entry.
         */
        private void storeAction(Hashtable actionMap, ChatMessage message, String messageId, String requestData, String name, String id, boolean isDelete) {
            ArrayList<Hashtable> actionList = ActionStore.load();
            for (int j = 0; j < actionList.size(); j++) {
                Hashtable map = actionList.get(j);
                if (map != null) {
                    ActionState state = (ActionState) map.get(message.getMessageId());
                    if (state != null && state.messageId.equals(messageId) && state.action.equals(id) && state.actionName.equals(name) && state.requestData.equals(requestData)) {
                        // The method returns right after the removal, so the shifted indices are
                        // never read.
                        actionList.remove(j);
                        if (!isDelete) {
                            actionList.add(actionMap);
                        }
                        ActionStore.save(actionList);
                        return;
                    }
                }
            }
        }
        /**
         * Same replace-and-append as storeAction, but looks the entry up under the state's own key
         * and matches on that state's fields; a null store or no match writes nothing.
         */
        private void updateStoredAction(Hashtable actionMap, ActionState action) {
            ArrayList<Hashtable> actionList = ActionStore.load();
            if (actionList!=null) {
                for (int j = 0; j < actionList.size(); j++) {
                    Hashtable map = actionList.get(j);
                    if (map != null) {
                        ActionState state = (ActionState) map.get(action.key);
                        if (state != null && state.messageId.equals(action.messageId) && state.action.equals(action.action) && state.actionName.equals(action.actionName) && state.requestData.equals(action.requestData)) {
                            actionList.remove(j);
                            actionList.add(actionMap);
                            ActionStore.save(actionList);
                            return;
                        }
                    }
                }
            }
        }
        /**
         * Writes the handler's final answer: a state with sending off, startTime 0, no timer, and
         * the given status and text replaces the matching pending entry. It then refreshes the
         * holder's actionAdapter field, which is the adapter created last.
         */
        private void recordAction(ChatMessage message, ActionRequest actionRequest, String status, String statusText) {
            // The request's fields are passed in the same order the ActionRequest was built from,
            // so they match the pending entry saved on click.
            ActionState actionState = new ActionState(LiveChatUtil.getString(message.getMessageId()), actionRequest.messageId, actionRequest.requestData, actionRequest.actionName, actionRequest.name, false, status, statusText, 0, null);
            Hashtable actionMap = new Hashtable();
            actionMap.put(LiveChatUtil.getString(message.getMessageId()), actionState);
            storeAction(actionMap, message, actionRequest.messageId, actionRequest.requestData, actionRequest.actionName, actionRequest.name, false);
            actionAdapter.notifyDataSetChanged();
        }

        /**
         * Total time comes from the "timeout" preference in milliseconds, 30000 by default, giving
         * 30 seconds. Whole elapsed seconds are subtracted: started 12,500 ms ago gives 30 - 12 =
         * 18. A startTime of zero or less returns 0, and after 40 seconds the result is -10.
         */
        public int remainingSeconds(long startTime) {
            int totalSeconds = (int) ViewUtils.getPreferences().getLong("timeout", 30*1000) / 1000;
            if (startTime > 0) {
                totalSeconds -= (int) ((TimeUtil.now() - startTime) / 1000);
            } else {
                totalSeconds = 0;
            }
            return totalSeconds;
        }

        @Override
        public void onBindViewHolder(@NonNull ActionButtonAdapter.ActionButtonHolder holder, final int position) {
            // Any exception while binding is logged, and the row keeps whatever was set before it.
            try {
                // Rows before this offset only pad the list to the longest group's length
                if (holder.getAdapterPosition() >= maxActionCount - actionList.size()) {
                    final BotAction action = actionList.get(position - (maxActionCount - actionList.size()));
                    final String name = action.getActionName();
                    final String requestData = action.getRequestData();
                    holder.labelText.setText(name);
                    holder.labelText.setVisibility(View.VISIBLE);
                    // Label, colour and spinner are reset on each bind because a recycled holder
                    // may still show another row's status.
                    holder.labelText.setTextColor(ColorUtils.getColor(holder.labelText.getContext(), ColorRes.action_blue));
                    holder.progressBar.setVisibility(View.GONE);
                    // The type is compared ignoring case; a click hands the action's URL to
                    // handleUri with the view's context.
                    if ("url".equalsIgnoreCase(action.getType())) {
                        holder.buttonContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                LiveChatUtil.handleUri(view.getContext(), action.getUrl());
                            }
                        });
                    } else if ("client_action".equalsIgnoreCase(action.getType())) {
                        final String actionId = action.getActionId();
                        // This local list shadows the adapter's actionList field inside the
                        // client_action branch.
                        ArrayList<Hashtable> actionList = ActionStore.load();
                        if (actionList!=null && actionList.size() > 0) {
                            for (int j = 0; j < actionList.size(); j++) {
                                Hashtable map = actionList.get(j);
                                if (map != null) {
                                    // Entries are read under this chat message's id and must match
                                    // the group message id, action id, name and request data.
                                    ActionState state = (ActionState) map.get(this.message.getMessageId());
                                    boolean isProcessing = false;
                                    if (state != null && state.messageId.equals(messageId) && state.action.equals(actionId) && state.actionName.equals(name) && state.requestData.equals(requestData)) {
                                        actionTimer = state.timer;
                                        // A non-zero startTime marks a request still waiting for
                                        // an answer. The countdown resumes with the seconds left,
                                        // ticking each second and replacing any earlier timer.
                                        // Example: 18 seconds left starts an 18,000 ms timer.
                                        if (state.startTime != 0) {
                                            int secondsLeft = remainingSeconds(state.startTime);
                                            if (secondsLeft != 0) {
                                                isProcessing = true;
                                                if (actionTimer != null)
                                                    actionTimer.cancel();
                                                actionTimer = new ActionTimer(secondsLeft * 1000, 1000, state);
                                                actionTimer.setListener(this);
                                                actionTimer.start();
                                            }
                                        }
                                        // A status means the handler answered or the timer ran
                                        // out. The status is shown, then the stored entry is
                                        // deleted (isDelete true), so the next bind shows the
                                        // plain action name again. With isDelete set, timerState
                                        // is never added to the store.
                                        if (state.status != null) {
                                            holder.labelText.setVisibility(View.VISIBLE);
                                            if (state.statusText !=null) {
                                                // The fixed "Timeout" text written by onFinish is
                                                // replaced by the localized timeout string.
                                                if (state.statusText.equalsIgnoreCase("Timeout")) {
                                                    holder.labelText.setText(holder.labelText.getContext().getResources().getString(StringRes.livechat_timeout));
                                                } else {
                                                    holder.labelText.setText(state.statusText);
                                                }
                                                // Success turns the label green, and failure or
                                                // timeout turns it red. Any other status keeps the
                                                // action blue set above.
                                                if (state.status.equalsIgnoreCase("success")) {
                                                    holder.labelText.setTextColor(Color.GREEN);
                                                } else if (state.status.equalsIgnoreCase("failure") || state.status.equalsIgnoreCase("timeout")) {
                                                    holder.labelText.setTextColor(Color.RED);
                                                }
                                            }
                                            ActionState timerState = new ActionState(message.getMessageId(), messageId, requestData, name, actionId, false, null, null, 0, isProcessing ? actionTimer : null);
                                            Hashtable actionMap = new Hashtable();
                                            actionMap.put(message.getMessageId(), timerState);
                                            storeAction(actionMap, message, messageId, requestData, name, actionId, true);
                                        } else {
                                            // A matching entry with no status is still pending, so
                                            // a spinner replaces the label.
                                            holder.progressBar.setVisibility(View.VISIBLE);
                                            holder.labelText.setVisibility(View.GONE);
                                        }
                                        // Only the first matching entry is used.
                                        break;
                                    }else {
                                        // Entries that do not match hide the spinner; once a match
                                        // is found the loop has already stopped.
                                        holder.progressBar.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                        // The store is reloaded at click time, so entries saved after this row was
                        // bound are also seen.
                        holder.buttonContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ArrayList<Hashtable> actionList = ActionStore.load();
                                boolean canExecute = true;
                                if (actionList!=null && actionList.size() > 0) {
                                    for (int j = 0; j < actionList.size(); j++) {
                                        Hashtable map = actionList.get(j);
                                        if (map != null) {
                                            ActionState state = (ActionState) map.get(message.getMessageId());
                                            // Any matching entry, pending or finished but not yet
                                            // shown, blocks a second run, so repeated taps do not
                                            // send the action twice.
                                            if (state != null && state.messageId.equals(messageId) && state.action.equals(actionId) && state.actionName.equals(name) && state.requestData.equals(requestData)) {
                                                canExecute = false;
                                            }
                                        }
                                    }
                                }
                                // The action only runs when ZohoLiveChat.ChatActions.getHandler() returns a
                                // handler. Without one, the click does nothing and nothing is
                                // stored.
                                if (canExecute && ZohoLiveChat.ChatActions.getHandler() != null) {
                                    // The pending state has sending set, startTime now and no
                                    // status. It is appended and saved before the handler runs, so
                                    // a rebind shows the spinner and a tap in between is refused.
                                    ActionState state = new ActionState(message.getMessageId(), messageId, requestData, name, actionId, true, null, null, TimeUtil.now(), null);
                                    if (actionList == null) {
                                        actionList = new ArrayList<>();
                                    }
                                    Hashtable actionMap = new Hashtable();
                                    actionMap.put(message.getMessageId(), state);
                                    actionList.add(actionMap);
                                    ActionStore.save(actionList);
                                    final ActionRequest request = new ActionRequest(messageId, requestData, name, actionId);
                                    try {
                                        // Each callback records the final status, with the
                                        // optional string becoming the label text, and then
                                        // refreshes both shared adapters so the card rebinds and
                                        // shows it.
                                        ZohoLiveChat.ChatActions.getHandler().handleCustomAction(request, new SalesIQCustomActionListener() {
                                            @Override
                                            public void onSuccess() {
                                                recordAction(message, request, "success", null);
                                                actionAdapter.notifyDataSetChanged();
                                                groupAdapter.notifyDataSetChanged();
                                            }
                                            @Override
                                            public void onSuccess(String s) {
                                                recordAction(message, request, "success", s);
                                                actionAdapter.notifyDataSetChanged();
                                                groupAdapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onFailure() {
                                                recordAction(message, request, "failure", null);
                                                actionAdapter.notifyDataSetChanged();
                                                groupAdapter.notifyDataSetChanged();
                                            }
                                            @Override
                                            public void onFailure(String s) {
                                                recordAction(message, request, "failure", s);
                                                actionAdapter.notifyDataSetChanged();
                                                groupAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // Refreshing right after dispatch rebinds the cards, which
                                        // read the saved pending state and show the spinner.
                                        groupAdapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        LiveChatUtil.log(e);
                                    }
                                }
                            }
                        });
                    }
                    // getItemCount is maxActionCount, so the divider is hidden only under the last
                    // padded row.
                    if (position == getItemCount() - 1) {
                        holder.divider.setVisibility(View.GONE);
                    } else {
                        holder.divider.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Padding rows get no divider and a white background so they blend into the
                    // card.
                    holder.divider.setVisibility(View.GONE);
                    holder.buttonContainer.setBackgroundColor(ColorUtils.getColor(holder.buttonContainer.getContext(), ColorRes.white));
                }
            } catch (Exception e) {
                LiveChatUtil.log(e);
            }
        }

        @Override
        public int getItemCount() {
            // Returns maxActionCount rather than the list size, so every card in the message has
            // the same number of rows, e.g. 4 rows for a 2-action group when another group has 4.
            if (actionList == null) {
                return 0;
            }
            return maxActionCount;
        }

        @Override
        public void onTick(int i) {
        }

        @Override
        public void onFinish(ActionState state) {
            state.sending = false;
            state.status = "timeout";
            state.statusText = "Timeout";
            state.startTime = 0;
            Hashtable actionMap = new Hashtable();
            actionMap.put(state.key, state);
            updateStoredAction(actionMap, state);
            groupAdapter.notifyDataSetChanged();
        }

        private class ActionButtonHolder extends RecyclerView.ViewHolder {
            TextView labelText;
            LinearLayout buttonContainer;
            View divider;
            ProgressBar progressBar;

            /**
             * Looks up the row's views once per inflated row and sets the regular typeface on the
             * label.
             */
            public ActionButtonHolder(@NonNull View itemView) {
                super(itemView);
                buttonContainer = itemView.findViewById(ViewIds.botActionLayout);
                labelText = itemView.findViewById(ViewIds.labelText);
                labelText.setTypeface(ViewUtils.getRegularTypeface());
                divider = itemView.findViewById(ViewIds.actionDivider);
                progressBar = itemView.findViewById(ViewIds.action_load_progressview);
            }
        }
    }
}
