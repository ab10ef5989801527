package models

/** What a visitor did with an article; the value keys its count in an article's stats. */
enum class ArticleActionType(val value: String) {
    Viewed("viewed"),
    Liked("liked"),
    Disliked("disliked")
}
