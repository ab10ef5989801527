package app.chat.ui;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.drawable.ColorUtils;

import com.zoho.livechat.android.modules.common.ui.views.MobilistenTextView;
import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import models.SalesIQResource;

import res.ColorRes;
import res.DrawableRes;
import res.StringRes;
import res.ViewIds;

import utils.ViewUtils;

import views.ViewShapeUtils;

/**
 * ViewHolder for an article category item.
 *
 * <p>Applies a background colour resolved from {@link ColorRes#categoryBackground}. Displays the
 * category title, article count, and sub-category count. Hides the count separator and spacer
 * dividers when either count is zero.</p>
 **/
public final class CategoryViewHolder extends RecyclerView.ViewHolder {

    public final Function1<SalesIQResource.SalesIQCategory, Unit> categoryClickListener;

    public final ConstraintLayout categoryParent;

    public final MobilistenTextView titleView;

    public final MobilistenTextView articlesCountView;

    public final MobilistenTextView subCategoriesCountView;

    public final View spacerView;

    public final View separatorView;

    public final ImageView iconView;

    /**
     * Creates a new CategoryViewHolder bound to {@code itemView}.
     *
     * @param itemView              inflated item layout
     * @param categoryClickListener optional click callback
     */
    public CategoryViewHolder(View itemView,
                              Function1<? super SalesIQResource.SalesIQCategory, Unit> categoryClickListener) {
        super(itemView);
        this.categoryClickListener = (Function1<SalesIQResource.SalesIQCategory, Unit>) categoryClickListener;

        this.categoryParent = itemView.findViewById(ViewIds.siq_article_category_parent);
        ViewShapeUtils.applyRoundedBackground(categoryParent, ColorUtils.getColor(this.categoryParent.getContext(), ColorRes.categoryBackground), null, false, 0);
        this.titleView = itemView.findViewById(ViewIds.siq_category_title);
        this.articlesCountView = itemView.findViewById(ViewIds.siq_articles_count);
        this.subCategoriesCountView = itemView.findViewById(ViewIds.siq_articles_sub_categories_count);
        this.spacerView = itemView.findViewById(ViewIds.siq_article_and_sub_category_spacer);
        this.separatorView = itemView.findViewById(ViewIds.siq_and_sub_category_separator);
        Typeface typeface = ViewUtils.getTypeface();
        this.subCategoriesCountView.setTypeface(typeface);
        this.titleView.setTypeface(typeface);
        this.articlesCountView.setTypeface(typeface);
        this.iconView = itemView.findViewById(ViewIds.siq_article_or_category_icon);
    }

    /**
     * Binds {@code category} data to the views and sets the click listener.
     *
     * @param category the data model for this row
     * @param position adapter position (used to adjust top padding)
     */
    public final void bind(SalesIQResource.SalesIQCategory category, int position) {
        // GONE resets the spacer because holders are recycled. The count branches below then
        // decide it: dividers stay visible only when both counts are above zero. For example, 3
        // articles and 0 sub-categories runs showDividers and then hideDividers, so both end
        // hidden.
        this.spacerView.setVisibility(View.GONE);
        // The theme mode is compared case-insensitively, and anything other than "DARK" gets the
        // light icon.
        if (StringsKt.equals("DARK", ColorUtils.getThemeMode(this.iconView.getContext()), true)) {
            this.iconView.setImageResource(DrawableRes.darkCategoryIcon);
        } else {
            this.iconView.setImageResource(DrawableRes.lightCategoryIcon);
        }
        View view = this.itemView;
        // Top padding is set on every bind because recycled holders keep the previous row's value.
        // The first row gets 16dp and every other row gets 12dp.
        view.setPadding(view.getPaddingLeft(), ViewUtils.dpToPx(position == 0 ? 16.0f : 12.0f), view.getPaddingRight(), view.getPaddingBottom());
        // Titles arrive HTML-escaped and are unescaped before display.
        this.titleView.setText(LiveChatUtil.unescapeHtml(category.getTitle()));
        // Zero or negative counts hide the articles view and the dividers.
        if (category.getArticlesCount() > 0) {
            String articlesText;
            if (category.getArticlesCount() > 1) {
                // The plural string receives the count as its only format argument. For example, 5
                // articles formats the string with 5.
                articlesText = String.format(this.itemView.getResources().getString(StringRes.articlesCountMany), category.getArticlesCount());
            } else {
                // A count of exactly 1 uses the singular string as-is, without formatting.
                articlesText = this.itemView.getResources().getString(StringRes.articlesCountSingle);
            }
            this.articlesCountView.setText(articlesText);
            ViewShapeUtils.show(this.articlesCountView);
            showDividers();
        } else {
            ViewShapeUtils.hide(this.articlesCountView);
            hideDividers();
        }
        // This must run after the articles branch so that a zero sub-category count can undo the
        // showDividers call made there.
        if (category.getSubCategoriesCount() > 0) {
            String subCategoriesText;
            if (category.getSubCategoriesCount() > 1) {
                subCategoriesText = String.format(this.articlesCountView.getContext().getString(StringRes.subCategoriesCountsMany), category.getSubCategoriesCount());
            } else {
                subCategoriesText = this.articlesCountView.getContext().getString(StringRes.subCategoriesCountOne);
            }
            this.subCategoriesCountView.setText(subCategoriesText);
            this.subCategoriesCountView.setVisibility(View.VISIBLE);
        } else {
            // The dividers are hidden too, since nothing follows the article count.
            this.subCategoriesCountView.setVisibility(View.GONE);
            hideDividers();
        }
        // The listener is replaced on every bind so a click reports the category currently bound,
        // not one from an earlier position.
        this.itemView.setOnClickListener(view1 -> handleCategoryClick(CategoryViewHolder.this, category, view1));
    }

    /**
     * With a null listener, clicks are ignored.
     */
    public static final void handleCategoryClick(CategoryViewHolder holder, SalesIQResource.SalesIQCategory salesIQCategory, View view) {
        Function1<SalesIQResource.SalesIQCategory, Unit> listener = holder.categoryClickListener;
        if (listener != null) {
            listener.invoke(salesIQCategory);
        }
    }

    public final void hideDividers() {
        ViewShapeUtils.hide(this.separatorView);
        ViewShapeUtils.hide(this.spacerView);
    }

    public final void showDividers() {
        ViewShapeUtils.show(this.separatorView);
        ViewShapeUtils.show(this.spacerView);
    }
}
