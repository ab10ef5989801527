/*
 * Stand-in for the chat SDK's articles screen (not served by any registry), started with the
 * article id in the extra "article_id".
 */
package com.zoho.livechat.android.ui.activities;

import activity.BaseActivity;

public class ArticlesActivity extends BaseActivity {
}
