/*
 * Stand-in for the Kuaishou content SDK (com.kwad.sdk.api; outside code, not served): loads content
 * pages and entry cards.
 */
package com.kwad.sdk.api;

public interface KsLoadManager {

    KsContentPage loadContentPage(KsScene scene);

    void loadEntryElement(KsScene scene, EntryElementListener<KsEntryElement> listener);

    interface EntryElementListener<T> {
        void onEntryLoad(T element);

        void onError(int code, String msg);
    }
}
