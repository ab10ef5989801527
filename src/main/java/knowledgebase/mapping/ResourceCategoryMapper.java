/*
 * Converts a remote ArticleCategoryResponse directly into the UI ResourceCategory, without going
 * through the stored entity. Scalar fields are copied unchanged. The display name is taken from
 * the first entry of nameTranslations, whatever its language, unlike ArticleCategoryEntityMapper,
 * which matches language_code. toResourceCategoryList maps each response in input order.
 */
package knowledgebase.mapping;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.livechat.android.modules.knowledgebase.data.datasources.remote.entities.ArticleCategoryResponse;
import com.zoho.livechat.android.modules.knowledgebase.ui.entities.ResourceCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import utils.JsonElementUtils;

public final class ResourceCategoryMapper {
    public static final ResourceCategory toResourceCategory(ArticleCategoryResponse articleCategoryResponse) {
        Intrinsics.checkNotNullParameter(articleCategoryResponse, "<this>");

        String id = articleCategoryResponse.getId();
        int articlesCount = articleCategoryResponse.getArticlesCount();
        // No fallback is applied to this Long here, unlike the entity path, which goes through
        // MessageTextFormatter.orDefault with 0L.
        Long articlesModifiedTime = articleCategoryResponse.getArticlesModifiedTime();
        int childrenCount = articleCategoryResponse.getChildrenCount();
        String departmentId = articleCategoryResponse.getDepartmentId();
        int order = articleCategoryResponse.getOrder();
        String parentCategoryId = articleCategoryResponse.getParentCategoryId();

        // nameTranslations
        String name = null;
        JsonElement nameTranslationsElement = articleCategoryResponse.getNameTranslations();
        if (nameTranslationsElement != null) {
            JsonObject nameTranslationsObject = JsonElementUtils.toJsonObjectOrNull(nameTranslationsElement);
            Set<Map.Entry<String, JsonElement>> nameTranslationsEntries;
            Map.Entry<String, JsonElement> nameTranslationEntry;
            JsonElement nameTranslationElement;
            JsonObject nameTranslationObject;
            JsonElement nameElement;
            // The first entry follows JsonObject's insertion order, so
            // {"en":{"name":"Help"},"fr":{"name":"Aide"}} gives "Help". An empty object makes
            // firstOrNull return null, and any failed step in the chain, including a missing name,
            // leaves name null.
            if (
                    nameTranslationsObject != null &&
                            (nameTranslationsEntries = nameTranslationsObject.entrySet()) != null &&
                            (nameTranslationEntry = CollectionsKt.firstOrNull(nameTranslationsEntries)) != null &&
                            (nameTranslationElement = nameTranslationEntry.getValue()) != null &&
                            (nameTranslationObject = JsonElementUtils.toJsonObjectOrNull(nameTranslationElement)) != null &&
                            (nameElement = nameTranslationObject.get("name")) != null
            ) {
                name = JsonElementUtils.asStringOrNull(nameElement);
            }
        }

        // enabled from the response is not carried into ResourceCategory, and name is the last
        // argument.
        return new ResourceCategory(
                id,
                articlesCount,
                articlesModifiedTime,
                childrenCount,
                departmentId,
                order,
                parentCategoryId,
                name
        );
    }

    public static final List<ResourceCategory> toResourceCategoryList(List<ArticleCategoryResponse> articleCategoryResponseList) {
        Intrinsics.checkNotNullParameter(articleCategoryResponseList, "<this>");

        // Presized to the input size, and an empty list gives an empty list.
        List<ResourceCategory> resourceCategoryList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(articleCategoryResponseList, 10));
        for (ArticleCategoryResponse articleCategoryResponse : articleCategoryResponseList) {
            resourceCategoryList.add(toResourceCategory(articleCategoryResponse));
        }
        return resourceCategoryList;
    }
}
