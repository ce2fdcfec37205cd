// Stand-in for Cloud Firestore's DocumentReference: reads and writes one document of the in-process store. Writes
// apply at once (as to the real client's local cache); every Task completes later on the main looper. Values are
// stored as Firestore returns them: copies, whole numbers as Long, fractions as Double.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentReference
{
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(final FirebaseFirestore firestore, final String path)
    {
        this.firestore = firestore;
        this.path = path;
    }

    private static <T> Task<T> complete(final T result, final Exception error)
    {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null)
            {
                source.setResult(result);
            }
            else
            {
                source.setException(error);
            }
        });
        return source.getTask();
    }

    private static Object copy(final Object value)
    {
        if (value instanceof Map)
        {
            final Map<String, Object> map = new HashMap<>();
            for (final Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
            {
                map.put((String) entry.getKey(), copy(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List)
        {
            final List<Object> list = new ArrayList<>();
            for (final Object item : (List<?>) value)
            {
                list.add(copy(item));
            }
            return list;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte)
        {
            return ((Number) value).longValue();
        }
        if (value instanceof Float)
        {
            return ((Float) value).doubleValue();
        }
        if (value instanceof FieldValue)
        {
            throw new IllegalArgumentException("FieldValue.delete() can only be used at the top level of update()");
        }
        return value;
    }

    public Task<DocumentSnapshot> get()
    {
        final TaskCompletionSource<DocumentSnapshot> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            final Map<String, Object> data = firestore.documents.get(path);
            source.setResult(new DocumentSnapshot(data == null ? null : (Map<String, Object>) copy(data)));
        });
        return source.getTask();
    }

    /** Replaces the whole document with these fields (a Map). */
    public Task<Void> set(final Object data)
    {
        // Only a Map is taken here, while Firestore also accepts a POJO, which in this stub fails
        // the cast with ClassCastException.
        firestore.documents.put(path, (Map<String, Object>) copy(data));
        return complete(null, null);
    }

    /** Sets each field path ("a.b.c" reaches into nested maps) of an existing document; FieldValue.delete() removes it. */
    public Task<Void> update(final Map<String, Object> data)
    {
        final Map<String, Object> document = firestore.documents.get(path);
        if (document == null)
        {
            // Firestore fails such an update with a FirebaseFirestoreException of code NOT_FOUND,
            // while this stub gives a plain FirebaseException.
            return complete(null, new FirebaseException("NOT_FOUND: No document to update: " + path));
        }
        for (final Map.Entry<String, Object> entry : data.entrySet())
        {
            final String[] names = entry.getKey().split("\\.");
            Map<String, Object> parent = document;
            for (int i = 0; i < names.length - 1; ++i)
            {
                if (!(parent.get(names[i]) instanceof Map))
                {
                    parent.put(names[i], new HashMap<String, Object>());
                }
                parent = (Map<String, Object>) parent.get(names[i]);
            }
            final String name = names[names.length - 1];
            if (entry.getValue() instanceof FieldValue)
            {
                parent.remove(name);
            }
            else
            {
                parent.put(name, copy(entry.getValue()));
            }
        }
        return complete(null, null);
    }

    public Task<Void> update(final String field, final Object value, final Object... moreFieldsAndValues)
    {
        final Map<String, Object> data = new HashMap<>();
        data.put(field, value);
        // An odd count of extra arguments silently drops the last one here, where Firestore throws
        // IllegalArgumentException.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2)
        {
            data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(data);
    }
}
