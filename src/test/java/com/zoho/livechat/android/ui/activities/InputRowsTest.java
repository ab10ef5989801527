/*
 * Tests the chat screen's input rows. Each test opens a chat at status 2 holding one or a few bot
 * widget messages, drives a row with clicks, text and touches, and checks one of two outcomes. A
 * refusal means the row's error view shows a text and no reply row is added. A send means the
 * reply is shown as the last text row and the screen logs "reply <type> <value>" under the
 * "MessagesView" tag. Some tests store a changed message and reload to check that rebound holders
 * keep a draft or drop earlier state. Dialogs and toasts are read through Robolectric's
 * ShadowDialog and ShadowToast.
 */
package com.zoho.livechat.android.ui.activities;

import android.app.Dialog;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;
import com.zoho.livechat.android.modules.messages.ui.MessagesView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.chat.R;
import app.chat.ui.ChatInputHolder;
import app.chat.ui.DropdownMessageHolder;
import app.chat.ui.EmailInputHolder;
import app.chat.ui.InputWidgetViewHolder;
import app.chat.ui.NameInputHolder;
import app.chat.ui.RatingViewHolder;
import app.chat.ui.SliderViewHolder;
import app.chat.ui.TelephoneInputViewHolder;
import app.chat.ui.TextMessageViewHolder;
import app.chat.ui.WidgetMessageViewHolder;
import messages.ChatDataSource;
import model.ChatMessage.WidgetType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rows that take the visitor's input, each on a bot message of its kind in the chat screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class InputRowsTest {
    /**
     * Counts tests so that each one gets a new chat id, since the message store outlives a single
     * test.
     */
    private static int chats;
    private final String chatId = "inputs-" + ++chats;
    private MessagesView screen;

    /** A bot message; the id's letter orders the messages. */
    private MessageEntity message(String id, WidgetType type, String content, String extras, String payload) {
        // The time is the first character's code times 1000: "a" gives 97000, "b" 98000 and "m"
        // 109000, so ids sort the rows alphabetically. The sender is "bot", never the visitor id.
        return new MessageEntity(chatId, id, "bot", "Krishi bot", content, new MessageEntity.MessageTime(id.charAt(0) * 1000L),
                true, false, type.name(), extras, payload);
    }

    /** Opens the chat, open for input (status 2), after saving the messages. */
    private List<RecyclerView.ViewHolder> open(MessageEntity... messages) {
        // Status 2 is the chat state these tests use with input widgets active.
        screen = ChatScreen.messagesView(ChatScreen.open(chatId, "visitor-1", 2, messages).get());
        return rows();
    }

    @SuppressWarnings("unchecked")
    private <H> H open(WidgetType type, String extras, String payload) {
        // The first row is cast to the type the caller assigns it to, so asking for the wrong
        // holder fails with a ClassCastException at the call.
        return (H) open(message("m", type, "Your answer?", extras, payload)).get(0);
    }

    /** Stores the message again, changed, and shows the chat again. */
    private List<RecyclerView.ViewHolder> update(MessageEntity message) {
        // Saving under the same id changes the stored message; reload() then rebinds the rows from
        // the store.
        new ChatDataSource().saveMessage(message);
        screen.reload();
        return rows();
    }

    private List<RecyclerView.ViewHolder> rows() {
        // Idles 100 ms so that posted work and paused-choreographer frames run before the rows are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ChatScreen.rows(screen);
    }

    /** The visitor's reply is shown last, and the row sent the type and value. */
    private void assertSent(String shown, String sent) {
        List<RecyclerView.ViewHolder> rows = rows();
        // The shown text and the sent value can differ: the masked input shows asterisks while the
        // log carries the typed value, and the range slider shows "1000 - 5000" while it sends a
        // JSON array.
        assertEquals(shown, ((TextMessageViewHolder) rows.get(rows.size() - 1)).messageText.getText().toString());
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("MessagesView");
        assertEquals("reply " + sent, log.get(log.size() - 1).msg);
    }

    private void assertRefused(TextView error, String text) {
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(text, error.getText().toString());
        // A refused input adds no reply row, so a chat opened with one message still has one row;
        // this check holds only for tests that open a single message.
        assertEquals(1, rows().size());
    }

    private static String text(View view, int id) {
        // Casts the found view, so the id must name a TextView inside the given view.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void urlInputSendsAValidLinkEvenWithSpacesRefusesOthersAndKeepsTheDraft() {
        ChatInputHolder row = open(WidgetType.Input, "{\"inputCard\":{\"placeholder\":\"https://\"}}", "{\"interactive\":true}");
        // An empty field and then a non-link are both refused with the same message.
        row.actionRow.performClick();
        assertRefused(row.warningView, "Enter a valid value.");
        row.inputField.setText("not a link");
        row.actionRow.performClick();
        assertRefused(row.warningView, "Enter a valid value.");

        // The draft is padded with spaces and set before reload; the rebound row, fetched again,
        // must still show it padded.
        row.inputField.setText(" https://krishi.example.com/crop ");
        screen.reload();
        row = (ChatInputHolder) rows().get(0);
        assertEquals(" https://krishi.example.com/crop ", row.inputField.getText().toString());
        row.actionRow.performClick();
        // The value is sent and shown trimmed.
        assertSent("https://krishi.example.com/crop", "Input https://krishi.example.com/crop");
    }

    @Test
    public void emailInputOffersItsPresetAndRefusesAnInvalidAddress() {
        // The defaultValue preset fills the field when the row binds.
        EmailInputHolder row = open(WidgetType.WidgetInputEmail, "{\"input\":{\"defaultValue\":\"ravi@farm.example\"}}", "{\"inputActive\":true}");
        assertEquals("ravi@farm.example", row.inputField.getText().toString());
        row.inputField.setText("ravi@");
        row.submitButton.performClick();
        assertRefused(row.errorText, "Enter a valid email address.");
        // A trailing space does not make the address invalid; it is trimmed on sending.
        row.inputField.setText("ravi@farm.example ");
        row.submitButton.performClick();
        assertSent("ravi@farm.example", "WidgetInputEmail ravi@farm.example");
    }

    @Test
    public void nameInputSendsAGivenNameAndRefusesAnEmptyOne() {
        // The first entry of the errors array replaces the default refusal text.
        NameInputHolder row = open(WidgetType.WidgetInputName, "{\"input\":{\"errors\":[\"Tell us your name\"]}}", "{\"inputActive\":true}");
        row.submitButton.performClick();
        assertRefused(row.errorText, "Tell us your name");
        // A padded name is sent trimmed.
        row.inputField.setText(" Ravi ");
        row.submitButton.performClick();
        assertSent("Ravi", "WidgetInputName Ravi");
    }

    @Test
    public void maskedInputShowsOrHidesTheTextAndSendsIt() {
        // The InputWidget starts with its text masked.
        InputWidgetViewHolder row = open(WidgetType.InputWidget, null, "{\"lastMessage\":true,\"meta\":{\"input\":{\"placeholder\":\"Card\"}}}");
        row.sendButton.performClick();
        // An empty field is refused with the default text.
        assertRefused(row.errorText, "This field is required.");
        row.inputField.setText("1234");
        assertTrue(row.inputField.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Each toggle switches between no transformation and the password transformation.
        row.visibilityToggle.performClick();
        assertNull(row.inputField.getTransformationMethod());
        row.visibilityToggle.performClick();
        assertTrue(row.inputField.getTransformationMethod() instanceof PasswordTransformationMethod);
        row.sendButton.performClick();
        // The shown reply is eight asterisks while the typed value has four digits, and the log
        // names the WidgetInputName type.
        assertSent("********", "WidgetInputName 1234");
    }

    @Test
    public void phonePickerFindsCountriesByNameAndSetsTheCodeSentWithTheNumber() {
        TelephoneInputViewHolder row = open(WidgetType.WidgetInputTelephone,
                "{\"input\":{\"countryCode\":\"+91\",\"errors\":[\"Check the number\"]}}", "{\"inputEnabled\":true}");
        // The countryCode preset fills the code view.
        assertEquals("+91", row.countryCodeView.getText().toString());
        row.countryButton.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        EditText search = picker.findViewById(R.id.country_search_input);
        RecyclerView countries = picker.findViewById(R.id.country_list);
        // The picker filters by name; rows() idles so that the filtered list lays out.
        search.setText("canada");
        rows();
        assertEquals("United States, Canada (+1)", text(countries.getChildAt(0), R.id.country_item_text));
        search.setText("dominican");
        rows();
        // Tapping a country closes the picker and sets its code on the row.
        countries.getChildAt(0).performClick();
        assertFalse(picker.isShowing());
        assertEquals("+1-809", row.countryCodeView.getText().toString());

        // A two-digit number is refused with the preset error text.
        row.phoneInput.setText("12");
        row.sendButton.performClick();
        assertRefused(row.errorView, "Check the number");
        row.phoneInput.setText("5551234");
        // After a reload both the typed number and the picked code survive on the rebound row.
        screen.reload();
        row = (TelephoneInputViewHolder) rows().get(0);
        assertEquals("5551234", row.phoneInput.getText().toString());
        assertEquals("+1-809", row.countryCodeView.getText().toString());
        row.sendButton.performClick();
        // The code and the number are joined with no separator.
        assertSent("+1-8095551234", "WidgetInputTelephone +1-8095551234");
    }

    @Test
    public void prefilledPhoneNumberWithoutCodeIsSentWithTheDefaultCode() {
        // The input has a value but no countryCode, so the row shows "+1".
        TelephoneInputViewHolder row = open(WidgetType.WidgetInputTelephone, "{\"input\":{\"value\":\"9876543210\"}}", "{\"inputEnabled\":true}");
        assertEquals("+1", row.countryCodeView.getText().toString());
        row.sendButton.performClick();
        assertSent("+19876543210", "WidgetInputTelephone +19876543210");
    }

    /**
     * Message "c" has a slider type but no input card.
     */
    @Test
    public void sliderSendsItsValueAndRangeSliderBothValuesAsJson() {
        List<RecyclerView.ViewHolder> rows = open(
                message("a", WidgetType.WidgetSlider, "Acres?", null, "{\"lastMessage\":true,\"meta\":{\"inputCard\":{\"options\":[\"1\",\"2\",\"5\"]}}}"),
                message("b", WidgetType.WidgetRangeSlider, "Budget?", null, "{\"lastMessage\":true,\"meta\":{\"inputCard\":{\"options\":[\"500\",\"1000\",\"2000\",\"5000\"]}}}"),
                message("c", WidgetType.WidgetSlider, "Thanks", null, "{\"lastMessage\":true,\"meta\":{}}"));
        // A slider message with no input card shows as plain text.
        assertEquals(View.GONE, ((SliderViewHolder) rows.get(2)).sliderContainer.getVisibility());
        // Message "b" is the range slider with four options.
        SliderViewHolder range = (SliderViewHolder) rows.get(1);
        assertEquals("500", range.minText.getText().toString());
        // The range first spans the first to the last option.
        assertEquals("500 - 5000", range.valueText.getText().toString());
        // The test expects a touch at a third of the width, with four options giving three steps,
        // to move the low end to option index 1, "1000".
        float x = range.rangeSeekBar.getWidth() / 3f;
        range.rangeSeekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        range.rangeSeekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals("1000 - 5000", range.valueText.getText().toString());
        range.submitLayout.performClick();
        // The range is shown as "low - high" and sent as a JSON array of the two options.
        assertSent("1000 - 5000", "WidgetRangeSlider [\"1000\",\"5000\"]");

        ((SliderViewHolder) rows().get(0)).submitLayout.performClick();
        // The single slider's untouched value is its first option.
        assertSent("1", "WidgetSlider 1");
    }

    @Test
    public void ratingSendsTheTappedStarShortlyAfter() {
        RatingViewHolder row = open(WidgetType.WidgetStarRating, null, "{\"lastMessage\":true,\"meta\":{\"inputCard\":{\"count\":5}}}");
        // With count 5, star layouts 0 to 4 show and index 5 is hidden.
        assertEquals(View.VISIBLE, row.starLayouts[4].getVisibility());
        assertEquals(View.GONE, row.starLayouts[5].getVisibility());
        // Index 3 is the fourth star, so the value sent is "4".
        row.starLayouts[3].performClick();
        // The send is not immediate: right after the tap the list still holds only the rating
        // message.
        assertEquals(1, ((RecyclerView) screen.getChildAt(0)).getAdapter().getItemCount());
        rows();
        // Once rows() has idled 100 ms, the reply appears.
        assertSent("4", "WidgetStarRating 4");
    }

    /**
     * Four options; Wheat is preset as selected.
     */
    private static final String CROPS = "{\"value\":\"w\",\"label\":\"Wheat\",\"selected\":true},{\"value\":\"r\",\"label\":\"Rice\"},"
            + "{\"value\":\"c\",\"label\":\"Cotton\"},{\"value\":\"s\",\"label\":\"Sugarcane\"}";

    private MessageEntity dropdown(boolean multiple, String options) {
        // Multiple choice allows one to two selections; single choice requires exactly one.
        return message("m", WidgetType.WidgetInputDropdown, "Crops?", null, "{\"lastMessage\":true,\"meta\":{\"inputCard\":{\"title\":\"Crops\",\"multiple\":"
                + multiple + ",\"maxSelection\":2,\"minSelection\":" + (multiple ? 2 : 1) + ",\"dropdown\":{\"options\":[" + options + "]}}}}");
    }

    private Dialog openDialog(RecyclerView.ViewHolder row) {
        ((DropdownMessageHolder) row).optionsContainer.performClick();
        // Idles so that the dialog's option list lays out before it is searched.
        rows();
        return ShadowDialog.getLatestDialog();
    }

    private List<String> chips(Dialog dialog) {
        // The chips in the dialog's selected area, in the order shown.
        ViewGroup chips = dialog.findViewById(R.id.selected_options);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) labels.add(text(chips.getChildAt(i), R.id.tag_text));
        return labels;
    }

    /**
     * Returns null when no laid-out option has the label, so callers that click it fail.
     */
    private View option(Dialog dialog, String label) {
        RecyclerView list = dialog.findViewById(R.id.optionsList);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (label.equals(text(list.getChildAt(i), R.id.option_tv))) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void dropdownSearchesTicksKeepsItsLimitsRemovesChipsAndSendsTheLabels() {
        Dialog dialog = openDialog(open(dropdown(true, CROPS)).get(0));
        // The preset option starts as the only chip.
        assertEquals(List.of("Wheat"), chips(dialog));
        option(dialog, "Rice").performClick();
        option(dialog, "Cotton").performClick();
        // A third choice is refused by maxSelection 2 with a toast, and the chips stay unchanged.
        assertEquals("No more options can be selected.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Wheat", "Rice"), chips(dialog));
        // findViewById returns the first chip's remove button, so Wheat is the one removed.
        dialog.findViewById(R.id.selected_options).findViewById(R.id.tag_remove).performClick();
        assertEquals(List.of("Rice"), chips(dialog));
        dialog.findViewById(R.id.select_header).performClick();
        // Submitting one choice is refused by minSelection 2.
        assertEquals("Select at least 2 options.", ShadowToast.getTextOfLatestToast());

        EditText search = dialog.findViewById(R.id.dialog_search_query);
        search.setText("zz");
        // A search with no match shows the empty notice, and clearing it brings back all four
        // options.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.no_options_tv).getVisibility());
        search.setText("");
        assertEquals(View.GONE, dialog.findViewById(R.id.no_options_tv).getVisibility());
        assertEquals(4, ((RecyclerView) dialog.findViewById(R.id.optionsList)).getAdapter().getItemCount());
        search.setText("COT");
        rows();
        // The search ignores case: "COT" leaves one option.
        assertEquals(1, ((RecyclerView) dialog.findViewById(R.id.optionsList)).getAdapter().getItemCount());
        option(dialog, "Cotton").findViewById(R.id.option_checkbox).performClick();
        dialog.findViewById(R.id.select_header).performClick();
        // Labels are shown joined with ", " and sent as value/label objects, without the selected
        // flag.
        assertSent("Rice, Cotton", "WidgetInputDropdown [{\"value\":\"r\",\"label\":\"Rice\"},{\"value\":\"c\",\"label\":\"Cotton\"}]");

        // A card without a dropdown finds no options.
        dialog = openDialog(update(message("m", WidgetType.WidgetInputDropdown, "Crops?", null, "{\"lastMessage\":true,\"meta\":{\"inputCard\":{}}}")).get(0));
        ((EditText) dialog.findViewById(R.id.dialog_search_query)).setText("ri");
        // An input card with no dropdown filters over nothing, so any search shows the empty
        // notice.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.no_options_tv).getVisibility());
    }

    @Test
    public void dropdownPresetOptionGivesWayToTheVisitorsChoice() {
        // A fifth option with a null label is added; searching must tolerate it.
        String options = CROPS + ",{\"value\":\"x\",\"label\":null}";
        // Single choice: ticking another option's box replaces the preset one.
        Dialog dialog = openDialog(open(dropdown(false, options)).get(0));
        ((EditText) dialog.findViewById(R.id.dialog_search_query)).setText("ri");
        rows();
        // In single choice, ticking Rice replaces the preset Wheat.
        option(dialog, "Rice").findViewById(R.id.option_checkbox).performClick();
        dialog.findViewById(R.id.select_header).performClick();
        assertSent("Rice", "WidgetInputDropdown [{\"value\":\"r\",\"label\":\"Rice\"}]");

        // The message loses its preset option: the rebound row offers none.
        update(dropdown(true, options));
        dialog = openDialog(update(dropdown(true, options.replace("\"selected\":true", "\"selected\":false"))).get(0));
        // The rebound row offers no preset chip.
        assertEquals(List.of(), chips(dialog));
        dialog.findViewById(R.id.cancel_header).performClick();

        // Several choices: the preset option's box unticks it.
        dialog = openDialog(update(dropdown(true, options)).get(0));
        // In multiple choice, ticking the preset option's box removes it.
        option(dialog, "Wheat").findViewById(R.id.option_checkbox).performClick();
        assertEquals(List.of(), chips(dialog));
        // Rebound while the dialog shows, the row offers its preset option again, each chip once.
        screen.reload();
        rows();
        option(dialog, "Rice").performClick();
        // The preset comes back once, after the new choice, and never doubled.
        assertEquals(List.of("Rice", "Wheat"), chips(dialog));
    }

    private static View chip(WidgetMessageViewHolder row, int index) {
        // The chip is two levels inside each option view, so this depends on that nesting.
        return ((ViewGroup) ((ViewGroup) row.optionsLayout.getChildAt(index)).getChildAt(0)).getChildAt(0);
    }

    private MessageEntity pests(String items) {
        // A multi-select message allowing at most two choices; the items array is spliced in raw.
        return message("b", WidgetType.WidgetMultiSelect, "Pests?", null,
                "{\"widgetEnabled\":true,\"widget\":{\"options\":{\"maxSelections\":2,\"items\":{\"jsonArray\":" + items + "}}}}");
    }

    @Test
    public void selectionWidgetSendsOneChoiceAtOnceOrSeveralThroughItsButton() {
        List<RecyclerView.ViewHolder> rows = open(message("a", WidgetType.WidgetSingleSelection, "Irrigate?", null,
                        "{\"widgetEnabled\":true,\"widget\":{\"options\":{\"items\":{\"jsonArray\":[{\"text\":\"Yes\",\"id\":\"y\"},{\"text\":\"No\",\"id\":\"n\"}]}}}}"),
                pests("[{\"text\":\"Aphids\",\"id\":\"a\"}]"));
        // Tapping a single-selection chip sends its text at once, with no button.
        chip((WidgetMessageViewHolder) rows.get(0), 1).performClick();
        assertSent("No", "WidgetSingleSelection No");

        // The pests message now lists plain names; its rebound row takes them as such.
        WidgetMessageViewHolder many = (WidgetMessageViewHolder) update(pests("[\"Aphids\",\"Whitefly\",\"Bollworm\"]")).get(1);
        for (int i = 0; i < 3; i++) chip(many, i).performClick();
        // The third tap is refused with a toast, so only the first two remain.
        assertEquals("Selection limit reached.", ShadowToast.getTextOfLatestToast());
        many.multiSelectButton.performClick();
        // The button sends the choices as a JSON array of strings, shown joined with ", ".
        assertSent("Aphids, Whitefly", "WidgetMultiSelect [\"Aphids\",\"Whitefly\"]");
    }
}
