// Stand-in for the chat SDK's start-up provider (not served by any registry): keeps the
// application it is created in.
package com.zoho.livechat.android.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

class MobilistenInitProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        application = context?.applicationContext
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0

    companion object {
        private var application: Context? = null

        /** The application the provider started in, or null before it started. */
        @JvmStatic
        fun applicationContext(): Context? = application
    }
}
