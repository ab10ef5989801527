package api;

/** A result of the chat API: its items carry the type id that picks their list item. */
public class ApiResult {
    public static class Item {
        private final Integer id;

        public Item(Integer id) {
            this.id = id;
        }

        /** The item's type id, or null. */
        public Integer getId() {
            return id;
        }
    }
}
