/*
 * Binds one chat message that carries a file attachment into a RecyclerView row and drives the
 * file's download, open and upload-progress display. The constructor looks up the row's views once
 * and applies the fixed sent or received colors. bindMessage then fills in name, size and
 * extension, picks a caption layout or a plain text layout, and chooses the action icon and bubble
 * click from the message status and the local copy of the file. The chat and message fields
 * written by bindMessage are read later by the click handlers and by updateUploadProgress, so
 * bindMessage must run before those. Download state is held by the shared AttachmentDownloader
 * instance, which the holder queries on each bind.
 */
package app.chat.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.ui.MessagesView;
import com.zoho.livechat.android.ui.customviews.CircularProgressView;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.File;
import java.net.URLEncoder;

import app.chat.drawable.AttachmentDownloader;
import app.chat.drawable.ColorUtils;
import app.chat.drawable.FileNameUtils;

import utils.ViewUtils;

import kotlin.Unit;

import listeners.MessageActionListener;

import model.ChatMessage;

import network.ApiEndpoints;

import res.ColorRes;
import res.DrawableRes;
import res.StringRes;
import res.ViewIds;

import views.ViewShapeUtils;

/**
 * Extends BaseMessageHolder, whose bindMessage runs first on every bind; the isSent flag passed to
 * super is read here to choose between the two color sets.
 */
public class AttachmentViewHolder extends BaseMessageHolder {

    public ConstraintLayout containerLayout;
    public ConstraintLayout textLayout;
    public TextView messageText;
    public ConstraintLayout attachmentLayout;
    public ImageView fileIcon;
    public TextView fileNameText;
    public TextView extensionText;
    public TextView fileSizeText;
    public RelativeLayout actionLayout;
    public ImageView actionIcon;
    public View fileBackground;
    public TextView captionText;

    /**
     * Status icon of the caption layout; the constructor hides it for sent rows, and bindMessage
     * shows it only for received rows with a caption.
     */
    public ImageView statusIcon;

    /**
     * Status icon of the plain text layout; shown and updated only for received rows without a
     * caption, and hidden by showFailedState.
     */
    public ImageView stateIcon;

    public TextView timeText;

    public RelativeLayout bubbleLayout;

    /**
     * The message last bound, also replaced by onDownloadResult; the action click and
     * updateUploadProgress read it, so they need a prior bind.
     */
    public ChatMessage message;

    /**
     * Chat last bound; passed back into bindMessage and handleAttachmentAction so a rebind uses
     * the same chat.
     */
    public SalesIQChat chat;

    public RelativeLayout iconBackground;

    /**
     * Spinner that runs indeterminate while a transfer starts and switches to a set percentage
     * once updateUploadProgress accepts a value.
     */
    public CircularProgressView progressView;

    /**
     * Receives file-open requests; when it is null, tapping a downloaded file does nothing.
     */
    public MessageActionListener listener;

