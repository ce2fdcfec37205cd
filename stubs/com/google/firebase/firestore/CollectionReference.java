// Stand-in for Cloud Firestore's CollectionReference: a collection of the in-process document store.
package com.google.firebase.firestore;

public class CollectionReference
{
    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(final FirebaseFirestore firestore, final String path)
    {
        this.firestore = firestore;
        this.path = path;
    }

    public DocumentReference document(final String documentPath)
    {
        return new DocumentReference(firestore, path + "/" + documentPath);
    }
}
