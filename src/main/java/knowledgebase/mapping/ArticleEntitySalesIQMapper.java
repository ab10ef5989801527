/*
 * Converts a stored ArticleEntity into the public SalesIQArticle model. The stats JSON string is
 * parsed once, and the viewed, liked and disliked counts are read from it under keys given by
 * ArticleActionType values. The timestamps go through orDefault with 0L, and content and the raw
 * modifier string are passed straight through. toSalesIQArticleList maps each entity in input
 * order.
 */
package knowledgebase.mapping;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.livechat.android.models.SalesIQArticle;
import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities.ArticleEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import models.ArticleActionType;

import utils.JsonElementUtils;
import utils.MessageTextFormatter;

public final class ArticleEntitySalesIQMapper {
    public static final SalesIQArticle toSalesIQArticle(ArticleEntity articleEntity) {
        Intrinsics.checkNotNullParameter(articleEntity, "<this>");

        // Parsed a single time, so the three count lookups share one object.
        JsonObject statsObject = MessageTextFormatter.toJsonObject(articleEntity.getStats());

        String id = articleEntity.getId();
        String title = articleEntity.getTitle();
        String categoryId = articleEntity.getCategoryId();
        String categoryName = articleEntity.getCategoryName();
        JsonElement viewedElement;
        // If stats did not parse, the key is absent, or asIntOrNull yields null, then null is
        // handed to MessageTextFormatter.toIntValue. The same chain repeats for liked and
        // disliked.
        int viewedCount = MessageTextFormatter.toIntValue(
                statsObject != null && (viewedElement = statsObject.get(ArticleActionType.Viewed.getValue())) != null ?
                        JsonElementUtils.asIntOrNull(viewedElement) : null
        );
        JsonElement likedElement;
        int likedCount = MessageTextFormatter.toIntValue(
                statsObject != null && (likedElement = statsObject.get(ArticleActionType.Liked.getValue())) != null ?
                        JsonElementUtils.asIntOrNull(likedElement) : null
        );
        JsonElement dislikedElement;
        int dislikedCount = MessageTextFormatter.toIntValue(
                statsObject != null && (dislikedElement = statsObject.get(ArticleActionType.Disliked.getValue())) != null ?
                        JsonElementUtils.asIntOrNull(dislikedElement) : null
        );
        String departmentId = articleEntity.getDepartmentId();
        long createdTime = MessageTextFormatter.orDefault(
                articleEntity.getCreatedTime(), 0L
        );
        long modifiedTime = MessageTextFormatter.orDefault(
                articleEntity.getModifiedTime(), 0L
        );
        // Unlike ArticleEntityResourceMapper.toResourceList, this mapping includes content for
        // each article.
        String content = articleEntity.getContent();
        // modifier stays the JSON text that ArticleResponseMapper stored, and is not parsed into a
        // user object as the resource mapping does.
        String modifier = articleEntity.getModifier();

        return new SalesIQArticle(
                id,
                title,
                categoryId,
                categoryName,
                viewedCount,
                likedCount,
                dislikedCount,
                departmentId,
                createdTime,
                modifiedTime,
                content,
                -1,
                modifier
        );
    }

    public static final List<SalesIQArticle> toSalesIQArticleList(List<ArticleEntity> articleEntityList) {
        Intrinsics.checkNotNullParameter(articleEntityList, "<this>");
        // Presized to the input size, and an empty input gives an empty list.
        List<SalesIQArticle> salesIQArticleList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(articleEntityList, 10));
        for (ArticleEntity articleEntity : articleEntityList) {
            salesIQArticleList.add(toSalesIQArticle(articleEntity));
        }
        return salesIQArticleList;
    }
}
