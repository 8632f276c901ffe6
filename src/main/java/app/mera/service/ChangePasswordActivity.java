/*
 * Lets the user enter and confirm a new password, then sends it with the email from the launching
 * intent. The button starts Saripaar validation, which calls back either onValidationSucceeded,
 * which posts ChangeUserPassword behind a loading dialog, or onValidationFailed, which marks the
 * bad fields. The screen closes only when the server answers with a user.
 */
package app.mera.service;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.mera.service.ApiService.ApiUtils;
import app.mera.service.Model.LoginResponse;
import app.mera.service.utils.LoadingDialog;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sets a new password for the account of the "UserEmail" extra.
 */
public class ChangePasswordActivity extends AppCompatActivity implements Validator.ValidationListener {

    @Password(min = 6, messageResId = R.string.err_password) EditText edNewPassword;
    @ConfirmPassword(messageResId = R.string.err_password_match) EditText edConfirmPassword;

    /**
     * validate() reads the annotated EditText fields, so they must be assigned before the button
     * can be pressed, as onCreate does.
     */
    private Validator validator;
    private Dialog DialogLoding;
    private String UserEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        edNewPassword = findViewById(R.id.edNewPassword);
        edConfirmPassword = findViewById(R.id.edConfirmPassword);
        // Null when the extra is missing; it is passed to the request as it is.
        UserEmail = getIntent().getStringExtra("UserEmail");
        validator = new Validator(this);
        validator.setValidationListener(this);
        DialogLoding = LoadingDialog.Create(this);
        findViewById(R.id.btnSavePassword).setOnClickListener(v -> validator.validate());
    }

    @Override
    public void onValidationSucceeded() {
        // Shown before enqueueing and dismissed in both callbacks, so it closes after a reply and
        // after a network error alike; both callbacks run on the main thread through the executor
        // set in ApiUtils.
        DialogLoding.show();
        ApiUtils.GetAPIService().ChangeUserPassword(UserEmail, edNewPassword.getText().toString()).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                DialogLoding.dismiss();
                // Success means the body parsed and holds a user; a null body, as with an HTTP
                // error status, or a reply without a user shows the unsaved message and keeps the
                // screen open.
                if (response.body() != null && response.body().getUser() != null) {
                    // The application context lets the toast outlive the activity that finish
                    // closes next.
                    Toast.makeText(getApplicationContext(), R.string.saved, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.unsaved, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                DialogLoding.dismiss();
                Toast.makeText(getApplicationContext(), R.string.error_resonse, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Only EditText views get an inline error; getCollatedErrorMessage joins every failed rule
        // for that field, such as both the length rule and the match rule.
        for (ValidationError error : errors) {
            View view = error.getView();
            if (view instanceof EditText) {
                ((EditText) view).setError(error.getCollatedErrorMessage(this));
            }
        }
    }
}
