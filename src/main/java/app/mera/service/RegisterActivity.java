/*
 * Runs a three-step sign-up wizard and then registers the account. CurrentStep, from 0 to 2,
 * selects which fragment is shown, which one validates on Next, and where Back returns.
 * GoNextStep, SetSecondPrams and SetThirdPrams are the public entry points that advance the step
 * and fill the user fields. Submitting the third step starts a chain: RegisterDate creates the
 * user, UpdateUserDetail adds the location and skills and stores the login state, and
 * FireBaseUserRigester writes the user under users/<id> before opening MainActivity. The first two
 * links continue only when a user comes back.
 */
package app.mera.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.mera.service.ApiService.ApiUtils;
import app.mera.service.Fragments.Register.FirstStepFragment;
import app.mera.service.Fragments.Register.SecondStepFragment;
import app.mera.service.Fragments.Register.ThirdStepFragment;
import app.mera.service.Model.LoginResponse;
import app.mera.service.Model.UserData;
import app.mera.service.utils.AppDebug;
import app.mera.service.utils.SharedPreference.SharedPrefernceHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.FirebaseDatabase;
import com.shuhart.stepview.StepView;

import java.io.IOException;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {
    private static final String TAG = "RegisterActivity";

    /**
     * All three fragments are created once in onCreate and reused when moving back and forth, so
     * each keeps its instance across steps.
     */
    private FirstStepFragment FirstStep;
    private SecondStepFragment SecondStep;
    private ThirdStepFragment ThirdStep;


    @BindView(R.id.svSteps)
    StepView vSteps;

    @BindView(R.id.btnBack)
    Button BtnBack;

    private String UserID = "";
    private String UserName = "";
    private String UserEmail = "";
    private String UserMobile = "";
    private String UserPassword = "";
    private String UserNationalID = "";
    private String UserGender = "";
    private String UserType = "";
    private String UserAddress = "";
    private String UserCityID = "";
    private String UserCity = "";
    private String UserSkills = "";
    private String UserNote = "";
    /**
     * Read from the "fcm" preference and sent both with registration and in the Firebase record;
     * it is empty if nothing was stored.
     */
    private String FCMID = "";

    /**
     * Holds 0, 1 or 2 and changes only in GoNextStep and BackButton, always together with the
     * StepView and the shown fragment.
     */
    private Integer CurrentStep = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // For a social sign-in, the IsSocial flag and the extras' name, email and password are
        // passed to the second step; otherwise that step starts with no arguments.
        boolean IsSocial = getIntent().getBooleanExtra("IsSocial",false);
        String FacebookName = getIntent().getStringExtra("FacebookName");
        String FacebookEmail = getIntent().getStringExtra("FacebookEmail");
        String FacebookPassword = getIntent().getStringExtra("SocialPassword");
        if (IsSocial)
            SecondStep = SecondStepFragment.newInstance(IsSocial,FacebookName,FacebookEmail,FacebookPassword);
        else
            SecondStep=  new SecondStepFragment() ;
        FirstStep = new FirstStepFragment() ;
        ThirdStep = new ThirdStepFragment() ;

        // Back is hidden on the first step because BackButton does nothing at step 0.
        BtnBack.setVisibility(View.GONE);


        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_frame_layout, FirstStep);
        ft.detach(FirstStep);
        ft.attach(FirstStep);
        ft.commit();

        // A random 14-digit number is generated once per screen and sent as the national ID during
        // registration.
        UserNationalID =  ""+ getRandomNumber(10000000000000L, 99999999999999L);
        FCMID = SharedPrefernceHelper.getSharedPreferenceString(getApplicationContext(), "fcm", "");


    }


    /**
     * The remainder of nextLong by max - min lies strictly between -(max - min) and max - min, so
     * its absolute value plus min lands in [min, max). With min 10000000000000 and max
     * 99999999999999 the span is 89999999999999, so results run from 10000000000000 to
     * 99999999999998 and always have 14 digits.
     */
    public static long getRandomNumber(long min, long max) {
        return Math.abs(new Random().nextLong() % (max - min)) + min;
    }
    /**
     * Next asks the current step's fragment to check itself and never changes CurrentStep
     * directly.
     */
    @OnClick(R.id.btnNext)
    public void NextButton(View v) {
        if (CurrentStep == 0) {
            FirstStep.IsAgree();


        } else if (CurrentStep == 1) {
            SecondStep.IsValid();
        } else if (CurrentStep == 2) {
            ThirdStep.IsValid();
        }

    }

    /**
     * Moving back from step 1 also hides Back again; a tap at step 0 is ignored.
     */
    @OnClick(R.id.btnBack)
    public void BackButton(View v) {

        if (CurrentStep == 1) {
            CurrentStep = 0;
            vSteps.go(CurrentStep, true);
            BtnBack.setVisibility(View.GONE);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_frame_layout, FirstStep);
            ft.detach(FirstStep);
            ft.attach(FirstStep);
            ft.commit();
        } else if (CurrentStep == 2) {
            CurrentStep = 1;
            vSteps.go(CurrentStep, true);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_frame_layout, SecondStep);
            ft.detach(SecondStep);
            ft.attach(SecondStep);
            ft.commit();
        }

    }


    /**
     * Advances from step 0 to step 1, showing Back, or from step 1 to step 2. At step 2 it does
     * nothing, because the last step ends through SetThirdPrams instead.
     */
    public void GoNextStep() {

        if (CurrentStep == 0) {

            CurrentStep = 1;
            vSteps.go(CurrentStep, true);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_frame_layout, SecondStep);
            ft.detach(SecondStep);
            ft.attach(SecondStep);
            ft.commit();
            BtnBack.setVisibility(View.VISIBLE);
        } else if (CurrentStep == 1) {
            CurrentStep = 2;
            vSteps.go(CurrentStep, true);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_frame_layout, ThirdStep);
            ft.detach(ThirdStep);
            ft.attach(ThirdStep);
            ft.commit();

        }


    }

    public void SetSecondPrams(String name, String email, String mobile, String password,String niID, String gender, String type) {

        // Stores the second step's values, and the user type is passed on to ThirdStep through
        // SetUserType at once.
        UserName = name;
        UserEmail = email;
        UserMobile = mobile;
        UserPassword = password;
        UserType = type;
        ThirdStep.SetUserType(UserType);
        UserGender = gender;
    }

    //address cityid city skills notes
    public void SetThirdPrams( String address,String cityid, String city, String skills, String notes) {

        // Storing the last step's values triggers registration straight away, so the fields from
        // SetSecondPrams must already be set.
        UserAddress=address;
        UserCityID=cityid;
        UserCity=city;
        UserSkills=skills;
        UserNote=notes;

        RegisterDate();
    }


    private void RegisterDate() {


        // Sends the collected sign-up fields with the generated national ID and the FCM token,
        // plus a fixed "1" argument. On success with a user, the returned ID is kept and
        // UpdateUserDetail follows.
        ApiUtils.GetAPIService().UserRegister(UserName, UserEmail, UserPassword, UserMobile, "1", UserNationalID, UserGender, UserType, FCMID).
                enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                        if(response.isSuccessful()) {
                            if (response.body().getUser() != null) {
                                UserID = response.body().getUser().getUserID();
                                UpdateUserDetail();
                            } else {

                                // A body without a user carries an error code: "403" shows the
                                // email-exists message, "405" the phone-exists message, and
                                // anything else a generic error.
                                if (response.body().getError().equals("403")){

                                    Toast.makeText(getApplicationContext()
                                            , R.string.email_exist
                                            , Toast.LENGTH_LONG).show();
                                }else if (response.body().getError().equals("405")) {
                                    Toast.makeText(getApplicationContext()
                                            , R.string.phone_exist
                                            , Toast.LENGTH_LONG).show();
                                }else {
                                    AppDebug.PrintLog(TAG, "Error :" + response.body().getError());

                                    Toast.makeText(getApplicationContext()
                                            , R.string.error_info
                                            , Toast.LENGTH_LONG).show();

                                }
                            }
                        }else {

                            // A non-2xx reply is only logged, and no message is shown to the user.
                            if(response.errorBody()!=null) {
                                try {
                                    AppDebug.PrintLog(TAG, "response.Body :" + response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }else {
                                AppDebug.PrintLog(TAG, "response.Body :" + response.body());

                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        AppDebug.PrintLog(TAG, "Error :" + t.getMessage());

                        AppDebug.PrintLog(TAG, "toString :" + call.toString());

                        AppDebug.PrintLog(TAG, "body :" + call.request().body());

                        Toast.makeText(getApplicationContext()
                                , R.string.error_resonse
                                , Toast.LENGTH_LONG).show();

                    }
                });
    }

    private void UpdateUserDetail() {

        // Needs the UserID set by RegisterDate and sends the third step's city, address, skills
        // and note.
        ApiUtils.GetAPIService().UpdateUserDetail(UserID, UserCityID, UserCity, UserAddress, "",UserSkills ,UserNote ).
                enqueue(new Callback<LoginResponse>() {

                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {


                        if (response.body() != null && response.body().getUser() != null) {
                            // MainActivity reads these preferences on start: the UserID decides
                            // the login redirect and the UserType decides the layout.
                            SharedPrefernceHelper.setSharedPreferenceBoolean(getApplicationContext(), "login", true);
                            SharedPrefernceHelper.setSharedPreferenceString(getApplicationContext(), "UserID", UserID);
                            SharedPrefernceHelper.setSharedPreferenceString(getApplicationContext(), "UserType", UserType);

                            FireBaseUserRigester();


                        } else {
                            Toast.makeText(getApplicationContext()
                                    , R.string.error_info
                                    , Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {

                        Toast.makeText(getApplicationContext()
                                , R.string.error_resonse
                                , Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Returns the user type set by SetSecondPrams, which is empty until then.
     */
    public String GetUserType() {
        return UserType;

    }



    /**
     * Builds a UserData from the collected fields with an empty building info and stores it at
     * users/<UserID> in the Realtime Database.
     */
    public void FireBaseUserRigester(){
        UserData mUser =new UserData();
        mUser.setUserID(UserID);
        mUser.setFullname(UserName);
        mUser.setEmail(UserEmail);
        mUser.setPhone(UserMobile);
        mUser.setTypeID(UserType);
        mUser.setAddress(UserAddress);
        mUser.setBuildingInfo("");
        mUser.setCity(UserCity);
        mUser.setFcm(FCMID);

        FirebaseDatabase.getInstance().getReference()
                .child("users")
                .child(UserID)
                .setValue(mUser).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // onComplete runs whether the write succeeded or failed, so MainActivity opens
                // either way, and finish removes the wizard from the back stack.
                Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
