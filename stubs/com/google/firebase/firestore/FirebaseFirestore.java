// Stand-in for Cloud Firestore's FirebaseFirestore: the server can't be had, so this is a small in-process document
// store keeping one map of fields per "collection/document" path. Reads and writes go through
// collection(...).document(...) as the real API's do; their Tasks complete on the main looper.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore
{
    private static FirebaseFirestore instance;

    // Document path -> its fields
    final Map<String, Map<String, Object>> documents = new HashMap<>();

    public static synchronized FirebaseFirestore getInstance()
    {
        if (instance == null)
        {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(final String collectionPath)
    {
        return new CollectionReference(this, collectionPath);
    }
}
