/*
 * Binds a chat message that may carry an image and an input card that collects a web address. bind
 * shows the card only for interactive messages in certain chat statuses and restores the typed
 * text from the MessagesView draft. It flags text that is not a web URL, and on send it submits
 * the draft through FormSubmitListener. As a TextWatcher, the holder mirrors every edit into the
 * draft under the key "value" and hides the warning, which the send handler depends on; addWatcher
 * and removeWatcher attach and detach it.
 */
package app.chat.ui;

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
import com.zoho.livechat.android.modules.messages.ui.MessagesView;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.Hashtable;
import java.util.List;

import utils.ViewUtils;
import app.chat.drawable.ColorUtils;
import imaging.ImageLoader;
import listeners.FormSubmitListener;
import listeners.MessageActionListener;
import model.ChatMessage;
import res.ColorRes;
import res.StringRes;
import res.ViewIds;

public class ChatInputHolder extends BaseMessageHolder implements TextWatcher {

    public FormSubmitListener inputActions;
    public ImageView messageImage;
    public TextView titleView;
    public EditText inputField;
    public LinearLayout linkContainer;
    public RelativeLayout actionRow;
    public TextView warningView;
    public TextView hintView;
    public TextView timeView;
    public ConstraintLayout rootLayout;
    public MessagesView draftStore;
    public MessageActionListener actionListener;

    /**
     * The root layout's width is capped at getMaxContentWidth here, and bind caps it again with
     * setMaxWidth; the input field's background is built once from inputFieldColor.
     */
    public ChatInputHolder(View view, boolean showTeamLogo, FormSubmitListener inputActions, MessagesView draftStore, MessageActionListener actionListener) {
        super(view, showTeamLogo);
        this.inputActions = inputActions;
        this.draftStore = draftStore;
        this.actionListener = actionListener;

        rootLayout = view.findViewById(ViewIds.input_message_layout);
        ConstraintLayout.LayoutParams lParams = (ConstraintLayout.LayoutParams) rootLayout.getLayoutParams();
        lParams.width = getMaxContentWidth();
        rootLayout.setLayoutParams(lParams);
        messageImage = view.findViewById(ViewIds.input_message_image);

        titleView = view.findViewById(ViewIds.input_message_text);
        titleView.setTypeface(ViewUtils.getTextTypeface());
        setupMessageText(titleView);

        inputField = view.findViewById(ViewIds.input_message_field);
        inputField.setBackground(ColorUtils.createBackground(0,ColorUtils.getColor(inputField.getContext(), ColorRes.inputFieldColor),ViewUtils.dpToPx(4),0,0));
        inputField.setTypeface(ViewUtils.getTextTypeface());
        linkContainer = view.findViewById(ViewIds.input_message_field_container);
        actionRow = view.findViewById(ViewIds.input_message_send);
        warningView = view.findViewById(ViewIds.input_message_error);
        warningView.setTypeface(ViewUtils.getTextTypeface());
        hintView = view.findViewById(ViewIds.input_message_hint);
        hintView.setTypeface(ViewUtils.getTextTypeface());
        timeView = view.findViewById(ViewIds.input_message_time);
        timeView.setTypeface(ViewUtils.getTextTypeface());
    }

    /**
     * While attached, each setText in bind also fires onTextChanged and afterTextChanged, so
     * setText(null) would store an empty draft; detaching around bind keeps the draft as it was.
     */
    public void removeWatcher() {
        inputField.removeTextChangedListener(this);
    }

    /**
     * Needed for the send button to see typed text, since the click handler reads the draft, not
     * the field.
     */
    public void addWatcher() {
        inputField.addTextChangedListener(this);
    }

