@file:JvmName("Values")

package utils

fun Any?.isNull(): Boolean = this == null

fun Any?.isNotNull(): Boolean = this != null

fun String?.orEmptyText(): String = this ?: ""

/** A number, or numeric text, as a Long; else the default. */
fun Any?.toLongOrDefault(default: Long): Long =
    if (this is Number) toLong() else this?.toString()?.trim()?.toLongOrNull() ?: default
