package listeners;

import android.widget.ImageView;

import java.io.File;

import model.ChatMessage;

/**
 * What a chat row asks its screen to do. An image tap with its view, and an action tap with no
 * position, lead to the same handling as the plain calls.
 */
public interface MessageActionListener {
    void onImageClick(ChatMessage message);

    default void onImageClick(ImageView view, ChatMessage message) {
        onImageClick(message);
    }

    void onActionClick();

    void onActionClick(ChatMessage message, int position);

    default void onActionClicked(ChatMessage message) {
        onActionClick(message, -1);
    }

    void onCarouselItemClicked(ChatMessage message, int position);

    void onMessageAction(ChatMessage message);

    void onMessageLongPress(ChatMessage message);

    void onFileOpen(File file);

    void onVideoClick(File file);

    void onEndChatClick();

    void onLoadMoreClick(ChatMessage message);
}
