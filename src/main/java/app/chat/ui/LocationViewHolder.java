/*
 * Binds a chat message that carries a shared location into a message bubble. The constructor looks
 * up the bubble, map, name, detail and status views once, sizes the bubble, and sets the
 * background and typefaces. bindData then fills those views for each message. When the message
 * extras hold a location point, it loads the map image, sets the text, and picks the detail color
 * by alignment. Tapping the map builds a maps query from the message text and coordinates and
 * opens it as a view intent. Without a point, the views are cleared.
 */
package app.chat.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.chat.drawable.ColorUtils;
import model.ChatMessage;
import model.ChatMessage.MessageExtras.LocationInfo.LocationPoint;
import res.ColorRes;
import res.ViewIds;
import utils.ViewUtils;
import imaging.ImageLoader;

public class LocationViewHolder extends BaseMessageHolder {
    public ImageView mapImage;
    public TextView nameView, detailView;
    public ImageView statusIcon;
    public ConstraintLayout mapContainer,bubbleLayout;

    /**
     * Setup that does not depend on the message runs once here; the bubble width comes from
     * getBubbleWidth and its height wraps its content.
     */
    public LocationViewHolder(View itemView, boolean isVisitorMessage) {
        super(itemView,isVisitorMessage);
        bubbleLayout = (ConstraintLayout) itemView.findViewById(ViewIds.locationBubble);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bubbleLayout.getLayoutParams();
        params.width = getBubbleWidth();
        params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        bubbleLayout.setLayoutParams(params);
        mapContainer = (ConstraintLayout) itemView.findViewById(ViewIds.locationMapContainer);
        mapContainer.setBackgroundColor(ColorUtils.getBackgroundColor(itemView.getContext()));

        mapImage = (ImageView) itemView.findViewById(ViewIds.locationMapImage);

        nameView = (TextView) itemView.findViewById(ViewIds.locationName);
        nameView.setTypeface(ViewUtils.getDefaultTypeface());
        detailView = (TextView) itemView.findViewById(ViewIds.locationDetail);
        detailView.setTypeface(ViewUtils.getDefaultTypeface());
        statusIcon = (ImageView) itemView.findViewById(ViewIds.locationStatusIcon);
    }

    @Override
    public void bindData(SalesIQChat chat, ChatMessage message) {
        super.bindData(chat,message);

        bubbleLayout.setMaxWidth(getBubbleWidth());
        LocationPoint point = null;
        // Any link in this chain may be null; without a point, the location views are cleared.
        if (message.getExtras() != null && message.getExtras().getLocationInfo() != null && message.getExtras().getLocationInfo().getPoint() != null) {
            point = message.getExtras().getLocationInfo().getPoint();
        }
        if (point != null) {
            ImageLoader.loadImage(mapImage, point.getMapImageUrl(), 12.0f);
            nameView.setText(message.getMessage());
            // isLeftAligned comes from the base holder; left and right bubbles use separate detail
            // text colors.
            if (isLeftAligned)
                detailView.setTextColor(ColorUtils.resolveColor(detailView.getContext(), ColorRes.leftDetailTextColor));
            else
                detailView.setTextColor(ColorUtils.resolveColor(detailView.getContext(), ColorRes.rightDetailTextColor));
            // This copy is never reassigned, because the lambda can only capture effectively final
            // locals and point is reassigned above.
            LocationPoint finalPoint = point;
            mapImage.setOnClickListener(view -> openMap(message, finalPoint, view));
            detailView.setText(message.getSubtitle());
            // A null read flag counts as unread.
            bindStatus(statusIcon, message.getStatus(), Boolean.TRUE.equals(message.isRead()));
        } else {
            ImageLoader.loadImage(mapImage, null, 12.0f);
            // Cleared so the image keeps no tap handler from an earlier bind of this holder.
            mapImage.setOnClickListener(null);
            nameView.setText(null);
            detailView.setText(null);
        }
    }

    // Opens the location in a maps app, if one is installed.
    private void openMap(ChatMessage message, LocationPoint point, View view) {
        StringBuilder url = new StringBuilder("https://maps.google.com/maps?");
        url.append("q=");
        try {
            url.append(URLEncoder.encode(message.getMessage(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LiveChatUtil.log(e);
        }
        url.append("@").append(point.getLatitude()).append(",").append(point.getLongitude());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
        // Starting only when something resolves avoids an ActivityNotFoundException; otherwise the
        // tap does nothing.
        if (intent.resolveActivity(itemView.getContext().getPackageManager()) != null)
            itemView.getContext().startActivity(intent);
    }
}
