// Stands in for the Facebook SDK's AccessToken: it carries the signed-in account (see CallbackManager).
package com.facebook;

import android.content.Intent;

public class AccessToken {
    /**
     * No getToken or getUserId here, unlike the SDK's AccessToken.
     */
    final String id, name, email;

    AccessToken(Intent account) {
        id = account.getStringExtra("id");
        name = account.getStringExtra("name");
        email = account.getStringExtra("email");
    }
}
