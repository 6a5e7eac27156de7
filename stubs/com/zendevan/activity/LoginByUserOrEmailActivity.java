/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: the login by user name
 * or e-mail and password; it shows the SDK's password-login page (CommonLoginFragment).
 */
package com.zendevan.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.zendevan.ImmersiveActivity;
import com.zendevan.R;
import com.zendevan.fragment.CommonLoginFragment;

public class LoginByUserOrEmailActivity extends ImmersiveActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(R.id.uc_login_other_container);
        setContentView(root);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.uc_login_other_container, new CommonLoginFragment()).commit();
        }
    }
}
