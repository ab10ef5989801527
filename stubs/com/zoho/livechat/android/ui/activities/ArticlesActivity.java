/*
 * Stand-in for the chat SDK's articles screen (not served by any registry): the knowledge base's
 * ArticlesFragment, opening the article whose id comes in the extra "article_id".
 */
package com.zoho.livechat.android.ui.activities;

import android.os.Bundle;

import app.knowledgebase.ui.ArticlesFragment;

import activity.BaseActivity;

public class ArticlesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ArticlesFragment fragment = new ArticlesFragment();
            Bundle arguments = new Bundle();
            arguments.putString("article_id", getIntent().getStringExtra("article_id"));
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
