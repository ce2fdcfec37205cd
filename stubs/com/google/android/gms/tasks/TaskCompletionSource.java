// Stand-in for Google Play services' TaskCompletionSource: how the Firebase stand-ins create and complete a Task.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult>
{
    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask()
    {
        return task;
    }

    public void setResult(final TResult result)
    {
        task.complete(result, null);
    }

    public void setException(final Exception e)
    {
        task.complete(null, e);
    }
}
