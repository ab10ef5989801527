/*
 * Renders a chat message that carries a widget: a title, an optional image or video preview, and
 * option chips for single or multiple selection. The constructor looks up and styles the views
 * once per holder. bind runs for each message: it clears the selection state, then rebuilds the
 * preview and the chips. Each chip built by createOptionView either submits its choice at once or
 * toggles it in a shared selection list. The multi-select button, routed to onClick, sends the
 * gathered selection through FormSubmitListener, using the same lists and hasItemIds flag that
 * bind and the chips maintain.
 */
package app.chat.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.ui.MessagesView;
import com.zoho.livechat.android.ui.customviews.FlowLayout;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import app.chat.drawable.ColorUtils;
import imaging.ImageLoader;
import json.JsonParser;
import listeners.FormSubmitListener;
import listeners.MessageActionListener;
import model.ChatMessage;
import model.ChatMessage.WidgetType;
import res.ColorRes;
import res.DrawableRes;
import res.StringRes;
import res.ViewIds;
import utils.ViewUtils;

public class WidgetMessageViewHolder extends BaseMessageHolder implements View.OnClickListener {

    public final RelativeLayout videoLayout;
    public final RelativeLayout videoClickArea;
    public ImageView attachmentImage;
    public ImageView playIcon;
    public FlowLayout optionsLayout;
    public LinearLayout multiSelectButton;
    public TextView selectionCountView;
    public TextView titleView;
    public TextView footerView;
    public TextView statusView;
    public ConstraintLayout container;
    /**
     * Selected labels for options that have no id; compared exactly, so case matters. Cleared on
     * every bind.
     */
    public ArrayList<String> selectedTexts = new ArrayList<>();
    /**
     * Selected options that have an id, each stored as a map with "id" and "text" keys. Cleared on
     * every bind.
     */
    public ArrayList<Hashtable<String, String>> selectedItems = new ArrayList<>();
    public FormSubmitListener callback;
    /**
     * Set by bind when any option item is a JSON object. It tells onClick whether to submit
     * selectedItems or selectedTexts.
     */
    public boolean hasItemIds = false;
    public MessageActionListener actionListener;
    /**
     * Fixed when the holder is created, not read from each message. It decides whether a chip
     * click submits at once or toggles a selection.
     */
    public ChatMessage.WidgetType widgetType;

    /**
     * Looks up every child view once, so bind can reuse the references for each message this
     * holder shows.
     */
    public WidgetMessageViewHolder(View itemView, boolean isMine, FormSubmitListener callback, ChatMessage.WidgetType widgetType, MessageActionListener actionListener) {
        super(itemView, isMine);
        super.setCallback(callback);
        this.callback = callback;
        this.widgetType = widgetType;
        this.actionListener = actionListener;

        container = itemView.findViewById(ViewIds.messageContainer);
        int maxWidth = getMessageWidth();
        // The cast below requires the container's parent to be a ConstraintLayout; any other
        // parent type throws ClassCastException.
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        ((ConstraintLayout.LayoutParams) lp).width = maxWidth;
        container.setLayoutParams(lp);

        // Clears any click listener on the bubble itself, so taps go only to the chips, the image
        // and the button.
        container.setOnClickListener(null);
        attachmentImage = itemView.findViewById(ViewIds.attachmentImage);
        titleView = itemView.findViewById(ViewIds.titleText);
        titleView.setTypeface(ViewUtils.getRegularTypeface());
        setupTitleView(titleView);
        optionsLayout = itemView.findViewById(ViewIds.optionsLayout);
        videoLayout = itemView.findViewById(ViewIds.videoLayout);
        videoClickArea = itemView.findViewById(ViewIds.videoClickArea);
        playIcon = itemView.findViewById(ViewIds.playIcon);

        multiSelectButton = itemView.findViewById(ViewIds.multiSelectButton);
        // Tints the existing background with SRC_ATOP, so the drawable keeps its shape and takes
        // the theme color.
        multiSelectButton.getBackground().setColorFilter(ColorUtils.getColor(multiSelectButton.getContext(), ColorRes.multiSelectButtonBackground), PorterDuff.Mode.SRC_ATOP);
        selectionCountView = itemView.findViewById(ViewIds.selectionCountText);
        selectionCountView.setTypeface(ViewUtils.getMediumTypeface());
        statusView = itemView.findViewById(ViewIds.statusText);
        statusView.setTypeface(ViewUtils.getRegularTypeface());
        footerView = itemView.findViewById(ViewIds.footerText);
        footerView.setTypeface(ViewUtils.getRegularTypeface());
    }

