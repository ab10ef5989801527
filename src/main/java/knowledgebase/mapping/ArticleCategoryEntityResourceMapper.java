/*
 * Converts a stored ArticleCategoryEntity into the UI ResourceCategory field by field, and
 * toResourceCategoryList does the same for each entity in input order. The entity's enabled flag
 * is not carried over.
 */
package knowledgebase.mapping;

import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities.ArticleCategoryEntity;
import com.zoho.livechat.android.modules.knowledgebase.ui.entities.ResourceCategory;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import utils.MessageTextFormatter;

public final class ArticleCategoryEntityResourceMapper {
    public static final ResourceCategory toResourceCategory(ArticleCategoryEntity articleCategoryEntity) {
        Intrinsics.checkNotNullParameter(articleCategoryEntity, "<this>");

        // ResourceCategory takes name last while ArticleCategoryEntity takes it second, so
        // argument order must follow each constructor. The modified time goes through
        // MessageTextFormatter.orDefault with 0L, whereas ResourceCategoryMapper passes the
        // response's Long unchanged.
        return new ResourceCategory(
                articleCategoryEntity.getId(),
                articleCategoryEntity.getArticlesCount(),
                MessageTextFormatter.orDefault(articleCategoryEntity.getArticlesModifiedTime(), 0L),
                articleCategoryEntity.getChildrenCount(),
                articleCategoryEntity.getDepartmentId(),
                articleCategoryEntity.getOrder(),
                articleCategoryEntity.getParentCategoryId(),
                articleCategoryEntity.getName()
        );
    }

    public static final List<ResourceCategory> toResourceCategoryList(List<ArticleCategoryEntity> articleCategoryEntityList) {
        Intrinsics.checkNotNullParameter(articleCategoryEntityList, "<this>");

        // Presized to the input size, and an empty input gives an empty list.
        List<ResourceCategory> resourceCategoryList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(articleCategoryEntityList, 10));
        for (ArticleCategoryEntity articleCategoryEntity : articleCategoryEntityList) {
            resourceCategoryList.add(toResourceCategory(articleCategoryEntity));
        }
        return resourceCategoryList;
    }
}
