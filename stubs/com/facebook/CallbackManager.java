// Stands in for the Facebook SDK's CallbackManager. The Facebook sign-in screen (an Intent with action
// LoginManager.ACTION, started for result with LoginManager.REQUEST_CODE = 0xface = 64206) answers RESULT_OK with
// the signed-in account in the String extras "id", "name" and "email"; any other answer is a cancelled sign-in.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    private FacebookCallback<LoginResult> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Called by LoginManager.registerCallback. */
    public void registerCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE) return false;
        // Never calls onError: any answer but RESULT_OK with an "id" extra goes to onCancel, while
        // the SDK reports failures through onError.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("id"))
            callback.onSuccess(new LoginResult(new AccessToken(data)));
        else callback.onCancel();
        return true;
    }
}
