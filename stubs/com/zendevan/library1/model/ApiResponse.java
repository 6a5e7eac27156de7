/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: one answer of the user
 * centre's server: code (200 is success), message, the flow token for the next request, the
 * data as text and, after a login, the session cookie.
 */
package com.zendevan.library1.model;

public class ApiResponse {
    public int code;
    public String message;
    public String token;
    public String data;
    public String cookie;

    @Override
    public String toString() {
        return "ApiResponse{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
