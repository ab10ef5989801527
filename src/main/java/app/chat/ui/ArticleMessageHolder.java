/*
 * Shows an article message as a tappable bubble with a header, title, link label, icon and time.
 * The constructor looks up the views once, sizes the container to the bubble width and applies
 * theme colors and typefaces, so recycled holders keep that styling. bind fills the texts from the
 * message meta, picks the link whose label and icon are shown, and calls loadIcon. It also points
 * the container's click at openArticle, which opens the meta's resource id as a knowledge-base
 * article and shows a toast if that fails.
 */
package app.chat.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.OpenResourceListener;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.salesiqembed.ZohoSalesIQ;

import model.ChatMessage;

import loadsource.DataSource;

import loaderror.LoadException;

import res.ColorRes;
import res.DrawableRes;
import res.StringRes;
import res.ViewIds;

import utils.ViewUtils;

import api.ApiEndpoints;

import listeners.FormSubmitListener;
import listeners.MessageActionListener;

import imaging.ImageLoader;

import app.chat.drawable.ColorUtils;

import loadrequest.RequestListener;

import loadtarget.Target;

import drawables.DrawableLoader;

public class ArticleMessageHolder extends BaseMessageHolder implements View.OnClickListener 
{
	public LinearLayout containerLayout;
	public LinearLayout bubbleLayout;
	public TextView titleText;
	public TextView subtitleText;
	public ImageView iconImage;
	public TextView detailText;
	public TextView timeText;

	public ArticleMessageHolder(View itemView, boolean isVisitor, FormSubmitListener listener, MessageActionListener actionListener) {
		super(itemView, isVisitor);
		super.setFormSubmitListener(listener);

		containerLayout = (LinearLayout) itemView.findViewById(ViewIds.article_container);
		// The container's parent must be a ConstraintLayout or this cast throws; the width is
		// fixed to the bubble width and the height wraps its content.
		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) containerLayout.getLayoutParams();
		params.width = getBubbleWidth();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		containerLayout.setLayoutParams(params);
		bubbleLayout = (LinearLayout) itemView.findViewById(ViewIds.article_bubble);
		// The background is built once per holder from the themed bubble color, so it is not
		// rebuilt on each bind.
		bubbleLayout.setBackground(ColorUtils.createBackground(0, ColorUtils.getAttrColor(bubbleLayout.getContext(), ColorRes.bubble_background), ViewUtils.dpToPx(12.0F), 0, -1));
		titleText = (TextView) itemView.findViewById(ViewIds.article_header);
		titleText.setTextColor(ColorUtils.getAttrColor(titleText.getContext(), ColorRes.accent_text));
		titleText.setTypeface(ViewUtils.headingTypeface());
		subtitleText = (TextView) itemView.findViewById(ViewIds.article_title);
		subtitleText.setTextColor(ColorUtils.getAttrColor(subtitleText.getContext(),android.R.attr.textColorPrimary));
		subtitleText.setTypeface(ViewUtils.headingTypeface());
		iconImage = (ImageView) itemView.findViewById(ViewIds.article_icon);
		detailText = (TextView) itemView.findViewById(ViewIds.article_detail);
		detailText.setTextColor(ColorUtils.getAttrColor(detailText.getContext(),android.R.attr.textColorSecondary));
		detailText.setTypeface(ViewUtils.bodyTypeface());
		timeText = (TextView) itemView.findViewById(ViewIds.article_time);
		timeText.setTextColor(ColorUtils.getAttrColor(timeText.getContext(), ColorRes.time_text));
		timeText.setTypeface(ViewUtils.bodyTypeface());
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void bind(SalesIQChat chat, ChatMessage message) {
		super.bind(chat, message);

		// Without meta or a type, no text or icon is set, so a recycled holder keeps what the
		// previous message showed; the click listener is still replaced below.
		if (message.getMeta() != null && message.getMeta().getType() != null) {
			// The primary link wins over the secondary one. With neither link, the label is cleared
			// and the icon shows its placeholder.
			if (message.getMeta().getPrimaryLink() != null) {
				ChatMessage.Link link = message.getMeta().getPrimaryLink();
				detailText.setText(link.getLabel());

				loadIcon(LiveChatUtil.getString(link.getIconUrl()));
			}
			else if (message.getMeta().getSecondaryLink() != null) {
				ChatMessage.Link link = message.getMeta().getSecondaryLink();
				detailText.setText(link.getLabel());

				loadIcon(LiveChatUtil.getString(link.getIconUrl()));
			}
			else {
				detailText.setText(null);
				loadIcon(null);
			}

			String type = message.getMeta().getType();
			// Only an "article" type, in any letter case, sets the header; any other type leaves
			// the header text as it was.
			if (type != null && type.equalsIgnoreCase("article")) {
				titleText.setText(titleText.getContext().getResources().getString(StringRes.article_label));
			}
			subtitleText.setText(message.getMeta().getTitle());

			String time = message.getTimeText();
			timeText.setText(time);
		}

		// Set again on every bind so a recycled view opens the article of the message now bound,
		// not an earlier one.
		containerLayout.setOnClickListener(view -> {
			openArticle(message, view);
		});
	}

	public final void loadIcon(String url) {
		// The icon view must have a background in its layout, since that drawable is tinted
		// directly here.
		iconImage.getBackground().setColorFilter(ColorUtils.getAttrColor(iconImage.getContext(), ColorRes.bubble_background), PorterDuff.Mode.SRC_ATOP);

		// Themed placeholder, kept when the image fails to load
		Drawable ph;
		if ("DARK".equalsIgnoreCase(ColorUtils.getThemeName(iconImage.getContext()))) {
			ph = DrawableLoader.getDrawable(iconImage.getContext(), DrawableRes.article_icon_dark);
		} else {
			ph = DrawableLoader.getDrawable(iconImage.getContext(), DrawableRes.article_icon_light);
		}
		iconImage.setImageDrawable(ph);
		// An earlier bind's load still under way then finds the view taken and leaves it.
		iconImage.setTag(null);

		// With a null url only the placeholder is shown and no load starts.
		if (url != null) {
			ImageLoader.loadImage(iconImage, ApiEndpoints.resolveUrl(url, false), null, true, true,
					new RequestListener<Drawable>() {
						@Override
						public boolean onImageReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							// Returning false leaves showing the loaded image to the loader.
							return false;
						}

						@Override
						public boolean onImageFailed(LoadException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							// On failure the placeholder is put back and true is returned, marking
							// the failure as handled here.
							iconImage.setImageDrawable(ph);
							return true;
						}
					}, ph, url);
		}
	}

	private void openArticle(ChatMessage message, View view) {
		// With no meta or no resource id the tap does nothing.
		if (message.getMeta() != null && message.getMeta().getResourceId() != null) {
			ZohoSalesIQ.KnowledgeBase.open(ZohoSalesIQ.ResourceType.Articles, message.getMeta().getResourceId(), new OpenResourceListener() {
				@Override
				public void onSuccess() {

				}

				@Override
				public void onFailure(int statusCode, String errorMessage) {
					// The toast text comes from the tapped view's context, which this callback
					// keeps a reference to.
					com.zoho.livechat.android.utils.UiUtils.Toasts.show(view.getContext().getString(StringRes.article_open_failed));
				}
			});
		}
	}
}
