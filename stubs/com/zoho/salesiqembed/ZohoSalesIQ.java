/*
 * Stand-in for the chat SDK's public entry point (not served by any registry):
 * KnowledgeBase.open opens a knowledge-base resource of a ResourceType by its id.
 */
package com.zoho.salesiqembed;

import android.content.Context;
import android.content.Intent;

import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.OpenResourceListener;
import com.zoho.livechat.android.ui.activities.ArticlesActivity;

import api.ApiEndpoints;
import utils.ViewUtils;

public final class ZohoSalesIQ {
    private ZohoSalesIQ() {
    }

    /** The kinds of resource. */
    public enum ResourceType {
        Articles
    }

    public static final class KnowledgeBase {
        private KnowledgeBase() {
        }

        /**
         * Opens the article in the articles screen over the chat screen's application; fails with
         * no id, another kind, no knowledge-base server set or no chat screen shown.
         */
        public static void open(ResourceType type, String id, OpenResourceListener listener) {
            Context context = ViewUtils.getContext();
            if (type != ResourceType.Articles || id == null || ApiEndpoints.getBaseUrl() == null || context == null) {
                listener.onFailure(400, "The " + type + " resource " + id + " cannot be opened");
                return;
            }
            context.startActivity(new Intent(context, ArticlesActivity.class).putExtra("article_id", id)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            listener.onSuccess();
        }
    }
}
