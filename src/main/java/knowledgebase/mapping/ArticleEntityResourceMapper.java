/*
 * Rebuilds the UI Resource from a stored ArticleEntity. The entity holds its nested values
 * (language, creator, modifier, stats and rated type) as JSON strings, which are parsed back with
 * the caller's Gson. The flat category id and name are joined again into a Resource.Category, and
 * the article body is kept or dropped according to shouldExcludeContent. toResourceList drops the
 * body for every item, and toResourceWithDefaults resolves the default-argument form of
 * toResource.
 */
package knowledgebase.mapping;

import com.google.gson.Gson;
import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities.ArticleEntity;
import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import utils.GsonUtils;

public final class ArticleEntityResourceMapper {
    public static final Resource toResource(ArticleEntity articleEntity, Gson gson, boolean shouldExcludeContent) {
        Intrinsics.checkNotNullParameter(articleEntity, "<this>");
        Intrinsics.checkNotNullParameter(gson, "gson");

        String id = articleEntity.getId();
        // A Category object is built even when both its id and name are null.
        Resource.Category category = new Resource.Category(articleEntity.getCategoryId(), articleEntity.getCategoryName());
        String title = articleEntity.getTitle();
        String departmentId = articleEntity.getDepartmentId();

        Resource.Language language = null;
        // Each nested field is parsed only when its stored string is non-null, and otherwise it
        // stays null.
        if (articleEntity.getLanguage() != null) {
            language = GsonUtils.fromJsonOrNull(gson, articleEntity.getLanguage(), Resource.Language.class);
        }

        Resource.User creator = null;
        if (articleEntity.getCreator() != null) {
            creator = GsonUtils.fromJsonOrNull(gson, articleEntity.getCreator(), Resource.User.class);
            // The base-URL step runs only when parsing yielded a user, and its return value
            // replaces the parsed user.
            creator = creator != null ? creator.appendBaseUrlWithImageUrl() : null;
        }

        Resource.User modifier = null;
        if (articleEntity.getModifier() != null) {
            modifier = GsonUtils.fromJsonOrNull(gson, articleEntity.getModifier(), Resource.User.class);
            modifier = modifier != null ? modifier.appendBaseUrlWithImageUrl() : null;
        }

        Long createdTime = articleEntity.getCreatedTime();
        Long modifiedTime = articleEntity.getModifiedTime();
        String publicUrl = articleEntity.getPublicUrl();

        Resource.Stats stats = null;
        if (articleEntity.getStats() != null) {
            stats = GsonUtils.fromJsonOrNull(gson, articleEntity.getStats(), Resource.Stats.class);
        }

        // With shouldExcludeContent true the Resource carries no body, and toResourceList relies
        // on this for each item.
        String content = shouldExcludeContent ? null : articleEntity.getContent();
        Resource.ArticleAction ratedType = GsonUtils.fromJsonOrNull(gson, articleEntity.getRatedType(), Resource.ArticleAction.class);

        return new Resource(
                id,
                category,
                title,
                departmentId,
                language,
                creator,
                modifier,
                createdTime,
                modifiedTime,
                publicUrl,
                stats,
                content,
                ratedType
        );
    }

    public static final List<Resource> toResourceList(List<ArticleEntity> articleEntityList, Gson gson) {
        Intrinsics.checkNotNullParameter(articleEntityList, "<this>");
        Intrinsics.checkNotNullParameter(gson, "gson");

        List<Resource> resourceList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(articleEntityList, 10));
        for (ArticleEntity articleEntity : articleEntityList) {
            resourceList.add(toResource(articleEntity, gson, true));
        }
        return resourceList;
    }

    // default-argument bridge: bit 2 of the mask means shouldExcludeContent was omitted
    public static Resource toResourceWithDefaults(ArticleEntity articleEntity, Gson gson, boolean shouldExcludeContent, int mask, Object marker) {
        // With mask 2 and shouldExcludeContent true, content is still kept because the omitted
        // argument defaults to false. With mask 0 the flag is used as passed.
        return toResource(
                articleEntity,
                gson,
                (mask & 2) != 0 ? false : shouldExcludeContent
        );
    }
}
