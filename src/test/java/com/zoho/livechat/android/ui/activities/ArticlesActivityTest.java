/*
 * Runs the articles screen against a local knowledge-base server loaded from the example JSON,
 * with its address passed through the ApiEndpoints.SETTING system property. One test walks the
 * screen's states in order: the opened article with its list, back to the categories with recently
 * viewed articles ahead of the rest, into a category and a subcategory, and a search that ends
 * empty. Every list check goes through titles(), which first lets frames run and then reads each
 * visible row's text.
 */
package com.zoho.livechat.android.ui.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import api.ApiEndpoints;
import app.chat.R;
import app.chat.ui.CategoryViewHolder;
import server.KnowledgeBaseServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The articles screen over the knowledge-base server's example data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ArticlesActivityTest {
    private ArticlesActivity activity;

    /**
     * Works from attached children, not adapter positions, so it holds only for rows on screen;
     * the 2000dp-tall screen qualifier keeps every row attached.
     */
    private RecyclerView.ViewHolder row(int position) {
        RecyclerView list = activity.findViewById(R.id.articles_recycler_view);
        return list.getChildViewHolder(list.getChildAt(position));
    }

    private List<String> titles() {
        // With paused frames, idling for 100 ms lets pending layout and list updates land before
        // the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) activity.findViewById(R.id.articles_recycler_view)).getChildCount(); i++) {
            RecyclerView.ViewHolder row = row(i);
            // Category rows are read from their title view; other rows are plain TextViews.
            titles.add((row instanceof CategoryViewHolder ? ((CategoryViewHolder) row).titleView : (TextView) row.itemView).getText().toString());
        }
        return titles;
    }

    private int shown(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void opensTheArticleThenBrowsesCategoriesRecentlyViewedFirstAndSearches() throws Exception {
        KnowledgeBaseServer server = new KnowledgeBaseServer(new File("examples/knowledge-base.json"));
        System.setProperty(ApiEndpoints.SETTING, server.getBaseUrl());
        try {
            // Frames wait until the test advances the main looper's clock.
            ShadowChoreographer.setPaused(true);
            activity = Robolectric.buildActivity(ArticlesActivity.class, new Intent().putExtra("article_id", "a2")).setup().get();
            // The server answers on another thread, so the loop sleeps and drains the main looper
            // until the progress view hides, giving up after 500 rounds of 20 ms (10 s).
            for (int i = 0; i < 500 && shown(R.id.kb_progress) == View.VISIBLE; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The opened article shows its own title above a list of other articles.
            assertEquals(List.of("Why tomato leaves turn yellow"), titles());
            assertEquals("Watering tomatoes in summer", ((TextView) activity.findViewById(R.id.kb_article_title)).getText().toString());

            // Back from the article shows the top categories, then the articles, with the one just
            // viewed first.
            activity.onBackPressed();
            assertEquals(List.of("Crop care", "Soil & water", "Watering tomatoes in summer", "Why tomato leaves turn yellow",
                    "Testing your soil", "Neem oil against aphids"), titles());
            CategoryViewHolder crop = (CategoryViewHolder) row(0), soil = (CategoryViewHolder) row(1);
            // Counts are pluralized: 2 articles, 1 subcategory, 1 article.
            assertEquals("2 articles 1 subcategory 1 article", crop.articlesCountView.getText() + " "
                    + crop.subCategoriesCountView.getText() + " " + soil.articlesCountView.getText());
            assertEquals(View.VISIBLE, crop.separatorView.getVisibility());
            // A category with no subcategories hides its count and the separator before it.
            assertEquals(View.GONE, soil.separatorView.getVisibility());
            assertEquals(View.GONE, soil.subCategoriesCountView.getVisibility());

            // A category lists its subcategories before its articles.
            crop.itemView.performClick();
            assertEquals(List.of("Pests", "Watering tomatoes in summer", "Why tomato leaves turn yellow"), titles());
            row(0).itemView.performClick();
            assertEquals(List.of("Neem oil against aphids"), titles());
            // Opens the article inside the subcategory; titles() is called here only to let frames
            // run.
            row(0).itemView.performClick();
            titles();
            assertEquals("Neem oil against aphids", ((TextView) activity.findViewById(R.id.kb_article_title)).getText().toString());
            // Two backs leave the article and the subcategory. Crop care then lists the just-read
            // Neem article ahead of the ones viewed before it.
            activity.onBackPressed();
            activity.onBackPressed();
            assertEquals(List.of("Pests", "Neem oil against aphids", "Watering tomatoes in summer", "Why tomato leaves turn yellow"), titles());

            activity.onBackPressed();
            TextView search = activity.findViewById(R.id.kb_search);
            // Matching ignores case: SOIL finds the soil article.
            search.setText("SOIL");
            assertEquals(List.of("Testing your soil"), titles());
            // A search with no match shows the empty view and keeps the progress view hidden.
            search.setText("zebra");
            assertEquals(List.of(), titles());
            assertEquals(View.VISIBLE, shown(R.id.kb_empty));
            assertEquals(View.GONE, shown(R.id.kb_progress));
        } finally {
            // Runs even when an assertion fails, so no server keeps running and no address stays
            // set.
            System.clearProperty(ApiEndpoints.SETTING);
            server.stop();
        }
    }
}
