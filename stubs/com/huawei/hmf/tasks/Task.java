package com.huawei.hmf.tasks;

import lib.tasks.FailureListener;
import lib.tasks.SuccessListener;

/**
 * STAND-IN for the HMS task of the same name (no registry here serves HMS). It holds the answer
 * of one request and hands it to the listener that fits at once: a success listener gets the
 * result, a failure listener gets the exception.
 */
public class Task<T> {
    private final T result;
    private final Exception error;

    public Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public Task<T> addOnSuccessListener(SuccessListener listener) {
        if (error == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<T> addOnFailureListener(FailureListener listener) {
        if (error != null) {
            listener.onFailure(error);
        }
        return this;
    }
}
