/*
 * Renders a message with an optional image. For the last message of a chat whose status is 2, 5 or
 * 6, when its input card has options, it adds a seek bar labelled with those options and a submit
 * button. The widget type given at construction picks a single-thumb slider or a range slider.
 * setValueText shows the chosen value or range live in a value label, and on submit it goes to the
 * form submit listener. After the widget part, bind sizes the bubble and places the time either
 * inside the widget or below the text.
 */
package app.chat.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.ui.MessagesView;
import com.zoho.livechat.android.ui.customviews.slider.RangeSeekBar;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.List;

import compat.BackgroundUtils;
import imaging.ImageLoader;
import listeners.FormSubmitListener;
import listeners.MessageActionListener;
import model.ChatMessage;
import model.ChatMessage.WidgetType;
import json.JsonParser;
import res.ColorRes;
import res.DrawableRes;
import res.StringRes;
import res.ViewIds;
import app.chat.drawable.ColorUtils;
import utils.ViewUtils;

public class SliderViewHolder extends BaseMessageHolder {
    public RangeSeekBar rangeSeekBar;
    /**
     * Fixed for the holder's lifetime; WidgetSlider selects single-value mode and any other type
     * is handled as a range.
     */
    public WidgetType widgetType;
    public LinearLayout submitLayout, sliderContainer, labelContainer;
    public TextView submitText, valueText, minText, maxText, statusText, timeLabel, messageText;
    public ConstraintLayout container, bubbleLayout;
    public ImageView iconView;
    public FormSubmitListener listener;
    public MessageActionListener actionListener;
    public RelativeLayout valueLayout;

    public SliderViewHolder(View itemView, boolean b, FormSubmitListener listener, WidgetType widgetType, MessageActionListener actionListener) {
        super(itemView, b);
        super.setFormSubmitListener(listener);
        this.listener = listener;
        this.widgetType = widgetType;
        this.actionListener = actionListener;
        container = itemView.findViewById(ViewIds.slider_message_container);
        container.setOnClickListener(null);
        iconView = itemView.findViewById(ViewIds.message_image);
        messageText = itemView.findViewById(ViewIds.message_text);
        messageText.setTypeface(ViewUtils.getRegularTypeface());
        applyMessageTextStyle(messageText);
        sliderContainer = itemView.findViewById(ViewIds.slider_widget_layout);
        bubbleLayout = itemView.findViewById(ViewIds.slider_bubble);
        submitLayout = itemView.findViewById(ViewIds.action_button);
        submitText = itemView.findViewById(ViewIds.action_button_text);
        // SRC_ATOP recolors the button background with the theme color while keeping the
        // drawable's shape.
        submitLayout.getBackground().setColorFilter(ColorUtils.getThemeColor(submitLayout.getContext(), ColorRes.action_button_background), PorterDuff.Mode.SRC_ATOP);
        submitText.setTypeface(ViewUtils.getMediumTypeface());
        submitText.setText(StringRes.slider_action_label);
        submitText.setTextColor(ColorUtils.getButtonTextColor(submitText.getContext()));
        rangeSeekBar = itemView.findViewById(ViewIds.range_seek_bar);
        valueLayout = itemView.findViewById(ViewIds.slider_value_layout);
        // The value label's background is built in code by createValueBackground, so its fill
        // follows the theme color.
        BackgroundUtils.setBackground(valueLayout, createValueBackground());
        valueText = itemView.findViewById(ViewIds.slider_value_text);
        valueText.setTypeface(ViewUtils.getRegularTypeface());
        minText = itemView.findViewById(ViewIds.slider_min_text);
        minText.setTypeface(ViewUtils.getRegularTypeface());
        maxText = itemView.findViewById(ViewIds.slider_max_text);
        maxText.setTypeface(ViewUtils.getRegularTypeface());
        labelContainer = itemView.findViewById(ViewIds.slider_time_layout);
        statusText = itemView.findViewById(ViewIds.slider_time_text);
        statusText.setTypeface(ViewUtils.getRegularTypeface());
        timeLabel = itemView.findViewById(ViewIds.slider_outer_time_text);
        timeLabel.setTypeface(ViewUtils.getRegularTypeface());
    }