    /**
     * Looks up every child view once per holder so later binds reuse them. Colors that do not
     * depend on the message, the container background and the message text color, are fixed here
     * from isSent; colors that vary with caption mode are set on each bind.
     */
    public AttachmentViewHolder(View itemView, boolean isSent,
            MessageActionListener listener){
        super(itemView,isSent);
        this.listener = listener;
        containerLayout = (ConstraintLayout) itemView.findViewById(ViewIds.attachment_layout);
        textLayout = (ConstraintLayout) itemView.findViewById(ViewIds.text_layout);
        messageText = (TextView) itemView.findViewById(ViewIds.message_text);
        attachmentLayout = (ConstraintLayout) itemView.findViewById(ViewIds.file_layout);
        fileIcon = (ImageView) itemView.findViewById(ViewIds.attachment_icon);
        fileNameText = (TextView) itemView.findViewById(ViewIds.file_name);
        fileNameText.setTypeface(ViewUtils.getTitleTypeface());
        fileSizeText = (TextView) itemView.findViewById(ViewIds.file_size);
        fileSizeText.setTypeface(ViewUtils.getBodyTypeface());
        actionLayout = (RelativeLayout) itemView.findViewById(ViewIds.action_layout);
        iconBackground = (RelativeLayout) itemView.findViewById(ViewIds.icon_background);
        actionIcon = (ImageView) itemView.findViewById(ViewIds.action_icon);
        progressView = (CircularProgressView) itemView.findViewById(ViewIds.progress_view);
        bubbleLayout = (RelativeLayout) itemView.findViewById(ViewIds.parent_layout);
        extensionText = (TextView) itemView.findViewById(ViewIds.resolution);
        extensionText.setTypeface(ViewUtils.getBodyTypeface());
        fileBackground = itemView.findViewById(ViewIds.file_background);
        captionText = (TextView) itemView.findViewById(ViewIds.caption_text);
        captionText.setTypeface(ViewUtils.getBodyTypeface());
        // The caption starts with the theme's primary text color; received caption binds override
        // it.
        captionText.setTextColor(
                ColorUtils.getColor(captionText.getContext(), android.R.attr.textColorPrimary));
        statusIcon = (ImageView) itemView.findViewById(ViewIds.status_icon);
        stateIcon = itemView.findViewById(ViewIds.state_icon);
        timeText = (TextView) itemView.findViewById(ViewIds.visitor_time);
        timeText.setTypeface(ViewUtils.getBodyTypeface());
        if (isSent) {
            applyBackgroundColor(containerLayout, ColorRes.sent_bubble_background);
            captionText.setBackgroundColor(
                    ColorUtils.getColor(captionText.getContext(), ColorRes.sent_bubble_background));
            statusIcon.setVisibility(View.GONE);
            messageText.setTextColor(
                    ColorUtils.getColor(messageText.getContext(), ColorRes.sent_message_text_color));
        } else {
            applyBackgroundColor(containerLayout, ColorRes.received_bubble_background);
            messageText.setTextColor(
                    ColorUtils.getColor(messageText.getContext(), ColorRes.received_message_text_color));
        }
        // The lambda reads the chat and message fields when tapped, not when created, so it acts
        // on the message currently bound to this recycled holder.
        actionLayout.setOnClickListener(v -> onActionButtonClick(listener, v));
        initCaption(captionText);
    }

    /**
     * Callback passed to handleAttachmentAction as a Kotlin function, hence the Unit return. It
     * keeps the updated message even when the result is false, but only redraws the row on
     * success, using the chat from the last bind.
     */
    private Unit onDownloadResult(Boolean result, ChatMessage chatMessage) {
        this.message = chatMessage;
        if (result) {
            bindMessage(chat, chatMessage);
        }
        return Unit.INSTANCE;
    }

    /**
     * Delegates the whole action to handleAttachmentAction with the current actionIcon, which
     * reports back through onDownloadResult.
     */
    private void onActionButtonClick(MessageActionListener listener, View v) {
        handleAttachmentAction(chat, message, actionIcon, listener,  this::onDownloadResult);
    }

    /**
     * Hands the local file to the listener; the file was captured at bind time, so it is the path
     * known when the row was drawn.
     */
    private void onOpenFileClick(File file, View v) {
        if (listener != null) {
            listener.onFileOpen(file);
        }
    }

    /**
     * Starts a download through the shared downloader, keyed by chat id and message id so later
     * binds and progress updates can match it. The saved name comes from FileNameUtils using the
     * attachment name and the message id parsed to a long. The icon switches to in-progress at
     * once, then the row is rebound so the Sent branch of bindMessage can pick the downloading
     * state from isDownloading.
     */
    private void onDownloadClick(
            ChatMessage message,
            String downloadUrl,
            ChatMessage.Attachment attachment,
            SalesIQChat chat,
            View v) {
        AttachmentDownloader.getInstance()
                .download(
                        message.getChatId(),
                        message.getId(),
                        downloadUrl,
                        FileNameUtils.INSTANCE.getFileName(
                                attachment.getName(),
                                LiveChatUtil.getLong(message.getId())),
                        attachment.getSize());
        actionIcon.setImageResource(DrawableRes.ic_in_progress);
        bindMessage(chat, message);
    }

