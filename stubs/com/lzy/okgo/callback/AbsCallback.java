// Stands in for OkGo (com.lzy.okgo, not served): the callback of a request.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {
    public abstract void onSuccess(Response<T> response);
}