    /**
     * For example, a single slider with values ["5"] shows 5, and a range with ["2", "8"] shows 2
     * - 8. In single mode the list must hold at least one value, since get(0) throws on an empty
     * list.
     */
    public final void setValueText(ArrayList<String> mTextArray) {
        if (widgetType == WidgetType.WidgetSlider) {
            valueText.setText(mTextArray.get(0));
        } else {
            valueText.setText(TextUtils.join(" - ", mTextArray));
        }
    }

    /**
     * Builds a new drawable on each call, with 4 dp corners and the themed value background color,
     * so no drawable state is shared between holders.
     */
    public final GradientDrawable createValueBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(ViewUtils.dpToPx(4));
        drawable.setColor(ColorUtils.getThemeColor(itemView.getContext(), ColorRes.slider_value_background));
        return drawable;
    }

    @Override
    public void bind(SalesIQChat chat, ChatMessage message) {
        super.bind(chat, message);
        boolean isGenericMessage = true;
        // Reapplied on every bind, so a recycled holder always gets the slider bubble background.
        applyBubbleBackground(container, ColorRes.slider_bubble_background);
        bubbleLayout.setMaxWidth(getMaxBubbleWidth());
        MessagesView.setMessageText(messageText, message.getMessage(), isLeft);
        if (message.getMeta() != null && message.getMeta().getDisplayCard() != null && message.getMeta().getDisplayCard().getImage() != null) {
            iconView.setVisibility(View.VISIBLE);
            ImageLoader.loadRounded(iconView, message.getMeta().getDisplayCard().getImage(), 12f);
            isGenericMessage = false;
        } else {
            iconView.setVisibility(View.GONE);
        }
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // actionListener has no null check, so it must be non-null once the image is
                // tapped.
                actionListener.onImageClick(message);
            }
        });

        // Only here are the slider controls built, for an input card with options; any other
        // message falls through to the plain text layout.
        if (message.isLastMessage() && message.getMeta() != null && message.getMeta().getInputCard() != null && message.getMeta().getInputCard().getOptions() != null && !message.getMeta().getInputCard().getOptions().isEmpty() && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5)) {
            sliderContainer.setVisibility(View.VISIBLE);
            submitLayout.setVisibility(View.VISIBLE);

            // Every seek bar color derives from one accent: applyAlpha with 14 for the track, 54
            // for the dots, and white at 54 for the light dots.
            int seekbarColor = ColorUtils.getThemeColor(itemView.getContext(), ColorRes.slider_accent);
            int seekbarTickColor = ColorUtils.applyAlpha(seekbarColor, 14);
            int seekbarTickActiveColor = ColorUtils.applyAlpha(seekbarColor, 54);
            int seekbarTickActiveColorLight = ColorUtils.applyAlpha(Color.WHITE, 54);

            // The condition above ensures at least one option. Every option must be a String, or
            // the toArray into String[] below throws ArrayStoreException.
            List<Object> ticksText = message.getMeta().getInputCard() != null ? message.getMeta().getInputCard().getOptions() : new ArrayList<Object>();

            // Single sliders use mode 1; ranges use mode 2 and are the only case that calls
            // setRangeInterval(1).
            if (widgetType == WidgetType.WidgetSlider) {
                rangeSeekBar.setSeekBarMode(1);
                rangeSeekBar.setTickMarkTextArray(ticksText.toArray(new String[ticksText.size()]));
            } else {
                rangeSeekBar.setSeekBarMode(2);
                rangeSeekBar.setTickMarkTextArray(ticksText.toArray(new String[ticksText.size()]));
                rangeSeekBar.setRangeInterval(1);
            }
            rangeSeekBar.setIndicatorShowMode(1);
            rangeSeekBar.setIndicatorBackgroundColor(seekbarColor);
            rangeSeekBar.setProgressColor(seekbarTickColor, seekbarColor);
            rangeSeekBar.setDotColor(seekbarTickActiveColor);
            rangeSeekBar.setDotColorLight(seekbarTickActiveColorLight);
            rangeSeekBar.setProgressHeight(ViewUtils.dpToPx(4));

            // The thumb drawable is tinted with the same accent as the indicator and progress.
            Drawable thumb = LiveChatUtil.changeDrawableColor(rangeSeekBar.getContext(), DrawableRes.slider_thumb, seekbarColor);
            rangeSeekBar.setThumbDrawable(thumb);
            // Reads the values at tap time. A single slider sends its one value as both text and
            // value. A range sends the values joined with " - " as text and their JSON array as
            // value, typed WidgetRangeSlider, so ["2", "8"] gives text 2 - 8. An empty list or a
            // missing listener sends nothing.
            submitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> mTextArray = rangeSeekBar.getValues();
                    if(mTextArray.size() > 0) {
                        if (listener != null) {
                            String text = "";
                            String value = "";
                            // This local shadows the field, which is why the test names
                            // SliderViewHolder.this.widgetType; it stays WidgetSlider unless the
                            // holder is a range.
                            WidgetType widgetType = WidgetType.WidgetSlider;
                            if(SliderViewHolder.this.widgetType == WidgetType.WidgetSlider) {
                                text = mTextArray.get(0);
                                value = text;
                            } else {
                                text = TextUtils.join(" - ", mTextArray);
                                value = JsonParser.toJson(mTextArray);
                                widgetType = WidgetType.WidgetRangeSlider;
                            }
                            listener.onSubmit(text, widgetType, value, null);
                        }
                    }
                }
            });

            // The end labels are the first and last options.
            minText.setText(ticksText.get(0).toString());
            // With a single option, both end labels show that option.
            maxText.setText(ticksText.get(ticksText.size() - 1).toString());
            // Shows the starting values before any drag, and the range listener keeps the label
            // current after that.
            setValueText(rangeSeekBar.getValues());

            rangeSeekBar.setOnRangeChangeListener(new RangeSeekBar.OnRangeChangeListener() {
                @Override
                public void onRangeChanged(ArrayList<String> mTextArray) {
                    setValueText(mTextArray);
                }
            });
            isGenericMessage = false;
        } else {
            submitLayout.setVisibility(View.GONE);
            sliderContainer.setVisibility(View.GONE);
        }
        String time = message.getFormattedTime();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) container.getLayoutParams();
        // Generic layout: the bubble wraps its content, the time appears below it with the inner
        // time row hidden, and the text may reach the max bubble width less 28 dp.
        if (isGenericMessage) {
            params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            timeLabel.setVisibility(View.VISIBLE);
            timeLabel.setText(time);
            labelContainer.setVisibility(View.GONE);
            messageText.setMaxWidth(getMaxBubbleWidth() - ViewUtils.dpToPx(28));
        } else {
            params.width = getWidgetBubbleWidth();
            messageText.setMaxWidth(getWidgetBubbleWidth() - ViewUtils.dpToPx(28));
            // The slider is built only for the last message, so a non-generic message that is not
            // last is an image card, and it shows the outer time instead of the inner row.
            if (message.isLastMessage()) {
                labelContainer.setVisibility(View.VISIBLE);
                timeLabel.setVisibility(View.GONE);
                statusText.setText(time);
            } else {
                labelContainer.setVisibility(View.GONE);
                timeLabel.setVisibility(View.VISIBLE);
                timeLabel.setText(time);
            }
        }
        // Params are written back on every bind because a recycled holder may carry either width
        // from its last message.
        params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(params);
    }
}
