/*
 * Shows an image, GIF or video attachment with its size, time, delivery status and optional
 * caption, plus one action button whose icon follows the transfer state. The states are a spinner
 * with cancel while transferring, retry on failure, download when the local copy is missing or
 * smaller than the attachment, and play for a stored video. render picks the state from the
 * message status, the file recorded in its upload info and AttachmentDownloader. bind and
 * updateUploadProgress later adjust the same views from status and progress updates.
 * currentMessage and currentChat keep the last rendered pair, so button taps and progress
 * callbacks act on what the holder currently shows.
 */
package app.chat.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.ui.MessagesView;
import com.zoho.livechat.android.ui.customviews.CircularProgressView;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import app.chat.drawable.AttachmentDownloader;
import app.chat.drawable.ColorUtils;
import app.chat.drawable.FileNameUtils;

import model.ChatMessage;

import kotlin.Unit;

import res.BackgroundRes;
import res.ColorRes;
import res.DrawableRes;
import res.ViewIds;

import utils.ViewUtils;

import network.ApiEndpoints;

import listeners.MessageActionListener;

import imaging.ImageLoader;

import views.ViewShapeUtils;

public class MediaAttachmentViewHolder extends BaseMessageHolder {

    public final MessageActionListener listener;
    public final RelativeLayout fileContainer;
    public final ImageView thumbnail;
    public final View overlay;
    public final RelativeLayout actionContainer;
    public RelativeLayout clickTarget;
    public final CircularProgressView progressView;
    public final ImageView actionIcon;
    public final TextView commentText;
    public final RelativeLayout sizeContainer;
    public final ImageView typeIcon;
    public final TextView sizeText;
    public final ConstraintLayout timeContainer;
    public final ImageView timeStatusIcon;
    public final TextView timeText;

    /**
     * The caption variant of the time row, used instead of timeContainer when the message has a
     * comment.
     */
    public ConstraintLayout captionContainer;
    public ImageView captionStatusIcon;
    public TextView captionTimeText;
    /**
     * render sets both fields, and bind sets only currentMessage. The action button callback and
     * updateUploadProgress read them at the time they run.
     */
    public ChatMessage currentMessage;
    public SalesIQChat currentChat;

