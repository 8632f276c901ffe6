/*
 * Shows the first registration step: it loads the terms text from the server into a text view and,
 * on request, checks that the agree box is ticked. onCreateView binds the views, builds the
 * Saripaar validator with this fragment as its listener, shows a loading dialog and starts the
 * terms request. The callback either fills the text and hides the dialog, or hides it and shows an
 * error toast. IsAgree runs the check, and a passing check tells RegisterActivity to go to its
 * next step.
 */
package app.mera.service.Fragments.Register;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import app.mera.service.ApiService.ApiUtils;
import app.mera.service.Model.TremsData;
import app.mera.service.Model.TremsResponse;
import app.mera.service.R;
import app.mera.service.RegisterActivity;
import app.mera.service.utils.AppDebug;
import app.mera.service.utils.LoadingDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Checked;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirstStepFragment extends Fragment implements Validator.ValidationListener{
    private static final String TAG ="FirstStepFragment";
    private Validator validator;
    private Dialog DialogLoding;
    /**
     * Validation rule: the checkbox must be checked, otherwise err_agree_on_cond is reported for
     * it.
     */
    @Checked(messageResId = R.string.err_agree_on_cond)
    @BindView(R.id.cbAgree)
    CheckBox vUserAgree;
    @BindView(R.id.tvTerms)
    TextView vTrems;
    public FirstStepFragment() { }

    public static FirstStepFragment newInstance(String param1, String param2) {
        FirstStepFragment fragment = new FirstStepFragment();

        return fragment;
    }



    /**
     * The outcome of validate arrives in onValidationSucceeded or onValidationFailed. The
     * validator exists only after onCreateView has run, so this must not be called before the view
     * is created.
     */
    public  void IsAgree(){
        validator.validate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view  = inflater.inflate(R.layout.fragment_register_first, container, false);
        ButterKnife.bind(this,view);
        // The annotated fields must hold their views before validate runs; ButterKnife has just
        // set them.
        validator = new Validator(this);
        validator.setValidationListener(this);

        // The dialog is shown before the request and hidden when it ends; onDestroyView dismisses
        // it.
        DialogLoding = LoadingDialog.Create(getActivity());
        DialogLoding.show();
        LoadTermsData();

        return view;
    }



    private void LoadTermsData() {

        // The request is asynchronous, and both callbacks run later against vTrems and
        // DialogLoding.
        ApiUtils.GetAPIService().UserTrems().enqueue(new Callback<TremsResponse>() {
            @Override
            public void onResponse(Call<TremsResponse> call, Response<TremsResponse> response) {

                // Only the first terms entry is used, and only its getTerms_Conditions_ar text,
                // rendered as HTML in legacy mode. A missing body or terms list takes the failure
                // path with a null Throwable.
                if(response.body() != null && response.body().getTrems()!=null){
                    TremsData tremsData = response.body().getTrems().get(0);
                    String sTrems = tremsData.getTerms_Conditions_ar();
                    vTrems.setText(HtmlCompat.fromHtml(sTrems,HtmlCompat.FROM_HTML_MODE_LEGACY));

                    DialogLoding.hide();
                }
                else
                    onFailure(call, null);

            }
            @Override
            public void onFailure(Call<TremsResponse> call, Throwable t) {
                // The dialog is hidden, not dismissed, so the same dialog object stays usable;
                // onDestroyView dismisses it.
                DialogLoding.hide();
                Toast.makeText(getActivity(),R.string.error_resonse,Toast.LENGTH_LONG).show();
            }
        });


    }

    public void onButtonPressed(Uri uri) {

    }


    /**
     * The host must be RegisterActivity; any other host makes the cast throw ClassCastException.
     */
    @Override
    public void onValidationSucceeded() {
        ((RegisterActivity)getActivity()).GoNextStep();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        // Only EditText views get the collated message through setError; any other view in the
        // list, such as the agree checkbox, is passed over by this loop.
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
    public void onDestroyView() {
        // Closes the loading dialog along with the view so it is not left open after the view is
        // gone.
        DialogLoding.dismiss();
        super.onDestroyView();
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
