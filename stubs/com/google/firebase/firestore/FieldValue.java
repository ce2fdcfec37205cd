// Stand-in for Cloud Firestore's FieldValue: the sentinel that update() reads as "delete this field".
package com.google.firebase.firestore;

public final class FieldValue
{
    private static final FieldValue DELETE = new FieldValue();

    private FieldValue()
    {
    }

    public static FieldValue delete()
    {
        return DELETE;
    }
}
