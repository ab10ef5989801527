/*
 * Renders a chat bubble that asks for an email address and submits it through the form listener.
 * The constructor looks up and styles the child views once. bind then fills them for each message:
 * it shows an optional image, and shows an input row only while the message's input is active and
 * the chat status is 2, 5 or 6. The holder is also the field's TextWatcher, so each edit is stored
 * as the MessagesView draft under "value". The submit button validates and sends that draft rather
 * than the field text.
 */
package app.chat.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.livechat.android.models.SalesIQChat;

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

public class EmailInputHolder extends BaseMessageHolder implements TextWatcher {

    public ConstraintLayout container;
    public ImageView messageImage;
    public TextView title;
    public EditText inputField;
    public TextView errorText;
    public TextView labelView;
    public TextView hintView;
    public LinearLayout inputContainer;
    public RelativeLayout submitButton;
    /**
     * The three collaborators come only from the constructor arguments and are used without null
     * checks. actionListener receives accepted addresses, chatView holds the shared draft, and
     * callback handles image taps.
     */
    public FormSubmitListener actionListener;
    public MessagesView chatView;
    public MessageActionListener callback;

    public EmailInputHolder(View itemView, boolean isSalesIQUser, FormSubmitListener formsubmitlistener, MessagesView chatview, MessageActionListener callback) {
        super(itemView, isSalesIQUser);

        this.actionListener = formsubmitlistener;
        this.chatView = chatview;
        this.callback = callback;

        container = itemView.findViewById(ViewIds.emailInputCard);
        messageImage = itemView.findViewById(ViewIds.messageImage);
        title = itemView.findViewById(ViewIds.emailMessageText);
        title.setTypeface(ViewUtils.getRegularTypeface());
        setupMessageText(title);

        inputField = itemView.findViewById(ViewIds.emailInput);
        // The field background is built from a transparent colour, the theme's input background
        // attribute colour and a 4dp radius converted to pixels.
        inputField.setBackground(ColorUtils.createRoundedDrawable(Color.TRANSPARENT, ColorUtils.getAttrColor(inputField.getContext(), ColorRes.inputBackgroundColor),
                ViewUtils.dpToPx(4.0F), 0, 0));
        inputField.setTypeface(ViewUtils.getRegularTypeface());
        inputContainer = itemView.findViewById(ViewIds.emailInputLayout);
        submitButton = itemView.findViewById(ViewIds.inputSendButton);
        errorText = itemView.findViewById(ViewIds.inputErrorText);
        errorText.setTypeface(ViewUtils.getRegularTypeface());
        labelView = itemView.findViewById(ViewIds.emailLabelText);
        labelView.setTypeface(ViewUtils.getRegularTypeface());
        hintView = itemView.findViewById(ViewIds.emailHintText);
        hintView.setTypeface(ViewUtils.getRegularTypeface());
    }

    /**
     * While the watcher is attached, every setText on the field fires onTextChanged and overwrites
     * the shared draft, including the setText calls in bind.
     */
    public void removeWatcher() {
        inputField.removeTextChangedListener(this);
    }

    public void addWatcher() {
        inputField.addTextChangedListener(this);
    }

