/*
 * Generic result sink: the success listeners pass the typed task result to onSuccess, and the
 * failure listeners pass the exception to onError.
 */
package app.iap;

public interface IapCallback<T> {

    void onSuccess(T t);

    void onError(Exception e);
}
