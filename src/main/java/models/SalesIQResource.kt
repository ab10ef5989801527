package models

/** The knowledge base's public models as its rows show them. */
class SalesIQResource {
    /** A category: its title and how many articles and sub-categories it holds. */
    open class SalesIQCategory(val id: String?, val title: String?, val articlesCount: Int, val subCategoriesCount: Int)
}
