/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: told when the user
 * changes account details in the SDK's screens.
 */
package com.zendevan;

public interface UserInfoChangedCallback {

    void onPasswordChanged();

    void onPhoneChanged(String phone);

    void onAvatarChanged();

    void onNicknameChanged(String nickname);

    void onEmailChanged(String email);
}
