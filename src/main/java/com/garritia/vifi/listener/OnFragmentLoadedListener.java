/*
 * Callback a section loader uses to report a JSON result, an error message or an exception text.
 */
package com.garritia.vifi.listener;

import java.io.Serializable;

public interface OnFragmentLoadedListener<T> extends Serializable {
    public void onSuccess(String jsonString);

    public void onError(String errMsg);

    public void onException(String e);
}
