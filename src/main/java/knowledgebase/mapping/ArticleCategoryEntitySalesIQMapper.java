/*
 * Converts stored ArticleCategoryEntity rows into the public SalesIQCategory model, one at a time
 * or as a list kept in input order. Unlike the resource mapping, enabled is carried over and
 * articlesModifiedTime is not.
 */
package knowledgebase.mapping;

import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities.ArticleCategoryEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import models.SalesIQModels.SalesIQCategory;

public final class ArticleCategoryEntitySalesIQMapper {
    public static final List<SalesIQCategory> toSalesIQCategoryList(List<ArticleCategoryEntity> articleCategoryEntityList) {
        Intrinsics.checkNotNullParameter(articleCategoryEntityList, "<this>");

        // The result list is presized to the input's size, and an empty input returns an empty
        // list.
        List<SalesIQCategory> salesIQCategoryList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(articleCategoryEntityList, 10));
        for (ArticleCategoryEntity articleCategoryEntity : articleCategoryEntityList) {
            salesIQCategoryList.add(toSalesIQCategory(articleCategoryEntity));
        }
        return salesIQCategoryList;
    }

    public static final SalesIQCategory toSalesIQCategory(ArticleCategoryEntity articleCategoryEntity) {
        Intrinsics.checkNotNullParameter(articleCategoryEntity, "<this>");

        // Arguments follow SalesIQCategory's constructor order, with name last and enabled between
        // departmentId and order.
        return new SalesIQCategory(
                articleCategoryEntity.getId(),
                articleCategoryEntity.getArticlesCount(),
                articleCategoryEntity.getChildrenCount(),
                articleCategoryEntity.getDepartmentId(),
                articleCategoryEntity.getEnabled(),
                articleCategoryEntity.getOrder(),
                articleCategoryEntity.getParentCategoryId(),
                articleCategoryEntity.getName()
        );
    }
}
