/*
 * Maps a remote category response to the stored ArticleCategoryEntity, copying the scalar fields
 * as they are and resolving one display name for the requested language from the nameTranslations
 * JSON. toEntityList applies the same mapping to each response, with one shared language code.
 */
package knowledgebase.mapping;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities.ArticleCategoryEntity;
import com.zoho.livechat.android.modules.knowledgebase.data.datasources.remote.entities.ArticleCategoryResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import utils.JsonElementUtils;

public final class ArticleCategoryEntityMapper {
    public static final ArticleCategoryEntity toEntity(ArticleCategoryResponse articleCategoryResponse, String languageCode) {
        // Both checks throw before any field is read if the response or the language code is null.
        Intrinsics.checkNotNullParameter(articleCategoryResponse, "<this>");
        Intrinsics.checkNotNullParameter(languageCode, "languageCode");

        String id = articleCategoryResponse.getId();
        String name = null;

        // nameTranslations
        JsonElement nameTranslationsElement = articleCategoryResponse.getNameTranslations();
        // name stays null when nameTranslations is absent, is not a JSON object, has no entry with
        // a matching language_code, or the matching entry has no name.
        if (nameTranslationsElement != null) {
            JsonObject nameTranslationsObject = JsonElementUtils.toJsonObjectOrNull(nameTranslationsElement);
            if (nameTranslationsObject != null) {
                // Entry keys are ignored, and only each value's language_code is compared. With
                // {"a":{"language_code":"en","name":"Help"},"b":{"language_code":"fr","name":"Aide"}}
                // and languageCode "fr", the loop stops on "b" and name becomes "Aide".
                Iterable<Map.Entry<String, JsonElement>> nameTranslationsObjectEntries = nameTranslationsObject.entrySet();
                if (nameTranslationsObjectEntries != null) {
                    // first translation whose language_code matches the requested language
                    Map.Entry<String, JsonElement> nameTranslationEntry = null;
                    for (Map.Entry<String, JsonElement> entry : nameTranslationsObjectEntries) {
                        JsonObject translationObject = JsonElementUtils.toJsonObjectOrNull(entry.getValue());
                        JsonElement languageCodeElement;
                        String entryLanguageCode = null;
                        if (
                                translationObject != null &&
                                        (languageCodeElement = translationObject.get("language_code")) != null
                        ) {
                            entryLanguageCode = JsonElementUtils.asStringOrNull(languageCodeElement);
                        }
                        // A value that is not an object or lacks language_code leaves
                        // entryLanguageCode null, which cannot equal the non-null languageCode
                        // checked above, so that entry is skipped.
                        if (Intrinsics.areEqual(entryLanguageCode, languageCode)) {
                            nameTranslationEntry = entry;
                            // Stopping here makes the first match in the object's iteration order
                            // win when several entries share a language code.
                            break;
                        }
                    }
                    JsonElement nameTranslationElement;
                    JsonObject nameTranslationObject;
                    JsonElement nameElement;
                    if (
                            nameTranslationEntry != null &&
                                    (nameTranslationElement = nameTranslationEntry.getValue()) != null &&
                                    (nameTranslationObject = JsonElementUtils.toJsonObjectOrNull(nameTranslationElement)) != null &&
                                    (nameElement = nameTranslationObject.get("name")) != null
                    ) {
                        name = JsonElementUtils.asStringOrNull(nameElement);
                    }
                }
            }
        }

        int articlesCount = articleCategoryResponse.getArticlesCount();
        Long articlesModifiedTime = articleCategoryResponse.getArticlesModifiedTime();
        int childrenCount = articleCategoryResponse.getChildrenCount();
        String departmentId = articleCategoryResponse.getDepartmentId();
        boolean enabled = articleCategoryResponse.getEnabled();
        int order = articleCategoryResponse.getOrder();
        String parentCategoryId = articleCategoryResponse.getParentCategoryId();

        return new ArticleCategoryEntity(
                id,
                name,
                articlesCount,
                articlesModifiedTime,
                childrenCount,
                departmentId,
                enabled,
                order,
                parentCategoryId
        );
    }

    /**
     * Builds one entity per response in input order with the same languageCode, and an empty list
     * gives an empty list. collectionSizeOrDefault returns the list's own size here because a List
     * is a Collection, so the result is presized exactly.
     */
    public static final List<ArticleCategoryEntity> toEntityList(List<ArticleCategoryResponse> articleCategoryResponseList, String languageCode) {
        Intrinsics.checkNotNullParameter(articleCategoryResponseList, "<this>");
        Intrinsics.checkNotNullParameter(languageCode, "languageCode");

        List<ArticleCategoryEntity> articleCategoryEntityList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(articleCategoryResponseList, 10));
        for (ArticleCategoryResponse articleCategoryResponse : articleCategoryResponseList) {
            articleCategoryEntityList.add(toEntity(articleCategoryResponse, languageCode));
        }
        return articleCategoryEntityList;
    }
}
