/*
 * Tests the knowledge base's mappers on the example data file. Remote category and article
 * responses are turned into stored entities, and those entities are then mapped to screen
 * resources and to the public SalesIQ models. Each step reads the JSON array under one top-level
 * key of the same file. Article tests set the API base-URL system property first and clear it
 * afterwards, because image links are built from that value.
 */
package knowledgebase.mapping;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zoho.livechat.android.models.SalesIQArticle;
import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities.ArticleCategoryEntity;
import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities.ArticleEntity;
import com.zoho.livechat.android.modules.knowledgebase.data.datasources.remote.entities.ArticleCategoryResponse;
import com.zoho.livechat.android.modules.knowledgebase.data.datasources.remote.entities.SalesIQArticleResponse;
import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource;
import com.zoho.livechat.android.modules.knowledgebase.ui.entities.ResourceCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;
import java.util.List;

import api.ApiEndpoints;
import models.SalesIQModels.SalesIQCategory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The seven mappers over the knowledge base's example data, as its server sends it. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeBaseMappersTest {
    private final Gson gson = new Gson();

    /**
     * The file is reopened and parsed on every call, resolved against the working directory.
     * TypeToken.getParameterized builds the List-of-type type so Gson yields typed elements
     * despite erasure, and try-with-resources closes the reader even when parsing fails.
     */
    private <T> List<T> read(String key, Class<T> type) throws Exception {
        try (FileReader reader = new FileReader("examples/knowledge-base.json")) {
            JsonObject file = JsonParser.parseReader(reader).getAsJsonObject();
            return gson.fromJson(file.get(key), TypeToken.getParameterized(List.class, type).getType());
        }
    }

    @Test
    public void categoriesTakeTheirNameInTheLanguageOrTheFirstAndKeepTheirFields() throws Exception {
        List<ArticleCategoryResponse> remote = read("categories", ArticleCategoryResponse.class);
        // Entities are built for the "en" language; the second argument picks which translation
        // becomes the name.
        List<ArticleCategoryEntity> stored = ArticleCategoryEntityMapper.toEntityList(remote, "en");
        assertEquals(new ArticleCategoryEntity("c1", "Crop care", 2, 1718000000000L, 1, "d1", true, 1, null), stored.get(0));
        // The second category has no "hi" name in the example data, and the result is null rather
        // than some other language's name.
        assertNull(ArticleCategoryEntityMapper.toEntity(remote.get(1), "hi").getName());
        // Without a language argument, the first category's name comes out in Hindi, as stored in
        // the example data.
        assertEquals("फसल की देखभाल", ResourceCategoryMapper.toResourceCategoryList(remote).get(0).getName());
        assertNull(ResourceCategoryMapper.toResourceCategory(remote.get(1)).getArticlesModifiedTime());

        // The stored name keeps the HTML entity "&amp;" as is, and the missing modified time and
        // count come through as 0.
        assertEquals(new ResourceCategory("c2", 1, 0L, 0, "d1", 2, null, "Soil &amp; water"),
                ArticleCategoryEntityResourceMapper.toResourceCategoryList(stored).get(1));
        // The third stored category has the same name and title and belongs to c1, so parent links
        // survive the entity step.
        SalesIQCategory pests = ArticleCategoryEntitySalesIQMapper.toSalesIQCategoryList(stored).get(2);
        assertEquals("Pests|Pests|c1|true|1", pests.getName() + "|" + pests.getTitle() + "|" + pests.getParentCategoryId()
                + "|" + pests.getEnabled() + "|" + pests.getArticlesCount());
    }

    @Test
    public void articlesAreStoredAsJsonTextAndReadBackForTheScreenAndThePublicModel() throws Exception {
        System.setProperty(ApiEndpoints.SETTING, "http://kb.test");
        try {
            // Channels and stats are kept in the entity as JSON text, as the concatenated string
            // below expects.
            List<ArticleEntity> stored = ArticleResponseMapper.toEntityList(read("articles", SalesIQArticleResponse.class));
            ArticleEntity first = stored.get(0);
            assertEquals("c1|Crop care|[web, app]|{\"viewed\":120,\"liked\":30,\"disliked\":2}", first.getCategoryId() + "|"
                    + first.getCategoryName() + "|" + first.getChannels() + "|" + first.getStats());

            // Called with false, the resource keeps the article content and parses the stats text
            // back into numbers.
            Resource full = ArticleEntityResourceMapper.toResource(first, gson, false);
            assertEquals(new Resource.User("u1", "Asha", "http://kb.test/users/u1.png"), full.getCreator());
            assertEquals(new Resource.Stats(120, 30, 2), full.getStats());
            assertEquals(first.getContent(), full.getContent());
            // The list mapping leaves content null, so listed items stay light.
            Resource listed = ArticleEntityResourceMapper.toResourceList(stored, gson).get(1);
            assertEquals(new Resource.Category("c1", "Crop care"), listed.getCategory());
            assertNull(listed.getContent());

            // The public model has -1 and null in its last two fields, while the content is passed
            // through unchanged.
            assertEquals(new SalesIQArticle("a1", "Why tomato leaves turn yellow", "c1", "Crop care", 120, 30, 2, "d1",
                    1718000000000L, 1718100000000L, first.getContent(), -1, null), ArticleEntitySalesIQMapper.toSalesIQArticle(first));
            SalesIQArticle second = ArticleEntitySalesIQMapper.toSalesIQArticleList(stored).get(1);
            // Counts and the created time that the second article lacks come out as zero.
            assertEquals("45 9 0 0", second.getViewed() + " " + second.getLiked() + " " + second.getDisliked() + " " + second.getCreatedTime());
        } finally {
            System.clearProperty(ApiEndpoints.SETTING);
        }
    }
}
