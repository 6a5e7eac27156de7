/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: the account the
 * user centre logged in.
 */
package com.zendevan.library1.model;

public class User {

    private final String phone;

    public User(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
