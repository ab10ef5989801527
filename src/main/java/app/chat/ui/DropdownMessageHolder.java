/*
 * Renders one chat message as a bubble with its text, an optional tappable image and, on the
 * latest message of a chat in status 2, 5 or 6 whose meta has an input card, a dropdown control.
 * bind loads the card's options, limits, title and any option flagged "selected" into fields that
 * the dialog reads later, so bind must run before the dialog opens. Tapping the control opens a
 * dialog holding a search box, a row of chips and a RecyclerView fed by OptionsAdapter. The row
 * handlers, the chip remove icons and the header that submits all edit the same selectedOptions
 * list and the selectedOption field. Each edit goes through OnSelectionChangedListener into
 * renderSelectedChips, which redraws the chips. Submitting joins the chosen labels and sends them
 * with their JSON to the form submit listener.
 */
package app.chat.ui;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.ui.MessagesView;
import com.zoho.livechat.android.ui.customviews.FlowLayout;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.regex.Pattern;

import model.ChatMessage;
import dialogs.DialogUtils;
import app.chat.drawable.ColorUtils;
import imaging.ImageLoader;
import json.JsonUtils;
import listeners.FormSubmitListener;
import listeners.MessageActionListener;
import res.ColorRes;
import res.DrawableRes;
import res.LayoutRes;
import res.StringRes;
import res.ViewIds;
import utils.ViewUtils;

public class DropdownMessageHolder extends BaseMessageHolder{

    public ConstraintLayout bubbleLayout;
    public ImageView infoIcon;
    public TextView selectedText;
    public LinearLayout optionsContainer;
    public TextView messageView;
    public ImageView dropdownIcon;
    /**
     * Raw option objects from the input card; bind sets this to null when the card has no
     * dropdown.
     */
    public JsonArray options = new JsonArray();
    /**
     * Shared by option rows, chips and the submit header, with membership decided by ChatOption
     * equality; cleared at each dialog opening, on submit and on cancel.
     */
    public ArrayList<ChatMessage.Dropdown.ChatOption> selectedOptions = new ArrayList<>();
    /**
     * Null until the first dialog is opened; each opening replaces it with a new adapter over the
     * full option array.
     */
    public OptionsAdapter adapter = null;
    public MessageActionListener actionListener;
    /**
     * Overwritten by each bind that shows the dropdown; true only when the card's multiple flag is
     * TRUE.
     */
    public boolean multiSelect = true;
    /**
     * 0 means no upper bound, because the row handlers check the limit only when it is non-zero.
     */
    public int maxSelections = 0;
    /**
     * Checked only on submit, and an empty selection is refused whatever this value is.
     */
    public int minSelections = 0;
    public FormSubmitListener submitListener;
    public RelativeLayout optionsButton;
    /**
     * Option flagged "selected" in the card at the last bind. Tap handlers and chip removal reset
     * it to null so the chip pass stops adding it back.
     */
    public ChatMessage.Dropdown.ChatOption selectedOption = null;
    public String title;
    public TextView timeView, statusView;

    /**
     * Looks up and styles every child view once; bind only changes content, visibility and maximum
     * widths.
     */
    public DropdownMessageHolder(View itemView, boolean isIncoming, FormSubmitListener formActionListener, MessageActionListener actionListener) {
        super(itemView, isIncoming);
        this.actionListener = actionListener;
        this.submitListener = formActionListener;
        bubbleLayout = itemView.findViewById(ViewIds.message_bubble_layout);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bubbleLayout.getLayoutParams();

        // The bubble's width is fixed to the full width here, and bind later caps it with a
        // maximum.
        params.width = getFullWidth();
        bubbleLayout.setLayoutParams(params);
        infoIcon = itemView.findViewById(ViewIds.info_icon);
        messageView = itemView.findViewById(ViewIds.chat_text);
        messageView.setTypeface(ViewUtils.getRegularFont());
        applyTextStyle(messageView);
        selectedText = itemView.findViewById(ViewIds.selectedText);
        // Rounded 4dp background with no stroke behind the placeholder or selection text.
        selectedText.setBackground(ColorUtils.createRoundedBackground(0,ColorUtils.getColor(selectedText.getContext(), ColorRes.selected_text_background),ViewUtils.dp(4.0f),0,0));
        selectedText.setTypeface(ViewUtils.getRegularFont());
        optionsContainer = itemView.findViewById(ViewIds.options_container);
        optionsButton = itemView.findViewById(ViewIds.clicktoshow_layout);
        dropdownIcon = itemView.findViewById(ViewIds.dropdownIcon);
        dropdownIcon.setColorFilter(ColorUtils.getColor(dropdownIcon.getContext(), ColorRes.dropdown_icon_tint), PorterDuff.Mode.SRC_ATOP);
        timeView = itemView.findViewById(ViewIds.message_time_view);
        timeView.setTypeface(ViewUtils.getRegularFont());
        statusView = itemView.findViewById(ViewIds.status_view);
        statusView.setTypeface(ViewUtils.getRegularFont());
    }