    /**
     * Opens the video link only when an action listener is set and every level of widget, content,
     * video and link is non-null. Otherwise the tap does nothing.
     */
    private void openVideoUrl(ChatMessage messageObject, View view) {
        if (actionListener != null) {
            if (messageObject.getWidget() != null && messageObject.getWidget().getContent() != null && messageObject.getWidget().getContent().getVideo() != null) {
                if (messageObject.getWidget().getContent().getVideo().getVideoLink() != null) {
                    LiveChatUtil.openUrl(LiveChatUtil.getString(messageObject.getWidget().getContent().getVideo().getVideoLink()));
                }
            }
        }
    }

    /**
     * Builds one option chip as a RelativeLayout holding a CardView with 16dp rounded corners,
     * which holds the clickable row and its label. A maxSelections of 0 means no limit. The click
     * listener captures text and id, so each chip keeps its own values.
     */
    public final View createOptionView(String text, String id, int maxSelections) {
        RelativeLayout optionContainer = new RelativeLayout(optionsLayout.getContext());
        optionContainer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        CardView cardView = new CardView(optionsLayout.getContext());
        cardView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cardView.setRadius(ViewUtils.dpToPx(16));
        cardView.setCardElevation(0);
        cardView.setCardBackgroundColor(Color.TRANSPARENT);

        LinearLayout optionLayout = new LinearLayout(optionsLayout.getContext());
        optionLayout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LiveChatUtil.applySelectableItemBackground(optionLayout);
        optionLayout.setMinimumWidth(ViewUtils.dpToPx(42));
        optionLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Single-selection chips use their own colors. Multi-select chips start in the unselected
        // colors, and a click switches them to the selected colors.
        optionLayout.setBackgroundColor(ColorUtils.getColor(optionLayout.getContext(), widgetType == WidgetType.WidgetSingleSelection ? ColorRes.singleSelectionBackground : ColorRes.optionBackground));
        optionLayout.setClickable(true);

        TextView optionText = new TextView(optionsLayout.getContext());
        optionText.setTypeface(ViewUtils.getRegularTypeface());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(ViewUtils.dpToPx(12), ViewUtils.dpToPx(8), ViewUtils.dpToPx(12), ViewUtils.dpToPx(8));
        optionText.setLayoutParams(textParams);
        optionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        optionText.setTextColor(ColorUtils.getColor(optionText.getContext(), widgetType == WidgetType.WidgetSingleSelection ? ColorRes.singleSelectionText : ColorRes.optionText));
        optionText.setText(text);
        optionText.setTypeface(ViewUtils.getRegularTypeface());

        optionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single selection sends the label as both the shown text and the value, together
                // with the id, which may be null for plain options.
                if (widgetType == WidgetType.WidgetSingleSelection) {
                    if (callback != null) {
                        callback.onSubmit(text, WidgetType.WidgetSingleSelection, text, id);
                    }
                } else {
                    boolean isAvailableInSelection = false;
                    // Options with an id are kept as id/text pairs, plain options as text only
                    if (id != null) {
                        // Matches a chip to a stored map by label, ignoring case, not by id. Only
                        // the first match is removed, and the chip reverts to the unselected
                        // colors.
                        for (int i = 0; i < selectedItems.size(); i++) {
                            Hashtable h = selectedItems.get(i);
                            if (h != null) {
                                if (text.equalsIgnoreCase(LiveChatUtil.getString(h.get("text")))) {
                                    selectedItems.remove(i);
                                    isAvailableInSelection = true;

                                    optionLayout.setBackgroundColor(ColorUtils.getColor(optionLayout.getContext(), ColorRes.optionBackground));
                                    optionText.setTextColor(ColorUtils.getColor(optionText.getContext(), ColorRes.optionText));
                                    break;
                                }
                            }
                        }
                        if (!isAvailableInSelection) {
                            // The limit is checked only when adding. For example, with
                            // maxSelections 2 and two chosen, a third tap shows a toast and adds
                            // nothing, while tapping a chosen chip still removes it.
                            if (maxSelections != 0 && selectedItems.size() == maxSelections) {
                                Toast.makeText(cardView.getContext(), StringRes.selectionLimitReached, Toast.LENGTH_SHORT).show();
                            } else {
                                Hashtable h = new Hashtable();
                                h.put("id", id);
                                h.put("text", text);
                                selectedItems.add(h);

                                optionLayout.setBackgroundColor(ColorUtils.getColor(optionLayout.getContext(), ColorRes.selectedOptionBackground));
                                optionText.setTextColor(ColorUtils.getColor(optionText.getContext(), ColorRes.selectedOptionText));
                            }
                        }
                        // The button is dimmed to 0.38 alpha and loses its listener whenever
                        // nothing is selected, so an empty selection cannot be submitted.
                        if (!selectedItems.isEmpty()) {
                            selectionCountView.setAlpha(1f);
                            multiSelectButton.setOnClickListener(WidgetMessageViewHolder.this);
                        } else {
                            selectionCountView.setAlpha(0.38f);
                            multiSelectButton.setOnClickListener(null);
                        }
                    } else {
                        // Plain options are toggled by exact string match. Two chips with the same
                        // label therefore share one entry in the list.
                        if (selectedTexts.contains(text)) {
                            selectedTexts.remove(text);

                            optionLayout.setBackgroundColor(ColorUtils.getColor(optionLayout.getContext(), ColorRes.optionBackground));
                            optionText.setTextColor(ColorUtils.getColor(optionText.getContext(), ColorRes.optionText));
                        } else {
                            if (maxSelections != 0 && selectedTexts.size() == maxSelections) {
                                Toast.makeText(cardView.getContext(), StringRes.selectionLimitReached, Toast.LENGTH_SHORT).show();
                            } else {
                                selectedTexts.add(text);
                                optionLayout.setBackgroundColor(ColorUtils.getColor(optionLayout.getContext(), ColorRes.selectedOptionBackground));
                                optionText.setTextColor(ColorUtils.getColor(optionText.getContext(), ColorRes.selectedOptionText));
                            }
                        }
                        if (!selectedTexts.isEmpty()) {
                            selectionCountView.setAlpha(1f);
                            multiSelectButton.setOnClickListener(WidgetMessageViewHolder.this);
                        } else {
                            selectionCountView.setAlpha(0.38f);
                            multiSelectButton.setOnClickListener(null);
                        }
                    }
                }
            }
        });
        optionLayout.addView(optionText);
        cardView.addView(optionLayout);
        optionContainer.addView(cardView);
        return optionContainer;
    }

    /**
     * Takes the margin in dp and converts it to pixels before applying it.
     */
    public final void setFooterBottomMargin(int bottom) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) footerView.getLayoutParams();
        params.bottomMargin = ViewUtils.dpToPx(bottom);
        footerView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // When hasItemIds is set, the id/text maps are sent as JSON. Otherwise the plain texts
        // are sent. Either way the shown text joins the labels, so "Red" and "Blue" become "Red,
        // Blue".
        if (v.getId() == multiSelectButton.getId()) {
            if (hasItemIds) {
                if (!selectedItems.isEmpty()) {
                    if (callback != null) {
                        ArrayList<String> lst = new ArrayList<>();
                        for (int i = 0; i < selectedItems.size(); i++) {
                            lst.add(selectedItems.get(i).get("text"));
                        }
                        String text = TextUtils.join(", ", lst);
                        // The value sent is the JSON form of the list of id/text maps. The id
                        // argument is null, because the ids travel inside that JSON.
                        callback.onSubmit(text, WidgetType.WidgetMultiSelect, JsonParser.toJson(selectedItems), null);
                    }
                }
            } else {
                if (!selectedTexts.isEmpty()) {
                    if (callback != null) {
                        String text = TextUtils.join(", ", selectedTexts);
                        callback.onSubmit(text, WidgetType.WidgetMultiSelect, JsonParser.toJson(selectedTexts), null);
                    }
                }
            }
        }
    }

    @Override
    public void bind(SalesIQChat chat, ChatMessage message) {
        super.bind(chat, message);
        container.setMaxWidth(getMessageWidth());
        // Leaves 28dp of the bubble's width for the space around the title.
        titleView.setMaxWidth(container.getMaxWidth() - ViewUtils.dpToPx(28));
        boolean hideFooter = false;
        selectedTexts.clear();
        selectedItems.clear();
        hasItemIds = false;
        MessagesView.setMessageText(titleView, message.getMessageText(), isOutgoing);
        videoLayout.setVisibility(View.GONE);
        // A preview is shown when the content has an image URL, or when it has a video whose video
        // URL is non-null.
        if (message.getWidget() != null && message.getWidget().getContent() != null && (message.getWidget().getContent().getImageUrl() != null || (message.getWidget().getContent().getVideo() != null && message.getWidget().getContent().getVideo().getVideoUrl() != null))) {
            String imageUrl = message.getWidget().getContent().getImageUrl();
            // For video widgets, the video URL replaces the image URL as the source loaded into
            // attachmentImage. The play overlay and link-opening tap handler are also shown only
            // for this type.
            if (message.getWidget().getContent().getWidgetType() == WidgetType.WidgetVideo) {
                if (message.getWidget() != null && message.getWidget().getContent() != null && message.getWidget().getContent().getVideo() != null) {
                    imageUrl = LiveChatUtil.getString(message.getWidget().getContent().getVideo().getVideoUrl());
                }
                videoLayout.setVisibility(View.VISIBLE);
                playIcon.setImageResource(DrawableRes.videoPlayIcon);
                playIcon.setPadding(0, 0, 0, 0);
                videoClickArea.setOnClickListener((view) -> openVideoUrl(message, view));
            }
            attachmentImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(attachmentImage, imageUrl, 12);
        } else {
            attachmentImage.setVisibility(View.GONE);
            // With no preview, the footer is hidden unless option chips are added further down.
            hideFooter = true;
        }
        attachmentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any tap on the preview image passes the whole message to the action listener.
                actionListener.onActionClicked(message);
            }
        });

        // Options and the button start hidden on each bind, so a recycled view never shows a
        // previous message's chips.
        optionsLayout.setVisibility(View.GONE);
        multiSelectButton.setVisibility(View.GONE);
        optionsLayout.setPadding(0, 0, 0, 0);
        if (message.getWidget() != null && message.isWidgetEnabled()) {
            // Chips are built only when the widget is enabled and the chat status is one of 2, 5
            // or 6. In every other case the options stay hidden.
            if (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5) {
                if (message.getWidget().getOptions() != null) {
                    optionsLayout.removeAllViews();

                    JsonArray jobjParams = null;
                    if (message.getWidget().getOptions().getItems() != null) {
                        jobjParams = message.getWidget().getOptions().getItems().getJsonArray();
                    }
                    if (jobjParams != null && jobjParams.size() > 0) {
                        optionsLayout.setPadding(0, 0, 0, ViewUtils.dpToPx(10));
                        optionsLayout.setVisibility(View.VISIBLE);

                        // Only holders created as WidgetMultiSelect show the submit button. It
                        // starts dimmed and inactive because the selection was just cleared.
                        if (widgetType == WidgetType.WidgetMultiSelect) {
                            multiSelectButton.setVisibility(View.VISIBLE);
                            if (selectedTexts.isEmpty()) {
                                selectionCountView.setAlpha(0.38f);
                                multiSelectButton.setOnClickListener(null);
                            } else {
                                selectionCountView.setAlpha(1f);
                                multiSelectButton.setOnClickListener(this);
                            }
                        }

                        for (int i = 0; i < jobjParams.size(); i++) {
                            JsonElement je = jobjParams.get(i);
                            // Null entries are skipped. Object entries must hold "text" and "id",
                            // or getAsString fails; any other entry is read as a plain label.
                            if (je == null || je.isJsonNull()) continue;
                            View itemView = null;
                            if (je.isJsonObject()) {
                                // One object item is enough to switch submission to id/text maps
                                // for the whole message.
                                hasItemIds = true;
                                itemView = createOptionView(je.getAsJsonObject().get("text").getAsString(), je.getAsJsonObject().get("id").getAsString(), message.getWidget().getOptions().getMaxSelections());
                            } else if (!je.isJsonNull()) {
                                itemView = createOptionView(je.getAsString(), null, message.getWidget().getOptions().getMaxSelections());
                            }
                            if (itemView != null) {
                                optionsLayout.addView(itemView);
                            }
                        }
                        // Showing options brings the footer back even when there is no preview.
                        hideFooter = false;
                    }
                }
            }
        }

        statusView.setTextColor(ColorUtils.getColor(this.statusView.getContext(), this.isOutgoing ? ColorRes.outgoingStatusText : ColorRes.incomingStatusText));
        applyCommonLayout(message, hideFooter, container, statusView, footerView, true);
        // The footer sits 4dp from the button when it is shown, and 10dp otherwise.
        setFooterBottomMargin(multiSelectButton.getVisibility() == View.VISIBLE ? 4 : 10);
    }
}
