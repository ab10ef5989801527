/*
 * Shows a "load more" row between two fading lines, with a spinner in the same place as its text.
 * Tapping the text swaps the text for the spinner and sends the bound message to
 * MessageActionListener.onLoadMoreClick. bind stores the message and switches back to showing the
 * text, so each rebind resets the row.
 */
package app.chat.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.R;
import app.chat.drawable.ColorUtils;
import app.chat.graphics.ColorMath;
import listeners.MessageActionListener;
import model.ChatMessage;
import views.ViewShapeUtils;
import utils.ViewUtils;

public final class LoadMoreViewHolder extends RecyclerView.ViewHolder {
    private final View rootView;
    private final View leftLine;
    private final View rightLine;
    private final View loadMoreBackground;
    private final View loadMoreText;
    private final ProgressBar loader;
    private ChatMessage message;

    /**
     * The left line fades from transparent at its outer end to the line colour, and the right line
     * fades the other way, so both are strongest next to the central label. The label box gets an
     * 8 dp corner radius and a 1.5 dp black border.
     */
    public LoadMoreViewHolder(View view, final MessageActionListener listener) {
        super(view);
        this.rootView = view;
        this.leftLine = view.findViewById(R.id.left_line);
        this.rightLine = view.findViewById(R.id.right_line);
        this.loadMoreBackground = view.findViewById(R.id.load_more_background);
        this.loadMoreText = view.findViewById(R.id.text_load_more);
        this.loader = view.findViewById(R.id.loader);
        int lineColor = ColorUtils.getColor(view.getContext(), R.color.load_more_line);
        int gradientStartColor = ColorMath.withAlpha(lineColor, 0);
        this.leftLine.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{gradientStartColor, lineColor}));
        this.rightLine.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{lineColor, gradientStartColor}));
        ViewShapeUtils.applyRoundedBorder(this.loadMoreBackground, ViewUtils.dpToPx(8.0F), 0, ViewUtils.dpToPx(1.5F), ColorUtils.getColor(view.getContext(), R.color.black), false);
        this.loadMoreText.setOnClickListener(v -> onLoadMoreClicked(this, listener, v));
    }

    /**
     * The click shows the spinner before calling the listener. The spinner stays until showLoader
     * runs, for example on the next bind. With no bound message or no listener, the spinner still
     * shows but no load is requested.
     */
    public static final void onLoadMoreClicked(LoadMoreViewHolder holder, MessageActionListener listener, View v) {
        // Ignore clicks while the holder has no adapter position
        if (holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
            holder.hideLoader();
            ChatMessage current = holder.message;
            if (current != null) {
                if (listener != null) {
                    listener.onLoadMoreClick(current);
                }
            }
        }

    }

    /**
     * Must be called before a click has a message to pass on. Until then, holder.message is null
     * and the click only shows the spinner.
     */
    public final void bind(ChatMessage message) {
        this.message = message;
        this.showLoader();
    }

    public final void showLoader() {
        // A transparent tint hides the spinner while the text shows.
        // hideLoader does the reverse with black, and the spinner stays in the layout either
        // way.
        this.loader.setIndeterminateTintList(ColorStateList.valueOf(Color.TRANSPARENT));
        this.loadMoreText.setVisibility(View.VISIBLE);
    }

    /**
     * Despite its name, this shows the spinner in black and hides the text. INVISIBLE keeps the
     * text's space so the row does not change size.
     */
    public final void hideLoader() {
        this.loader.setIndeterminateTintList(ColorStateList.valueOf(ColorUtils.getColor(this.rootView.getContext(), R.color.black)));
        this.loadMoreText.setVisibility(View.INVISIBLE);
    }

}