    /**
     * Gives the attachment column the full width once, and picks the card, icon, progress and
     * comment colors from isLocal. render later recolors the comment text by isLeft.
     */
    public MediaAttachmentViewHolder(View itemView, boolean isLocal, MessageActionListener listener) {
        super(itemView, isLocal);
        this.listener = listener;

        LinearLayout valueContainer = this.itemView.findViewById(ViewIds.attachment_layout);
        // The cast requires the attachment layout's parent to be a ConstraintLayout, because a
        // view's layout params type comes from its parent.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) valueContainer.getLayoutParams();
        layoutParams.width = getFullWidth();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        valueContainer.setLayoutParams(layoutParams);

        CardView cardView = itemView.findViewById(ViewIds.attachment_card);
        fileContainer = itemView.findViewById(ViewIds.file_container);
        thumbnail = itemView.findViewById(ViewIds.file_thumbnail);
        overlay = itemView.findViewById(ViewIds.file_thumbnail_overlay);
        // The overlay and thumbnail share the same 12dp corner radius, so the overlay's corners
        // line up with the thumbnail's.
        ViewShapeUtils.setRoundedBackground(overlay, null, ViewUtils.dpToPx(12f), ResourcesCompat.getColor(overlay.getResources(), BackgroundRes.thumbnail_overlay, overlay.getContext().getTheme()));
        ViewShapeUtils.setRoundedCorners(thumbnail, null, ViewUtils.dpToPx(12f));
        actionContainer = itemView.findViewById(ViewIds.file_action_layout);
        clickTarget = itemView.findViewById(ViewIds.file_action_button);
        progressView = itemView.findViewById(ViewIds.file_progress);

        actionIcon = itemView.findViewById(ViewIds.file_action_icon);
        commentText = itemView.findViewById(ViewIds.attachment_comment);
        if (isLocal) {
            cardView.setCardBackgroundColor(ColorUtils.getAttrColor(cardView.getContext(), ColorRes.attachment_card_left));
            actionIcon.setColorFilter(ColorUtils.getAttrColor(actionIcon.getContext(), ColorRes.attachment_icon_left));
            progressView.setColor(ColorUtils.getAttrColor(progressView.getContext(), ColorRes.attachment_icon_left));
            commentText.setTextColor(ColorUtils.getAttrColor(commentText.getContext(), android.R.attr.textColorPrimary));
        } else {
            cardView.setCardBackgroundColor(ColorUtils.getAttrColor(cardView.getContext(), ColorRes.attachment_card_right));
            actionIcon.setColorFilter(ColorUtils.getAttrColor(actionIcon.getContext(), ColorRes.attachment_icon_right));
            progressView.setColor(ColorUtils.getAttrColor(progressView.getContext(), ColorRes.attachment_icon_right));
            commentText.setTextColor(ColorUtils.getAttrColor(commentText.getContext(), android.R.attr.textColorPrimaryInverse));
        }
        styleTextView(commentText);
        commentText.setTypeface(ViewUtils.getDefaultTypeface());
        sizeContainer = itemView.findViewById(ViewIds.file_size_layout);
        typeIcon = itemView.findViewById(ViewIds.file_type_icon);
        typeIcon.setColorFilter(ColorUtils.getAttrColor(typeIcon.getContext(), ColorRes.attachment_details));
        sizeText = itemView.findViewById(ViewIds.file_size);
        sizeText.setTextColor(ColorUtils.getAttrColor(sizeText.getContext(), ColorRes.attachment_details));
        sizeText.setTypeface(ViewUtils.getDefaultTypeface());
        timeContainer = itemView.findViewById(ViewIds.file_time_layout);
        timeStatusIcon = itemView.findViewById(ViewIds.file_status_icon);
        timeText = itemView.findViewById(ViewIds.file_time);
        timeText.setTextColor(ColorUtils.getAttrColor(timeText.getContext(), ColorRes.attachment_details));
        timeText.setTypeface(ViewUtils.getDefaultTypeface());

        captionContainer = itemView.findViewById(ViewIds.comment_time_layout);
        captionStatusIcon = itemView.findViewById(ViewIds.comment_status_icon);
        captionTimeText = this.itemView.findViewById(ViewIds.comment_time);

        // The lambda runs onActionButtonClick with the listener passed in, and reads currentChat
        // and currentMessage at tap time rather than at construction.
        clickTarget.setOnClickListener(view -> onActionButtonClick(listener, view));
    }

    /**
     * Delegates to the base handleActionClick with the current chat, message and action icon. The
     * callback decides whether to redraw.
     */
    private void onActionButtonClick(MessageActionListener listener, View view) {
        handleActionClick(currentChat, currentMessage, actionIcon, listener, (state, message) -> onActionResult(state, message));
    }

    /**
     * Returns Unit.INSTANCE because the callback is a Kotlin function type. Re-renders with
     * currentChat and the message handed back only when the state is true.
     */
    private Unit onActionResult(Boolean state, ChatMessage message) {
        if (state) {
            render(currentChat, message);
        }
        return Unit.INSTANCE;
    }

    /**
     * Starts a download only when none is running for this message id, so repeated taps do not
     * start duplicates. The file name comes from the attachment name and the numeric message id.
     * The icon switches to cancel right away, and render then shows the downloading state if
     * AttachmentDownloader reports one.
     */
    private void onDownloadClick(ChatMessage message, String downloadUrl, SalesIQChat chat, View view) {
        if (!AttachmentDownloader.getInstance().isDownloading(message.getMessageId())) {
            AttachmentDownloader.getInstance().startDownload(message.getChatId(), message.getMessageId(), downloadUrl, FileNameUtils.INSTANCE.getFileName(message.getAttachment().getFileName(), LiveChatUtil.getLong(message.getMessageId())), message.getAttachment().getSize());
            actionIcon.setImageResource(DrawableRes.ic_transfer_cancel);
            int padding = ViewUtils.dpToPx(4f);
            actionIcon.setPadding(padding, padding, padding, padding);
            render(chat, message);
        }
    }

