/*
 * Login screen that offers email and password, Facebook and Google sign-in, all leading to the
 * same server login call. A successful login stores a login flag, the user id and the user type in
 * shared preferences, then replaces this screen with MainActivity. For Facebook and Google, the
 * account's email is the user name and the account id plus a fixed suffix is the password. When
 * that login returns no user, the screen moves to registration and passes on the social name,
 * email and derived password. Results of both social flows arrive in onActivityResult, which
 * routes them by request code.
 */
package app.mera.service;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.mera.service.ApiService.APIService;
import app.mera.service.ApiService.ApiUtils;
import app.mera.service.Model.LoginResponse;
import app.mera.service.utils.SharedPreference.SharedPrefernceHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    private static final String TAG = "LoginActivity";
    /**
     * CheckLogin, OpenRegisterActivity and CheckSocialLogin all build the social password the same
     * way: the id followed by this suffix. For example, id 123 gives 123_pass_social.
     */
    private static final String Social_LoginPass        = "_pass_social";
    private static final String FacebookLoginFeilds     = "email,public_profile";
    @BindView(R.id.etEmail)
    EditText       UserEmailEditText;
    @BindView(R.id.etPassword)
    EditText       UserPasswordEditText;
    @BindView(R.id.FacebookLoginButton)
    LoginButton FacebookLoginButton;
    GoogleSignInClient mGoogleSignInClient = null;
    private APIService     apiService;
    private String Password;
    private String Email;
    private String MyDeviceID;
    private String MyDeviceToken;
    private CallbackManager callbackManager;
    /**
     * Request code that marks the Google sign-in result in onActivityResult. Every other code goes
     * to the Facebook callback manager.
     */
    int RC_SIGN_IN = 1003;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the SDK is set up before the layout's LoginButton is
        // created.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_login);
        ButterKnife.bind(LoginActivity.this);
        // Must exist before FacebookLoginFun registers with it and before any result reaches
        // onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        FacebookLoginButton.setReadPermissions(Arrays.asList(FacebookLoginFeilds));
        FacebookLoginFun();

        mGoogleSignInClient = GoogleSignIn.getClient(this,new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build());

        // Only logs signature hashes; nothing in the login flow reads them.
        getHashKey();
    }

    @OnClick(R.id.btnLogin)
    public void SubmitLogin(View v) {
        // The fields are sent as typed, with no trimming or empty check. Only a body that contains
        // a user counts as success; anything else, including an error status, shows the generic
        // error toast.
        Email = UserEmailEditText.getText().toString();
        Password = UserPasswordEditText.getText().toString();
        ApiUtils.GetAPIService().UserLogin(Email, Password).enqueue(new Callback<LoginResponse>() {

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                if (response.body() != null && response.body().getUser() != null) {
                    SharedPrefernceHelper.setSharedPreferenceBoolean(getApplicationContext(), "login", true);
                    SharedPrefernceHelper.setSharedPreferenceString(getApplicationContext(), "UserID", response.body().getUser().getUser_iD());
                    SharedPrefernceHelper.setSharedPreferenceString(getApplicationContext(), "UserType", response.body().getUser().getTypeID());
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(i);
                    finish();
                } else
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_resonse), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_resonse), Toast.LENGTH_SHORT).show();
            }
        });


    }

    private void FacebookLoginFun() {
        // Success continues to a profile request. Cancel and error only log, which leaves the user
        // on this screen.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        GetFaceBookUserData(accessToken);
                    }
                    @Override
                    public void onCancel()
                    {
                        Log.e("FaceBook login failure", "canceled");
                    }
                    @Override
                    public void onError(FacebookException exception)
                    {
                        Log.e("FaceBook login failure", String.valueOf(exception.getLocalizedMessage()));
                    }
                });
    }

    private void GetFaceBookUserData(AccessToken accessToken) {

        // Asks for the current user's id, name, email and a 200-pixel picture, then passes id,
        // name and email to CheckLogin. getString throws JSONException when a key is absent, for
        // example when no email was granted. The flow then stops after printing the stack trace.
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse graphResponse) {
                try {
                    String Facebook_ID = object.getString("id");
                    String Facebook_Name = object.getString("name");
                    String Facebook_Email = object.getString("email");
                    JSONObject picture_data = object.getJSONObject("picture").getJSONObject("data");
                    picture_data.getString("url");
                    CheckLogin(Facebook_ID,Facebook_Name,Facebook_Email);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,picture.width(200)");
        request.setParameters(parameters);
        request.executeAsync();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Google results arrive under RC_SIGN_IN. All other codes go to callbackManager, which is
        // how the Facebook login result is delivered.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Used by both Facebook and Google. It tries a normal login with the email and the derived
     * password. Any reply without HTTP 200 and a user is treated as "no account yet" and leads to
     * registration. A network failure leaves the screen unchanged.
     */
    private void CheckLogin(String Facebook_ID, String Facebook_Name, String Facebook_Email) {
        String socialPassword = Facebook_ID+Social_LoginPass;

        ApiUtils.GetAPIService().UserLogin(Facebook_Email,socialPassword ).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.code() == 200 && response.body() != null && response.body().getUser() != null) {
                    SharedPrefernceHelper.setSharedPreferenceBoolean(getApplicationContext(), "login", true);
                    SharedPrefernceHelper.setSharedPreferenceString(getApplicationContext(), "UserID", response.body().getUser().getUserID());
                    SharedPrefernceHelper.setSharedPreferenceString(getApplicationContext(), "UserType", response.body().getUser().getTypeID());
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(i);
                    finish();
                }else {
                    // No account yet for this social login: continue with registration
                    OpenRegisterActivity(Facebook_ID,Facebook_Name,Facebook_Email);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Passes the social name, email and derived password to RegisterActivity, with IsSocial set to
     * true. The raw social id itself is not passed. This screen finishes, so back does not return
     * here.
     */
    private void OpenRegisterActivity(String Facebook_ID, String Facebook_Name, String Facebook_Email) {
        String socialPassword = Facebook_ID+Social_LoginPass;
        Intent v = new Intent(LoginActivity.this, RegisterActivity.class);
        v.putExtra("IsSocial",true);
        v.putExtra("SocialPassword",socialPassword);
        v.putExtra("FacebookName",Facebook_Name);
        v.putExtra("FacebookEmail",Facebook_Email);
        startActivity(v);
        finish();
    }

    /**
     * Lets the user pick one of two account types. The first item maps to type "2" and the second
     * to type "1"; CheckSocialLogin sends that type to the server.
     */
    private void OpenSelectTypeDialog(final String Facebook_ID, final String Facebook_Name, final String Facebook_Email) {
        final String items[]={"مقدمة خدمة(مساعدة)","عميل"};
        AlertDialog.Builder ab=new AlertDialog.Builder(LoginActivity.this);
        ab.setTitle("Select a text size");
        ab.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                 switch (which) {
                     case 0:
                         CheckSocialLogin(Facebook_ID, Facebook_Name, Facebook_Email, "2");
                         break;
                     case 1:
                         CheckSocialLogin(Facebook_ID, Facebook_Name, Facebook_Email, "1");
                         break;
                 }
            }
        });
        ab.show();
    }

    /**
     * Sends name, email, derived password, the chosen type and an empty final argument to the
     * social login endpoint. Success requires a body with no error and a user. It then stores the
     * login flag and user id, but not the user type, and opens MainActivity.
     */
    private void CheckSocialLogin(String Facebook_ID, String Facebook_Name, String Facebook_Email,String Type) {
        String FinalPassword = Facebook_ID+Social_LoginPass;
        ApiUtils.GetAPIService().LoginSocialMedia(Facebook_Name,Facebook_Email,FinalPassword,Type,"").enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.body() != null && response.body().getError() == null && response.body().getUser() != null) {
                    SharedPrefernceHelper.setSharedPreferenceBoolean(getApplicationContext(), "login", true);
                    SharedPrefernceHelper.setSharedPreferenceString(getApplicationContext(),"UserID", response.body().getUser().getUser_iD());
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(i);
                    finish();
                }else {
                    Toast.makeText(getApplicationContext(),R.string.error_info,Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(),R.string.error_resonse,Toast.LENGTH_LONG).show();
            }
        });
    }

    @OnClick(R.id.btnRegister)
    public void OpenRegister(View v) {
        Intent signIn = new Intent(LoginActivity.this, RegisterActivity.class);
        startActivity(signIn);
        finish();
    }

    @OnClick(R.id.btnGoogle)
    public void LoginWithGoogle(View v){

         // The result returns through onActivityResult under RC_SIGN_IN, which hands it to
         // handleSignInResult.
         Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);

    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        // getResult throws ApiException when sign-in did not succeed; that case is caught and
        // ignored, so the user stays here. On success, the Google id, display name and email
        // follow the same CheckLogin path as Facebook.
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            CheckLogin(account.getId(), account.getDisplayName(), account.getEmail());
        } catch (ApiException e) {

        }
    }

    @Override
    public void onBackPressed() {
        // Closes this activity and every activity below it in the task, so back from login leaves
        // the app instead of returning to an earlier screen.
        finishAffinity();
    }

    // Logs the Base64 SHA hash of each app signature
    private void getHashKey(){
        PackageInfo info;
        try {
            // Looks up this package by its fixed name. If the lookup or the digest algorithm
            // fails, the catch blocks end the loop silently and nothing is logged.
            info = getPackageManager().getPackageInfo("app.mera.service", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // The standard "SHA" name selects SHA-1. A new digest for each signature keeps the
                // hashes of different signatures separate.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.d("KeyHash:", hashKey);
            }
        } catch (PackageManager.NameNotFoundException e1) {
        } catch (NoSuchAlgorithmException e) {
        }
    }


}
