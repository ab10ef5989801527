/*
 * Renders a chat message that asks the user for a phone number and keeps the half-typed entry in
 * the draft table of the shared MessagesView, under the keys "value" for the number and "ccode"
 * for the country code. bind shows an optional image, and shows the input area only for eligible
 * messages. When it does, it restores the number from the draft, from the message's prefilled
 * input, or from a default code taken from the device. Edits, the country picker dialog and the
 * send button all read or write that same draft. Send joins code and number, checks the result
 * against a phone pattern, and either shows an error or submits it and clears the draft.
 */
package app.chat.ui;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import activity.BaseActivity;

import app.chat.drawable.ColorUtils;
import app.chat.drawable.CountryCodes;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.ui.MessagesView;
import com.zoho.livechat.android.utils.LiveChatUtil;

import country.CountryInfo;

import dialogs.DialogUtils;

import imaging.ImageLoader;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Pattern;

import listeners.FormSubmitListener;
import listeners.MessageActionListener;

import model.ChatMessage;

import res.ColorRes;
import res.LayoutRes;
import res.StringRes;
import res.ViewIds;

import utils.ViewUtils;

/**
 * The holder is its own TextWatcher, but it is attached to phoneInput only through
 * registerTextWatcher. Edits update the draft only while it is registered.
 */
public class TelephoneInputViewHolder extends BaseMessageHolder implements TextWatcher {

    public FormSubmitListener actionListener;
    public ImageView messageImage;
    public ConstraintLayout root;
    public TextView statusView;
    public TextView titleView;
    public LinearLayout inputContainer;
    public RelativeLayout sendButton;
    public EditText phoneInput;
    public TextView countryCodeView;
    public LinearLayout countryButton;
    public ImageView iconView;
    public TextView errorView;
    public TextView footerView;
    public MessageActionListener messageActionListener;
    /**
     * Read and written by onTextChanged, bind, the send button and the country picker, always
     * through getDraft and setDraft.
     */
    public MessagesView dataStore;

    public TelephoneInputViewHolder(View itemView, boolean isSender, FormSubmitListener actionListener, MessagesView dataStore, MessageActionListener messageActionListener) {
        super(itemView, isSender);
        this.actionListener = actionListener;
        this.dataStore = dataStore;
        this.messageActionListener = messageActionListener;
        root = itemView.findViewById(ViewIds.telephone_message_layout);
        // The root width is fixed to the message width here, and bind also caps the max width with
        // the same value.
        ConstraintLayout.LayoutParams rootLayout = (ConstraintLayout.LayoutParams) root.getLayoutParams();
        rootLayout.width = getMessageWidth();
        root.setLayoutParams(rootLayout);
        messageImage = itemView.findViewById(ViewIds.message_image);
        titleView = itemView.findViewById(ViewIds.message_text);
        titleView.setTypeface(ViewUtils.getTypeface());
        applyMessageTextStyle(titleView);
        countryButton = itemView.findViewById(ViewIds.country_code_layout);
        countryCodeView = itemView.findViewById(ViewIds.country_code_text);
        countryCodeView.setTypeface(ViewUtils.getTypeface());
        iconView = itemView.findViewById(ViewIds.country_code_arrow);
        phoneInput = itemView.findViewById(ViewIds.phone_input);
        // bind later replaces this background with applyRoundedBackground when the input area is
        // shown.
        phoneInput.setBackground(ColorUtils.createDrawable(0, ColorUtils.getAttrColor(phoneInput.getContext(), ColorRes.input_background), ViewUtils.dpToPx(4.0f), 0, 0));
        phoneInput.setTypeface(ViewUtils.getTypeface());
        inputContainer = itemView.findViewById(ViewIds.phone_input_layout);
        sendButton = itemView.findViewById(ViewIds.phone_send_button);
        errorView = itemView.findViewById(ViewIds.phone_error_text);
        errorView.setTypeface(ViewUtils.getTypeface());
        footerView = itemView.findViewById(ViewIds.message_time);
        footerView.setTypeface(ViewUtils.getTypeface());
        statusView = itemView.findViewById(ViewIds.message_status);
        statusView.setTypeface(ViewUtils.getTypeface());
    }

    /**
     * Pairs with registerTextWatcher; while detached, typing no longer reaches the draft, so send
     * will not see it.
     */
    public void unregisterTextWatcher() {
        phoneInput.removeTextChangedListener(this);
    }

    public void registerTextWatcher() {
        phoneInput.addTextChangedListener(this);
    }

