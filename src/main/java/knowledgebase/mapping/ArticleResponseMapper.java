/*
 * Flattens a remote SalesIQArticleResponse into an ArticleEntity for local storage. The category
 * object is split into separate id and name columns. Nested JSON parts (titles, creator, modifier,
 * language and stats) are stored as JSON text, and the channels list is stored in its toString
 * form, so the entity mappers can later parse these strings back. Plain fields such as title,
 * type, enabled, timestamps, URLs and content are copied unchanged, and toEntityList maps each
 * response in order.
 */
package knowledgebase.mapping;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities.ArticleEntity;
import com.zoho.livechat.android.modules.knowledgebase.data.datasources.remote.entities.SalesIQArticleResponse;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import utils.JsonElementUtils;

public final class ArticleResponseMapper {
    public static final ArticleEntity toEntity(SalesIQArticleResponse salesIQArticleResponse) {
        Intrinsics.checkNotNullParameter(salesIQArticleResponse, "<this>");

        String id = salesIQArticleResponse.getId();

        // category
        String responseCategoryId = null;
        String responseCategoryName = null;
        JsonElement responseCategoryElement = salesIQArticleResponse.getCategory();
        // id is read only when category is a JSON object with an id member, and otherwise
        // responseCategoryId stays null.
        if (responseCategoryElement != null) {
            JsonObject responseCategoryObject = JsonElementUtils.toJsonObjectOrNull(responseCategoryElement);
            JsonElement responseCategoryIdElement;
            if (
                    responseCategoryObject != null &&
                            (responseCategoryIdElement = responseCategoryObject.get("id")) != null
            ) {
                responseCategoryId = JsonElementUtils.asStringOrNull(responseCategoryIdElement);
            }
        }
        // The category is fetched again and name is resolved by the same checks, so id and name
        // are independent. For example, {"id":"12"} gives id "12" and a null name.
        responseCategoryElement = salesIQArticleResponse.getCategory();
        if (responseCategoryElement != null) {
            JsonObject responseCategoryObject = JsonElementUtils.toJsonObjectOrNull(responseCategoryElement);
            JsonElement responseCategoryNameElement;
            if (
                    responseCategoryObject != null &&
                            (responseCategoryNameElement = responseCategoryObject.get("name")) != null
            ) {
                responseCategoryName = JsonElementUtils.asStringOrNull(responseCategoryNameElement);
            }
        }

        String title = salesIQArticleResponse.getTitle();
        String articleEntityTitles = null;
        JsonElement titlesElement = salesIQArticleResponse.getTitles();
        if (titlesElement != null) {
            // Gson's JsonElement.toString writes compact JSON text, so the stored string can be
            // parsed back. Creator, modifier, language and stats use the same step.
            articleEntityTitles = titlesElement.toString();
        }
        String type = salesIQArticleResponse.getType();
        Boolean enabled = salesIQArticleResponse.getEnabled();
        String articleEntityChannels = null;
        List<String> channels = salesIQArticleResponse.getChannels();
        if (channels != null) {
            // channels does not go through Gson. A standard Java list of "web" and "app" is stored
            // as [web, app], without quotes.
            articleEntityChannels = channels.toString();
        }

        // creator
        String articleEntityCreator = null;
        JsonElement creatorElement = salesIQArticleResponse.getCreator();
        if (creatorElement != null) {
            articleEntityCreator = creatorElement.toString();
        }

        // modifier
        String articleEntityModifier = null;
        JsonElement modifierElement = salesIQArticleResponse.getModifier();
        if (modifierElement != null) {
            articleEntityModifier = modifierElement.toString();
        }

        String departmentId = salesIQArticleResponse.getDepartmentId();

        // language
        String articleEntityLanguage = null;
        JsonElement languageElement = salesIQArticleResponse.getLanguage();
        if (languageElement != null) {
            articleEntityLanguage = languageElement.toString();
        }

        Long createdTime = salesIQArticleResponse.getCreatedTime();
        Long modifiedTime = salesIQArticleResponse.getModifiedTime();
        String publicUrl = salesIQArticleResponse.getPublicUrl();
        String publishedTitle = salesIQArticleResponse.getPublishedTitle();

        // stats
        String articleEntityStats = null;
        JsonElement statsElement = salesIQArticleResponse.getStats();
        if (statsElement != null) {
            articleEntityStats = statsElement.toString();
        }

        // content is stored as received, and whether it is returned later depends on the mapper
        // that reads the entity.
        String articleEntityContent = salesIQArticleResponse.getContent();

        // Argument order must match ArticleEntity's constructor. The last three arguments are not
        // filled from the response and are passed as null.
        return new ArticleEntity(
                id,
                responseCategoryId,
                responseCategoryName,
                title,
                articleEntityTitles,
                type,
                enabled,
                articleEntityChannels,
                articleEntityCreator,
                articleEntityModifier,
                departmentId,
                articleEntityLanguage,
                createdTime,
                modifiedTime,
                publicUrl,
                publishedTitle,
                articleEntityStats,
                articleEntityContent,
                null,
                null,
                null
        );
    }

    public static final List<ArticleEntity> toEntityList(List<SalesIQArticleResponse> salesIQArticleResponseList) {
        Intrinsics.checkNotNullParameter(salesIQArticleResponseList, "<this>");

        // Presized to the input size, and an empty list gives an empty list.
        List<ArticleEntity> articleEntityList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(salesIQArticleResponseList, 10));
        for (SalesIQArticleResponse salesIQArticleResponse : salesIQArticleResponseList) {
            articleEntityList.add(toEntity(salesIQArticleResponse));
        }
        return articleEntityList;
    }
}
