/*
 * Static factory that picks between an in-memory source info storage and one built from an Android
 * Context.
 */
package com.beltemex.videocache.sourcestorage;

import android.content.Context;

public class SourceInfoStorageFactory {

    public static SourceInfoStorage createInMemoryStorage() {
        return new InMemorySourceInfoStorage();
    }

    public static SourceInfoStorage createContextStorage(Context context) {
        return new ContextSourceInfoStorage(context);
    }

}