    /**
     * Tries the network country ISO first, then the locale country, and maps the result to a dial
     * code. If an exception is thrown, cc keeps whatever it held at that point, possibly null, and
     * is still passed to getDialCode.
     */
    public final String getDefaultCountryCode() {
        String cc = null;
        try {
            TelephonyManager manager = ((TelephonyManager) phoneInput.getContext().getSystemService(Context.TELEPHONY_SERVICE));
            if (manager != null) {
                cc = manager.getNetworkCountryIso();
            }
            // An empty network country means no network is available, so fall back to the locale
            if (cc == null || cc.isEmpty()) {
                cc = phoneInput.getContext().getResources().getConfiguration().locale.getCountry();
            }
        } catch (Exception e) {
            // The exception is only logged, so callers always get a value from getDialCode rather
            // than a failure.
            LiveChatUtil.log(e);
        }
        return CountryCodes.getDialCode(cc);
    }

    /**
     * The view becomes visible whenever isError is true, but its text changes only when extras
     * carries an input. Otherwise the previous text stays. The first validation message takes
     * priority over the generic string. extras must be non-null when isError is true.
     */
    public final void showError(boolean isError, ChatMessage.MessageExtras extras) {
        if (isError) {
            errorView.setVisibility(View.VISIBLE);
            if (extras.getInput() != null) {
                List<String> validationMessages = extras.getInput().getValidationMessages();
                // A non-null but empty list falls back to the generic string, the same as a null
                // list.
                if (validationMessages != null && validationMessages.size() > 0) {
                    errorView.setText(String.valueOf(validationMessages.get(0)));
                } else {
                    errorView.setText(StringRes.phone_validation_error);
                }
            }
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change while registered, including setText calls made by bind. It creates
        // the table when none exists yet.
        Hashtable<String, String> dataStore = this.dataStore.getDraft();
        if (dataStore == null) {
            dataStore = new Hashtable<>();
        }
        // The raw, untrimmed text is stored; trimming happens only when the send button checks and
        // submits it.
        dataStore.put("value", s.toString());
        // Stores whatever code the label shows at this moment, so a default code the user never
        // picked also lands in the draft.
        dataStore.put("ccode", countryCodeView.getText().toString());
        this.dataStore.setDraft(dataStore);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit hides the error. It comes back only on the next bind or a failed send.
        errorView.setVisibility(View.GONE);
    }

    /**
     * Inner adapter for the country picker that shows each CountryInfo as its name followed by its
     * code in parentheses. It hands the tapped item to the listener. setItems replaces the list
     * and redraws every row.
     */
    public class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.CountryCodeViewHolder> {
        public ArrayList<CountryInfo> items;
        public OnCountrySelectedListener listener;

        public CountryCodeAdapter(ArrayList<CountryInfo> items, OnCountrySelectedListener listener) {
            this.items = items;
            this.listener = listener;
        }

        @Override
        public CountryCodeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new CountryCodeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.country_picker_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(CountryCodeViewHolder holder, int position) {
            CountryInfo info = items.get(position);
            holder.titleView.setText(info.getName() + " (" + info.getCode() + ")");
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // info is captured per bind, so the click reports the item bound to this row
                    // at that time.
                    listener.onCountrySelected(info);
                }
            });
        }

        public void setItems(ArrayList<CountryInfo> countryInfos) {
            this.items = countryInfos;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of failing on size().
            return items == null ? 0 : items.size();
        }

        public class CountryCodeViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout container;
            public TextView titleView;

            public CountryCodeViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(ViewIds.country_item_layout);
                titleView = itemView.findViewById(ViewIds.country_item_text);
                titleView.setTypeface(ViewUtils.getTypeface());
                titleView.setTextColor(ColorUtils.getAttrColor(titleView.getContext(), ColorRes.country_item_text_color));
            }
        }
    }

    @Override
    public void bind(final SalesIQChat chat, final ChatMessage chatMessage) {
        super.bind(chat, chatMessage);
        root.setMaxWidth(getMessageWidth());
        MessagesView.setMessageText(titleView, chatMessage.getContent(), isSender);
        iconView.setColorFilter(ColorUtils.getAttrColor(iconView.getContext(), ColorRes.country_arrow_tint));
        // Stays true only when neither the image nor the input area ends up visible. It is then
        // handed to bindFooter.
        boolean isGone = true;
        if (chatMessage.getExtras() != null && chatMessage.getExtras().getImage() != null && chatMessage.getExtras().getImage().getUrl() != null) {
            messageImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(messageImage, chatMessage.getExtras().getImage().getUrl(), 12f);
            isGone = false;
        } else {
            messageImage.setVisibility(View.GONE);
        }
        // The click listener is set even when the image is hidden.
        messageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageActionListener.onImageClick(chatMessage);
            }
        });
        // The input area is shown only when the message has input enabled, the chat status is 2, 5
        // or 6, and extras with an input exist. A chat with status 3, for example, hides it.
        if (!chatMessage.isInputEnabled() || (chat.getStatus() != 2 && chat.getStatus() != 6 && chat.getStatus() != 5) || chatMessage.getExtras() == null || chatMessage.getExtras().getInput() == null) {
            inputContainer.setVisibility(View.GONE);
        } else {
            inputContainer.setVisibility(View.VISIBLE);
            phoneInput.setHint(chatMessage.getExtras().getInput().getPlaceholder());

            // A draft left from earlier typing takes priority over anything the message prefills.
            Hashtable<String, String> dataStore = this.dataStore.getDraft();
            String phoneNumber = null;
            String countryCode = null;
            if (dataStore != null) {
                phoneNumber = dataStore.get("value");
                countryCode = dataStore.get("ccode");
            }
            final ArrayList<CountryInfo> countries = CountryCodes.getAllCountries();
            // A non-empty stored number is restored with the cursor at the end, and the stored
            // code is shown as it is.
            if (phoneNumber != null && phoneNumber.length() > 0) {
                phoneInput.setText(phoneNumber);
                phoneInput.setSelection(phoneInput.getText().toString().length());
                countryCodeView.setText(countryCode);
            } else {
                String ccode = null;
                // Prefill applies when the message input carries a value or a country code, even
                // if only one of the two is present.
                if ((chatMessage.getExtras() != null && chatMessage.getExtras().getInput() != null) && (chatMessage.getExtras().getInput().getValue() != null || chatMessage.getExtras().getInput().getCountryCode() != null)) {
                    // This replaces any stored table. Without a prefilled code the default code
                    // from getDefaultCountryCode is shown and stored.
                    Hashtable<String, String> data = new Hashtable<>();
                    if (chatMessage.getExtras().getInput().getValue() != null) {
                        data.put("value", chatMessage.getExtras().getInput().getValue());
                    }
                    if (chatMessage.getExtras().getInput().getCountryCode() != null) {
                        data.put("ccode", chatMessage.getExtras().getInput().getCountryCode());
                        ccode = chatMessage.getExtras().getInput().getCountryCode();
                    } else {
                        ccode = getDefaultCountryCode();
                        data.put("ccode", ccode);
                    }
                    this.dataStore.setDraft(data);
                    phoneInput.setText(chatMessage.getExtras().getInput().getValue());
                    phoneInput.setSelection(phoneInput.getText().toString().length());
                    countryCodeView.setText(ccode);
                } else {
                    // With no draft and no prefill, the field is cleared and the default code is
                    // shown. This branch itself writes nothing to the draft.
                    phoneInput.setText(null);
                    countryCodeView.setText(getDefaultCountryCode());
                }
            }
            // Queued on the view so that focus and the keyboard are requested after the current
            // bind work finishes.
            phoneInput.post(new Runnable() {
                @Override
                public void run() {
                    phoneInput.requestFocus();
                    LiveChatUtil.showKeyboard(phoneInput);
                }
            });
            String inputString = phoneInput.getText().toString().trim();
            // Only the number field is checked here, without the code. Empty text never shows an
            // error, and matches() needs the whole string to fit. For example, "5551234567" fits
            // the 8 to 11 digit branch, while "12345" fails every branch and shows the error at
            // once.
            boolean isError = inputString.length() > 0 && !Pattern.compile("((?:\\+?\\d{1,3}[-. ]*)?(?:[(]?\\d{3}[-. )]*\\d{3}[-. ]*\\d{4,5}(?: *x\\d+)?|\\d{8,11}))").matcher(inputString).matches();
            // extras is non-null here because the branch above already required it, as showError
            // needs.
            showError(isError, chatMessage.getExtras());
            // These 3dp rounded backgrounds replace the one set on phoneInput in the constructor.
            applyRoundedBackground(sendButton, ViewUtils.dpToPx(3f), ColorRes.accent);
            applyRoundedBackground(phoneInput, ViewUtils.dpToPx(3f), ColorRes.input_background);
            applyRoundedBackground(countryButton, ViewUtils.dpToPx(3f), ColorRes.input_background);

            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the draft rather than phoneInput, so it submits only what
                    // onTextChanged or the country picker last stored.
                    Hashtable<String, String> dataStore = TelephoneInputViewHolder.this.dataStore.getDraft();
                    String phoneNumber = null;
                    String countryCode = null;
                    if (dataStore != null) {
                        phoneNumber = dataStore.get("value");
                        countryCode = dataStore.get("ccode");
                    }
                    // A missing code or a blank number fails at once. Otherwise code and number
                    // are trimmed, joined and matched. For example, "+1" with "5551234567" gives
                    // "+15551234567", which matches with "+1" as the optional prefix.
                    if (phoneNumber == null || phoneNumber.trim().length() <= 0 || countryCode == null || !Pattern.compile("((?:\\+?\\d{1,3}[-. ]*)?(?:[(]?\\d{3}[-. )]*\\d{3}[-. ]*\\d{4,5}(?: *x\\d+)?|\\d{8,11}))").matcher(countryCode.trim() + phoneNumber.trim()).matches()) {
                        showError(true, chatMessage.getExtras());
                    } else {
                        // The same joined string is passed as the first and third arguments. The
                        // draft is then cleared, so the next bind falls back to prefill or the
                        // default code.
                        actionListener.onSubmit(countryCode.trim() + phoneNumber.trim(), ChatMessage.WidgetType.WidgetInputTelephone, countryCode.trim() + phoneNumber.trim(), null);
                        TelephoneInputViewHolder.this.dataStore.setDraft(null);
                    }
                }
            });

            countryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casts the view's context to BaseActivity, so the holder's views must be
                    // inflated with a BaseActivity context, or a ClassCastException is thrown.
                    final AlertDialog.Builder builder = DialogUtils.createBuilder((BaseActivity) v.getContext());
                    View view = ((BaseActivity) v.getContext()).getLayoutInflater().inflate(LayoutRes.country_picker_dialog, null);
                    builder.setView(view);
                    final EditText searchInput = view.findViewById(ViewIds.country_search_input);
                    searchInput.setTypeface(ViewUtils.getTypeface());
                    searchInput.requestFocus();
                    RecyclerView recycler = view.findViewById(ViewIds.country_list);
                    // The dialog is created before the adapter so that the selection callback can
                    // dismiss it.
                    final AlertDialog dialog = builder.create();
                    // The adapter starts with the list fetched once at bind, not a fresh copy.
                    final CountryCodeAdapter adapter = new CountryCodeAdapter(countries, new OnCountrySelectedListener() {
                        @Override
                        public void onCountrySelected(CountryInfo info) {
                            // A selection updates the label and the "ccode" entry only, leaving
                            // any stored "value" untouched.
                            countryCodeView.setText(info.getCode());
                            Hashtable<String, String> dataStore = TelephoneInputViewHolder.this.dataStore.getDraft();
                            if (dataStore == null) {
                                dataStore = new Hashtable<>();
                            }
                            dataStore.put("ccode", info.getCode());
                            TelephoneInputViewHolder.this.dataStore.setDraft(dataStore);
                            dialog.dismiss();
                        }
                    });
                    recycler.setAdapter(adapter);
                    recycler.setHasFixedSize(true);
                    recycler.setLayoutManager(new LinearLayoutManager(v.getContext()));

                    searchInput.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // A non-blank, trimmed query is filtered through searchCountries.
                            // Clearing the field fetches the full list again with getAllCountries.
                            if (s.toString().trim().length() > 0) {
                                ArrayList<CountryInfo> filteredList = CountryCodes.searchCountries(s.toString().trim());
                                adapter.setItems(filteredList);
                            } else {
                                adapter.setItems(CountryCodes.getAllCountries());
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    // Pins the dialog window to the top of the screen before it is shown.
                    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                    layoutParams.gravity = Gravity.TOP;
                    dialog.getWindow().setAttributes(layoutParams);
                    dialog.show();
                    InputMethodManager imm = (InputMethodManager) countryCodeView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard state with SHOW_FORCED after the dialog
                    // appears, following the focus request made on searchInput earlier.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            });
            // Marks the bubble as having visible content now that the input area is shown.
            isGone = false;
        }

        // The final flag passed to bindFooter is always true from this holder.
        bindFooter(chatMessage, isGone, root, footerView, statusView, true);
    }

    /**
     * Callback from CountryCodeAdapter to the picker that bind builds. It receives the tapped
     * CountryInfo.
     */
    public interface OnCountrySelectedListener {
        void onCountrySelected(CountryInfo info);
    }

}
