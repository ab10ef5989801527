/*
 * Shows a bot chat message as a horizontally paged image carousel with a vertical list of tappable
 * actions below it, inside a recycled chat row. bindChat fills the texts and builds a new
 * CarouselAdapter and ActionsAdapter for each message, dropping client actions whose value is not
 * registered with ChatActions. The carousel's scroll listener writes the fully visible page into
 * scrollPosition, and the actions adapter reads it to tie an action to the current carousel item.
 * A client-action tap is saved in ActionStore under the chat id and passed to the registered
 * handler. Its success, failure or timeout result is written back to the store and drawn on the
 * next bind, while ActionTimer counts down pending actions.
 */
package app.chat.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.zoho.commons.PagerScrollingIndicator;
import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.listeners.LoaderTimerListener;
import com.zoho.livechat.android.listeners.SalesIQCustomActionListener;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.ui.MessagesView;
import com.zoho.livechat.android.ui.customviews.MobilistenFlexboxLayout;
import com.zoho.livechat.android.utils.LiveChatUtil;

import app.chat.drawable.ColorUtils;

import model.ChatMessage;
import model.ChatMessage.MessageExtras.BotContent;
import model.ChatMessage.MessageExtras.BotContent.BotAction;
import model.ChatMessage.MessageExtras.BotContent.CarouselItem;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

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

public class CarouselMessageViewHolder extends BaseMessageHolder {

    private TextView primaryTextView;
    private TextView secondaryTextView;

    private ConstraintLayout rootLayout;
    private ConstraintLayout cardLayout;

    private LinearLayout carouselContainer;
    private MobilistenFlexboxLayout buttonsLayout;
    private LinearLayout footerLayout;

    private RecyclerView carouselRecycler;
    private LinearLayoutManager carouselLayoutManager;
    private CarouselAdapter carouselAdapter;

    private TextView titleView;
    private TextView subtitleView;
    private TextView detailView;

    private RecyclerView actionsRecycler;
    private LinearLayoutManager actionsLayoutManager;
    private ActionsAdapter actionsAdapter;

