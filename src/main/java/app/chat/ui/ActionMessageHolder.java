/*
 * Renders a chat message that carries an action as a list row with title text, an optional image,
 * an optional action button and body text, and opens a form when that button is tapped. The
 * constructor looks up and styles the child views once, while bindMessage fills them for each
 * message and keeps that message in a field that the delayed click handler reads later. Values
 * submitted in the form are forwarded to the FormSubmitListener given to the constructor. The
 * row's width depends on whether the image or the button is visible.
 */
package app.chat.ui;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.ui.MessagesView;
import com.zoho.livechat.android.ui.customviews.MobilistenFlexboxLayout;

import activity.BaseActivity;
import app.chat.drawable.ColorUtils;
import model.ChatMessage;
import model.ChatMessage.WidgetType;
import res.ColorRes;
import res.StringRes;
import res.ViewIds;
import utils.ViewUtils;
import json.JsonUtils;
import forms.ActionFormFragment;
import listeners.FormResultListener;
import listeners.FormSubmitListener;
import listeners.MessageActionListener;
import imaging.ImageLoader;

/**
 * The holder is its own click listener, but it registers itself only on the action button.
 */
public class ActionMessageHolder extends BaseMessageHolder implements View.OnClickListener {

    public ConstraintLayout container;
    public View actionButton;
    public ImageView imageView;
    public TextView titleView, actionLabel, bodyView;
    public MobilistenFlexboxLayout buttonsLayout;
    /**
     * Replaced on every bind and read by onClick, so it is null until bindMessage has run once.
     */
    public ChatMessage message;
    public FormSubmitListener listener;
    public MessageActionListener actionListener;

    /**
     * The same submit listener goes to the base holder and to this holder's own field, which form
     * results are sent to.
     */
    public ActionMessageHolder(View itemView, boolean incoming, FormSubmitListener listener, int maxWidth, MessageActionListener actionListener) {
        super(itemView, incoming);
        super.setListener(listener);
        this.listener = listener;
        this.actionListener = actionListener;
        container = itemView.findViewById(ViewIds.actionMessageContainer);
        buttonsLayout = itemView.findViewById(ViewIds.actionMessageFlexbox);
        imageView = itemView.findViewById(ViewIds.actionMessageImage);
        titleView = itemView.findViewById(ViewIds.actionMessageTitle);
        titleView.setTypeface(ViewUtils.getTextTypeface());
        styleTitle(titleView);
        actionButton = itemView.findViewById(ViewIds.actionMessageButton);
        // SRC_ATOP recolors only the drawn pixels of the existing background, so its shape stays
        // while its color comes from the resolved theme color.
        actionButton.getBackground().setColorFilter(ColorUtils.resolveColor(actionButton.getContext(), ColorRes.actionButtonBackground), PorterDuff.Mode.SRC_ATOP);
        actionLabel = itemView.findViewById(ViewIds.actionMessageButtonLabel);
        actionLabel.setTypeface(ViewUtils.getLabelTypeface());
        bodyView = itemView.findViewById(ViewIds.actionMessageBody);
        bodyView.setTypeface(ViewUtils.getTextTypeface());
    }

    @Override
    public void onClick(View view) {
        // Taps on any view other than the action button are ignored.
        if (view.getId() == actionButton.getId()) {
            Handler handler = new Handler();
            // The form opens 200 ms after the tap, with the action of the message bound at the
            // tap, even if the holder is rebound within that delay.
            final ChatMessage tapped = message;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The cast requires the button to live inside a BaseActivity, and it fails
                    // with a ClassCastException for any other host.
                    FragmentManager fm = ((BaseActivity) actionButton.getContext()).getSupportFragmentManager();
                    ActionFormFragment formsFragment = new ActionFormFragment();
                    formsFragment.setActionListener(new FormResultListener() {
                        @Override
                        public void onResult(String displayName, WidgetType viewType, String key, String value) {
                            // With no submit listener, form results are dropped.
                            if(listener!=null) {
                                listener.onSubmit(displayName, viewType, key, value);
                            }
                        }
                    });
                    Bundle bundle = new Bundle();
                    // The form receives the action as JSON under the key "data", not as the model
                    // object.
                    bundle.putString("data", JsonUtils.getGson().toJson(tapped.getAction()));
                    formsFragment.setArguments(bundle);
                    // The form is added over the activity's content view and pushed on the back
                    // stack, so Back removes it.
                    fm.beginTransaction().add(android.R.id.content, formsFragment)
                            .addToBackStack(null)
                            .commit();
                }
            }, 200);
        }
    }

    @Override
    public void bindMessage(SalesIQChat chat, ChatMessage message) {
        super.bindMessage(chat, message);
        // The max width is set again on every bind because the holder is reused for other
        // messages.
        container.setMaxWidth(getMaxWidth());
        this.message = message;
        MessagesView.setMessageText(titleView, message.getText(), textOptions);
        boolean imageHidden = true;
        // The image shows only when the action, its image and that image's URL are all non-null; a
        // missing part at any level hides it.
        if (message.getAction() != null && message.getAction().getImage() != null && message.getAction().getImage().getUrl() != null) {
            imageHidden = false;
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.load(imageView, message.getAction().getImage().getUrl(), 12.0f);
        }else{
            imageView.setVisibility(View.GONE);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onImageClick(message);
            }
        });
        boolean buttonHidden = true;
        // The button shows only for an actionable message in a chat whose status is 2, 5 or 6. Any
        // other status hides it, even for an actionable message.
        if (message.isActionable() && (chat.getStatus() == 2 || chat.getStatus() == 6 ||
                chat.getStatus() == 5)) {
            buttonHidden = false;
            actionButton.setVisibility(View.VISIBLE);
            // An actionable message is expected to carry an action with a button, because both are
            // dereferenced without a null check.
            String label = message.getAction().getButton().getLabel();
            if (label == null) {
                actionLabel.setText(StringRes.defaultActionLabel);
            } else {
                actionLabel.setText(label);
            }
            actionButton.setOnClickListener(this);
        } else {
            actionButton.setVisibility(View.GONE);
        }
        // The body text comes from the message title, while the title view above shows the message
        // text.
        String body = message.getTitle();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) container.getLayoutParams();
        // Wrap content only when neither the image nor the action button is shown
        params.width = imageHidden && buttonHidden ? ViewGroup.LayoutParams.WRAP_CONTENT : getDefaultWidth();
        bodyView.setVisibility(View.VISIBLE);
        bodyView.setText(body);
        container.setLayoutParams(params);
    }
}
