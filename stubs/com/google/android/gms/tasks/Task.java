// Stand-in for Google Play services' tasks.Task: an operation that completes later on the main looper.
package com.google.android.gms.tasks;

/**
 * Result of an asynchronous operation.
 */
public abstract class Task<T> {
    /** The listener is called on the main looper once the task is complete. */
    public abstract Task<T> addOnCompleteListener(OnCompleteListener<T> listener);

    public abstract boolean isSuccessful();

    public abstract T getResult();
}
