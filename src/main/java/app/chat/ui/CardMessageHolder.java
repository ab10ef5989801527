/*
 * Shows a card message with an optional rounded image, the message text, an action button and a
 * time label. bind stores the message, sizes the views to the bubble width, and decides which
 * parts are shown. Tapping the action opens a resource fragment built from the message meta, and
 * each value submitted there goes back through notifyAction to the form-submit listener. onClick
 * reads the message that bind stored, so it relies on bind having run first.
 */
package app.chat.ui;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.ui.MessagesView;

import activity.BaseActivity;

import json.JsonUtils;

import model.ChatMessage;

import res.ColorRes;
import res.StringRes;
import res.ViewIds;

import utils.ViewUtils;

import fragments.ResourceFragment;

import listeners.FormSubmitListener;
import listeners.MessageActionListener;

import imaging.ImageLoader;

import app.chat.drawable.ColorUtils;

public class CardMessageHolder extends BaseMessageHolder implements View.OnClickListener 
{
	public ConstraintLayout cardLayout;
	public ConstraintLayout wrapperLayout;
	public ImageView avatarImage;
	public TextView titleText;
	public LinearLayout actionLayout;
	public TextView actionText;
	public ImageView arrowImage;
	public TextView timeText;
	/**
	 * Set by bind and read by onClick; null until the first bind.
	 */
	public ChatMessage message;
	/**
	 * Kept here as well as in the base class so notifyAction can call it directly.
	 */
	public FormSubmitListener listener;
	public MessageActionListener callback;

	public CardMessageHolder(View view, boolean isVisitor, FormSubmitListener listener, MessageActionListener callback) {
		super(view, isVisitor);
		super.setFormSubmitListener(listener);
		this.listener = listener;
		this.callback = callback;
		cardLayout = view.findViewById(ViewIds.card_layout);
		wrapperLayout = view.findViewById(ViewIds.card_wrapper);
		// The card's parent must be a ConstraintLayout for this cast to succeed.
		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cardLayout.getLayoutParams();
		params.width = getBubbleWidth();
		cardLayout.setLayoutParams(params);
		avatarImage = view.findViewById(ViewIds.card_image);
		titleText = view.findViewById(ViewIds.card_message);
		titleText.setTypeface(ViewUtils.bodyTypeface());
		styleMessageText(titleText);
		actionLayout = view.findViewById(ViewIds.card_action);
		actionLayout.getBackground().setColorFilter(ColorUtils.getAttrColor(actionLayout.getContext(), ColorRes.action_background), PorterDuff.Mode.SRC_ATOP);
		actionText = view.findViewById(ViewIds.card_action_text);
		actionText.setTypeface(ViewUtils.headingTypeface());
		arrowImage = view.findViewById(ViewIds.card_action_arrow);
		arrowImage.setColorFilter(ColorUtils.getTintColor(view.getContext()));
		timeText = view.findViewById(ViewIds.card_time);
		timeText.setTypeface(ViewUtils.bodyTypeface());
	}

	@Override
	public void onClick(View view) {
		// Only the action layout is given this listener, in bind.
		if (view.getId() == actionLayout.getId()) {
			if (message.getMeta() != null) {
				// The view's context must be a BaseActivity, or this cast throws.
				FragmentManager fragmentManager = ((BaseActivity) actionLayout.getContext()).getSupportFragmentManager();
				ResourceFragment resourceFragment = new ResourceFragment();
				Bundle bundle = new Bundle();
				// The fragment gets the meta serialized as JSON under the key "data".
				bundle.putString("data", JsonUtils.getGson().toJson(message.getMeta()));
				resourceFragment.setArguments(bundle);
				// The fragment is added on top of the activity content and put on the back stack,
				// so Back removes it; commit only schedules the transaction.
				fragmentManager.beginTransaction().add(android.R.id.content, resourceFragment).addToBackStack(ResourceFragment.class.getName()).commit();
				resourceFragment.setOnSubmitListener((action, type, label, value) -> {
					notifyAction(action, type, label, value);
				});
			}
		}
	}

	private void notifyAction(String action, ChatMessage.WidgetType type, String label, String value) {
		// A submission is dropped when there is no listener or its action is null.
		if (listener != null && action != null) {
			listener.onSubmit(action, type, label, value);
		}
	}

	@Override
	public void bind(SalesIQChat chat, ChatMessage message) {
		super.bind(chat, message);
		this.message = message;

		cardLayout.setMaxWidth(getMaxBubbleWidth());
		// The message text is capped 28dp, converted to pixels, narrower than the bubble's
		// maximum.
		titleText.setMaxWidth(getMaxBubbleWidth() - ViewUtils.dpToPx(28.0F));
		wrapperLayout.setMaxWidth(getMaxBubbleWidth());

		MessagesView.setMessageText(titleText, message.getMessage(), textStyle);

		// tail stays true only when neither the image nor the action is shown; bindTimeView
		// receives it.
		boolean tail = true;
		if (message.getMeta() == null || message.getMeta().getImage() == null || message.getMeta().getImage().getValue() == null) {
			avatarImage.setVisibility(View.GONE);
		} else {
			avatarImage.setVisibility(View.VISIBLE);
			tail = false;
			ImageLoader.loadRounded(avatarImage, message.getMeta().getImage().getValue(), 12.0F);
		}

		avatarImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callback.onImageClick(message);
			}
		});

		// The action button is offered only for chats in these states
		if (message.isActionable() && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5)) {
			actionLayout.setVisibility(View.VISIBLE);

			// This relies on isActionable implying that meta and its action are present; a null
			// label falls back to the default label string resource.
			String label = message.getMeta().getAction().getValue();
			if (label == null) {
				actionText.setText(StringRes.card_action_default);
			} else {
				actionText.setText(label);
			}

			if (chat.getStatus() == 4 || chat.getStatus() == 3) {
				actionLayout.setVisibility(View.GONE);
			} else {
				actionLayout.setOnClickListener(this);
			}

			tail = false;
		} else {
			actionLayout.setVisibility(View.GONE);
		}

		bindTimeView(message, tail, cardLayout, timeText, null, true);
	}
}
