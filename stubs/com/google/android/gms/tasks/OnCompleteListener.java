// Stand-in for Google Play services' tasks.OnCompleteListener: called when a Task completes.
package com.google.android.gms.tasks;

/**
 * Listener of a Task's completion.
 */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
