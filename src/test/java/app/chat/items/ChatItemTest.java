/*
 * Checks that ChatItem.factory maps an API item's type id to its typed chat item, and that an id
 * it doesn't know, or no id, gives the module's own item.
 */
package app.chat.items;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.ApiResult;
import res.StringRes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatItemTest {
    private static ChatItem create(Integer id, ChatItem.ModuleType module) {
        return ChatItem.factory.create(new ApiResult.Item(id), module);
    }

    @Test
    public void apiItemBecomesItsTypedItemOrTheModulesItem() {
        ChatItem image = create(6077, ChatItem.ModuleType.Messages);
        assertTrue(image instanceof ImageItem);
        assertEquals(StringRes.label_image, image.getLabelRes());
        assertTrue(create(1017, ChatItem.ModuleType.General) instanceof EmailInputItem);
        assertEquals(StringRes.label_progress, create(18013, ChatItem.ModuleType.General).getLabelRes());

        // 9999 has no typed item, so the KnowledgeBase module's own item is made.
        assertTrue(create(9999, ChatItem.ModuleType.KnowledgeBase) instanceof KnowledgeBaseItem);
        ChatItem general = create(null, ChatItem.ModuleType.General);
        assertTrue(general instanceof ChatItem.GeneralItem);
        // A null id gives a GeneralItem whose type id is -1.
        assertEquals(-1, general.getTypeId());
        assertEquals(StringRes.label_general, general.getLabelRes());
    }
}
