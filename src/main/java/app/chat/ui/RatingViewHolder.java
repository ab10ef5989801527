/*
 * Renders a message with an optional image and, for the last message of a chat whose status is 2,
 * 5 or 6, a row of tappable stars whose count comes from the message's input card. The constructor
 * looks up all ten star slots once. bind shows the first count of them through updateStars, resets
 * them to the default color and shrinks them through sizeStars as the count grows, then makes this
 * holder their click listener. A tap colors the stars up to the tapped one and, about 100 ms
 * later, submits that number as a star rating through the form submit listener.
 */
package app.chat.ui;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.ui.MessagesView;
import com.zoho.livechat.android.utils.LiveChatUtil;

import imaging.ImageLoader;
import listeners.FormSubmitListener;
import listeners.MessageActionListener;
import model.ChatMessage;
import model.ChatMessage.WidgetType;
import res.ColorRes;
import res.DrawableRes;
import res.ViewIds;
import app.chat.drawable.ColorUtils;
import utils.ViewUtils;

public class RatingViewHolder extends BaseMessageHolder implements View.OnClickListener {

    public ConstraintLayout container, timeLayout;
    public ImageView iconView;
    public TextView titleText, footerText, timeText;
    public LinearLayout starsContainer, footerLayout;
    public FormSubmitListener listener;
    public MessageActionListener actionListener;
    /**
     * Parallel arrays in which layout i holds icon i, and updateStars tags layout i with i + 1,
     * the rating that onClick reads back.
     */
    public RelativeLayout[] starLayouts = new RelativeLayout[10];
    public ImageView[] starIcons = new ImageView[10];

