package forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.chat.R;
import imaging.ImageLoader;
import json.JsonUtils;
import listeners.FormResultListener;
import model.ChatMessage;

/**
 * The form a message's action button opens over the chat (argument "data": the action as JSON): the
 * action's image and label over one field; Submit hands the entry to the listener and closes the form.
 */
public class ActionFormFragment extends Fragment {
    private FormResultListener listener;

    public void setActionListener(FormResultListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_action_form, container, false);
        ChatMessage.Action action = JsonUtils.getGson().fromJson(requireArguments().getString("data"), ChatMessage.Action.class);
        String label = action == null || action.getButton() == null ? null : action.getButton().getLabel();
        ImageLoader.loadImage(view.findViewById(R.id.form_image), action == null || action.getImage() == null ? null : action.getImage().getUrl(), 12f);
        ((TextView) view.findViewById(R.id.form_title)).setText(label == null ? getString(R.string.defaultActionLabel) : label);
        EditText field = view.findViewById(R.id.form_field);
        view.findViewById(R.id.form_submit).setOnClickListener(v -> {
            String value = field.getText().toString();
            if (listener != null) listener.onResult(value, ChatMessage.WidgetType.Input, label, value);
            getParentFragmentManager().popBackStack();
        });
        return view;
    }
}