    /**
     * Index of the first fully visible carousel page. It is reset to 0 on every bind, updated when
     * scrolling stops, and used as an index into getCarouselItems() by both action binding and
     * action clicks.
     */
    private int scrollPosition = 0;
    /**
     * The one scroll listener currently on carouselRecycler, kept so it can be removed before a
     * new one is added.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private MessageActionListener listener;

    public CarouselMessageViewHolder(@NonNull View itemView, boolean isOutgoing, MessageActionListener listener) {
        super(itemView, isOutgoing);
        this.listener = listener;
        rootLayout = (ConstraintLayout) itemView.findViewById(ViewIds.messageRoot);
        // The cast expects messageRoot's parent to be a ConstraintLayout. The width comes from
        // getCardWidth() in the base holder, so every carousel row has the same card width.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) rootLayout.getLayoutParams();
        layoutParams.width = getCardWidth();
        rootLayout.setLayoutParams(layoutParams);

        cardLayout = (ConstraintLayout) itemView.findViewById(ViewIds.cardLayout);
        // The card, carousel container and footer use the same 12dp rounded background helper and
        // differ only in the resolved color.
        cardLayout.setBackground(ColorUtils.createRoundedBackground(Color.TRANSPARENT, ColorUtils.resolveColor(cardLayout.getContext(), ColorRes.cardBackground), ViewUtils.dpToPx(12), 0, 0));

        carouselContainer = (LinearLayout) itemView.findViewById(ViewIds.carouselContainer);
        carouselContainer.setBackground(ColorUtils.createRoundedBackground(Color.TRANSPARENT, ColorUtils.resolveColor(carouselContainer.getContext(), ColorRes.cardBackground), ViewUtils.dpToPx(12), 0, 0));
        buttonsLayout = (MobilistenFlexboxLayout) itemView.findViewById(ViewIds.buttonsLayout);
        footerLayout = (LinearLayout) itemView.findViewById(ViewIds.footerLayout);
        footerLayout.setBackground(ColorUtils.createRoundedBackground(Color.TRANSPARENT, ColorUtils.resolveColor(footerLayout.getContext(), ColorRes.footerBackground), ViewUtils.dpToPx(12), 0, 0));

        carouselRecycler = (RecyclerView) carouselContainer.findViewById(ViewIds.carouselRecycler);
        carouselLayoutManager = new LinearLayoutManager(carouselRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false);

        // PagerSnapHelper makes a fling settle on exactly one page. It is attached once here
        // because attaching it again to a recycler that already has a fling listener throws
        // IllegalStateException.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(carouselRecycler);

        titleView = (TextView) itemView.findViewById(ViewIds.titleText);
        titleView.setTypeface(ViewUtils.getBoldTypeface());
        bindTitle(titleView);

        subtitleView = (TextView) itemView.findViewById(ViewIds.subtitleText);
        subtitleView.setTypeface(ViewUtils.getRegularTypeface());

        detailView = (TextView) itemView.findViewById(ViewIds.detailText);
        detailView.setTypeface(ViewUtils.getBoldTypeface());

        actionsRecycler = (RecyclerView) itemView.findViewById(ViewIds.actionsRecycler);
        // SRC_ATOP tints the layout's existing background drawable and keeps its shape, so the
        // layout must give actionsRecycler a background.
        actionsRecycler.getBackground().setColorFilter(ColorUtils.resolveColor(actionsRecycler.getContext(), ColorRes.actionsBackground), PorterDuff.Mode.SRC_ATOP);

        // Vertical by default. Like the carousel manager, it is set on its recycler only in
        // bindChat, when there is something to show.
        actionsLayoutManager = new LinearLayoutManager(actionsRecycler.getContext());
        bindTitle(titleView);
        bindTitle(detailView);

        primaryTextView = (TextView) itemView.findViewById(ViewIds.primaryText);
        primaryTextView.setTypeface(ViewUtils.getBoldTypeface());
        secondaryTextView = (TextView) itemView.findViewById(ViewIds.secondaryText);
        secondaryTextView.setTypeface(ViewUtils.getBoldTypeface());
    }

    @Override
    public void bindChat(SalesIQChat chat, ChatMessage message) {
        super.bindChat(chat, message);
        // The holder may have shown another message, so the page index starts again at the first
        // page, matching scrollToPosition(0) below.
        scrollPosition = 0;

        // The title follows isOutgoing, while subtitle and detail below always pass true.
        MessagesView.setMessageText(titleView, message.getTitle(), isOutgoing);
        if(message.getExtras()!=null && message.getExtras().getBotContent()!=null){
            List<CarouselItem> items = message.getExtras().getBotContent().getCarouselItems();
            // A new adapter is built on every bind because the holder is reused for other
            // messages. The carousel is emptied when the item list is null or empty.
            carouselRecycler.setAdapter(null);
            if(items!=null && items.size()>0){
                carouselRecycler.setLayoutManager(carouselLayoutManager);
                carouselAdapter = new CarouselAdapter(message.getExtras().getBotContent(), message);
                carouselRecycler.setAdapter(carouselAdapter);
                // A recycled row may have been scrolled, so the new adapter starts on page 0.
                carouselRecycler.scrollToPosition(0);
                PagerScrollingIndicator pagerIndicator = (PagerScrollingIndicator) itemView.findViewById(ViewIds.pagerIndicator);
                // The page indicator is mirrored by a 180° Y rotation when
                // com.zoho.livechat.android.utils.UiUtils.isRtl() returns true.
                pagerIndicator.setRotationY(com.zoho.livechat.android.utils.UiUtils.isRtl() ? 180 : 0);
                // Reattached on every bind so the indicator follows the adapter that was just set.
                pagerIndicator.attachToRecyclerView(carouselRecycler);
            }
            String subtitle = message.getExtras().getBotContent().getSubtitle();
            MessagesView.setMessageText(subtitleView,subtitle, true);
            String detail = message.getExtras().getBotContent().getDetail();
            // The buttons sit 10dp below a visible detail line and flush when detail is null and
            // hidden.
            ViewGroup.MarginLayoutParams buttonLayoutParams = (ViewGroup.MarginLayoutParams) buttonsLayout.getLayoutParams();
            if (detail != null){
                detailView.setVisibility(View.VISIBLE);
                MessagesView.setMessageText(detailView, detail, true);
                buttonLayoutParams.topMargin = ViewUtils.dpToPx(10);
            } else {
                detailView.setVisibility(View.GONE);
                buttonLayoutParams.topMargin = 0;
            }
            buttonsLayout.setLayoutParams(buttonLayoutParams);
            // Only one of the two text views is visible. For example, subtitle "Pick a plan" with
            // no detail hides primaryTextView and shows secondaryTextView; with neither present,
            // the primary view shows. Both get the same text at the end of bindChat.
            if (subtitle != null || detail != null) {
                primaryTextView.setVisibility(View.GONE);
                secondaryTextView.setVisibility(View.VISIBLE);
            } else {
                primaryTextView.setVisibility(View.VISIBLE);
                secondaryTextView.setVisibility(View.GONE);
            }
            List<BotAction> actionList = message.getExtras().getBotContent().getActions();
            actionsRecycler.setAdapter(null);
            if(actionList!=null){
                // The copy lets entries be removed by index while the original is read. Walking
                // backward keeps indices aligned. For [A, B, C] with A and C unregistered, i=2
                // removes C, i=1 keeps B, and i=0 removes A, which leaves [B].
                List<BotAction> actions = new ArrayList<>(actionList);
                // Hide client actions whose value is not in the allowed set
                for ( int i=actionList.size()-1; i>=0; i--) {
                    BotAction botAction = actionList.get(i);
                    // Only client actions with a non-null value are checked; url actions and
                    // value-less client actions always stay.
                    if ("client_action".equalsIgnoreCase(LiveChatUtil.getString(botAction.getType())) && botAction.getValue() != null) {
                        if (!ZohoLiveChat.ChatActions.getRegisteredActions().contains(botAction.getValue())) {
                            actions.remove(i);
                        }
                    }
                }

                // An empty list, after client actions are filtered out, leaves no adapter.
                if(actions.size()>0){
                    actionsRecycler.setLayoutManager(actionsLayoutManager);
                    actionsAdapter = new ActionsAdapter(actions, message.getExtras().getBotContent(), message);
                    actionsRecycler.setAdapter(actionsAdapter);
                }
            }
        } else {
            // Without extras or bot content, both lists and the subtitle are cleared and the
            // detail line is hidden.
            carouselRecycler.setAdapter(null);
            actionsRecycler.setAdapter(null);
            MessagesView.setMessageText(subtitleView, null, true);
            detailView.setVisibility(View.GONE);
        }

        // The same text goes to both views; the visibility set above decides which one is seen.
        String text = message.getText();
        primaryTextView.setText(text);
        secondaryTextView.setText(text);
    }

    /**
     * Supplies one page per carousel item of the bound message and forwards image taps to the
     * holder's MessageActionListener.
     */
    class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.CarouselViewHolder> {