    /**
     * Returns the text after the last dot, or the default_file_extension string when there is
     * none. For example report.final.pdf gives pdf; noext has no dot, .bashrc has its only dot at
     * index 0, and archive. leaves an empty suffix, so all three fall back to the default. A null
     * name throws inside the try, is logged, and also yields the default.
     */
    public final String getFileExtension(Context context, String name) {
        String extension = null;
        try {
            if (name.lastIndexOf(".") != -1 && name.lastIndexOf(".") != 0) {
                extension = name.substring(name.lastIndexOf(".") + 1);
            }
        } catch (Exception e) {
           LiveChatUtil.log(e);
        }
        return TextUtils.isEmpty(extension)
                ? context.getString(StringRes.default_file_extension)
                : extension;
    }

    /**
     * Builds the visitor download endpoint from the base URL, screen name and the chat's visitor
     * id, then appends the attachment url and size as query values as they are. Only the file name
     * goes through URLEncoder with UTF-8, so my file.pdf becomes my+file.pdf. Any exception is
     * logged and the URL built so far is returned, which is an empty string if the first step
     * threw.
     */
    public final String buildDownloadUrl(SalesIQChat chat, ChatMessage.Attachment attachment) {
        String downloadUrl = "";
        try {
            downloadUrl = ApiEndpoints.getBaseUrl()+String.format("/visitor/v2/%1$s/conversations/%2$s/download", LiveChatUtil.getScreenName(), chat.getVisitorid());
            downloadUrl += "?url=" + attachment.getUrl() + "&file_size=" + attachment.getSize();
            String fileName = URLEncoder.encode(attachment.getName(), "UTF-8");
            downloadUrl += "&file_name=" + fileName;
        } catch (Exception e) {
            LiveChatUtil.log(e);
        }
        return downloadUrl;
    }

    /**
     * Shows the failed icon in place of the spinner and state icon; bindMessage makes the action
     * layout visible before calling this.
     */
    public final void showFailedState() {
        stateIcon.setVisibility(View.GONE);
        actionIcon.setImageResource(DrawableRes.ic_failed);
        progressView.setVisibility(View.GONE);
    }

    /**
     * Applies a progress value only when every check holds: the bound message is uploading or its
     * id is downloading, the id matches the bound message so a recycled holder ignores updates for
     * a message it no longer shows, the holder still has an adapter position, and progress is not
     * negative. The first accepted value stops the indeterminate animation and switches to
     * determinate mode; later values just set the number, so 40 then 75 moves the ring from 40 to
     * 75.
     */
    public void updateUploadProgress(String id, int progress) {
        if ((message.getStatus() == ChatMessage.MessageStatus.Uploading || AttachmentDownloader.getInstance().isDownloading(id)) && message.getId().equals(id) && getBindingAdapterPosition() != RecyclerView.NO_POSITION && progress > -1) {
            if (progressView.isIndeterminate()) {
                progressView.stopAnimation();
                progressView.setIndeterminate(false);
            }
            progressView.setProgress(progress);
        }
    }

