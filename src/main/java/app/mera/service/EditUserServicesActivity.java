/*
 * Lets a logged-in user choose the skills they offer and write a note. onCreate checks the stored
 * user ID and attaches an adapter over an empty list. GetUserData then loads the profile and
 * collects its skill IDs into SelectedSkills, after which GetSkills loads the full skill catalogue
 * and rebuilds the adapter around the same selection list. Submit validates the note. On success,
 * the chosen skills and the note are sent through UpdateUserDetail, together with the city,
 * address, building and location already stored in the profile.
 */
package app.mera.service;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.Adapters.SkillsAdapter;
import app.mera.service.ApiService.ApiUtils;
import app.mera.service.Model.LoginResponse;
import app.mera.service.Model.SkillsData;
import app.mera.service.Model.SkillsResponse;
import app.mera.service.Model.UserData;
import app.mera.service.utils.AppDebug;
import app.mera.service.utils.LoadingDialog;
import app.mera.service.utils.SharedPreference.SharedPrefernceHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditUserServicesActivity extends AppCompatActivity implements Validator.ValidationListener {

    private static final String TAG = "EditUserServices";
    @BindView(R.id.rvSkills) RecyclerView RvSkills ;
    SkillsAdapter mSkillsAdapter ;
    @BindView(R.id.layoutSkills) LinearLayout LayoutSkills ;
    /**
     * The note must have at least 10 characters. Trimming is not set here, so spaces count toward
     * the length.
     */
    @BindView( R.id.etNote) @Length(min=10,messageResId = R.string.enter_note) EditText vUserNote ;

    private Validator validator ;

    private Dialog DialogLoding ;

    private ArrayList<SkillsData> SkillsList = new ArrayList< SkillsData >();
    /**
     * Shared selection list passed to both adapters, and pre-filled with the skill IDs from the
     * loaded profile.
     */
    List<String> SelectedSkills = new ArrayList< String >();
    private UserData mUserData = new UserData();

    private String UserID = "";

    private String UserNote = "";
    private String UserSkills = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_services);

        UserID = SharedPrefernceHelper.getSharedPreferenceString( getApplicationContext(),"UserID","");
        if( UserID.trim().equals("") ) {
            // A blank ID closes the screen before any views are bound or any request is made.
            finish();
            return;
        }
        ButterKnife.bind( this );
        validator = new Validator( this );
        validator.setValidationListener( this );

        DialogLoding = LoadingDialog.Create(this);

        // The adapter starts over the empty list, so the RecyclerView has an adapter before the
        // catalogue arrives.
        mSkillsAdapter = new SkillsAdapter( getApplicationContext() ,SkillsList ,SelectedSkills );
        RvSkills.setLayoutManager(new LinearLayoutManager( getApplicationContext() , RecyclerView.VERTICAL ,false));
        RvSkills.setAdapter(mSkillsAdapter);
        RvSkills.setNestedScrollingEnabled( true );
        GetUserData();
    }


    private void GetUserData(){
        ApiUtils.GetAPIService().GetUserData( UserID ).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {


                if( response.body() != null && response.body().getUser() !=null ) {

                    mUserData = response.body().getUser();

                    // A profile with no skills list simply starts with nothing selected.
                    if( mUserData.getSkills()!= null ){
                        for(SkillsData sk : mUserData.getSkills() ) {
                            SelectedSkills.add(sk.getSkill_ID());
                        }
                    }

                    // The catalogue is requested only after the profile loads, so SelectedSkills
                    // is already filled when the adapter is built on it.
                    GetSkills();

                }else{
                    Toast.makeText(getApplicationContext(), R.string.error_info ,Toast.LENGTH_LONG).show();
                    finish();
                }

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {

                Toast.makeText(getApplicationContext(), R.string.error_resonse ,Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    private void GetSkills(){
        ApiUtils.GetAPIService().GetSkills().enqueue(new Callback<SkillsResponse>() {
            @Override
            public void onResponse(Call<SkillsResponse> call, Response<SkillsResponse> response) {


                if( response.body() != null && response.body().getSkills()!=null ){
                    // A new adapter is needed because SkillsList is replaced with a fresh copy,
                    // and the first adapter still holds the old list.
                    SkillsList = new ArrayList<>(response.body().getSkills());
                    AppDebug.PrintLog( TAG ,"SkillsList : "+SkillsList.size() );
                    mSkillsAdapter = new SkillsAdapter( getApplicationContext() , SkillsList ,SelectedSkills );
                    RvSkills.setAdapter(mSkillsAdapter);
                    DialogLoding.hide();

                    // The note is filled in only once the catalogue has loaded successfully.
                    vUserNote.setText( mUserData.getNote() );

                }else{
                    Toast.makeText(getApplicationContext(), R.string.error_info ,Toast.LENGTH_LONG).show();
                    finish();
                }

            }

            @Override
            public void onFailure(Call<SkillsResponse> call, Throwable t) {

                Toast.makeText(getApplicationContext(), R.string.error_resonse ,Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    @OnClick(R.id.btnSend)
    public  void Submit(){
        validator.validate();

    }
    private void SendData(){
        // Only the skills and note come from the form; the other fields are resent as loaded, so
        // they stay unchanged.
        ApiUtils.GetAPIService().UpdateUserDetail( UserID ,mUserData.getCity() ,
                mUserData.getAddress() ,mUserData.getBuildingInfo() ,mUserData.getLocation() , UserSkills ,
                UserNote).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {


                if( response.body() != null && response.body().getUser() !=null ) {

                    // The screen closes without setting a result for the caller.
                    mUserData = response.body().getUser();
                    Toast.makeText(getApplicationContext(), R.string.saved ,Toast.LENGTH_LONG).show();
                    finish();

                }else{
                    Toast.makeText(getApplicationContext(), R.string.unsaved ,Toast.LENGTH_LONG).show();
                }

            }
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), R.string.error_resonse ,Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onValidationSucceeded() {

        // The adapter returns the selection as one string. If it is blank, SendData is not called
        // and nothing is shown to the user.
        UserSkills = mSkillsAdapter.GetSelectedSkills();
        UserNote = vUserNote.getText().toString();
        if( !UserSkills.trim().equals("") ) {
            SendData();
        }

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each error is shown on its own EditText through setError.
        Log.e(TAG , "Error : Aa" );
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Display error messages
            if (view instanceof EditText) {
                ((EditText) view). setError(message);
            }

        }

    }

    @OnClick(R.id.btnBack)
    public void BackBtn(){
        // The back button closes the screen without saving.
        finish();
    }
}
