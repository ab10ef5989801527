/*
 * Stand-in for the chat SDK's start-up provider (not served by any registry): Android creates it
 * when the app starts; it keeps the Application and registers the app's foreground tracker. It
 * holds no data.
 */
package com.zoho.livechat.android.provider;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.lifecycle.ActivityLifecycleTracker;

public class MobilistenInitProvider extends ContentProvider {
    private static Application application;

    @Override
    public boolean onCreate() {
        application = (Application) getContext().getApplicationContext();
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        return true;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context applicationContext() {
        return application;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
