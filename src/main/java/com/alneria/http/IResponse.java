package com.alneria.http;

/**
 * A server answer: a code, a message and the data.
 */
public interface IResponse<T> {

    boolean isSuccess();

    int getCode();

    String getMsg();

    T getData();
}