    /**
     * The container width is set once to the max bubble width, and bind then caps it with
     * setMaxWidth depending on whether the message is generic.
     */
    public RatingViewHolder(View itemView, boolean b, FormSubmitListener listener, MessageActionListener actionListener) {
        super(itemView, b);
        super.setFormSubmitListener(listener);
        this.listener = listener;
        this.actionListener = actionListener;
        container = itemView.findViewById(ViewIds.rating_message_container);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) container.getLayoutParams();
        params.width = getMaxBubbleWidth();
        container.setLayoutParams(params);
        iconView = itemView.findViewById(ViewIds.message_image);
        titleText = itemView.findViewById(ViewIds.message_text);
        titleText.setTypeface(ViewUtils.getRegularTypeface());
        applyMessageTextStyle(titleText);
        starsContainer = itemView.findViewById(ViewIds.rating_stars_layout);
        starLayouts[0] = itemView.findViewById(ViewIds.star_layout_1);
        starLayouts[1] = itemView.findViewById(ViewIds.star_layout_2);
        starLayouts[2] = itemView.findViewById(ViewIds.star_layout_3);
        starLayouts[3] = itemView.findViewById(ViewIds.star_layout_4);
        starLayouts[4] = itemView.findViewById(ViewIds.star_layout_5);
        starLayouts[5] = itemView.findViewById(ViewIds.star_layout_6);
        starLayouts[6] = itemView.findViewById(ViewIds.star_layout_7);
        starLayouts[7] = itemView.findViewById(ViewIds.star_layout_8);
        starLayouts[8] = itemView.findViewById(ViewIds.star_layout_9);
        starLayouts[9] = itemView.findViewById(ViewIds.star_layout_10);
        starIcons[0] = itemView.findViewById(ViewIds.star_icon_1);
        starIcons[1] = itemView.findViewById(ViewIds.star_icon_2);
        starIcons[2] = itemView.findViewById(ViewIds.star_icon_3);
        starIcons[3] = itemView.findViewById(ViewIds.star_icon_4);
        starIcons[4] = itemView.findViewById(ViewIds.star_icon_5);
        starIcons[5] = itemView.findViewById(ViewIds.star_icon_6);
        starIcons[6] = itemView.findViewById(ViewIds.star_icon_7);
        starIcons[7] = itemView.findViewById(ViewIds.star_icon_8);
        starIcons[8] = itemView.findViewById(ViewIds.star_icon_9);
        starIcons[9] = itemView.findViewById(ViewIds.star_icon_10);
        footerLayout = itemView.findViewById(ViewIds.rating_footer_layout);
        footerText = itemView.findViewById(ViewIds.rating_footer_text);
        footerText.setTypeface(ViewUtils.getRegularTypeface());
        timeLayout = itemView.findViewById(ViewIds.rating_time_layout);
        timeText = itemView.findViewById(ViewIds.rating_time_text);
        timeText.setTypeface(ViewUtils.getRegularTypeface());
    }

    /**
     * Hides all ten slots and tags them 1 to 10, then shows the first number of them. For example,
     * number 4 enters at case 4 and shows slots 3, 2, 1 and 0. Only counts from 3 to 10 match a
     * case, so a number below 3 or above 10 leaves every slot hidden.
     */
    public final void updateStars(int number) {
        int count = 0;
        for (View v : starLayouts) {
            count++;
            v.setTag(count);
            v.setVisibility(View.GONE);
        }
        // Cases fall through so that every lower star is shown as well.
        switch (number) {
            case 10:
                starLayouts[9].setVisibility(View.VISIBLE);
            case 9:
                starLayouts[8].setVisibility(View.VISIBLE);
            case 8:
                starLayouts[7].setVisibility(View.VISIBLE);
            case 7:
                starLayouts[6].setVisibility(View.VISIBLE);
            case 6:
                starLayouts[5].setVisibility(View.VISIBLE);
            case 5:
                starLayouts[4].setVisibility(View.VISIBLE);
            case 4:
                starLayouts[3].setVisibility(View.VISIBLE);
            case 3:
                starLayouts[2].setVisibility(View.VISIBLE);
                starLayouts[1].setVisibility(View.VISIBLE);
                starLayouts[0].setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        // Ignores views without a tag, because only slots tagged by updateStars carry a rating.
        if(v.getTag() == null)
            return;

        // The tag is the 1-based slot position, so tapping the fourth slot gives count 4.
        final int count = LiveChatUtil.getInteger(v.getTag());

        // For example, count 4 colors icons 0 to 3 as selected and the next loop resets icons 4 to
        // 9 to the default color, while count 10 leaves nothing to reset.
        for (int i = 0; i < count; i++) {
            starIcons[i].setImageDrawable(LiveChatUtil.changeDrawableColor(itemView.getContext(), DrawableRes.ic_star, ColorUtils.getThemeColor(itemView.getContext(), ColorRes.star_selected)));
        }
        if (count != 10) {
            for (int i = count; i < 10; i++) {
                starIcons[i].setImageDrawable(LiveChatUtil.changeDrawableColor(itemView.getContext(), DrawableRes.ic_star, ColorUtils.getThemeColor(itemView.getContext(), ColorRes.star_default)));
            }
        }

        // Submission waits about 100 ms after the recoloring and is skipped when there is no
        // listener; the rating goes as both text and value, so tapping the fourth star sends "4"
        // and "4".
        if (listener != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onSubmit(String.valueOf(count), WidgetType.WidgetStarRating, String.valueOf(count), null);
                }
            }, 100);
        }
    }

    @Override
    public void bind(SalesIQChat chat, final ChatMessage message) {
        super.bind(chat, message);
        MessagesView.setMessageText(titleText, message.getMessage(), isLeft);
        boolean isGenericMessage = true;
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

        // Reads meta and its input card without null checks, so any last message in status 2, 5 or
        // 6 must carry both.
        if (message.isLastMessage() && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5)) {
            starsContainer.setVisibility(View.VISIBLE);
            // count indexes starIcons below, so it must not exceed 10, the length of both arrays.
            int count = message.getMeta().getInputCard().getCount();
            updateStars(count);
            // Resets the shown icons to the default color so a recycled holder does not keep an
            // earlier selection.
            for (int i = 0; i < count; i++) {
                starIcons[i].setImageDrawable(LiveChatUtil.changeDrawableColor(itemView.getContext(), DrawableRes.ic_star, ColorUtils.getThemeColor(itemView.getContext(), ColorRes.star_default)));
            }
            sizeStars(count);
            // Only visible slots get this holder as their listener; a hidden slot may keep one
            // from an earlier bind, but a view that is gone receives no taps.
            for (RelativeLayout relativeLayout : starLayouts) {
                if (relativeLayout.getVisibility() == View.VISIBLE) {
                    relativeLayout.setOnClickListener(this);
                }
            }
            isGenericMessage = false;
        } else {
            starsContainer.setVisibility(View.GONE);
        }
        // Generic messages, with neither image nor stars, may grow to the max bubble width, and
        // the rest are capped at the widget width; either way the text gets 28 dp less than its
        // container.
        if (isGenericMessage) {
            container.setMaxWidth(getMaxBubbleWidth());
            titleText.setMaxWidth(getMaxBubbleWidth() - ViewUtils.dpToPx(28));
        } else {
            container.setMaxWidth(getWidgetBubbleWidth());
            titleText.setMaxWidth(getWidgetBubbleWidth() - ViewUtils.dpToPx(28));
        }
        // Here the time view is passed before the footer view, and the last argument is true.
        bindTimeAndStatus(message, isGenericMessage, container, timeText, footerText, true);
    }

    /**
     * Picks icon size and margin from the count so that more stars fit the row: 3 to 5 give 27 dp
     * with 9 dp margins, 6 gives 25 and 8, 7 gives 23 and 6, 8 gives 22 and 6, and 9 or more gives
     * 16 and 3. Five stars take 5 × (27 + 18) = 225 dp and ten take 10 × (16 + 6) = 220 dp. Below
     * 3 the params are left as they were.
     */
    public final void sizeStars(int count) {
        if (count >= 3 && count <= 5) {
            for (int i = 0; i < count; i++) {
                // Fresh params replace the icon's own on each call, so any layout rules the icon
                // had before are dropped.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewUtils.dpToPx(27), ViewUtils.dpToPx(27));
                params.setMargins(ViewUtils.dpToPx(9), ViewUtils.dpToPx(9), ViewUtils.dpToPx(9), ViewUtils.dpToPx(9));
                starIcons[i].setLayoutParams(params);
            }
        } else if (count == 6) {
            for (int i = 0; i < count; i++) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewUtils.dpToPx(25), ViewUtils.dpToPx(25));
                params.setMargins(ViewUtils.dpToPx(8), ViewUtils.dpToPx(8), ViewUtils.dpToPx(8), ViewUtils.dpToPx(8));
                starIcons[i].setLayoutParams(params);
            }
        } else if (count == 7) {
            for (int i = 0; i < count; i++) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewUtils.dpToPx(23), ViewUtils.dpToPx(23));
                params.setMargins(ViewUtils.dpToPx(6), ViewUtils.dpToPx(6), ViewUtils.dpToPx(6), ViewUtils.dpToPx(6));
                starIcons[i].setLayoutParams(params);
            }
        } else if (count == 8) {
            for (int i = 0; i < count; i++) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewUtils.dpToPx(22), ViewUtils.dpToPx(22));
                params.setMargins(ViewUtils.dpToPx(6), ViewUtils.dpToPx(6), ViewUtils.dpToPx(6), ViewUtils.dpToPx(6));
                starIcons[i].setLayoutParams(params);
            }
        } else if (count >= 9) {
            for (int i = 0; i < count; i++) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewUtils.dpToPx(16), ViewUtils.dpToPx(16));
                params.setMargins(ViewUtils.dpToPx(3), ViewUtils.dpToPx(3), ViewUtils.dpToPx(3), ViewUtils.dpToPx(3));
                starIcons[i].setLayoutParams(params);
            }
        }
    }
}
