/*
 * Lets a signed-in user edit an address and city. onCreate reads the stored UserID, closing at
 * once if it is blank, binds the city spinner to StringCitiesList and starts GetCites. GetCites
 * fills the city names and then calls GetUserData, whose result SetUserData writes into the form;
 * a failure at either step dismisses the loading dialog, shows a toast and closes the screen. Send
 * runs the Saripaar validator. onValidationSucceeded then reads the address and selected city, and
 * SendData posts them with the user's stored location, skills and note.
 */
package app.mera.service;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.mera.service.ApiService.ApiUtils;
import app.mera.service.Model.CitiesResponse;
import app.mera.service.Model.CityData;
import app.mera.service.Model.LoginResponse;
import app.mera.service.Model.SkillsData;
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
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditUserAddressActivity extends AppCompatActivity implements Validator.ValidationListener {

    private static final String TAG = "EditUserAddressActivity";

    /**
     * Saripaar checks this field when validate() runs; text shorter than 4 characters fails with
     * the enter_address message, which onValidationFailed shows on the field.
     */
    @Length(min = 4, messageResId = R.string.enter_address)
    @BindView(R.id.edHomeAddress) EditText edHomeAddress;
    @BindView(R.id.edBuildingInfo) EditText edBuildingInfo;
    @BindView(R.id.spCity) SearchableSpinner spCity;

    /**
     * Displays StringCitiesList itself, so adding names to that list and calling
     * notifyDataSetChanged updates the spinner.
     */
    ArrayAdapter<String> CitiesAdapter;

    private Validator validator;
    private Dialog DialogLoding;
    /**
     * Position i here and in StringCitiesList refer to the same city; onValidationSucceeded relies
     * on this to turn a spinner position into a city id.
     */
    private List<CityData> CitiesList = new ArrayList<>();
    ArrayList<String> StringCitiesList = new ArrayList<>();

    /**
     * Holds the user as last returned by the server; SendData reuses its location, skills and note
     * so the update sends them back.
     */
    private UserData mUserData = new UserData();

    /**
     * These four strings are filled by onValidationSucceeded and sent by SendData.
     */
    private String UserID = "";
    private String UserAddress = "";
    private String UserCityID = "";
    private String UserCity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_address);
        ButterKnife.bind(this);

        validator = new Validator(this);
        validator.setValidationListener(this);

        DialogLoding = LoadingDialog.Create(this);

        // An empty or whitespace-only stored UserID ends the activity before any request, and the
        // return stops the adapter and request setup from running.
        UserID = SharedPrefernceHelper.getSharedPreferenceString(getApplicationContext(), "UserID", "");
        if (UserID.trim().equals("")) {
            finish();
            return;
        }

        // The adapter is attached before GetCites, so the response only has to add names and
        // notify.
        CitiesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, StringCitiesList);
        spCity.setAdapter(CitiesAdapter);
        GetCites();
    }

    @OnClick(R.id.btnBack) public void BackBtn() { finish(); }
    @OnClick(R.id.btnSend) public void Submit() { validator.validate(); }

    private void GetCites() {
        // The dialog stays up across both requests; SetUserData or a failure dismisses it.
        DialogLoding.show();
        ApiUtils.GetAPIService().GetCities().enqueue(new Callback<CitiesResponse>() {
            @Override
            public void onResponse(Call<CitiesResponse> call, Response<CitiesResponse> response) {

                if (response.body() != null && response.body().getCities() != null) {
                    CitiesList = new ArrayList<>();
                    CitiesList = response.body().getCities();

                    // Names are added in server order, which keeps each spinner position aligned
                    // with the same index in CitiesList.
                    for (CityData cityData : CitiesList) {
                        StringCitiesList.add(cityData.getCityNameAR());
                    }
                    CitiesAdapter.notifyDataSetChanged();
                    // User data is requested only after the cities load, so SetUserData can search
                    // a filled list; the dialog stays up until then.
                    GetUserData();
                } else {
                    // A null body or missing city list is handled like a network failure, because
                    // the screen cannot work without cities.
                    DialogLoding.dismiss();
                    Toast.makeText(getApplicationContext(), R.string.error_info, Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<CitiesResponse> call, Throwable t) {
                DialogLoding.dismiss();
                Toast.makeText(getApplicationContext(), R.string.error_resonse, Toast.LENGTH_LONG).show();
                finish();
            }
        });

    }

    private void GetUserData() {
        ApiUtils.GetAPIService().GetUserData(UserID).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                if (response.body() != null && response.body().getUser() != null) {
                    mUserData = response.body().getUser();
                    SetUserData();
                } else {
                    DialogLoding.dismiss();
                    Toast.makeText(getApplicationContext(), R.string.error_info, Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                DialogLoding.dismiss();
                Toast.makeText(getApplicationContext(), R.string.error_resonse, Toast.LENGTH_LONG).show();
                finish();
            }
        });

    }

    private void SetUserData() {
        DialogLoding.dismiss();

        edHomeAddress.setText(mUserData.getBuildingInfo());
        edBuildingInfo.setText(mUserData.getBuildingInfo());

        // indexOf needs an exact match of the whole name and returns -1 when nothing matches.
        int index = StringCitiesList.indexOf(mUserData.getAddress());
        spCity.setSelection(index);
        spCity.setSelected(true);

    }

    private void SendData(){

        String UserSkills = GetSkills(mUserData.getSkills());

        AppDebug.PrintLog(TAG, "UserID :" + UserID);
        AppDebug.PrintLog(TAG, "UserCityID :" + UserCityID);
        AppDebug.PrintLog(TAG, "UserCity :" + UserCity);
        AppDebug.PrintLog(TAG, "UserAddress :" + UserAddress);
        AppDebug.PrintLog(TAG, "UserSkills :" + UserSkills);

        // City and address come from the form, while location, skills and note are sent unchanged
        // from mUserData.
        ApiUtils.GetAPIService()
                .UpdateUserDetail(UserID, UserCityID,UserCity,UserAddress, mUserData.getLocation(), UserSkills, mUserData.getNote())
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                        // Only a response carrying a user counts as saved; otherwise the screen
                        // stays open with the form intact so the user can try again.
                        if (response.body() != null && response.body().getUser() != null) {
                            mUserData = response.body().getUser();
                            Toast.makeText(getApplicationContext(), R.string.saved, Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.unsaved, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), R.string.error_resonse, Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * Joins the skill ids of mUserData.getSkills() with commas: ids 3 and 7 give "3,7", and an
     * empty list gives "". Any exception, such as a null list, returns whatever had been built so
     * far.
     */
    public String GetSkills(ArrayList<SkillsData> skillsData){
        String Skills = "";
        try {
            for (SkillsData InterSkillsData : mUserData.getSkills()){
                Skills = Skills + InterSkillsData.getSkill_ID() + ",";
            }
            // Drops the trailing comma; the length check skips this when no id was added.
            if(Skills != null && Skills.length() > 0 ){
                Skills = Skills.substring(0, Skills.length() - 1);
            }
        }catch (Exception e){

        }
        return Skills;
    }

    @Override
    public void onValidationSucceeded() {

        UserAddress = edHomeAddress.getText().toString();
        // getSelectedItemPosition returns -1 when nothing is selected, and the ternaries below
        // turn that into empty strings.
        int index = spCity.getSelectedItemPosition();

        UserCity = index < 0 ? "" : spCity.getSelectedItem().toString();
        // The spinner position indexes CitiesList directly because both lists were built in the
        // same order.
        UserCityID = index < 0 ? "" : CitiesList.get(index).getCityID();

        // An empty city name, whether from no selection or a blank entry, stops the save with a
        // toast.
        if (UserCity.trim().equals("")) {
            Toast.makeText(getApplicationContext(), R.string.err_city, Toast.LENGTH_LONG).show();
            return;
        }
        SendData();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        Log.e(TAG, "Error : " + "Aa");
        // Each failed rule's message is set on its EditText so the error appears on that field;
        // errors on other view types are not shown.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            }
        }
    }
}