    @Override
    public void bind(SalesIQChat chat, ChatMessage message) {
        super.bind(chat, message);
        rootLayout.setMaxWidth(getMaxContentWidth());
        MessagesView.setMessageText(titleView, message.getMessage(), textStyleFlag);
        // stays true only while neither the image nor the input field is shown
        boolean showTimeContainer = false;
        if (message.getExtras() != null && message.getExtras().getImage() != null && message.getExtras().getImage().getUrl() != null) {
            messageImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(messageImage, message.getExtras().getImage().getUrl(), 12);
            showTimeContainer = false;
        }else {
            showTimeContainer = true;
            messageImage.setVisibility(View.GONE);
        }
        // The listener is set even when the image is hidden; a GONE view receives no clicks, so it
        // only acts while the image is shown.
        messageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onImageClick(message);
            }
        });

        // The card shows only for an interactive message with an input card in extras and chat
        // status 2, 5 or 6; example: status 1 hides the container and leaves showTimeContainer as
        // the image check set it.
        if (message.isInteractive() && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5) && message.getExtras() != null && message.getExtras().getInputCard() != null) {
            linkContainer.setVisibility(View.VISIBLE);
            inputField.setHint(message.getExtras().getInputCard().getPlaceholder());
            // The draft lives in MessagesView, so text survives rebinding of this holder; an empty
            // string counts as no draft.
            Hashtable<String, String> data = draftStore.getDraft();
            String value = null;
            if (data != null) {
                value = data.get("value");
            }
            // prefer the saved draft, then the prefilled value, else clear the field
            if (value != null && value.length() > 0) {
                inputField.setText(value);
                inputField.setSelection(inputField.getText().toString().length());
            } else if (message.getExtras().getInputCard().getValue() == null) {
                inputField.setText(null);
            } else {
                // Seeding the draft with the prefilled value lets the send button submit it
                // without any edit, because the click handler reads the draft.
                Hashtable<String, String> datatemp = new Hashtable<String, String>();
                datatemp.put("value", message.getExtras().getInputCard().getValue());
                draftStore.setDraft(datatemp);
                inputField.setText(message.getExtras().getInputCard().getValue());
                inputField.setSelection(inputField.getText().toString().length());
            }

            // Deferred with post so that focus and the keyboard are requested after bind returns;
            // this repeats on every bind that shows the card.
            inputField.post(new Runnable() {
                @Override
                public void run() {
                    // focus the field and show keyboard
                    inputField.requestFocus();
                    LiveChatUtil.showKeyboard(inputField);
                }
            });

            // checking value in edittext
            String text = inputField.getText().toString().trim();
            final boolean warningVisibility;
            // Example: an empty field hides the warning, a bare word such as hello fails
            // Patterns.WEB_URL and shows it, and a full web address hides it.
            if (text.length() <= 0) {
                warningVisibility = false;
            } else if (!Patterns.WEB_URL.matcher(text).matches()) {
                warningVisibility = true;
            } else {
                warningVisibility = false;
            }

            updateWarning(warningVisibility, message.getExtras());
            setButtonBackground(actionRow, ViewUtils.dpToPx(3), ColorRes.sendButtonColor);
            actionRow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Submits the draft rather than the field text; the trimmed value goes in as
                    // both the text and value arguments, and a successful send clears the draft
                    // with null.
                    Hashtable<String, String> data = draftStore.getDraft();
                    String value = null;
                    if (data != null) {
                        value = data.get("value");
                    }

                    if (value != null && value.trim().length() > 0 && Patterns.WEB_URL.matcher(value.trim()).matches()) {
                        inputActions.onSubmit(value.trim(), ChatMessage.WidgetType.Input, value.trim(), null);

                        draftStore.setDraft(null);
                    } else {
                        updateWarning(true, message.getExtras());
                    }
                }
            });
            showTimeContainer = false;

        } else {
            linkContainer.setVisibility(View.GONE);
        }
        timeView.setText(message.getTimeText());
        bindFooter(message, showTimeContainer,rootLayout, hintView, timeView, true);
    }

    /**
     * When visible, shows the card's first error, or the generic invalid-input text if there are
     * none; with no input card the view becomes visible but keeps its previous text. extras must
     * be non-null whenever visible is true.
     */
    public final void updateWarning(boolean visible, ChatMessage.MessageExtras extras) {
        if (visible) {
            warningView.setVisibility(View.VISIBLE);
            if(extras.getInputCard() != null){
                List<String> errors = extras.getInputCard().getErrors();
                if (errors != null && errors.size() > 0) {
                    warningView.setText(String.valueOf(errors.get(0)));
                } else {
                    warningView.setText(StringRes.error_invalid_input);
                }
            }

        } else {
            warningView.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editableText) {
        warningView.setVisibility(View.GONE);
    }

    /**
     * Required by TextWatcher; nothing is needed before a change.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    /**
     * Replaces the draft on every change with a new table holding the full current text under
     * "value", which is what the send button later reads.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Hashtable<String, String> data = new Hashtable<String, String>();
        data.put("value", s.toString());
        draftStore.setDraft(data);
    }
}
