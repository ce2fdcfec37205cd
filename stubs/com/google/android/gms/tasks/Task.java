// Stand-in for Google Play services' Task: the result of an asynchronous job of the Firebase stand-ins. It is
// completed through a TaskCompletionSource; the listeners added are called on the main looper once it completes.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult>
{
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    Task()
    {
    }

    void complete(final TResult result, final Exception exception)
    {
        if (complete)
        {
            throw new IllegalStateException("Task is already complete");
        }
        this.complete = true;
        this.result = result;
        this.exception = exception;
        for (final Runnable listener : listeners)
        {
            new Handler(Looper.getMainLooper()).post(listener);
        }
        listeners.clear();
    }

    private Task<TResult> addListener(final Runnable listener)
    {
        if (complete)
        {
            new Handler(Looper.getMainLooper()).post(listener);
        }
        else
        {
            listeners.add(listener);
        }
        return this;
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener)
    {
        return addListener(() -> listener.onComplete(this));
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener)
    {
        return addListener(() -> {
            if (exception == null)
            {
                listener.onSuccess(result);
            }
        });
    }

    public Task<TResult> addOnFailureListener(final OnFailureListener listener)
    {
        return addListener(() -> {
            if (exception != null)
            {
                listener.onFailure(exception);
            }
        });
    }

    public boolean isSuccessful()
    {
        return complete && exception == null;
    }

    public TResult getResult()
    {
        if (!complete)
        {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null)
        {
            // Wraps the failure in a plain RuntimeException, where Play services throws its
            // RuntimeExecutionException.
            throw new RuntimeException(exception);
        }
        return result;
    }
}
