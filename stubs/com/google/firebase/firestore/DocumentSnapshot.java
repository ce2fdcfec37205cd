// Stand-in for Cloud Firestore's DocumentSnapshot: a document of the in-process store as it was read.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot
{
    private final Map<String, Object> data;

    DocumentSnapshot(final Map<String, Object> data)
    {
        this.data = data;
    }

    public boolean exists()
    {
        return data != null;
    }

    public Map<String, Object> getData()
    {
        return data;
    }
}
