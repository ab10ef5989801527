/*
 * Stores one article message through the chat data source, opens the chat screen on it and checks
 * the bubble bound from the message's meta JSON. A tap on the bubble starts the articles screen
 * for the resource id while the ApiEndpoints.SETTING system property holds an address, and shows a
 * failure toast once the property is cleared.
 */
package com.zoho.livechat.android.ui.activities;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;


import com.drarenex.krishisevakendra.AppLauncher;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;
import com.zoho.livechat.android.utils.LiveChatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import api.ApiEndpoints;
import app.chat.R;
import app.chat.ui.ArticleMessageHolder;
import messages.ChatDataSource;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An article shared in a chat: its bubble, and a tap that opens it in the articles screen. */
@RunWith(RobolectricTestRunner.class)
public class ArticleRowsTest {
    @Test
    public void articleBubbleShowsItsLinkAndOpensTheArticleOrSaysItCannot() {
        Application app = RuntimeEnvironment.getApplication();
        // Starts the app's providers before any chat data is touched.
        AppLauncher.startProviders(app);
        LiveChatUtil.getChat("article-chat").setVisitorid("visitor-1");
        new ChatDataSource().saveMessage(new MessageEntity("article-chat", "k", "asha", "Asha", null, new MessageEntity.MessageTime(1000),
                true, false, "Article", null, "{\"meta\":{\"type\":\"ARTICLE\",\"resourceId\":\"a1\",\"title\":\"Yellow leaves\","
                + "\"primaryLink\":{\"label\":\"Crop care\"},\"secondaryLink\":{\"label\":\"Other\"}}}"));
        // With the choreographer paused, frames run only when the main looper is idled for time,
        // so the idleFor(100 ms) below lays out the list.
        ShadowChoreographer.setPaused(true);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("chat_id", "article-chat")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ArticleMessageHolder row = (ArticleMessageHolder) ChatScreen.rows(ChatScreen.messagesView(activity)).get(0);
        // The title is the message text, the subtitle the meta title and the detail the primary
        // link's label; the secondary link's label is not shown.
        assertEquals("Article Yellow leaves Crop care", row.titleText.getText() + " " + row.subtitleText.getText() + " " + row.detailText.getText());
        assertEquals(R.drawable.kb_article_light, shadowOf(row.iconImage.getDrawable()).getCreatedFromResId());

        // Cleared in finally, so a failing click cannot leave the address set for later tests.
        System.setProperty(ApiEndpoints.SETTING, "http://kb.test");
        try {
            row.containerLayout.performClick();
        } finally {
            System.clearProperty(ApiEndpoints.SETTING);
        }
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticlesActivity.class.getName() + " a1", opened.getComponent().getClassName() + " " + opened.getStringExtra("article_id"));

        // With the property cleared, the same tap gives only a toast reporting the failure.
        row.containerLayout.performClick();
        assertEquals(app.getString(R.string.article_open_failed), ShadowToast.getTextOfLatestToast());

        // Stored again with no link: the rebound bubble shows no label of the earlier one.
        new ChatDataSource().saveMessage(new MessageEntity("article-chat", "k", "asha", "Asha", null, new MessageEntity.MessageTime(1000),
                true, false, "Article", null, "{\"meta\":{\"type\":\"ARTICLE\",\"title\":\"Yellow leaves\"}}"));
        // reload() rebinds the list from the store; the message at position 0 was just saved again
        // with the same id.
        ChatScreen.messagesView(activity).reload();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        row = (ArticleMessageHolder) ChatScreen.rows(ChatScreen.messagesView(activity)).get(0);
        assertEquals("", row.detailText.getText().toString());
    }
}
