/*
 * Collects the third registration step (address, city, note and skills) and hands the values to
 * the hosting RegisterActivity. When the view is created, the fragment binds its views and sets up
 * Saripaar validation. It then fills the city spinner from GetCities and, only after that
 * succeeds, loads skills into a RecyclerView. The host calls IsValid; on success, the fragment
 * checks that a city is chosen and, for user type "2", that a skill is selected, then calls
 * SetThirdPrams. For any other type, the skills and note sections are hidden and the note rule is
 * dropped. SelectedSkills is refreshed in onDetach and handed to each skills adapter built later.
 */
package app.mera.service.Fragments.Register;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.Adapters.SkillsAdapter;
import app.mera.service.ApiService.ApiUtils;
import app.mera.service.Model.CitiesResponse;
import app.mera.service.Model.CityData;
import app.mera.service.Model.SkillsData;
import app.mera.service.Model.SkillsResponse;
import app.mera.service.R;
import app.mera.service.RegisterActivity;
import app.mera.service.utils.AppDebug;
import app.mera.service.utils.LoadingDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Validator.ValidationListener so that validator.validate() reports back through
 * onValidationSucceeded or onValidationFailed.
 */
public class ThirdStepFragment extends Fragment implements Validator.ValidationListener {
    private static final String TAG = "ThirdStepFragment";

    RegisterActivity mRegisterActivity = null;

    /**
     * The validator rejects an address shorter than 5 characters and shows the enter_address
     * message on this field.
     */
    @BindView(R.id.etAddress)
    @Length(min = 5, messageResId = R.string.enter_address)
    EditText vUserAddress;

    @BindView(R.id.layoutNote)
    LinearLayout layoutNote;
    /**
     * Needs at least 10 characters, but SetUserType removes this rule for any user type other than
     * "2".
     */
    @BindView(R.id.etNote)
    @Length(min = 10, messageResId = R.string.enter_note)
    EditText vUserNote;

    @BindView(R.id.spCity)
    SearchableSpinner vUserCity;

    @BindView(R.id.layoutSkills)
    LinearLayout LayoutSkills;
    @BindView(R.id.rvSkills)
    RecyclerView RvSkills;

    /**
     * Kept index-aligned with StringCitiesList, so one spinner position reads both the id and the
     * name in onItemSelected.
     */
    private List<CityData> CitiesList = new ArrayList<>();
    /**
     * Backing list of CitiesAdapter. It is cleared and refilled in place rather than replaced, so
     * notifyDataSetChanged reaches the spinner.
     */
    ArrayList<String> StringCitiesList = new ArrayList<>();
    ArrayAdapter<String> CitiesAdapter;

    /**
     * Created once per view, shown by GetCites, hidden when GetSkills succeeds or either request
     * fails, and dismissed in onDestroyView.
     */
    private Dialog DialogLoding;

    private String UserAddress;
    /**
     * Stays "" until the user picks a city, and onValidationSucceeded treats a blank value as no
     * city chosen.
     */
    private String UserCity;
    /**
     * Null until a spinner item is selected. It is set together with UserCity.
     */
    private String UserCityID;
    private String UserNote;
    /**
     * Filled from the adapter's GetSelectedSkills on validation. For type "2", a blank value fails
     * CheckSkillsValidation.
     */
    private String UserSkills;

    /**
     * Read from RegisterActivity. Only the value "2", after trimming, keeps the skills list and
     * note visible and required.
     */
    private String mUserType;

    private ArrayList<SkillsData> SkillsList = new ArrayList<>();

    SkillsAdapter mSkillsAdapter;

    private Validator validator;

    /**
     * Handed to every SkillsAdapter built here. onDetach replaces it with the adapter's current
     * array, so a rebuilt view gets that selection.
     */
    ArrayList<String> SelectedSkills = new ArrayList<>();

