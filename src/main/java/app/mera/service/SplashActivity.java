/*
 * Startup screen that chooses between MainActivity and InfoActivity. onCreate asks for the FCM
 * token and then calls StartCheckLogin, which waits one second and reads the "login" flag and the
 * stored UserID. For a logged-in user, CheckFireBaseData reads users/<UserID> once from Firebase
 * Realtime Database. If fullname, email and fcm are all set and fcm matches the current token, or
 * no token was obtained, MainActivity opens. Otherwise GetUserData fetches the user from the API,
 * and UpdateUserFullName, UpdateUserEmail and UpdateUserFCM write the fields back one after
 * another, ending in MainActivity. Failures lead to GotoLoginActivity, which clears "login".
 */
package app.mera.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.mera.service.ApiService.ApiUtils;
import app.mera.service.Model.LoginResponse;
import app.mera.service.Model.UserData;
import app.mera.service.utils.AppDebug;
import app.mera.service.utils.SharedPreference.SharedPrefernceHelper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = "SplashActivity";
    private String UserID = "";
    /**
     * Holds the token only after the success listener runs; it stays "" on failure, and
     * CheckFireBaseData then accepts any stored fcm.
     */
    private String mFCM = "";
    Map<Object, String> mUserContentList = new HashMap<>();
    private boolean StartSplashActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);
        // Must run before FirebaseInstanceId and FirebaseDatabase are used below.
        FirebaseApp.initializeApp(this);

        printHashKey(getApplicationContext());

        // This flag gates the database listener. Every navigation and the start of a GetUserData
        // chain clear it, so later data changes cannot open MainActivity again.
        StartSplashActivity = true;
        try {
            // StartCheckLogin runs from the success listener. It runs from the failure listener or
            // the catch when the request fails or setting it up throws, and then mFCM stays empty.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(this, instanceIdResult -> {
                        String newToken = instanceIdResult.getToken();
                        mFCM = newToken;
                        SharedPrefernceHelper.setSharedPreferenceString(getApplicationContext(), "fcm", newToken);
                        StartCheckLogin();
                    })
                    .addOnFailureListener(this, e -> StartCheckLogin());
        } catch (Exception e) {
            StartCheckLogin();
        }
    }


    private void StartCheckLogin() {
        UserID = SharedPrefernceHelper.getSharedPreferenceString(getApplicationContext(), "UserID", "");
        AppDebug.PrintLog(TAG, "My UserID :" + UserID);
        // Read on the calling thread and captured by the timer runnable, which sees this value
        // even if the preference changes during the delay.
        boolean Login = SharedPrefernceHelper.getSharedPreferenceBoolean(getApplicationContext(), "login", false);
        // The TimerTask runs on the Timer's own thread after 1000 ms; runOnUiThread moves the
        // decision back to the main thread before the Firebase read or navigation. Example: with
        // login true and UserID " ", trim gives "" and the user goes to InfoActivity.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Login) {
                            if (UserID.trim().equals("")) {
                                GotoLoginActivity();
                            } else {
                                CheckFireBaseData();
                            }
                        } else {
                            GotoLoginActivity();
                        }
                    }
                });
            }
        }, 1000);
    }

    private void CheckFireBaseData() {
        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference();
        // A single read: the UpdateUser* writes below and later changes do not call it again.
        myRef.child("users").child(UserID)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // Stops here if a navigation or a GetUserData chain has already cleared
                        // the flag.
                        if (!StartSplashActivity) return;
                        if (snapshot != null) {
                            // A users/<UserID> node that does not exist gives null here and is
                            // rebuilt through GetUserData.
                            UserData mUserData = snapshot.getValue(UserData.class);
                            if (mUserData == null) {
                                AppDebug.PrintLog(TAG, "Null mUserData");
                                GetUserData();
                            } else {
                                // A field counts as missing when it is null or empty, and any
                                // missing field among fullname, email and fcm sends the flow to
                                // GetUserData.
                                if ((mUserData.getFullname() != null) && (!mUserData.getFullname().isEmpty()) && (!mUserData.getFullname().equals(""))) {
                                    if ((mUserData.getEmail() != null) && (!mUserData.getEmail().isEmpty()) && (!mUserData.getEmail().equals(""))) {
                                        if ((mUserData.getFcm() != null) && (!mUserData.getFcm().isEmpty()) && (!mUserData.getFcm().equals(""))) {
                                            // Example: with mFCM "" any stored non-empty fcm
                                            // passes; with mFCM "abc" and a stored "xyz" the user
                                            // data is fetched and rewritten.
                                            if (mFCM.equals("") || (mFCM.equals(mUserData.getFcm()))) {
                                                AppDebug.PrintLog(TAG, "HasData");
                                                if (StartSplashActivity) {
                                                    GotoMainActivity();
                                                }
                                            } else {
                                                GetUserData();
                                            }
                                        } else {
                                            AppDebug.PrintLog(TAG, "Null FCM");
                                            GetUserData();
                                        }
                                    } else {
                                        AppDebug.PrintLog(TAG, "Null Email");
                                        GetUserData();
                                    }
                                } else {
                                    AppDebug.PrintLog(TAG, "Null Fullname");
                                    GetUserData();
                                }
                            }
                        } else {
                            GotoLoginActivity();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        GotoLoginActivity();
                    }

                });
    }

    private void GetUserData() {
        StartSplashActivity = false;
        ApiUtils.GetAPIService().GetUserData(UserID).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // Both a body and a user object are required; an error status gives no body and
                // leads to InfoActivity.
                if (response.body() != null && response.body().getUser() != null) {
                    UpdateUserFullName(response.body().getUser());
                } else {
                    GotoLoginActivity();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                GotoLoginActivity();
            }
        });
    }


    /**
     * Starts a chain of three writes in which each completion, successful or failed, triggers the
     * next: fullname, then email, then fcm, then MainActivity.
     */
    private void UpdateUserFullName(UserData mUserData) {
        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference();
        myRef.child("users").child(UserID).child("fullname")
                .setValue(mUserData.getFullname()).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        UpdateUserEmail(mUserData);
                    }
                });
    }

    private void UpdateUserEmail(UserData mUserData) {
        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference();
        myRef.child("users").child(UserID).child("email")
                .setValue(mUserData.getEmail()).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        UpdateUserFCM(mUserData);
                    }
                });
    }

    private void UpdateUserCity(UserData mUserData) {
        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference();
        myRef.child("users").child(UserID).child("fcm")
                .setValue(mFCM).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        GotoMainActivity();
                    }
                });
    }

    private void UpdateUserFCM(UserData mUserData) {
        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference();
        // Writes the current token, or "" when none was obtained; an empty stored fcm sends the
        // next start through GetUserData again.
        myRef.child("users").child(UserID).child("fcm")
                .setValue(mFCM).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        GotoMainActivity();
                    }
                });
    }


    private void GotoMainActivity() {
        // Clearing the flag keeps a late database callback from navigating a second time, and
        // finish removes the splash from the back stack.
        StartSplashActivity = false;
        Intent i = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(i);
        finish();

    }

    private void GotoLoginActivity() {
        StartSplashActivity = false;
        // With "login" false, later starts go straight to InfoActivity until something sets the
        // flag true again.
        SharedPrefernceHelper.setSharedPreferenceBoolean(getApplicationContext(), "login", false);
        Intent i = new Intent(SplashActivity.this, InfoActivity.class);
        startActivity(i);
        finish();
    }


    /**
     * Logs each signing certificate's "SHA" (SHA-1) digest in Base64. Base64.DEFAULT ends the
     * logged string with a newline. Any exception is only logged and never stops startup.
     */
    public void printHashKey(Context pContext) {
        try {
            // GET_SIGNATURES is the flag that fills info.signatures, which the loop below walks
            // one certificate at a time.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                AppDebug.PrintLog(TAG, "HashKey :" + hashKey);
                AppDebug.PrintResult(TAG, "HashKey :" + hashKey);
                Log.e(TAG, "HashKey :" + hashKey);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "printHashKey()", e);
        } catch (Exception e) {
            Log.e(TAG, "printHashKey()", e);
        }
    }

}
