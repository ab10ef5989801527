/*
 * Parses the card meta once in onCreateView and wires the view from it. The listener set
 * beforehand receives the submission, and the fragment then pops itself from the parent manager's
 * back stack whether or not a listener was set.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.chat.R;
import imaging.ImageLoader;
import json.JsonUtils;
import model.ChatMessage;
import res.StringRes;

/**
 * A card's resource over the chat: its title, image and action, from the card's meta JSON in the
 * argument "data". The action submits (action label, Card, title, resource id) and closes it.
 */
public class ResourceFragment extends Fragment {
    public interface OnSubmitListener {
        void onSubmit(String action, ChatMessage.WidgetType type, String label, String value);
    }

    private OnSubmitListener listener;

    public void setOnSubmitListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resource, container, false);
        // Gson fills a Meta from the JSON string; the bundle must hold "data", and
        // requireArguments throws when no arguments were set.
        ChatMessage.Meta meta = JsonUtils.getGson().fromJson(requireArguments().getString("data"), ChatMessage.Meta.class);
        ((TextView) view.findViewById(R.id.resource_title)).setText(meta.getTitle());
        ImageView image = view.findViewById(R.id.resource_image);
        String url = meta.getImage() == null ? null : meta.getImage().getValue();
        // Without an image value the view is hidden, yet loading still runs, which clears the view
        // for a null address.
        image.setVisibility(url == null ? View.GONE : View.VISIBLE);
        ImageLoader.loadRounded(image, url, 12f);
        Button action = view.findViewById(R.id.resource_action);
        // A missing action or action value falls back to the default action text, and that same
        // label is what the listener receives.
        String label = meta.getAction() == null || meta.getAction().getValue() == null
                ? getString(StringRes.card_action_default) : meta.getAction().getValue();
        action.setText(label);
        action.setOnClickListener(v -> {
            if (listener != null) listener.onSubmit(label, ChatMessage.WidgetType.Card, meta.getTitle(), meta.getResourceId());
            getParentFragmentManager().popBackStack();
        });
        return view;
    }
}
