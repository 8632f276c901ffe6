// Stands in for Play services' GoogleSignInAccount: the account the Google sign-in screen answered with.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/**
 * No getIdToken or getPhotoUrl here, unlike Play services.
 */
public class GoogleSignInAccount {
    private final String id, displayName, email;

    GoogleSignInAccount(Intent account) {
        id = account.getStringExtra("id");
        displayName = account.getStringExtra("name");
        email = account.getStringExtra("email");
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }
}
