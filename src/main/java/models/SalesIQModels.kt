package models

/** The knowledge base's public models as the app is handed them. */
class SalesIQModels {
    /** A category with every stored field; its name is the row's title, its children the sub-categories. */
    class SalesIQCategory(
        id: String?,
        articlesCount: Int,
        val childrenCount: Int,
        val departmentId: String?,
        val enabled: Boolean,
        val order: Int,
        val parentCategoryId: String?,
        val name: String?
    ) : SalesIQResource.SalesIQCategory(id, name, articlesCount, childrenCount)
}
