// Stands in for the Facebook SDK's LoginButton: a tap opens the Facebook sign-in screen from its Activity,
// asking for the read permissions set (see LoginManager).
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.login.LoginManager;

import java.util.List;

/**
 * No registerCallback on the button here, unlike the SDK's LoginButton; results reach callbacks
 * registered through LoginManager.
 */
public class LoginButton extends Button {
    private List<String> permissions;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            Context c = getContext();
            while (!(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            LoginManager.getInstance().logInWithReadPermissions((Activity) c, permissions);
        });
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions = permissions;
    }
}
