/*
 * Renders a chat bubble that asks for a name and submits it through the form listener. The
 * constructor looks up and styles the views and fixes the card width to the text-only maximum.
 * bind shows an optional image. While the message input is active and the chat status is 2, 5 or
 * 6, it also shows an input row that restores the MessagesView draft or the preset value, then
 * takes focus and opens the keyboard. As the field's TextWatcher, the holder copies every edit
 * into the draft under "value". Submit sends the trimmed draft when it is not blank.
 */
package app.chat.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.Hashtable;
import java.util.List;

import res.ColorRes;
import res.StringRes;
import res.ViewIds;

import app.chat.drawable.ColorUtils;

import model.ChatMessage;

import com.zoho.livechat.android.modules.messages.ui.MessagesView;

import utils.ViewUtils;

import listeners.FormSubmitListener;
import listeners.MessageActionListener;

import imaging.ImageLoader;

public class NameInputHolder extends BaseMessageHolder implements TextWatcher {

    public ConstraintLayout container;
    public ImageView messageImage;
    public TextView title;
    public EditText inputField;
    public TextView errorText;
    public TextView labelView;
    public TextView hintView;
    public LinearLayout inputContainer;
    public RelativeLayout submitButton;
    public ImageView iconView;
    /**
     * These are set only from the constructor arguments and used without null checks. chatView's
     * draft is the state shared between typing, bind and submit.
     */
    public FormSubmitListener actionListener;
    public MessagesView chatView;
    public MessageActionListener callback;

    public NameInputHolder(View itemView, boolean isSalesIQUser, FormSubmitListener formsubmitlistener, MessagesView chatview, MessageActionListener callback) {
        super(itemView, isSalesIQUser);

        this.actionListener = formsubmitlistener;
        this.chatView = chatview;
        this.callback = callback;

        container = itemView.findViewById(ViewIds.nameInputCard);

        // The width is set once here and bind never changes it. Every bubble from this holder
        // therefore has the text-only width, with or without image or input.
        ConstraintLayout.LayoutParams containerParams = (ConstraintLayout.LayoutParams) container.getLayoutParams();
        containerParams.width = getMaxWidthTextOnly();
        container.setLayoutParams(containerParams);
        messageImage = itemView.findViewById(ViewIds.messageImage);
        title = itemView.findViewById(ViewIds.nameMessageText);
        title.setTypeface(ViewUtils.getRegularTypeface());
        setupMessageText(title);

        inputField = itemView.findViewById(ViewIds.nameInput);
        inputField.setBackground(ColorUtils.createRoundedDrawable(Color.TRANSPARENT, ColorUtils.getAttrColor(inputField.getContext(), ColorRes.inputBackgroundColor),
                ViewUtils.dpToPx(4.0F), 0, 0));
        inputField.setTypeface(ViewUtils.getRegularTypeface());
        inputContainer = itemView.findViewById(ViewIds.nameInputLayout);
        submitButton = itemView.findViewById(ViewIds.inputSendButton);
        iconView = itemView.findViewById(ViewIds.inputSendIcon);
        // Tints the send icon with the theme's send icon colour attribute.
        iconView.setColorFilter(ColorUtils.getAttrColor(iconView.getContext(), ColorRes.sendIconColor));
        errorText = itemView.findViewById(ViewIds.inputErrorText);
        errorText.setTypeface(ViewUtils.getRegularTypeface());

        labelView = itemView.findViewById(ViewIds.nameLabelText);
        labelView.setTypeface(ViewUtils.getRegularTypeface());
        hintView = itemView.findViewById(ViewIds.nameHintText);
        hintView.setTypeface(ViewUtils.getRegularTypeface());
    }

    /**
     * While the watcher is attached, setText calls on the field, including those in bind, fire
     * onTextChanged and replace the draft.
     */
    public void removeWatcher() {
        inputField.removeTextChangedListener(this);
    }

    public void addWatcher() {
        inputField.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change stores the full current text as a new one-entry draft. For example, typing
        // "Ann" leaves {"value"="Ann"}.
        Hashtable<String, String> lastTypedValue = new Hashtable<>();
        lastTypedValue.put("value", s.toString());
        chatView.setDraft(lastTypedValue);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit hides the "required" error left by a failed submit.
        errorText.setVisibility(View.GONE);
    }