    @Override
    public void bind(SalesIQChat chat, ChatMessage message) {
        super.bind(chat, message);
        // The wide width is used only when neither the image nor the dropdown is shown
        boolean useWideWidth = true;
        MessagesView.setMessageText(messageView, message.getMessage(), true);
        // The image is shown only when meta, display card and image are all present; any missing
        // link hides it.
        if (!(message.getMeta() == null || message.getMeta().getDisplayCard() == null || message.getMeta().getDisplayCard().getImage() == null)) {
            infoIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(infoIcon, message.getMeta().getDisplayCard().getImage(), 12.0f);
            useWideWidth = false;
        } else {
            infoIcon.setVisibility(View.GONE);
        }
        // Set on every bind, so a recycled holder reports the message it currently shows.
        infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onImageClick(message);

            }
        });
        // The dropdown appears only for the last message with an input card, and only when the
        // chat status is 2, 5 or 6; in any other case the container is hidden.
        if (message.isLastMessage() && message.getMeta() != null && message.getMeta().getInputCard() != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5)) {
            optionsContainer.setVisibility(View.VISIBLE);
            selectedText.setText(message.getMeta().getInputCard().getPlaceholder());
            // Null here is allowed, since filterOptions and getItemCount both treat a null array
            // as empty.
            options = (message.getMeta().getInputCard().getDropdown() != null) ? message.getMeta().getInputCard().getDropdown().getOptions() : null;
            selectedOption = null;
            if (options != null) {
                // Every option is scanned, so if several carry "selected": true the last one found
                // wins.
                for (int i = 0; i < options.size(); i++) {
                    JsonElement element = options.get(i);
                    if (element.isJsonObject()) {
                        JsonObject optionObject = element.getAsJsonObject();
                        if(optionObject.has("selected") && Boolean.TRUE.equals(optionObject.get("selected").getAsBoolean())) {
                            selectedOption = toOption(optionObject);
                        }
                    }
                }
            }
            // A null multiple flag counts as single selection.
            multiSelect = (message.getMeta().getInputCard().getMultiple() != null && Boolean.TRUE.equals(message.getMeta().getInputCard().getMultiple()));
            maxSelections = message.getMeta().getInputCard().getMaxSelection();
            minSelections = message.getMeta().getInputCard().getMinSelection();
            title = message.getMeta().getInputCard().getTitle();
            // Copied into a final local for the lambda, so the dialog preselects the option found
            // at this bind.
            final ChatMessage.Dropdown.ChatOption option = selectedOption;
            View.OnClickListener onClickListener = view -> showOptionsDialog(option, view);
            optionsContainer.setOnClickListener(onClickListener);
            optionsButton.setOnClickListener(onClickListener);
            useWideWidth = false;
        } else {
            optionsContainer.setVisibility(View.GONE);
        }
        // Example: with no image and no dropdown the bubble may grow to the wide width, and the
        // text may use that width less 28dp. With either one shown, both are capped at the full
        // width instead.
        if(useWideWidth) {
            bubbleLayout.setMaxWidth(getWideWidth());
            messageView.setMaxWidth(getWideWidth() - ViewUtils.dp(28.0f));
        } else {
            bubbleLayout.setMaxWidth(getFullWidth());
            messageView.setMaxWidth(getFullWidth() - ViewUtils.dp(28.0f));
        }
        bindTimeAndStatus(message,useWideWidth,bubbleLayout,timeView,statusView,true);
    }

    /**
     * Returns a new array holding only the object entries whose label contains the query. Entries
     * that are not JSON objects are skipped. A null array, as from a card without a dropdown, gives
     * an empty one.
     */
    public JsonArray filterOptions(CharSequence s, JsonArray jsonArray) {
        JsonArray suggestionArray = new JsonArray();
        for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
            JsonElement element = jsonArray.get(i);
            if (element.isJsonObject()) {
                JsonObject optionObject = element.getAsJsonObject();
                // The query is quoted, so characters such as '.' or '(' match literally, and the
                // search is a case-insensitive substring search. For example "ap" keeps "Apple"
                // and "Grape" but drops "Pear". Entries whose label is missing or JSON-null never
                // match.
                if (optionObject.get("label")!=null && !optionObject.get("label").isJsonNull() && Pattern.compile(Pattern.quote(s.toString()), Pattern.CASE_INSENSITIVE).matcher(optionObject.get("label").getAsString()).find()) {
                    suggestionArray.add(optionObject);
                }
            }
        }
        return suggestionArray;
    }

    /**
     * Both "value" and "label" must be present. Gson fails on a missing field or a JSON-null
     * value; a JSON-null label is read as null.
     */
    public final ChatMessage.Dropdown.ChatOption toOption(JsonObject object) {
        return new ChatMessage.Dropdown.ChatOption(object.get("value").getAsString(),object.get("label").isJsonNull() ? null : object.get("label").getAsString());
    }

    /**
     * Requires a dialog to have been opened, since adapter stays null until then. RecyclerView
     * rebinds on its next layout pass, after the calling click handler has finished editing the
     * list.
     */
    public final void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Acts as the selection-changed callback: it clears the chip row and first shows the search
     * row with a tertiary-coloured header. It then draws one chip per selected option, hiding the
     * search row and switching the header to the active colour as soon as any chip exists. It
     * reads the selectedOption field, not the option captured at bind, so a reset made by a tap
     * handler takes effect at the next redraw.
     */
    private void renderSelectedChips(final FlowLayout flowLayout, View query, TextView textView, final ArrayList<ChatMessage.Dropdown.ChatOption> selected, final OnSelectionChangedListener listener) {
        final ChatMessage.Dropdown.ChatOption option = selectedOption;
        flowLayout.removeAllViews();
        query.setVisibility(View.VISIBLE);
        flowLayout.setVisibility(View.GONE);
        textView.setTextColor(ColorUtils.getColor(textView.getContext(), android.R.attr.textColorTertiary));
        // The bind-time option is merged into the list only when it has a non-empty label and is
        // not already in the list. That lets the recursive call below fall through to the loop.
        if (option!=null && option.getLabel()!=null && option.getLabel().length() > 0 && !selected.contains(option)) {
            selected.add(option);
            textView.setTextColor(ColorUtils.getColor(textView.getContext(), ColorRes.header_active_text));
            View inflate = LayoutInflater.from(this.itemView.getContext()).inflate(LayoutRes.selected_option_tag, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout layout = inflate.findViewById(ViewIds.ticket_autofill_tag);
            layout.setLayoutParams(params);
            layout.setBackground(ColorUtils.createRoundedBackground(0,ColorUtils.getColor(layout.getContext(), ColorRes.input_background), ViewUtils.dp(20.0f),ViewUtils.dp(1.5f),ColorUtils.getColor(layout.getContext(), ColorRes.tag_border)));

            ImageView removeIcon = inflate.findViewById(ViewIds.tag_remove);
            removeIcon.setColorFilter(ColorUtils.getColor(removeIcon.getContext(), ColorRes.tag_remove_tint));

            TextView tagText = inflate.findViewById(ViewIds.tag_text);
            tagText.setTextColor(ColorUtils.getColor(tagText.getContext(), android.R.attr.textColorPrimary));
            tagText.setTypeface(ViewUtils.getRegularFont());
            tagText.setText(option.getLabel());
            query.setVisibility(View.INVISIBLE);
            flowLayout.setVisibility(View.VISIBLE);
            flowLayout.addView(inflate);

            // This chip's remove icon toggles the option out of the list. It clears selectedOption
            // only when the list ends up empty, and it triggers no redraw itself.
            removeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyAdapter();
                    if (!selected.contains(option)) {
                        selected.add(option);
                    } else {
                        selected.remove(option);
                    }
                    if (selected.isEmpty()) {
                        selectedOption = null;
                    }
                }
            });
            // This runs the change listener, which calls renderSelectedChips again with the same
            // list. That pass clears the layout and redraws the chips from the list, so this one
            // draws no more.
            listener.onSelectionChanged(selected,listener);
            return;
        }
        // An empty list draws no chips, which leaves the search row visible and the header in the
        // tertiary colour.
        for (int j = 0; j < selected.size(); j++) {
            // Each chip keeps its index and reads the option at tap time. This holds because every
            // removal redraws all chips with new indices.
            final int i = j;
            textView.setTextColor(ColorUtils.getColor(textView.getContext(), ColorRes.header_active_text));
            final View inflate = LayoutInflater.from(this.itemView.getContext()).inflate(LayoutRes.selected_option_tag, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout layout = inflate.findViewById(ViewIds.ticket_autofill_tag);
            layout.setLayoutParams(params);
            layout.setBackground(ColorUtils.createRoundedBackground(0,ColorUtils.getColor(layout.getContext(), ColorRes.input_background), ViewUtils.dp(20.0f),ViewUtils.dp(1.5f),ColorUtils.getColor(layout.getContext(), ColorRes.tag_border)));

            ImageView removeIcon = inflate.findViewById(ViewIds.tag_remove);
            removeIcon.setColorFilter(ColorUtils.getColor(removeIcon.getContext(), ColorRes.tag_remove_tint));

            TextView tagText = inflate.findViewById(ViewIds.tag_text);
            tagText.setTextColor(ColorUtils.getColor(tagText.getContext(), android.R.attr.textColorPrimary));
            tagText.setTypeface(ViewUtils.getRegularFont());
            tagText.setText(selected.get(i).getLabel());
            query.setVisibility(View.INVISIBLE);
            flowLayout.setVisibility(View.VISIBLE);
            flowLayout.addView(inflate);

            removeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list is always changed before the rows rebind, because notifyAdapter
                    // only requests a later layout pass.
                    notifyAdapter();
                    ChatMessage.Dropdown.ChatOption option = selected.get(i);
                    if (!selected.contains(option)) {
                        selected.add(option);
                    } else {
                        selected.remove(option);
                    }
                    // A removed bind-time option is dropped too, or the redraw would add it back.
                    if (selected.isEmpty() || option.equals(selectedOption)) {
                        selectedOption = null;
                    }
                    // Redraws the chips from the shortened list. For example, removing "Blue" from
                    // [Red, Blue] leaves a single "Red" chip.
                    listener.onSelectionChanged(selected,listener);
                }
            });
        }
    }

    /**
     * Builds a new dialog on each tap. The view's context must be an activity.BaseActivity,
     * because the inflater is taken from it by a cast. The header text view doubles as the submit
     * button and the cancel text view closes the dialog.
     */
    private void showOptionsDialog(final ChatMessage.Dropdown.ChatOption option, View view) {
        // Each opening starts from an empty selection, so picks made in an earlier dialog that was
        // dismissed without submitting are dropped.
        selectedOptions.clear();
        AlertDialog.Builder builder = DialogUtils.getBuilder(view.getContext());
        View optionsview = ((activity.BaseActivity) view.getContext()).getLayoutInflater().inflate(LayoutRes.options_dialog, null);
        builder.setView(optionsview);
        final View query = optionsview.findViewById(ViewIds.search_layout);
        final FlowLayout flowLayout = optionsview.findViewById(ViewIds.selected_options);
        final TextView textView = optionsview.findViewById(ViewIds.select_header);
        // A null or empty title keeps the header text from the layout.
        if (title != null && title.length() > 0) {
            textView.setText(title);
        }
        textView.setTypeface(ViewUtils.getSecondaryFont());
        textView.setTextColor(ColorUtils.getColor(textView.getContext(), android.R.attr.textColorTertiary));
        final TextView cancelview = optionsview.findViewById(ViewIds.cancel_header);
        cancelview.setTypeface(ViewUtils.getSecondaryFont());
        cancelview.setTextColor(ColorUtils.getColor(cancelview.getContext(), android.R.attr.textColorTertiary));
        int padding_10 = ViewUtils.dp(10.0f);
        int padding_12 = ViewUtils.dp(12.0f);
        cancelview.setPadding(padding_12, padding_10, padding_12, padding_10);
        textView.setPadding(padding_12, padding_10, padding_12, padding_10);
        LiveChatUtil.applySelectableItemBackground(cancelview);
        LiveChatUtil.applySelectableItemBackground(textView);

        final EditText editquery = optionsview.findViewById(ViewIds.dialog_search_query);
        editquery.setTypeface(ViewUtils.getRegularFont());
        final RelativeLayout searchLayout = optionsview.findViewById(ViewIds.search_parent);
        // Tints the search field's existing background drawable; it assumes the layout gives that
        // field a background.
        searchLayout.getBackground().setColorFilter(ColorUtils.getColor(searchLayout.getContext(), ColorRes.input_background), PorterDuff.Mode.SRC_ATOP);
        final TextView no_options_tv = optionsview.findViewById(ViewIds.no_options_tv);
        no_options_tv.setVisibility(View.GONE);

        final RecyclerView recyclerView = optionsview.findViewById(ViewIds.optionsList);
        final AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(DrawableRes.dialog_background);
        }
        editquery.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // A whitespace-only query counts as empty and restores the full list. Any other query
            // filters the full option array, not the currently shown subset, and shows the "no
            // options" text when nothing matches.
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {
                if (s.toString().trim().length() > 0) {
                    JsonArray filterOptions = filterOptions(s, getOptions());
                    if (filterOptions.size() == 0) {
                        no_options_tv.setVisibility(View.VISIBLE);
                    } else {
                        no_options_tv.setVisibility(View.GONE);
                    }
                    adapter.setItems(filterOptions(s, getOptions()));
                } else {
                    no_options_tv.setVisibility(View.GONE);
                    adapter.setItems(getOptions());
                }
            }
        });

        // The list was just cleared, so the bind-time option is always added when its label is
        // non-empty. Its row then binds as checked and triggers the first chip draw.
        if (option!=null && option.getLabel()!=null && option.getLabel().length() > 0 && !selectedOptions.contains(option)) {
            selectedOptions.add(option);
        }
        // The lambda forwards every selection change to renderSelectedChips with this dialog's own
        // views. Each new dialog therefore redraws only its own chips.
        adapter = new OptionsAdapter(options, (selectedOptions, listener) -> renderSelectedChips(flowLayout, query, textView, selectedOptions,listener));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: with minSelections 2 and one option chosen, a toast names the count 2
                // and the dialog stays open. With two chosen, the dialog closes and "Red, Blue" is
                // sent as the text, with Gson's JSON of the same list. An empty selection is never
                // submitted, even when minSelections is 0.
                if (getSelectedOptions().size() > 0) {
                    if (getSelectedOptions().size() >= minSelections) {
                        dialog.dismiss();
                        submitListener.onSubmit(TextUtils.join(", ", ChatMessage.Dropdown.ChatOption.getLabels(getSelectedOptions())),
                                ChatMessage.WidgetType.WidgetInputDropdown, JsonUtils.getGson().toJson(getSelectedOptions()),null);
                        // Cleared after the listener call, so the listener sees the full list
                        // while it runs.
                        getSelectedOptions().clear();
                    } else {
                        Toast.makeText(itemView.getContext(), itemView.getContext().getString(StringRes.dropdown_min_selection, minSelections), Toast.LENGTH_SHORT).show();
                    }
                } else if (minSelections==1){
                    Toast.makeText(itemView.getContext(), StringRes.dropdown_min_selection_default, Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(itemView.getContext(), itemView.getContext().getString(StringRes.dropdown_min_selection, minSelections), Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancelview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel drops the whole selection; selectedOption is left as it is.
                getSelectedOptions().clear();
                dialog.dismiss();
            }
        });
        dialog.show();
        // Sized after show(), once the window exists, to 50dp less than the screen in each
        // direction.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewUtils.getScreenWidth() - ViewUtils.dp(50.0f), ViewUtils.getScreenHeight() - ViewUtils.dp(50.0f));
        }
    }

    /**
     * Binds option rows from items, which is either the full option array or a filtered copy.
     * Checked state comes from membership in the holder's selectedOptions list, not from row
     * position, so checks survive filtering and recycling.
     */
    public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionViewHolder> {

        public JsonArray items;
        public OnSelectionChangedListener listener;

        public OptionsAdapter(JsonArray items, OnSelectionChangedListener listener) {
            this.items = items;
            this.listener = listener;
        }

        @NonNull
        @Override
        public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new OptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.option_finder_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final OptionViewHolder holder, final int position) {
            // Entries that are not JSON objects get no new text or listeners.
            JsonElement element = items.get(position);
            if (element.isJsonObject()) {
                final JsonObject optionObject = element.getAsJsonObject();
                // A JSON-null label shows as empty text, and toOption keeps it as null.
                String text = optionObject.get("label").isJsonNull() ? null : optionObject.get("label").getAsString();
                final ChatMessage.Dropdown.ChatOption option = toOption(optionObject);
                holder.labelView.setText(text);
                if (!getSelectedOptions().contains(option)) {
                    holder.checkBox.setChecked(false);
                } else {
                    holder.checkBox.setChecked(true);
                    // Binding a checked row triggers the callback, so the chips are redrawn
                    // whenever a selected row is bound.
                    listener.onSelectionChanged(getSelectedOptions(),listener);
                }
                final String finalText = text;
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In multi-select mode a tap toggles this option. Example: with
                        // maxSelections 3 and three already chosen, adding a fourth is refused
                        // with a toast. Removing an option whose label matches selectedOption,
                        // ignoring case, also resets that field so the chip pass does not add it
                        // back.
                        if (multiSelect) {
                            if (!getSelectedOptions().contains(option)) {
                                if (maxSelections != 0 && getSelectedOptions().size() == maxSelections) {
                                    Toast.makeText(holder.itemLayout.getContext(), StringRes.dropdown_max_selection_reached, Toast.LENGTH_SHORT).show();
                                } else {
                                    holder.checkBox.setChecked(true);
                                    getSelectedOptions().add(option);
                                }
                            } else {
                                holder.checkBox.setChecked(false);
                                getSelectedOptions().remove(option);
                                if(selectedOption!=null && selectedOption.getLabel()!=null && selectedOption.getLabel().equalsIgnoreCase(finalText)) {
                                    selectedOption = null;
                                }
                            }
                        } else {
                            selectedOption = null;
                            if (!getSelectedOptions().contains(option)) {
                                getSelectedOptions().clear();
                                getSelectedOptions().add(option);
                                holder.checkBox.setChecked(true);
                            } else {
                                getSelectedOptions().clear();
                                holder.checkBox.setChecked(false);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        listener.onSelectionChanged(getSelectedOptions(),listener);
                    }
                });
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (multiSelect) {
                            if (!getSelectedOptions().contains(option)) {
                                if (maxSelections != 0 && getSelectedOptions().size() == maxSelections) {
                                    Toast.makeText(holder.itemLayout.getContext(), StringRes.dropdown_max_selection_reached, Toast.LENGTH_SHORT).show();
                                    // The checkbox has already toggled itself before this listener
                                    // runs, so a refused addition is unchecked again here.
                                    holder.checkBox.setChecked(false);
                                } else {
                                    holder.checkBox.setChecked(true);
                                    getSelectedOptions().add(option);
                                }
                            } else {
                                holder.checkBox.setChecked(false);
                                getSelectedOptions().remove(option);
                                if(selectedOption!=null && selectedOption.getLabel()!=null && selectedOption.getLabel().equalsIgnoreCase(finalText)) {
                                    selectedOption = null;
                                }
                            }
                        } else {
                            // Reset before the branch, so the bind-time option cannot return once
                            // the user picks in single-select mode.
                            selectedOption = null;
                            if (!getSelectedOptions().contains(option)) {
                                getSelectedOptions().clear();
                                getSelectedOptions().add(option);
                                holder.checkBox.setChecked(true);
                            } else {
                                getSelectedOptions().clear();
                                holder.checkBox.setChecked(false);
                                if(selectedOption!=null && selectedOption.getLabel()!=null && selectedOption.getLabel().equalsIgnoreCase(finalText)) {
                                    selectedOption = null;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                        listener.onSelectionChanged(getSelectedOptions(),listener);
                    }
                });
            }
        }

        /**
         * Swaps the whole array and rebinds every row; a null array shows an empty list.
         */
        public void setItems(JsonArray items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Treats a null array, as from a card without a dropdown, as zero rows.
            return items == null ? 0 : items.size();
        }

        /**
         * Holds the row views so that each bind only sets text, checked state and listeners.
         */
        public class OptionViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout itemLayout;
            public AppCompatCheckBox checkBox;
            public TextView labelView;

            public OptionViewHolder(@NonNull View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(ViewIds.option_item_layout);
                checkBox = itemView.findViewById(ViewIds.option_checkbox);
                labelView = itemView.findViewById(ViewIds.option_tv);
                labelView.setTypeface(ViewUtils.getRegularFont());
                labelView.setTextColor(ColorUtils.getColor(labelView.getContext(), ColorRes.option_text));
            }
        }
    }

    /**
     * The list and array are read through these accessors, so the adapter's handlers always reach
     * the holder's current instances.
     */
    private JsonArray getOptions() {
        return options;
    }

    private ArrayList<ChatMessage.Dropdown.ChatOption> getSelectedOptions() {
        return selectedOptions;
    }

    /**
     * The listener is passed to itself so the callback can fire it again with the same list, as
     * renderSelectedChips does after merging the bind-time option and after a chip removal.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(ArrayList<ChatMessage.Dropdown.ChatOption> options,OnSelectionChangedListener listener);
    }

}
