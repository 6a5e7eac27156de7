/*
 * Gson fills code, msg and data from the JSON fields of those names, with data typed by T.
 * isSuccess is true only for code 200, so any other code counts as a failure, including 0 when the
 * field is absent.
 */
package com.alneria.http;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope every API answers in: {"code": 200, "msg": "", "data": ...}.
 */
public class BaseResponse<T> implements IResponse<T> {
    public static final int CODE_SUCCESS = 200;

    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public T data;

    @Override
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public T getData() {
        return data;
    }
}
