/*
 * Callback contract for a load: success with a request code and typed response, or one of two
 * failure paths with a message.
 */
package com.garritia.vifi.listener;

public interface BaseLoadedListener<T> {

    void onSuccess(int requestCode, T response);

    void onError(String error);

    void onException(String error);
}
