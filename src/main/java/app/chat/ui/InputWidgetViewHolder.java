/*
 * Renders a widget message with a prompt text and an optional image. When the message is the
 * chat's last one, the chat status is 2, 5 or 6, and input metadata is present, it also shows a
 * text field, a send button and a show/hide toggle. The holder is itself the field's TextWatcher,
 * so while it is attached through addWatcher each edit replaces the draft held by chatHandler, and
 * render puts that draft back into the field. This keeps typed text across rebinds. When neither
 * the image nor the field is shown, the bubble uses the default width rather than the full width.
 */
package app.chat.ui;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.ui.MessagesView;

import java.util.Hashtable;

import app.chat.drawable.ColorUtils;

import model.ChatMessage;

import res.ColorRes;
import res.DrawableRes;
import res.StringRes;
import res.ViewIds;

import utils.ViewUtils;

import listeners.FormSubmitListener;
import listeners.MessageActionListener;

import imaging.ImageLoader;

/**
 * Widget message asking the user for text. Typed text is passed to chatHandler.V under the key
 * "value", and render reads the same key back from chatHandler.getDraft().
 */
public class InputWidgetViewHolder extends BaseMessageHolder implements TextWatcher {

    public ConstraintLayout rootContainer;
    public ConstraintLayout inputContainer;
    public ImageView messageImage;
    public TextView titleText;
    public LinearLayout inputRow;
    public EditText inputField;
    public LinearLayout sendButton;
    public TextView submitText;
    public RelativeLayout visibilityToggle;
    public ImageView visibilityIcon;
    public TextView errorText;
    public TextView timeText;
    public TextView statusText;
    /**
     * Receives the typed text when the send button is tapped with a non-empty field.
     */
    public FormSubmitListener listener;
    /**
     * Receives taps on the message image, with the message bound in the latest render.
     */
    public MessageActionListener actionListener;
    /**
     * Holds the draft that onTextChanged writes and render reads back.
     */
    public MessagesView chatHandler;

    /**
     * Looks up each child view once and applies fonts and accent colors, which render then relies
     * on. Render changes content, visibility, widths and the bubble background, and leaves the
     * styling set here alone.
     */
    public InputWidgetViewHolder(View itemView, boolean isLocal, FormSubmitListener listener, MessagesView chatHandler, MessageActionListener actionListener) {
        super(itemView, isLocal);
        this.listener = listener;
        this.chatHandler = chatHandler;
        this.actionListener = actionListener;
        rootContainer = itemView.findViewById(ViewIds.input_widget_layout);
        inputContainer = itemView.findViewById(ViewIds.input_widget_content);
        messageImage = itemView.findViewById(ViewIds.input_widget_image);
        titleText = itemView.findViewById(ViewIds.input_widget_message);

        titleText.setTypeface(ViewUtils.getDefaultTypeface());
        styleTextView(titleText);

        inputRow = itemView.findViewById(ViewIds.input_widget_field_layout);
        inputField = itemView.findViewById(ViewIds.input_widget_field);
        inputField.setBackground(ColorUtils.createBackground(0, ColorUtils.getAttrColor(inputField.getContext(), ColorRes.input_widget_accent), ViewUtils.dpToPx(4f), 0, 0));
        inputField.setTypeface(ViewUtils.getDefaultTypeface());
        sendButton = itemView.findViewById(ViewIds.input_widget_submit);
        // SRC_ATOP paints the accent color only over the opaque pixels of the existing background,
        // so the button keeps its shape.
        sendButton.getBackground().setColorFilter(ColorUtils.getAttrColor(sendButton.getContext(), ColorRes.input_widget_accent), PorterDuff.Mode.SRC_ATOP);
        submitText = itemView.findViewById(ViewIds.input_widget_submit_text);
        submitText.setTextColor(ColorUtils.getAttrColor(sendButton.getContext(), ColorRes.input_widget_submit_text));
        submitText.setTypeface(ViewUtils.getButtonTypeface());
        visibilityToggle = itemView.findViewById(ViewIds.input_widget_visibility_toggle);
        visibilityIcon = itemView.findViewById(ViewIds.input_widget_visibility_icon);
        visibilityIcon.setColorFilter(ColorUtils.getAttrColor(visibilityIcon.getContext(), ColorRes.input_widget_icon), PorterDuff.Mode.SRC_ATOP);
        errorText = itemView.findViewById(ViewIds.input_widget_error);
        errorText.setTypeface(ViewUtils.getDefaultTypeface());
        timeText = itemView.findViewById(ViewIds.input_widget_time);
        timeText.setTypeface(ViewUtils.getDefaultTypeface());
        statusText = itemView.findViewById(ViewIds.input_widget_status);
        statusText.setTypeface(ViewUtils.getDefaultTypeface());
    }

    /**
     * Render never attaches or detaches the watcher itself, so the caller decides when edits count
     * as drafts.
     */
    public void removeWatcher() {
        inputField.removeTextChangedListener(this);
    }

