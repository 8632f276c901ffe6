/*
 * Shows the second registration step: a form for name, mobile, email, password, user type and
 * gender, validated by Saripaar annotations on the bound fields. newInstance packs a social-login
 * flag and a prefilled name, email and password into the arguments. onCreateView binds the views
 * and builds the validator. For a social login it also fills the fields and hides the email or
 * password rows that came filled. IsValid runs the check; on success the values are read, turned
 * into codes and handed to RegisterActivity before it moves to the next step.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import app.mera.service.R;
import app.mera.service.RegisterActivity;
import app.mera.service.utils.AppDebug;
import app.mera.service.utils.LoadingDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Length;

import java.util.List;

public class SecondStepFragment extends Fragment  implements Validator.ValidationListener{

    private static  final String TAG = "SecondStepFragment";
    private static final String ARG_IsSocial = "IsSocial";
    private static final String ARG_FullName = "FullName";
    private static final String ARG_Email = "Email";
    private static final String ARG_Password = "Password";

    /**
     * The name must have at least 3 characters after trimming spaces.
     */
    @BindView(R.id.etName)
    @Length(min=3,messageResId = R.string.err_name,trim = true)
    EditText vUserName;

    private Validator validator;
    private boolean IsSocial = false;
    private Dialog DialogLoding;

    /**
     * The mobile number must be exactly 11 characters after trimming; for example, 11 digits pass
     * and 10 or 12 fail.
     */
    @BindView(R.id.etMobileNumber)
    @Length(min=11,max=11,messageResId = R.string.err_phone,trim = true)
    EditText vUserMobile;

    @BindView(R.id.layoutEmail)
    LinearLayout layoutEmail;
    /**
     * The text must have the form of an email address, otherwise err_email is reported.
     */
    @Email(messageResId = R.string.err_email)
    @BindView(R.id.etEmail)
    EditText vUserEmail;

    @BindView(R.id.layoutPassword)
    LinearLayout layoutPassword;
    /**
     * The password needs at least 6 characters, counted without trimming, so spaces count toward
     * the length.
     */
    @BindView(R.id.etPassword)
    @Length(min=6,messageResId = R.string. err_password)
    EditText vUserPassword;

    @BindView(R.id.rbProvider)
    RadioButton vUserProviderType;

    @BindView(R.id.rbClient)
    RadioButton vUserClinetType;

    @BindView(R.id.rbUserMale)
    RadioButton rbUserMale;
    @BindView(R.id.rbUserFemale)
    RadioButton rbUserFemale;
    /**
     * Prefill values from the arguments; they reach the views only when IsSocial is true.
     */
    private String uFullName = "";
    private String uEmail = "";
    private String uPassword = "";



    public SecondStepFragment() { }


    public static SecondStepFragment newInstance(boolean IsSocial, String FullName, String Email, String Password) {
        SecondStepFragment fragment = new SecondStepFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IsSocial, IsSocial);
        args.putString(ARG_FullName, FullName);
        args.putString(ARG_Email, Email);
        args.putString(ARG_Password, Password);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Validates every annotated field; the result comes back through onValidationSucceeded or
     * onValidationFailed. This needs the validator built in onCreateView.
     */
    public  void IsValid(){
        validator.validate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view  = inflater.inflate(R.layout.fragment_register_second, container, false);
        ButterKnife.bind(this,view);
        validator = new Validator(this);
        validator.setValidationListener(this);
        DialogLoding = LoadingDialog.Create(getActivity());

        if (getArguments() != null) {
            IsSocial = getArguments().getBoolean(ARG_IsSocial);
            uFullName = getArguments().getString(ARG_FullName);
            uEmail = getArguments().getString(ARG_Email);
            uPassword = getArguments().getString(ARG_Password);

            // A non-social start leaves every field empty for the user to fill.
            if(IsSocial){

                vUserName.setText(uFullName);
                vUserEmail.setText(uEmail);
                vUserPassword.setText(uPassword);

                // A row is hidden only when its prefilled value is not blank. For example, a
                // social account with an email but an empty password hides the email row and keeps
                // the password row for the user.
                if(!uPassword.trim().equals("")){
                    layoutPassword.setVisibility(View.GONE);
                }

                if(!uEmail.trim().equals("")){
                    layoutEmail.setVisibility(View.GONE);
                }


            }

        }




        return view;
    }


    public void onButtonPressed(Uri uri) {

    }

    @Override
    public void onValidationSucceeded() {
        try {
            RegisterActivity ctx = (RegisterActivity) getActivity();

            String UserName= vUserName.getText().toString();
            String UserEmail= vUserEmail.getText().toString();
            String UserMobile= vUserMobile.getText().toString();
            String UserPassword= vUserPassword.getText().toString();
            // The type code is "2" when the provider radio is checked, else "1". Gender is "male"
            // only when the male radio is checked, so neither checked gives "female".
            String UserType= vUserProviderType.isChecked() ?"2":"1";
            String UserGender = rbUserMale.isChecked() ?"male":"female";
            // The values are stored on the activity before GoNextStep is called, with an empty
            // string as the fifth argument.
            ctx.SetSecondPrams(UserName,UserEmail,UserMobile,UserPassword,"",UserGender,UserType);

            ctx.GoNextStep();
        }catch(Exception ex){
        AppDebug.PrintLog(TAG,"Error :"+ex.toString());
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        Log.e(TAG,"Error : Aa");
        // Each message is set on its EditText; views of other types get no message here.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getActivity());

            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        AppDebug.PrintLog(TAG,"onAttach" );
        super.onAttach(context);


    }

    @Override
    public void onDetach() {
        AppDebug.PrintLog(TAG,"onDetach" );
        super.onDetach();

    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
