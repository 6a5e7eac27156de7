// Stands in for OkGo (com.lzy.okgo, not served): a callback whose body is text.
package com.lzy.okgo.callback;

public abstract class StringCallback extends AbsCallback<String> {
}