    @Override
    public void bindMessage(SalesIQChat chat, ChatMessage chatMessage) {
        super.bindMessage(chat, chatMessage);
        containerLayout.setMaxWidth(getMaxBubbleWidth());
        this.message = chatMessage;
        this.chat = chat;
        ChatMessage.Attachment attachment = chatMessage.getAttachment();
        // Hidden up front so a holder recycled from a captioned message does not keep its caption;
        // only the caption branch shows it again.
        captionText.setVisibility(View.GONE);
        if (attachment != null) {
            fileNameText.setText(attachment.getName());
            // The size is turned into a string before formatting, so a size of 2048 reaches
            // LiveChatUtil as the text 2048.
            fileSizeText.setText(LiveChatUtil.getDisplayFileSize(containerLayout.getContext(),attachment.getSize() + ""));
            extensionText.setText(getFileExtension(extensionText.getContext(),attachment.getName()));
            String text = chatMessage.getText();
            // An empty caption string still counts as a caption here; only null selects the plain
            // layout.
            if (chatMessage.getCaption() != null){
                textLayout.setVisibility(View.GONE);
                attachmentLayout.setVisibility(View.VISIBLE);
                bubbleLayout.setPadding(ViewUtils.dpToPx(10),ViewUtils.dpToPx(10),ViewUtils.dpToPx(10),ViewUtils.dpToPx(10));
                captionText.setVisibility(View.VISIBLE);
                MessagesView.setMessageText(captionText,chatMessage.getCaption(),isSent);
                // In the caption layout the message text goes into the time view rather than
                // messageText.
                timeText.setText(text);
                // Sent and received captions use separate color resources for every icon, border
                // and text; received rows also show the status icon, with seen treated as false
                // when isSeen is null.
                if (isSent){
                    progressView.setColor(ColorUtils.getColor(progressView.getContext(), ColorRes.sent_caption_icon_color));
                    fileIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(fileIcon.getContext(), DrawableRes.ic_attachment_file,ColorUtils.getColor(fileIcon.getContext(), ColorRes.sent_caption_icon_color)));
                    iconBackground.setBackground(ColorUtils.getBorderDrawable(1, ColorUtils.getColor(iconBackground.getContext(), ColorRes.sent_caption_icon_border_color)));
                    actionIcon.setColorFilter(ColorUtils.getColor(actionIcon.getContext(), ColorRes.sent_caption_icon_color));
                    fileBackground.setBackground(ColorUtils.getBorderDrawable(1, ColorUtils.getColor(fileNameText.getContext(), ColorRes.sent_caption_file_border_color)));
                    extensionText.setTextColor(ColorUtils.getColor(fileNameText.getContext(), ColorRes.sent_caption_extension_text_color));
                    timeText.setTextColor(ColorUtils.getColor(fileNameText.getContext(), ColorRes.sent_message_text_color));
                    actionLayout.setBackground(ColorUtils.getBorderDrawable(1, ColorUtils.getColor(actionLayout.getContext(), ColorRes.sent_caption_icon_border_color)));
                    captionText.setTextColor(ColorUtils.getColor(captionText.getContext(), android.R.attr.textColorPrimary));
                    fileSizeText.setTextColor(ColorUtils.getColor(fileNameText.getContext(), ColorRes.sent_caption_file_size_text_color));
                    fileNameText.setTextColor(ColorUtils.getColor(fileNameText.getContext(), ColorRes.sent_caption_file_name_text_color));
                } else {
                    progressView.setColor(ColorUtils.getColor(progressView.getContext(), ColorRes.received_caption_icon_color));
                    fileIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(fileIcon.getContext(), DrawableRes.ic_attachment_file,ColorUtils.getColor(fileIcon.getContext(), ColorRes.received_caption_icon_color)));
                    iconBackground.setBackground(ColorUtils.getBorderDrawable(1, ColorUtils.getColor(iconBackground.getContext(), ColorRes.received_caption_icon_border_color)));
                    actionIcon.setColorFilter(ColorUtils.getColor(actionIcon.getContext(), ColorRes.received_caption_icon_color));
                    fileBackground.setBackground(ColorUtils.getBorderDrawable(1, ColorUtils.getColor(fileNameText.getContext(), ColorRes.received_caption_file_border_color)));
                    extensionText.setTextColor(ColorUtils.getColor(fileNameText.getContext(), ColorRes.received_caption_extension_text_color));
                    timeText.setTextColor(ColorUtils.getColor(fileNameText.getContext(), ColorRes.received_message_text_color));
                    actionLayout.setBackground(ColorUtils.getBorderDrawable(1, ColorUtils.getColor(actionLayout.getContext(), ColorRes.received_caption_icon_border_color)));
                    captionText.setTextColor(ColorUtils.getColor(captionText.getContext(), ColorRes.received_caption_text_color));
                    fileSizeText.setTextColor(ColorUtils.getColor(fileNameText.getContext(), ColorRes.received_caption_file_size_text_color));
                    fileNameText.setTextColor(ColorUtils.getColor(fileNameText.getContext(), ColorRes.received_caption_file_name_text_color));
                    statusIcon.setVisibility(View.VISIBLE);
                    updateStatusIcon(statusIcon, chatMessage.getStatus(), Boolean.TRUE.equals(chatMessage.isSeen()));
                }
                // The caption bubble gets 10dp in the first four entries of the eight-value radius
                // array and zero in the last four, filled with the caption bubble color.
                float radiusInPx = ViewUtils.dpToPx(10);
                float[] radius = new float[] {radiusInPx, radiusInPx, radiusInPx, radiusInPx, 0, 0, 0, 0};
                ViewShapeUtils.setShape(bubbleLayout, radius, null, ColorUtils.getColor(containerLayout.getContext(), ColorRes.caption_bubble_background));
            } else {
                captionText.setVisibility(View.GONE);
                attachmentLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.VISIBLE);
                if (isSent){
                    progressView.setColor(ColorUtils.getColor(progressView.getContext(), ColorRes.sent_icon_color));
                    fileIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(fileIcon.getContext(), DrawableRes.ic_attachment_file,ColorUtils.getColor(fileIcon.getContext(), ColorRes.sent_icon_color)));
                    iconBackground.setBackground(ColorUtils.getBorderDrawable(1, ColorUtils.getColor(iconBackground.getContext(), ColorRes.sent_icon_border_color)));
                    actionIcon.setColorFilter(ColorUtils.getColor(actionIcon.getContext(), ColorRes.sent_icon_color));
                    fileBackground.setBackground(ColorUtils.getBorderDrawable(1, ColorUtils.getColor(fileNameText.getContext(), ColorRes.sent_file_border_color)));
                    extensionText.setTextColor(ColorUtils.getColor(fileNameText.getContext(), ColorRes.sent_extension_text_color));
                    actionLayout.setBackground(ColorUtils.getBorderDrawable(1, ColorUtils.getColor(actionLayout.getContext(), ColorRes.sent_icon_border_color)));
                    fileSizeText.setTextColor(ColorUtils.getColor(fileNameText.getContext(), ColorRes.sent_file_size_text_color));
                    fileNameText.setTextColor(ColorUtils.getColor(fileNameText.getContext(), ColorRes.sent_file_name_text_color));
                    textLayout.setBackgroundColor(ColorUtils.getColor(textLayout.getContext(), ColorRes.sent_bubble_background));
                    bubbleLayout.setBackgroundColor(ColorUtils.getColor(bubbleLayout.getContext(), ColorRes.sent_bubble_background));
                } else {
                    progressView.setColor(ColorUtils.getColor(progressView.getContext(), ColorRes.received_icon_color));
                    fileIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(fileIcon.getContext(), DrawableRes.ic_attachment_file,ColorUtils.getColor(fileIcon.getContext(), ColorRes.received_icon_color)));
                    iconBackground.setBackground(ColorUtils.getBorderDrawable(1, ColorUtils.getColor(iconBackground.getContext(), ColorRes.received_icon_border_color)));
                    actionIcon.setColorFilter(ColorUtils.getColor(actionIcon.getContext(), ColorRes.received_icon_color));
                    fileBackground.setBackground(ColorUtils.getBorderDrawable(1, ColorUtils.getColor(fileNameText.getContext(), ColorRes.received_file_border_color)));
                    extensionText.setTextColor(ColorUtils.getColor(fileNameText.getContext(), ColorRes.received_extension_text_color));
                    actionLayout.setBackground(ColorUtils.getBorderDrawable(1, ColorUtils.getColor(actionLayout.getContext(), ColorRes.received_icon_border_color)));
                    fileSizeText.setTextColor(ColorUtils.getColor(fileNameText.getContext(), ColorRes.received_file_size_text_color));
                    fileNameText.setTextColor(ColorUtils.getColor(fileNameText.getContext(), ColorRes.received_file_name_text_color));
                    textLayout.setBackgroundColor(ColorUtils.getColor(textLayout.getContext(), ColorRes.received_bubble_background));
                    bubbleLayout.setBackgroundColor(ColorUtils.getColor(bubbleLayout.getContext(), ColorRes.received_bubble_background));
                }
                // Bottom padding is 0 here, unlike the 10dp on every side in caption mode.
                bubbleLayout.setPadding(ViewUtils.dpToPx(10), ViewUtils.dpToPx(10), ViewUtils.dpToPx(10), 0);
                messageText.setText(text);
                // Only received rows show and update the state icon in the plain layout.
                if (!isSent){
                    stateIcon.setVisibility(View.VISIBLE);
                    updateStatusIcon(stateIcon, chatMessage.getStatus(), Boolean.TRUE.equals(chatMessage.isSeen()));
                }
            }
            // For a Sent message the local file decides the action: no path, a missing file, or a
            // local copy smaller than the attachment offers a download; otherwise tapping opens
            // the file.
            if(chatMessage.getStatus() == ChatMessage.MessageStatus.Sent ) {
                File file;
                // The file stays null without file info or path; the null test below then
                // short-circuits before getFileInfo().getSize() is read. For example a 512-byte
                // local copy of a 1024-byte attachment counts as incomplete and offers a download.
                if (chatMessage.getFileInfo() != null && chatMessage.getFileInfo().getPath() != null) {
                    file = new File(chatMessage.getFileInfo().getPath());
                } else {
                    file = null;
                }
                // Offer a download when the local copy is missing or incomplete
                if (file == null || !file.exists() || chatMessage.getFileInfo().getSize() < attachment.getSize()) {
                    // The URL is built once per bind and captured by the click lambda below.
                    String downloadUrl = buildDownloadUrl(chat, attachment);
                    actionLayout.setVisibility(View.VISIBLE);
                    iconBackground.setVisibility(View.GONE);
                    // While the downloader reports this message, the row shows an indeterminate
                    // spinner and the bubble click is removed, so tapping cannot start a second
                    // download.
                    if(AttachmentDownloader.getInstance().isDownloading(chatMessage.getId())) {
                        actionIcon.setImageResource(DrawableRes.ic_in_progress);
                        progressView.setVisibility(View.VISIBLE);
                        if(!progressView.isIndeterminate()) {
                            progressView.setIndeterminate(true);
                        }
                        bubbleLayout.setOnClickListener(null);
                    } else {
                        actionIcon.setImageResource(DrawableRes.ic_download);
                        progressView.setVisibility(View.GONE);
                        // Tapping anywhere on the bubble starts the download.
                        bubbleLayout.setOnClickListener(v -> onDownloadClick(chatMessage, downloadUrl, attachment, chat, v));
                    }
                } else {
                    // With a complete local copy the action button is hidden and the file icon
                    // background is shown instead.
                    actionLayout.setVisibility(android.view.View.GONE);
                    iconBackground.setVisibility(View.VISIBLE);
                    actionIcon.setImageDrawable(
                            actionIcon.getContext().getResources().getDrawable(DrawableRes.ic_open_file));
                    bubbleLayout.setOnClickListener(v -> onOpenFileClick(file, v));
                }
            }else if (chatMessage.getStatus() == ChatMessage.MessageStatus.Sending || chatMessage.getStatus() == ChatMessage.MessageStatus.Uploading || chatMessage.getStatus() == ChatMessage.MessageStatus.Failure) {
                // Sending, uploading and failed messages all show the action area; the spinner
                // starts indeterminate and updateUploadProgress later switches it to a percentage.
                actionLayout.setVisibility(View.VISIBLE);
                iconBackground.setVisibility(View.GONE);
                // A recycled holder may still carry a Sent message's open or download listener.
                bubbleLayout.setOnClickListener(null);
                // A failure replaces the spinner with the failed icon.
                if (chatMessage.getStatus() == ChatMessage.MessageStatus.Failure) {
                    showFailedState();
                } else {
                    actionIcon.setImageResource(DrawableRes.ic_in_progress);
                    progressView.setVisibility(View.VISIBLE);
                    iconBackground.setVisibility(View.GONE);
                    if(!progressView.isIndeterminate()) {
                        progressView.setIndeterminate(true);
                    }
                }
            }
        }
    }
}