    /**
     * With isError true, extras must be non-null. The text becomes the input's first error
     * message, or invalidEmail when that list is null or empty. If extras has no input, the view
     * is shown with whatever text it already held.
     */
    public final void showEmailError(boolean isError, final ChatMessage.MessageExtras extras) {
        if (isError) {
            errorText.setVisibility(View.VISIBLE);
            if (extras.getInput() != null) {
                List<String> errors = extras.getInput().getErrorMessages();
                if (errors != null && errors.size() > 0) {
                    errorText.setText(errors.get(0));
                } else {
                    errorText.setText(StringRes.invalidEmail);
                }
            }
        } else {
            errorText.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change replaces the draft with a new one-entry table, so the draft holds the whole
        // current text. For example, typing "a@" stores {"value"="a@"}. Clearing the field stores
        // an empty string.
        Hashtable<String, String> lastTypedValue = new Hashtable<>();
        lastTypedValue.put("value", s.toString());
        chatView.setDraft(lastTypedValue);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit hides a shown error. It comes back only on the next bind with invalid text or
        // on a failed submit.
        errorText.setVisibility(View.GONE);
    }

    @Override
    public void bind(SalesIQChat chat, final ChatMessage message) {
        super.bind(chat, message);
        boolean expand;
        applyBubbleBackground(container, ColorRes.bubbleBackgroundColor);

        MessagesView.setMessageText(title, message.getText(), messageStyle);

        // expand starts true only when there is no image URL. The input branch below can still
        // turn it false.
        if (message.getExtras() != null && message.getExtras().getImage() != null && message.getExtras().getImage().getUrl() != null) {
            expand=false;
            messageImage.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundedImage(messageImage, message.getExtras().getImage().getUrl(), 12.0F);
        } else {
            expand = true;
            messageImage.setVisibility(View.GONE);
        }
        // The listener is set even when the image is hidden. A GONE view receives no clicks, so it
        // only fires for a visible image.
        messageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onImageClick(message);
            }
        });

        // The input row needs all four conditions: an active input, chat status 2, 5 or 6,
        // non-null extras, and an input definition. Every getInput() call below relies on this
        // check.
        if (message.isInputActive() && (chat.getStatus() == 2 || chat.getStatus() == 6
                || chat.getStatus() == 5) && message.getExtras() != null && message.getExtras().getInput() != null) {
            inputContainer.setVisibility(View.VISIBLE);
            inputField.setHint(message.getExtras().getInput().getPlaceholder());

            Hashtable<String, String> lastTypedValue = chatView.getDraft();
            String lastTypedText = null;
            if (lastTypedValue != null) {
                lastTypedText = lastTypedValue.get("value");
            }

            // Restore what was typed before, otherwise fall back to the preset value
            if (lastTypedText != null && lastTypedText.length() > 0) {
                inputField.setText(lastTypedText);
                // Puts the cursor at the end of the restored text.
                inputField.setSelection(inputField.getText().toString().length());
            } else if (message.getExtras().getInput().getDefaultValue() == null) {
                inputField.setText(null);
            } else {
                // The preset is also passed to chatView.V under "value", the key the submit
                // handler reads back through chatView.getDraft().
                Hashtable<String, String> updatedValue = new Hashtable<String, String>();
                updatedValue.put("value", message.getExtras().getInput().getDefaultValue());
                chatView.setDraft(updatedValue);
                inputField.setText(message.getExtras().getInput().getDefaultValue());
                inputField.setSelection(inputField.getText().toString().length());
            }
            String value = inputField.getText().toString().trim();
            boolean emailError = false;
            if (value.length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
                emailError = true;
            }
            showEmailError(emailError, message.getExtras());

            // The send button gets a 3dp rounded background in the accent colour each time the
            // holder is bound.
            applyRoundedBackground(submitButton, ViewUtils.dpToPx(3.0F), ColorRes.accentColor);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Hashtable<String, String> lastTypedValue = chatView.getDraft();
                    String lastTypedText = null;
                    if (lastTypedValue != null) {
                        lastTypedText = lastTypedValue.get("value");
                    }

                    // Submit reads the text from chatView.getDraft(), not from the field. Blank, null or
                    // pattern-failing text shows the error and submits nothing.
                    if (lastTypedText != null && lastTypedText.trim().length() > 0 && Patterns.EMAIL_ADDRESS.matcher(lastTypedText.trim()).matches()) {
                        actionListener.onSubmit(lastTypedText.trim(), ChatMessage.WidgetType.WidgetInputEmail, lastTypedText.trim(), null);
                        // Clearing the draft keeps the next bind from restoring text that was
                        // already submitted. The field's own text is left as it is.
                        chatView.setDraft(null);
                    } else {
                        // A draft that is null because nothing was typed and no preset existed
                        // takes this path too, even if the field shows text.
                        showEmailError(true, message.getExtras());
                    }
                }
            });
            // An active input row counts as content, so the bubble uses the wider with-content
            // limit even without an image.
            expand = false;
        } else {
            inputContainer.setVisibility(View.GONE);
        }

        // Bubbles without image and input use the text-only width
        if (expand) {
            container.setMaxWidth(getMaxWidthTextOnly());
            // In both branches the title is held 28dp narrower than the container's maximum width.
            title.setMaxWidth(getMaxWidthTextOnly() - ViewUtils.dpToPx(28.0F));
        } else {
            container.setMaxWidth(getMaxWidthWithContent());
            title.setMaxWidth(getMaxWidthWithContent() - ViewUtils.dpToPx(28.0F));
        }
        // The expand flag chosen above is passed on to bindFooter together with the container and
        // the label and hint views.
        bindFooter(message, expand, container, labelView, hintView, true);
    }
}