    /**
     * Builds base URL + /visitor/v2/{screen name}/conversations/{visitor id}/download with url,
     * file_size and file_name query parameters. Only file_name is encoded with URLEncoder in
     * UTF-8; for example, size 2048 and name "my photo.jpg" end in
     * "&file_size=2048&file_name=my+photo.jpg". Any exception is logged, and whatever was built
     * before the failure is returned.
     */
    public final String buildDownloadUrl(SalesIQChat chat, ChatMessage.Attachment attachment) {
        String downloadUrl = "";
        try {
            downloadUrl = ApiEndpoints.getBaseUrl() + String.format("/visitor/v2/%1$s/conversations/%2$s/download", LiveChatUtil.getScreenName(), chat.getVisitorid());
            downloadUrl += "?" + "url" + "=" + attachment.getUrl();
            downloadUrl += "&" + "file_size" + "=" + attachment.getSize();
            downloadUrl += "&" + "file_name" + "=" + URLEncoder.encode(attachment.getFileName(), "UTF-8");
        } catch (Exception e) {
            LiveChatUtil.log(e);
        }
        return downloadUrl;
    }

    /**
     * A lighter update than render, for status changes. It sets the status icon on the caption row
     * when a comment exists, otherwise on the time row, then switches the action to failed or to
     * progress. A null item changes nothing.
     */
    public void bind(ChatMessage item) {
        if (item != null) {
            currentMessage = item;
            setStatusIcon(item.getComment() != null ? captionStatusIcon : timeStatusIcon, item.getStatus(), Boolean.TRUE.equals(item.isRead()));
            if (item.getStatus() == ChatMessage.MessageStatus.Failure) {
                timeStatusIcon.setVisibility(View.GONE);
                showFailedState();
            } else if (item.getStatus() == ChatMessage.MessageStatus.Uploading) {
                // Passing false keeps the ring's current mode, so a determinate value already set
                // by updateUploadProgress is not reset to a spinner.
                showProgress(false);
            }
        }
    }

    /**
     * The download arrow with no padding and no progress ring. It is used for an attachment that
     * is neither local nor downloading, and after a sent message's transfer ends.
     */
    public final void showIdleIcon() {
        progressView.setVisibility(View.GONE);
        actionIcon.setImageResource(DrawableRes.ic_download);
        actionIcon.setPadding(0, 0, 0, 0);
    }

    /**
     * Marks both status icons as failed and turns the action into retry. The 4dp padding makes
     * retry and cancel smaller than the unpadded download and play icons.
     */
    public final void showFailedState() {
        timeStatusIcon.setImageResource(DrawableRes.ic_status_failed);
        captionStatusIcon.setImageResource(DrawableRes.ic_status_failed);
        actionIcon.setImageResource(DrawableRes.ic_retry);
        int padding = ViewUtils.dpToPx(4f);
        actionIcon.setPadding(padding, padding, padding, padding);
        progressView.setVisibility(View.GONE);
    }

    /**
     * Passing true forces an indeterminate spinner, which render uses before any progress value
     * arrives. Passing false leaves the current mode alone.
     */
    public final void showProgress(boolean state) {
        actionIcon.setImageResource(DrawableRes.ic_transfer_cancel);
        int padding = ViewUtils.dpToPx(4f);
        actionIcon.setPadding(padding, padding, padding, padding);
        progressView.setVisibility(View.VISIBLE);
        if (state && !progressView.isIndeterminate()) {
            progressView.setIndeterminate(true);

        }
    }

    /**
     * All four conditions must hold: an upload or AttachmentDownloader download is active, the ids
     * match, the holder still has an adapter position, and progress is 0 or more. A progress of -1
     * goes to the else branch.
     */
    public void updateUploadProgress(String uploadId, int progress) {
        // Progress is shown only for an active transfer of this message while it is still bound
        if ((currentMessage.getStatus() == ChatMessage.MessageStatus.Uploading || AttachmentDownloader.getInstance().isDownloading(uploadId)) && currentMessage.getMessageId().equals(uploadId) && getBindingAdapterPosition() != RecyclerView.NO_POSITION && progress > -1) {
            showProgress(false);
            // The first determinate value stops the spinner animation before leaving indeterminate
            // mode. Later values, for example 40 then 75, only update the progress.
            if (progressView.isIndeterminate()) {
                progressView.stopAnimation();
                progressView.setIndeterminate(false);
            }
            progressView.setProgress(progress);
        } else {
            // Once this message is Sent and no transfer applies, the button goes back to the
            // download arrow.
            if (currentMessage.getStatus() == ChatMessage.MessageStatus.Sent && currentMessage.getMessageId().equals(uploadId)) {
                showIdleIcon();
            }
        }
    }