    /**
     * If the watcher is attached when render calls setText, onTextChanged fires and writes the
     * restored text, or an empty string after setText(null), back as the draft.
     */
    public void addWatcher() {
        inputField.addTextChangedListener(this);
    }

    @Override
    public void render(SalesIQChat chat, ChatMessage message) {
        super.render(chat, message);
        rootContainer.setMaxWidth(getDefaultWidth());

        // Narrow layout unless an image or the input field is shown
        boolean doAdjust = true;
        applyBackground(rootContainer, ColorRes.input_widget_background);
        MessagesView.setMessageText(titleText, message.getContent(), isLeft);
        // Each link of the chain is checked because the meta, its image or its URL may be absent,
        // and the image is shown only when all three exist.
        if (message.getMeta() != null && message.getMeta().getImage() != null && message.getMeta().getImage().getUrl() != null) {
            messageImage.setVisibility(View.VISIBLE);
            ImageLoader.loadFromUrl(messageImage, message.getMeta().getImage().getUrl(), 12f);
            doAdjust = false;
        } else {
            messageImage.setVisibility(View.GONE);
        }
        // The listener is set on every bind, even when the image is hidden, and captures this
        // bind's message, so a reused holder reports the message it currently shows.
        messageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onImageClick(message);
            }
        });
        // All four conditions must hold. If any fails, the else branch hides the input row and
        // send button.
        if (message.isLastMessage() && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5) && message.getMeta() != null && message.getMeta().getInput() != null) {
            inputRow.setVisibility(View.VISIBLE);
            inputField.setHint((message.getMeta().getInput().getPlaceholder()));
            sendButton.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);


            // A missing table, a missing key and an empty string all clear the field. A non-empty
            // draft such as "abc" is restored with the cursor at index 3, after its last
            // character.
            Hashtable<String, String> data = chatHandler.getDraft();
            String value = null;
            if (data != null) {
                value = data.get("value");
            }
            if (value != null && value.length() > 0) {
                inputField.setText(value);
                inputField.setSelection(inputField.getText().toString().length());
            } else {
                // Clearing is needed because this holder's field may still contain text from an
                // earlier bind.
                inputField.setText(null);
            }
            visibilityToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null transformation means the text is shown in clear, so the tap masks it.
                    // Any other transformation method counts as masked, and the tap shows the text
                    // again.
                    if (inputField.getTransformationMethod() == null) {
                        inputField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        // Puts the cursor back at the end of the text after the transformation
                        // switch.
                        inputField.setSelection(inputField.getText().length());
                        visibilityIcon.setImageDrawable(visibilityIcon.getContext().getResources().getDrawable(DrawableRes.ic_password_hidden));
                    } else {
                        inputField.setTransformationMethod(null);
                        inputField.setSelection(inputField.getText().length());
                        visibilityIcon.setImageDrawable(visibilityIcon.getContext().getResources().getDrawable(DrawableRes.ic_password_visible));
                    }
                    // Re-applies the icon tint after the drawable is swapped.
                    visibilityIcon.setColorFilter(ColorUtils.getAttrColor(visibilityIcon.getContext(), ColorRes.input_widget_icon), PorterDuff.Mode.SRC_ATOP);
                }
            });
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty input submits nothing and shows the error. After a submit, setDraft(null) is
                    // passed, which render treats as no saved value. The typed text goes as the
                    // third argument.
                    if (inputField != null && inputField.getText() != null && inputField.getText().length() > 0) {
                        // The text is read at tap time, so edits made after render are included.
                        listener.onSubmit("********", ChatMessage.WidgetType.WidgetInputName, inputField.getText().toString(), null);
                        chatHandler.setDraft(null);
                    } else {
                        // The error stays visible until the next edit, when afterTextChanged hides
                        // it.
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(StringRes.input_widget_empty_error);
                    }
                }
            });
            doAdjust = false;
        } else {
            inputRow.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
        }
        // The title is always 28dp narrower than its bubble. For example, a 300px bubble at
        // density 2 gives a 244px title.
        if (doAdjust) {
            rootContainer.setMaxWidth(getDefaultWidth());

            titleText.setMaxWidth(getDefaultWidth() - ViewUtils.dpToPx(28f));
        } else {
            rootContainer.setMaxWidth(getFullWidth());

            titleText.setMaxWidth(getFullWidth() - ViewUtils.dpToPx(28f));
        }
        bindTimeAndStatus(message, doAdjust, rootContainer, timeText, statusText, true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change stores a new table holding only the field's full current text under "value".
        // It replaces the previous draft rather than merging with it.
        Hashtable<String, String> data = new Hashtable<>();
        data.put("value", s.toString());
        chatHandler.setDraft(data);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any change to the text while the watcher is attached hides the empty-input error,
        // including one made by setText in render.
        errorText.setVisibility(View.GONE);
    }
}
