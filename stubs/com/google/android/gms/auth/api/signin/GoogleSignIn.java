// Stands in for Play services' GoogleSignIn. The Google sign-in screen (an Intent with action
// GoogleSignInClient.ACTION and the boolean extra "requestEmail") answers with the signed-in account in the
// String extras "id", "name" and "email"; no answer, or one without "id", is a cancelled sign-in: ApiException.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // A cancelled sign-in carries Status.RESULT_CANCELED here, where Play services reports
        // GoogleSignInStatusCodes.SIGN_IN_CANCELLED.
        if (data == null || !data.hasExtra("id")) return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        return Tasks.forResult(new GoogleSignInAccount(data));
    }
}
