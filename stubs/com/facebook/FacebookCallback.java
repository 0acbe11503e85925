// Stand-in for the Facebook sign-in service: com.facebook.FacebookCallback.
package com.facebook;

/**
 * Login callback: onSuccess, onCancel and onError.
 */
public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
