/*
 * Renders a chat message as a card bubble with an optional image and, for the last message of a
 * chat whose status is 2, 5 or 6, an action button that opens an action sheet. The constructor
 * looks up and styles the views once, and bind fills them for each message. bind also stores the
 * message in a field that onClick later reads, passing its meta to the sheet as JSON. Submissions
 * from the sheet go to the form submit listener given at construction, and the holder itself is
 * the button's click listener.
 */
package app.chat.ui;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.ui.MessagesView;

import activity.BaseActivity;
import fragments.ActionSheetFragment;
import imaging.ImageLoader;
import json.JsonUtils;
import listeners.FormSubmitListener;
import listeners.MessageActionListener;
import model.ChatMessage;
import res.ColorRes;
import res.StringRes;
import res.ViewIds;
import app.chat.drawable.ColorUtils;
import utils.ViewUtils;

public class DialogCardViewHolder extends BaseMessageHolder implements View.OnClickListener {
    public ConstraintLayout container;
    public TextView titleText, footerText, subtitleText, timeText;
    public ImageView iconView, chevronIcon;
    public LinearLayout actionContainer;
    public FormSubmitListener listener;
    public MessageActionListener actionListener;
    /**
     * Set by bind and read inside the delayed click task, so the sheet gets whichever message is
     * bound when the task runs, not when the button was tapped.
     */
    public ChatMessage message;

    /**
     * The container width is fixed to the widget bubble width here, and bind later bounds it
     * between that width and the max bubble width.
     */
    public DialogCardViewHolder(View itemView, boolean isVisitor, FormSubmitListener listener, int color, MessageActionListener actionListener) {
        super(itemView, isVisitor);
        super.setFormSubmitListener(listener);
        this.listener = listener;
        this.actionListener = actionListener;
        container = itemView.findViewById(ViewIds.card_message_container);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) container.getLayoutParams();
        params.width = getWidgetBubbleWidth();
        container.setLayoutParams(params);
        iconView = itemView.findViewById(ViewIds.message_image);
        titleText = itemView.findViewById(ViewIds.card_message_text);
        titleText.setTypeface(ViewUtils.getRegularTypeface());
        actionContainer = itemView.findViewById(ViewIds.action_button);
        // SRC_ATOP keeps the drawable's shape and alpha while replacing its color with the theme
        // color.
        actionContainer.getBackground().setColorFilter(ColorUtils.getThemeColor(actionContainer.getContext(), ColorRes.action_button_background), PorterDuff.Mode.SRC_ATOP);
        subtitleText = itemView.findViewById(ViewIds.action_button_text);
        subtitleText.setTypeface(ViewUtils.getMediumTypeface());
        chevronIcon = itemView.findViewById(ViewIds.action_button_icon);
        chevronIcon.setColorFilter(ColorUtils.getThemeColor(itemView.getContext(), ColorRes.action_button_icon_tint));
        applyMessageTextStyle(titleText);
        footerText = itemView.findViewById(ViewIds.card_status_text);
        footerText.setTypeface(ViewUtils.getRegularTypeface());
        timeText = itemView.findViewById(ViewIds.card_time_text);
        timeText.setTypeface(ViewUtils.getRegularTypeface());
    }

    @Override
    public void onClick(View v) {
        // Acts only on the action button, the one view bind registers this holder on.
        if (v.getId() == actionContainer.getId()) {
            // new Handler() uses the looper of the calling thread, the main thread for click
            // callbacks, so the fragment transaction runs there about 200 ms after the tap.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Requires the button's context to be a BaseActivity, or the cast throws
                    // ClassCastException.
                    BaseActivity activity = (BaseActivity) actionContainer.getContext();
                    FragmentManager fm = activity.getSupportFragmentManager();
                    ActionSheetFragment fragment = new ActionSheetFragment();
                    // Relays each sheet submission to the holder's listener, and the null check
                    // still lets a holder built without a listener show the sheet.
                    fragment.setOnSubmitListener((text, widgetType, data, checkBoxText) -> {
                        if (listener != null) {
                            listener.onSubmit(text, widgetType, data, checkBoxText);
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putString("data", JsonUtils.getGson().toJson(message.getMeta()));
                    fragment.setArguments(bundle);
                    // Adds the sheet over the activity's content view and pushes it onto the back
                    // stack, so Back removes it.
                    fm.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit();
                }
            }, 200);

        }
    }


    @Override
    public void bind(SalesIQChat chat, ChatMessage message) {
        super.bind(chat, message);
        container.setMaxWidth(getMaxBubbleWidth());
        container.setMinWidth(getWidgetBubbleWidth());

        this.message = message;
        MessagesView.setMessageText(titleText, message.getMessage(), isLeft);
        boolean isGenericMessage = true;
        // The image shows only when meta, its display card and the card's image are all present,
        // and in that case the message stops counting as generic for bindTimeAndStatus.
        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null && message.getMeta().getDisplayCard().getImage() != null) {
            iconView.setVisibility(View.VISIBLE);
            ImageLoader.loadRounded(iconView, message.getMeta().getDisplayCard().getImage(), 12f);
            isGenericMessage = false;
        } else {
            iconView.setVisibility(View.GONE);
        }
        // Set even while the image is hidden; actionListener has no null check, so it must be
        // non-null by the time the image is tapped.
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onImageClick(message);
            }
        });

        // Shown only for the chat's last message while the status is 2, 5 or 6; the else branch
        // hides the button again in a recycled holder.
        if (message.isLastMessage() && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5)) {
            // Without meta, an input card or its label, the default action text is shown.
            String text = message.getMeta() == null || message.getMeta().getInputCard() == null ? null : message.getMeta().getInputCard().getLabel();
            if (text == null) {
                subtitleText.setText(StringRes.card_default_action_label);
            } else {
                subtitleText.setText(text);
            }
            actionContainer.setVisibility(View.VISIBLE);
            actionContainer.setOnClickListener(this);
        } else {
            actionContainer.setVisibility(View.GONE);
        }
        // isGenericMessage is false only when the image was shown, and here the footer view is
        // passed before the time view.
        bindTimeAndStatus(message, isGenericMessage, container, footerText, timeText, false);
    }
}