    public ThirdStepFragment() {
        // Required empty public constructor
    }
    /**
     * Both parameters are ignored, and a new fragment with no arguments is returned.
     */
    public static ThirdStepFragment newInstance(String param1, String param2) {
        return new ThirdStepFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_register_third, container, false);
        // Assigns every @BindView field from the inflated view, so it has to run before any of
        // those fields are used below.
        ButterKnife.bind(this,view);
        validator = new Validator(this);
        validator.setValidationListener(this);

        DialogLoding = LoadingDialog.Create(getActivity());


        // Reset on each view creation, so values from an earlier pass don't satisfy the blank-city
        // check.
        UserAddress = "";
        UserCity = "";
        UserSkills = "";
        UserNote = "";

        // Wraps StringCitiesList by reference, so later changes to that list show in the spinner
        // after notifyDataSetChanged.
        CitiesAdapter =new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item,StringCitiesList);
        vUserCity.setAdapter(CitiesAdapter);

        // Starts over an empty SkillsList. GetSkills swaps in a new adapter once data arrives.
        mSkillsAdapter = new SkillsAdapter(getActivity(),SkillsList,SelectedSkills);
        RvSkills.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        RvSkills.setAdapter(mSkillsAdapter);
        RvSkills.setNestedScrollingEnabled(true);

        // Title and confirm-button label of the searchable spinner's selection dialog.
        vUserCity.setTitle("اختر المدينة");
        vUserCity.setPositiveButton("تم");

        vUserCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes both lists. For example, picking the third entry gives i = 2,
                // which reads CitiesList.get(2)'s id and StringCitiesList.get(2)'s name.
                UserCityID = CitiesList.get(i).getCityID();
                UserCity = StringCitiesList.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The host must be a RegisterActivity, or the cast throws. SetUserType comes after the
        // validator exists because it may call removeRules.
        mRegisterActivity = (RegisterActivity) getActivity();
        mUserType = mRegisterActivity.GetUserType();
        SetUserType(mUserType);
        // Requests start last, once both adapters they fill are in place.
        GetCites();
        return view;
    }

    /**
     * The loading dialog shown here is hidden when GetSkills ends or when either request fails.
     * Skills are requested only after a non-null city list arrives.
     */
    private void GetCites() {
        DialogLoding.show();
        ApiUtils.GetAPIService().GetCities().enqueue(new Callback<CitiesResponse>() {
            @Override
            public void onResponse(Call<CitiesResponse> call, Response<CitiesResponse> response) {
               // A missing body or a null city list is routed to onFailure with a null Throwable,
               // so it gets the same toast and hides the dialog.
               if(response.body() != null && response.body().getCities() != null)
                {
                    // Skills are requested as soon as valid cities arrive, and the loading dialog
                    // stays up until that second request ends.
                    GetSkills();
                    CitiesList = new ArrayList<>();
                    StringCitiesList.clear();
                   // CitiesList now refers to the response's list, which the loop below turns into
                   // display names in the same order.
                   CitiesList = response.body().getCities();
                    for (CityData mCityData : CitiesList)
                     StringCitiesList.add(mCityData.getCityNameAR());

                    CitiesAdapter.notifyDataSetChanged();
                }
                else
                    onFailure(call, null);
            }

            @Override
            public void onFailure(Call<CitiesResponse> call, Throwable t) {
                // hide, not dismiss, so the same dialog can be shown again.
                DialogLoding.hide();
                Toast.makeText(getActivity(),R.string.error_resonse,Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Replaces the skills adapter with one over the returned skills and the current
     * SelectedSkills. The shared loading dialog is hidden on every outcome.
     */
    private void GetSkills() {
        ApiUtils.GetAPIService().GetSkills().enqueue(new Callback<SkillsResponse>() {
            @Override
            public void onResponse(Call<SkillsResponse> call, Response<SkillsResponse> response) {
               if(response.body() != null && response.body().getSkills() != null)
               {
                   // Copies the returned skills into a new list owned by this fragment.
                   SkillsList = new ArrayList<>(response.body().getSkills());
                   // mSkillsAdapter now points to the new adapter, which is the one
                   // onValidationSucceeded and onDetach read from.
                   mSkillsAdapter = new SkillsAdapter(getActivity(),SkillsList,SelectedSkills);
                   RvSkills.setAdapter(mSkillsAdapter);
                   DialogLoding.hide();
                   Log.e(TAG, "Size : "+mSkillsAdapter.getItemCount() );
                   mSkillsAdapter.GetItemsHight();
               }
               else
                   onFailure(call, null);
            }

            @Override
            public void onFailure(Call<SkillsResponse> call, Throwable t) {
                DialogLoding.hide();
                Toast.makeText(getActivity(),R.string.error_resonse,Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns nothing. The outcome arrives through onValidationSucceeded or onValidationFailed.
     */
    public void IsValid()
    {
        validator.validate();
    }

    /**
     * Only ever hides sections; no branch makes them visible again. A null type throws inside the
     * try, is logged, and leaves everything shown.
     */
    public void SetUserType(String UserType)
    {
        mUserType = UserType;
        try {
            if(!mUserType.trim().equals("2"))
            {
                LayoutSkills.setVisibility(View.GONE);
                layoutNote.setVisibility(View.GONE);
                // Without this, the hidden, empty note would fail the 10-character rule and block
                // every non-"2" user.
                validator.removeRules(vUserNote);
            }
        }
        catch (Exception e)
        {
            AppDebug.PrintLog(TAG,"Error :"+e.toString());
        }
    }


    @Override
    public void onValidationSucceeded() {
        try {

            // Values are read only after the field rules pass.
            UserSkills = mSkillsAdapter.GetSelectedSkills();
            UserAddress = vUserAddress.getText().toString();
            UserNote = vUserNote.getText().toString();

            // The city is checked before skills. For example, type "2" with a city but no skills
            // shows err_skills and never calls SetThirdPrams.
            if(!UserCity.trim().equals(""))
            {
                if(CheckSkillsValidation())
                {
                    // Argument order is address, city id, city name, skills, note.
                    mRegisterActivity.SetThirdPrams(UserAddress,UserCityID,UserCity,UserSkills,UserNote);
                }
                else
                    Toast.makeText(getActivity(),R.string.err_skills,Toast.LENGTH_LONG).show();
            }
            else
                Toast.makeText(getActivity(),R.string.err_city,Toast.LENGTH_LONG).show();

        }catch (Exception e){
            // Any exception is only logged, so the activity receives nothing from this attempt.
            AppDebug.PrintLog(TAG,"Error :"+e.toString());
        }
    }

    /**
     * Returns true for every user type except "2", which also needs a non-blank UserSkills.
     */
    private boolean CheckSkillsValidation()
    {
        boolean result = true;
        if(mUserType.trim().equals("2"))
        {
            if(UserSkills.trim().equals(""))
                result = false;
        }
        return result;
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        Log.e(TAG, "Error : Aa" );
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getActivity());
            // Display error messages ;)
            if (view instanceof EditText)
                ((EditText) view).setError(message);

        }
    }


    public void onButtonPressed(Uri uri) {

    }


    @Override
    public void onAttach(Context context) {
        // Only logs the current selection size, and any exception is ignored.
        try {
            AppDebug.PrintLog(TAG,"Attach : "+SelectedSkills.size());
        }catch (Exception e)
        {}
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        // The dialog belongs to the activity window, so it is closed together with this view.
        DialogLoding.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        try
        {
            // Saves the adapter's selection for the next adapter if the view is rebuilt. If no
            // adapter exists, the exception is swallowed and the old list stays.
            SelectedSkills = mSkillsAdapter.GetSelectedSkillsArray();
            AppDebug.PrintLog(TAG,"Detach : "+SelectedSkills.size());
        }
        catch (Exception e)
        {}
        super.onDetach();
    }



    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
