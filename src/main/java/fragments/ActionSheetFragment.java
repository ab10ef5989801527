package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.chat.R;
import json.JsonUtils;
import model.ChatMessage;
import res.StringRes;

/**
 * A sheet over the chat with the choices of a card's input, from the card's meta JSON in the
 * argument "data": the input's title and one button per option (a text, or an object with "label"
 * and "value"), or one with the input's label when it has none. A choice submits
 * (label, DisplayCard, value, null) and closes the sheet.
 */
public class ActionSheetFragment extends Fragment {
    public interface OnSubmitListener {
        void onSubmit(String text, ChatMessage.WidgetType widgetType, String data, String checkBoxText);
    }

    private OnSubmitListener listener;

    public void setOnSubmitListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_action_sheet, container, false);
        ChatMessage.Meta meta = JsonUtils.getGson().fromJson(requireArguments().getString("data"), ChatMessage.Meta.class);
        ChatMessage.InputCard input = meta == null ? null : meta.getInputCard();
        ((TextView) view.findViewById(R.id.sheet_title)).setText(input == null ? null : input.getTitle());
        List<Object> options = input == null || input.getOptions() == null || input.getOptions().isEmpty()
                ? Collections.singletonList(input == null || input.getLabel() == null ? getString(StringRes.card_default_action_label) : input.getLabel())
                : input.getOptions();
        LinearLayout list = view.findViewById(R.id.sheet_options);
        for (Object option : options) {
            Map<?, ?> fields = option instanceof Map ? (Map<?, ?>) option : Collections.emptyMap();
            String label = String.valueOf(fields.isEmpty() ? option : fields.get("label"));
            String value = fields.containsKey("value") ? String.valueOf(fields.get("value")) : label;
            Button button = new Button(view.getContext());
            button.setText(label);
            button.setOnClickListener(v -> {
                if (listener != null) listener.onSubmit(label, ChatMessage.WidgetType.DisplayCard, value, null);
                getParentFragmentManager().popBackStack();
            });
            list.addView(button);
        }
        return view;
    }
}