    @Override
    public void render(SalesIQChat chat, ChatMessage message) {
        // Resets the comment, overlay, progress and action views first, because a reused holder
        // may still show another message's state. Later branches turn on only what applies to this
        // message.
        super.render(chat, message);
        currentMessage = message;
        currentChat = chat;
        commentText.setVisibility(View.GONE);
        overlay.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        actionContainer.setVisibility(View.GONE);
        sizeContainer.setVisibility(View.VISIBLE);
        // A message without an attachment keeps only this reset state.
        if (message.getAttachment() != null) {
            // Video is checked by message type first, then GIF when the content type contains
            // "gif", and image otherwise. For example, "image/gif" on a non-video message gives
            // the GIF icon.
            if (message.getMessageType() == ChatMessage.WidgetType.Video) {
                typeIcon.setImageDrawable(ResourcesCompat.getDrawable(typeIcon.getContext().getResources(), DrawableRes.ic_video, typeIcon.getContext().getTheme()));
            } else if (message.getAttachment() != null && message.getAttachment().getContentType() != null && message.getAttachment().getContentType().contains("gif")) {
                typeIcon.setImageDrawable(ResourcesCompat.getDrawable(typeIcon.getContext().getResources(), DrawableRes.ic_gif, typeIcon.getContext().getTheme()));
            } else {
                typeIcon.setImageDrawable(ResourcesCompat.getDrawable(typeIcon.getContext().getResources(), DrawableRes.ic_image, typeIcon.getContext().getTheme()));
            }

            // Status icons appear only on the right side. Even there, a Failure status hides the
            // time row icon.
            if (isLeft) {
                timeStatusIcon.setVisibility(View.GONE);
                captionStatusIcon.setVisibility(View.GONE);
                captionTimeText.setTextColor(ColorUtils.getAttrColor(captionTimeText.getContext(), ColorRes.time_left));
            } else {
                timeStatusIcon.setVisibility(View.VISIBLE);
                captionTimeText.setTextColor(ColorUtils.getAttrColor(captionTimeText.getContext(), ColorRes.time_right));
                captionStatusIcon.setVisibility(View.VISIBLE);
                setStatusIcon(timeStatusIcon, message.getStatus(), Boolean.TRUE.equals(message.isRead()));
                if (message.getStatus() == ChatMessage.MessageStatus.Failure) {
                    timeStatusIcon.setVisibility(View.GONE);
                }
            }
            String formattedTime = message.getFormattedTime();
            // With a comment, the time moves into the caption row beside the comment text. Without
            // one, it sits in timeContainer and the comment stays hidden.
            if (message.getAttachment() != null && message.getComment() != null) {
                timeContainer.setVisibility(View.GONE);
                captionContainer.setVisibility(View.VISIBLE);

                commentText.setVisibility(View.VISIBLE);
                MessagesView.setMessageText(commentText, message.getComment(), isLeft);
                if (isLeft) {
                    commentText.setTextColor(ColorUtils.getAttrColor(commentText.getContext(), android.R.attr.textColorPrimary));
                    captionStatusIcon.setVisibility(View.GONE);
                } else {
                    captionStatusIcon.setVisibility(View.VISIBLE);
                    commentText.setTextColor(ColorUtils.getAttrColor(commentText.getContext(), ColorRes.comment_right));
                    setStatusIcon(captionStatusIcon, message.getStatus(), Boolean.TRUE.equals(message.isRead()));
                    if (message.getStatus() == ChatMessage.MessageStatus.Failure) {
                        captionStatusIcon.setVisibility(View.GONE);
                    }
                }
                captionTimeText.setText(formattedTime);
            } else {
                timeContainer.setVisibility(View.VISIBLE);
                captionContainer.setVisibility(View.GONE);

                commentText.setVisibility(View.GONE);
                timeText.setText(formattedTime);
                if (!isLeft) {
                    timeStatusIcon.setVisibility(View.VISIBLE);
                    setStatusIcon(timeStatusIcon, message.getStatus(), Boolean.TRUE.equals(message.isRead()));
                    if (message.getStatus() == ChatMessage.MessageStatus.Failure) {
                        timeStatusIcon.setVisibility(View.GONE);
                    }
                } else {
                    timeStatusIcon.setVisibility(View.GONE);
                }

            }
            // The size is passed as a decimal string, for example 2048 becomes "2048".
            sizeText.setText(LiveChatUtil.getDisplayFileSize(sizeContainer.getContext(), message.getAttachment().getSize() + ""));
            File localFile = null;
            // uploadedSize stays 0 unless the upload info names an existing file with a positive
            // size. This value decides below whether the attachment counts as already local.
            long uploadedSize = 0;
            ChatMessage.UploadInfo uploadInfo = message.getUploadInfo();
            if (uploadInfo != null) {
                long fileSize = uploadInfo.getFileSize();
                if (uploadInfo.getFilePath() != null) {
                    localFile = new File(uploadInfo.getFilePath());
                }
                // Only an existing local copy with a known size counts towards the downloaded size
                if (localFile != null && localFile.exists() && fileSize > 0) {
                    ImageLoader.loadFromFile(thumbnail, localFile, null, false, false, null, null, null, 10f);
                    uploadedSize = fileSize;
                }
            }
            // Any status other than Sent shows the action button and removes the tap handler on
            // the media. Failure gets retry, and every other status gets an indeterminate spinner.
            if (message.getStatus() != ChatMessage.MessageStatus.Sent || message.getAttachment() == null) {
                overlay.setVisibility(View.GONE);
                actionContainer.setVisibility(View.VISIBLE);
                fileContainer.setOnClickListener(null);
                actionIcon.setVisibility(View.VISIBLE);
                if (message.getStatus() == ChatMessage.MessageStatus.Failure) {
                    showFailedState();
                } else {
                    showProgress(true);
                }
            } else {
                // The attachment is treated as local when the recorded size reaches the attachment
                // size, for example 2048 of 2048 bytes. A recorded 0 with a positive attachment
                // size takes the download branch.
                if (uploadedSize >= message.getAttachment().getSize()) {
                    // A local video shows play and its duration in place of the size. Images hide
                    // both the action icon and the size row.
                    if (message.getMessageType() == ChatMessage.WidgetType.Video) {
                        actionContainer.setVisibility(View.VISIBLE);
                        actionIcon.setImageResource(DrawableRes.ic_play);
                        actionIcon.setPadding(0, 0, 0, 0);
                        try {
                            sizeText.setText(uploadInfo.getDuration());
                        } catch (Exception e) {
                            LiveChatUtil.log(e);
                        }
                    } else {
                        actionIcon.setVisibility(View.GONE);
                        sizeContainer.setVisibility(View.GONE);
                    }
                    // Copied into an effectively final local so the anonymous listener can capture
                    // it.
                    File finalLocalFile = localFile;
                    fileContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                Rect rect = new Rect();
                                fileContainer.getGlobalVisibleRect(rect);
                                if (message.getMessageType() == ChatMessage.WidgetType.Video) {
                                    listener.onVideoClick(finalLocalFile);
                                } else {
                                    listener.onImageClick(thumbnail, message);
                                }
                            }
                        }
                    });
                } else {
                    // Not yet local: shows the overlay and the action, and builds the download URL
                    // once for the tap handler.
                    overlay.setVisibility(View.VISIBLE);
                    actionContainer.setVisibility(View.VISIBLE);
                    actionIcon.setVisibility(View.VISIBLE);
                    String downloadUrl = buildDownloadUrl(chat, message.getAttachment());
                    // When the message carries a base64 thumbnail, it is decoded and shown as the
                    // preview, since no local file is available in this branch.
                    if (message.getAttachment().getThumbnail() != null) {
                        byte[] decodedString = Base64.decode(message.getAttachment().getThumbnail(), Base64.DEFAULT);
                        WeakReference<Bitmap> bitmap = new WeakReference<>(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
                        thumbnail.setImageBitmap(bitmap.get());
                    }
                    // While AttachmentDownloader reports this message id as downloading, the
                    // spinner shows and taps on the media do nothing. Otherwise a tap starts the
                    // download through onDownloadClick.
                    boolean isDownloading = AttachmentDownloader.getInstance().isDownloading(message.getMessageId());
                    if (isDownloading) {
                        showProgress(true);
                        fileContainer.setOnClickListener(null);
                    } else {
                        showIdleIcon();
                        fileContainer.setOnClickListener(view -> onDownloadClick(message, downloadUrl, chat, view));
                    }
                }
            }
        }
    }
}
