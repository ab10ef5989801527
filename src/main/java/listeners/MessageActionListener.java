package listeners;

import android.widget.ImageView;

import java.io.File;

import model.ChatMessage;

/**
 * What a chat row asks its screen to do. The image and action names that callers use differently
 * lead to the one handling.
 */
public interface MessageActionListener {
    void onImageClick(ChatMessage message);

    default void onImageClick(ImageView view, ChatMessage message) {
        onImageClick(message);
    }

    default void onImageClicked(ChatMessage message) {
        onImageClick(message);
    }

    default void onWidgetImageClick(ChatMessage message) {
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
