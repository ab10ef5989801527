/*
 * Stand-in for the chat SDK's public entry point (not served by any registry): d_2.m opens a
 * knowledge-base resource by its id (the minified names have no readable twin, so they stay).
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
    public enum f_2 {
        Articles
    }

    public static final class d_2 {
        private d_2() {
        }

        /**
         * Opens the article in the articles screen over the chat screen's application; fails with
         * no id, another kind, no knowledge-base server set or no chat screen shown.
         */
        public static void m(f_2 type, String id, OpenResourceListener listener) {
            Context context = ViewUtils.getContext();
            if (type != f_2.Articles || id == null || ApiEndpoints.getBaseUrl() == null || context == null) {
                listener.onFailure(400, "The " + type + " resource " + id + " cannot be opened");
                return;
            }
            context.startActivity(new Intent(context, ArticlesActivity.class).putExtra("article_id", id)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            listener.onSuccess();
        }
    }
}