        private BotContent data;
        private List<CarouselItem> items;
        private ChatMessage chat;

        public CarouselAdapter(BotContent data, ChatMessage chat) {
            this.data = data;
            this.items = data.getCarouselItems();
            this.chat = chat;
        }

        @NonNull
        @Override
        public CarouselViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.carouselItem, parent, false);
            return new CarouselViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CarouselViewHolder holder, int position) {

            try {
                // The item comes from getBindingAdapterPosition() rather than the position
                // argument. Any exception in this block is logged, so a bad item does not stop the
                // row from binding.
                CarouselItem item = items.get(holder.getBindingAdapterPosition());
                holder.imageView.setVisibility(View.VISIBLE);
                // ImageLoader is called only when the item has an image URL.
                if (item.getImageUrl() != null) {
                    ImageLoader.load(holder.imageView, item.getImageUrl());
                }
                // Each page bind swaps the listener, so at most one of these listeners is
                // attached. On the first bind scrollListener is null and the removal finds
                // nothing.
                carouselRecycler.removeOnScrollListener(scrollListener);
                carouselRecycler.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // Once the snap settles, the first completely visible page is the
                            // displayed one. For example, after two swipes it is 2, and action
                            // rows then use the third item's id.
                            scrollPosition = ((LinearLayoutManager) carouselRecycler.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                        }
                    }
                });
            } catch (Exception e) {
                LiveChatUtil.log(e);
            }

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it matches the adapter's current
                    // position for this page.
                    listener.onCarouselItemClicked(chat, holder.getBindingAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null item list yields an empty carousel instead of an exception.
            return this.items == null ? 0 : this.items.size();
        }

        class CarouselViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout container;
            private CardView cardView;
            private ProgressBar progressBar;
            private ImageView imageView;

            public CarouselViewHolder(@NonNull View itemView) {
                super(itemView);
                container = (LinearLayout) itemView.findViewById(ViewIds.carouselItemContainer);
                container.setBackgroundColor(ColorUtils.resolveColor(container.getContext(), ColorRes.carouselItemBackground));

                cardView = (CardView) itemView.findViewById(ViewIds.carouselItemCard);
                // Tints the CardView's own background with the card color, keeping its rounded
                // shape.
                cardView.getBackground().setColorFilter(ColorUtils.resolveColor(cardView.getContext(), ColorRes.cardBackground), PorterDuff.Mode.SRC_ATOP);
                progressBar = (ProgressBar) itemView.findViewById(ViewIds.carouselItemProgress);
                imageView = (ImageView) itemView.findViewById(ViewIds.carouselItemImage);
            }
        }
    }

    /**
     * Lists the actions that survived filtering. As a LoaderTimerListener it receives ActionTimer
     * callbacks, and onFinish marks a pending action as timed out.
     */
    class ActionsAdapter extends RecyclerView.Adapter<ActionsAdapter.ActionViewHolder> implements LoaderTimerListener {

        private List<BotAction> items;
        private BotContent carouselData;
        /**
         * Timer of the last pending action bound. It is a single field shared by all rows, so
         * binding another pending row replaces the reference.
         */
        private ActionTimer actionListener;
        private ChatMessage chat;

        /**
         * The raw List is assigned to List<BotAction>; callers pass the filtered BotAction copy
         * from bindChat.
         */
        public ActionsAdapter(List items, BotContent carouselData, ChatMessage chat) {
            this.items = items;
            this.carouselData = carouselData;
            this.chat = chat;
        }

        @NonNull
        @Override
        public ActionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.actionItem, parent, false);
            return new ActionViewHolder(view);
        }

        /**
         * Handles a client-action tap. It checks the store for a duplicate, saves a pending state,
         * calls the registered handler, and the handler's callbacks store the outcome. Nothing is
         * saved or sent when no handler is registered.
         */
        private void onActionClicked(String value, String type, String text, View v) {
            // Report the action only if the same one is not already stored for this chat
            boolean canReportAction = true;
            // Each stored entry is a Hashtable mapping one chat id to one ActionState. A duplicate
            // is the same value, type and text under this message's chat id.
            ArrayList<Hashtable> actions = ActionStore.getActions();
            if (actions != null && actions.size()>0) {
                for (int i=0; i<actions.size(); i++) {
                    Hashtable tmp = actions.get(i);
                    if (tmp != null) {
                        ActionState tmpState = (ActionState) tmp.get(chat.getId());
                        if (tmpState != null) {
                            // Here type holds the action's getText() and text its getLabel(), as
                            // passed from onBindViewHolder. Stored states use the same pairing, so
                            // the comparisons line up.
                            if (tmpState.value.equals(value) && tmpState.type.equals(type) && tmpState.text.equals(text)) {
                                canReportAction = false;
                                break;
                            }
                        }
                    }
                }
            }
            if (canReportAction) {
                if (ZohoLiveChat.ChatActions.getHandler() != null) {
                    // The carousel item on screen is tied to the action. For example,
                    // scrollPosition 1 gives the second item's id; with no carousel items the id
                    // is null.
                    CarouselItem currentAction = carouselData.getCarouselItems() == null ? null : carouselData.getCarouselItems().get(scrollPosition);
                    String itemId = currentAction == null ? null : currentAction.getId();
                    // inProgress is true and startTime is now, with null status and message.
                    // onBindViewHolder treats this as pending: it shows the spinner and restarts
                    // the countdown from startTime.
                    ActionState state = new ActionState(chat.getId(), itemId, text, type, value, true, null, null, TimeUtil.now(), null);
                    if (actions == null) {
                        actions = new ArrayList<Hashtable>();
                    }
                    Hashtable hashtable = new Hashtable();
                    hashtable.put(chat.getId(), state);
                    actions.add(hashtable);
                    // Saved before the handler runs, so the refresh below already finds the
                    // pending entry and shows a spinner.
                    ActionStore.saveActions(actions);

                    final ActionRequest request = new ActionRequest(itemId, text, type, value);
                    try {
                        // Each of the four callbacks stores "success" or "failure" with an
                        // optional message through recordResult, which replaces the pending entry,
                        // then redraws the list.
                        ZohoLiveChat.ChatActions.getHandler().handleCustomAction(request, new SalesIQCustomActionListener() {
                            @Override
                            public void onSuccess() {
                                recordResult(chat, request, "success", null);
                                actionsAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onSuccess(String message) {
                                recordResult(chat, request, "success", message);
                                actionsAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure() {
                                recordResult(chat, request, "failure", null);
                                actionsAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(String message) {
                                recordResult(chat, request, "failure", message);
                                actionsAdapter.notifyDataSetChanged();
                            }
                        });
                        actionsAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        LiveChatUtil.log(e);
                    }
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ActionViewHolder holder, int position) {
            try {
                // Label text, default color, visible text and hidden spinner are reset first,
                // because recycled holders keep the previous row's state.
                BotAction action = items.get(position);
                String type = action.getText();
                String text = action.getLabel();
                CarouselItem currentAction = null;
                if (carouselData.getCarouselItems() != null)
                    currentAction = carouselData.getCarouselItems().get(scrollPosition);
                holder.textView.setText(type);
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.setTextColor(ColorUtils.resolveColor(holder.textView.getContext(), ColorRes.actionTextColor));
                holder.progressBar.setVisibility(View.GONE);
                final String value = action.getValue();
                // url actions open their link through handleUri. Client actions look up their
                // stored state, and other types get no click handler here.
                if (action.getType().equalsIgnoreCase("url")) {
                    String url = action.getUrl();
                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LiveChatUtil.handleUri(view.getContext(), url);
                        }
                    });
                } else if (action.getType().equalsIgnoreCase("client_action")) {
                        // Ends true when no stored state matches this action, or when a countdown
                        // is restarted below. It decides whether the rebuilt state carries the
                        // timer.
                        boolean newActionRequired = true;
                        ArrayList<Hashtable> actions = ActionStore.getActions();
                        if (actions != null && actions.size()>0) {
                            for (int i=0; i<actions.size(); i++) {
                                Hashtable tmp = actions.get(i);
                                if (tmp != null) {
                                    ActionState tmpState = (ActionState) tmp.get(chat.getId());
                                    if (tmpState != null) {
                                        if (tmpState.value.equals(value) && tmpState.type.equals(type) && tmpState.text.equals(text)) {
                                            newActionRequired = false;
                                            this.actionListener = tmpState.timer;
                                            // Restart the countdown of a pending action with the time it has left
                                            if (tmpState.startTime != 0) {
                                                // getRemainingSeconds returns whole seconds left.
                                                // For example, with a 30 s timeout and a start 12.5
                                                // s ago it gives 18, and a new 18000 ms timer
                                                // ticking each 1000 ms replaces the old one. Exactly
                                                // 0 starts no timer.
                                                int remainingSeconds = getRemainingSeconds(tmpState.startTime);
                                                if (remainingSeconds != 0) {
                                                    if (actionListener != null)
                                                        actionListener.cancel();
                                                    this.actionListener = new ActionTimer(remainingSeconds * 1000, 1000, tmpState);
                                                    this.actionListener.setListener(this);
                                                    this.actionListener.start();
                                                    newActionRequired = true;
                                                }
                                            }
                                            // A status means the action finished. A stored message
                                            // replaces the label, "Timeout" is shown as the
                                            // localized actionTimeout string, success is green,
                                            // and failure or timeout is red. A null message keeps
                                            // the label in the default color.
                                            if (tmpState.status != null) {
                                                holder.textView.setVisibility(View.VISIBLE);
                                                if (tmpState.message != null) {
                                                    holder.textView.setText(tmpState.message.equalsIgnoreCase("Timeout") ? holder.textView.getContext().getResources().getString(StringRes.actionTimeout) : tmpState.message);
                                                    if (tmpState.status.equalsIgnoreCase("success")) {
                                                        holder.textView.setTextColor(Color.GREEN);
                                                    } else if (tmpState.status.equalsIgnoreCase("failure") || tmpState.status.equalsIgnoreCase("timeout")) {
                                                        holder.textView.setTextColor(Color.RED);
                                                    }
                                                }
                                                if (currentAction != null) {
                                                    ActionState state = new ActionState(chat.getId(), currentAction.getId(), text, type, value, false, null, null, 0, newActionRequired ? this.actionListener : null);
                                                    Hashtable hashtable = new Hashtable();
                                                    hashtable.put(chat.getId(), state);
                                                    // With createAction true, storeAction only deletes
                                                    // the matching stored entry, so the state built
                                                    // above is not saved. The result shows on this bind
                                                    // and is gone from the store afterwards.
                                                    storeAction(hashtable, chat, text, type, value, true);
                                                }
                                            } else {
                                                // No status yet means the action is still pending:
                                                // the spinner replaces the label.
                                                holder.progressBar.setVisibility(View.VISIBLE);
                                                holder.textView.setVisibility(View.GONE);
                                            }
                                            break;
                                        } else {
                                            // A stored state for a different action of this chat
                                            // keeps the spinner hidden.
                                            holder.progressBar.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }
                    // Every client-action row is clickable; onActionClicked itself refuses a
                    // duplicate that is still stored.
                    holder.container.setOnClickListener((v) -> onActionClicked(value, type, text, v));
                }
                // Only the last row drops its divider; with three actions, row 2 has none.
                if (position == (getItemCount() - 1)) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                LiveChatUtil.log(e);
            }
        }

        /**
         * Builds a finished state with inProgress false, startTime 0 and no timer, carrying the
         * result and message. With createAction false, storeAction swaps it in for the matching
         * pending entry, keyed by the chat id passed through LiveChatUtil.getString.
         */
        private void recordResult(ChatMessage chat, ActionRequest request, String result, String message) {
            ActionState state1 = new ActionState(LiveChatUtil.getString(chat.getId()), request.itemId, request.text, request.type, request.value, false, result, message, 0, null);
            Hashtable hashtable1 = new Hashtable();
            hashtable1.put(LiveChatUtil.getString(chat.getId()), state1);
            storeAction(hashtable1, chat, request.text, request.type, request.value, false);
            actionsAdapter.notifyDataSetChanged();
        }

        /**
         * Replaces the first stored entry that matches the state's chat id, value, type and text:
         * it removes that entry and appends the new wrapper at the end. The list is saved whether
         * or not a match was found.
         */
        private void replaceActionState(Hashtable stateWrapper, ActionState state) {
            ArrayList<Hashtable> actions = ActionStore.getActions();
            if (actions != null) {
                for (int i = 0; i < actions.size(); i++) {
                    Hashtable tmp = actions.get(i);
                    if (tmp != null) {
                        ActionState tmpState = (ActionState) tmp.get(state.chatId);
                        if (tmpState != null) {
                            if (tmpState.value.equals(state.value) && tmpState.type.equals(state.type) && tmpState.text.equals(state.text)) {
                                actions.remove(i);
                                actions.add(stateWrapper);
                                break;
                            }
                        }
                    }
                }
            }
            ActionStore.saveActions(actions);
        }

        /**
         * Finds the first entry under this chat id with the same value, type and text and removes
         * it. When createAction is false it appends the given wrapper; when true it only deletes.
         * The store is saved only when a match exists and is otherwise left unchanged.
         */
        private void storeAction(Hashtable hashtable, ChatMessage chat, String text, String type, String value, boolean createAction){
            ArrayList<Hashtable> actions = ActionStore.getActions();
            for (int i=0; i<actions.size(); i++) {
                Hashtable tmp = actions.get(i);
                if (tmp != null) {
                    ActionState tmpState = (ActionState) tmp.get(chat.getId());
                    if (tmpState != null) {
                        if (tmpState.value.equals(value) && tmpState.type.equals(type) && tmpState.text.equals(text)) {
                            actions.remove(i);
                            if (!createAction)
                                actions.add(hashtable);
                            ActionStore.saveActions(actions);
                            return;
                        }
                    }
                }
            }
        }

        /**
         * Reads the "timeout" preference in milliseconds (default 30000, so 30 s) and subtracts
         * whole elapsed seconds. startTime comes from TimeUtil.now() at click time, so both are in
         * the same units; a startTime of 0 or less gives 0.
         */
        public int getRemainingSeconds(long startTime) {
            SharedPreferences preferences = ViewUtils.getPreferences();
            int timeout = (int) preferences.getLong("timeout", 30000) / 1000;
            return startTime > 0 ? timeout - (int) ((TimeUtil.now() - startTime) / 1000) : 0;
        }

        @Override
        public int getItemCount() {
            return this.items==null ? 0 : this.items.size();
        }

        @Override
        public void onTick(int i) {}

        @Override
        public void onFinish(ActionState actionState) {
            actionState.inProgress = false;
            actionState.status = "timeout";
            actionState.message = "Timeout";
            actionState.startTime = 0;
            Hashtable hashtable = new Hashtable();
            hashtable.put(actionState.chatId, actionState);
            replaceActionState(hashtable, actionState);
            actionsAdapter.notifyDataSetChanged();

        }

        /**
         * Holds one action row: the clickable container, the label or result text, the divider,
         * and the spinner shown while an action is pending.
         */
        class ActionViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout container;
            private TextView textView;
            private View divider;
            private ProgressBar progressBar;

            public ActionViewHolder(@NonNull View itemView) {
                super(itemView);
                container = (LinearLayout) itemView.findViewById(ViewIds.actionContainer);
                textView = (TextView) itemView.findViewById(ViewIds.actionText);
                textView.setTypeface(ViewUtils.getRegularTypeface());
                divider = itemView.findViewById(ViewIds.actionDivider);
                progressBar = (ProgressBar) itemView.findViewById(ViewIds.actionProgress);
            }
        }
    }
}