    @Override
    public void bind(SalesIQChat chat, final ChatMessage message) {
        super.bind(chat, message);
        boolean expand;
        MessagesView.setMessageText(title, message.getText(), messageStyle);

        // expand is true only when there is no image URL. An active input row sets it back to
        // false further down.
        if (message.getExtras() != null && message.getExtras().getImage() != null && message.getExtras().getImage().getUrl() != null) {
            expand=false;
            messageImage.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundedImage(messageImage, message.getExtras().getImage().getUrl(), 12.0F);
        } else {
            expand = true;
            messageImage.setVisibility(View.GONE);
        }
        // The listener is attached even when the image is GONE. A GONE view receives no taps, so
        // only visible images reach the callback.
        messageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onImageClick(message);
            }
        });

        // The input definition must exist for this branch. The submit handler below reads
        // message.getExtras().getInput() without checking it again.
        if (message.isInputActive() && (chat.getStatus() == 2 || chat.getStatus() == 6
                || chat.getStatus() == 5) && message.getExtras() != null && message.getExtras().getInput() != null) {
            inputContainer.setVisibility(View.VISIBLE);
            inputField.setHint(message.getExtras().getInput().getPlaceholder());
            // Rebinding hides any error shown by an earlier failed submit.
            errorText.setVisibility(View.GONE);

            Hashtable<String, String> lastTypedValue = chatView.getDraft();
            String lastTypedText = null;
            if (lastTypedValue != null) {
                lastTypedText = lastTypedValue.get("value");
            }

            // Restore what was typed before, otherwise fall back to the preset value
            if (lastTypedText != null && lastTypedText.length() > 0) {
                inputField.setText(lastTypedText);
                // Moves the cursor to the end of the restored draft.
                inputField.setSelection(inputField.getText().toString().length());
            } else if (message.getExtras().getInput().getDefaultValue() == null) {
                inputField.setText(null);
            } else {
                // The preset is also passed to chatView.V under "value", the key the submit
                // handler reads through chatView.getDraft().
                Hashtable<String, String> updatedValue = new Hashtable<String, String>();
                updatedValue.put("value", message.getExtras().getInput().getDefaultValue());
                chatView.setDraft(updatedValue);
                inputField.setText(message.getExtras().getInput().getDefaultValue());
                inputField.setSelection(inputField.getText().toString().length());
            }

            // Posting defers the focus request and the keyboard until the queued runnable runs on
            // the UI thread, after bind has returned.
            inputField.post(new Runnable() {
                @Override
                public void run() {
                    inputField.requestFocus();
                    LiveChatUtil.showKeyboard(inputField);
                }
            });

            // Gives the send button a 3dp rounded background in the accent colour each time the
            // holder is bound.
            applyRoundedBackground(submitButton, ViewUtils.dpToPx(3.0F), ColorRes.accentColor);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text comes from chatView.getDraft(), not from the field itself.
                    Hashtable<String, String> lastTypedValue = chatView.getDraft();
                    String lastTypedText = null;
                    if (lastTypedValue != null) {
                        lastTypedText = lastTypedValue.get("value");
                    }

                    // Any non-blank text is accepted, with no format check. For example, "  Ann "
                    // sends "Ann" for both text arguments, while "   " or a null draft shows the
                    // error instead.
                    if (lastTypedText != null && lastTypedText.trim().length() > 0) {
                        actionListener.onSubmit(lastTypedText.trim(), ChatMessage.WidgetType.WidgetInputName, lastTypedText.trim(), null);
                        // Clearing the draft means a later bind falls back to the preset value
                        // instead of the submitted name.
                        chatView.setDraft(null);
                    } else {
                        errorText.setVisibility(View.VISIBLE);
                        List<String> errors = message.getExtras().getInput().getErrorMessages();
                        if (errors != null && errors.size() > 0) {
                            // String.valueOf turns a null first entry into the text "null" rather
                            // than failing.
                            errorText.setText(String.valueOf(errors.get(0)));
                        } else {
                            // nameRequired is the fallback when the input supplies no error
                            // messages.
                            errorText.setText(StringRes.nameRequired);
                        }
                    }
                }
            });
            // An active input row makes this a content bubble, and expand is passed that way to
            // bindFooter.
            expand = false;
        } else {
            inputContainer.setVisibility(View.GONE);
        }
        // bindFooter receives the container and the label and hint views together with the expand
        // flag chosen above.
        bindFooter(message, expand, container, labelView, hintView, true);
    }
}
