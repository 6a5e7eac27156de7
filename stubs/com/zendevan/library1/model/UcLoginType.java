/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: the login ways a
 * host may offer.
 */
package com.zendevan.library1.model;

public enum UcLoginType {
    PHONE,
    WX
}
