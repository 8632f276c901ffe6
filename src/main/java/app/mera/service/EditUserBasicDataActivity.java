/*
 * Lets a logged-in user view and edit their profile: name, mobile number, email, national ID
 * number and picture. onCreate reads the stored user ID and closes the screen if it is blank;
 * otherwise GetUserData fetches the profile and SetUserData fills the form. Tapping the avatar
 * goes through the storage permission check into the image cropper, and the crop result in
 * onActivityResult sets the destination file. Submit only runs the annotated field validation.
 * When validation succeeds, onValidationSucceeded builds the multipart parts held in fields and
 * SendData posts them, then returns the saved values to the caller as an OK result.
 */
package app.mera.service;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.mera.service.ApiService.ApiUtils;
import app.mera.service.Model.LoginResponse;
import app.mera.service.Model.UserData;
import app.mera.service.utils.AppDebug;
import app.mera.service.utils.SharedPreference.SharedPrefernceHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditUserBasicDataActivity extends AppCompatActivity implements Validator.ValidationListener  {

    private static final String TAG = "EditUserBasicData" ;
    /**
     * Request code passed to requestPermissions by checkMediaPermission and matched again in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 99;
    /**
     * Uri of the cropped image, set from the cropper result in onActivityResult and then read by
     * onCaptureImageResult.
     */
    protected Uri mImageUri;
    /**
     * Request code handled in onActivityResult, where its branch resolves the picked image to a
     * file path through MediaStore.
     */
    static final int RESULT_LOAD_IMAGE = 130;
    /**
     * Set only by the RESULT_LOAD_IMAGE branch of onActivityResult.
     */
    String filePath;
    String filename;

    @BindView(R.id.ivUser) CircleImageView ivUser ;
    /**
     * The Saripaar annotations on these fields are checked by validator.validate(). The name must
     * have at least 3 characters after trimming.
     */
    @BindView(R.id.edName) @Length(min=3,trim = true,messageResId = R.string.err_name) EditText edName ;
    /**
     * The mobile number must be exactly 11 characters after trimming, so both 10 and 12 characters
     * fail.
     */
    @BindView(R.id.edMobileNumber) @Length(max=11,min=11,trim = true,messageResId = R.string.err_phone) EditText edMobileNumber ;
    @BindView(R.id.edEmail) @Email(messageResId = R.string.err_email) EditText edEmail ;
    /**
     * At least 14 characters after trimming, so onValidationSucceeded can safely take the first
     * character.
     */
    @BindView(R.id.edSN) @Length(min=14,trim = true,messageResId = R.string.err_sn) EditText edSN ;
    @BindView(R.id.btnSend) Button btnSend ;
    @BindView(R.id.btnChangePassword) Button btnChangePassword ;

    private Validator validator ;
    /**
     * Starts as an empty object and is only replaced by a non-null user from a response, so
     * OpenChangePassword can read it even before the fetch returns.
     */
    private UserData mUserData = new UserData();

    private String UserID = "";
    /**
     * Text parts for the update request. They are rebuilt on each successful validation and read
     * by SendData.
     */
    private RequestBody mUserID , UserName , UserEmail , UserMobile , UserNationalID , Gender ;
    /**
     * Stays null until a picture has been chosen. Once it is built, later submissions reuse it.
     */
    private MultipartBody.Part UserPic = null ;
    /**
     * Image file to upload. It is set from either the cropper result or the gallery result.
     */
    File destination = null ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_basic_data);
        // Views must be bound before the Validator is created, because validation reads the
        // annotated fields.
        ButterKnife.bind( this );
        validator = new Validator( this );
        validator.setValidationListener( this );
        // Trimming means an ID made only of whitespace also counts as missing, and the screen
        // closes without any request.
        UserID = SharedPrefernceHelper.getSharedPreferenceString( getApplicationContext(),"UserID","");
        if( UserID.trim().equals("") ) {
            finish();
            return;
        }
        GetUserData();
    }

    private void GetUserData(){
        // Asynchronous request; Retrofit delivers these callbacks on the main thread, so they can
        // touch views directly.
        ApiUtils.GetAPIService().GetUserData( UserID ).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {


                // A body without a user is handled like a network failure: a toast is shown and
                // the screen closes.
                if( response.body() != null && response.body().getUser() !=null ) {
                    mUserData = response.body().getUser();
                    SetUserData();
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
    /**
     * Copies the loaded profile into the form fields. The saved avatar is fetched only when the
     * profile has a non-empty picture URL.
     */
    private void SetUserData(){
        edName.setText(mUserData.getFullname());
        edMobileNumber.setText(mUserData.getPhone());
        edEmail.setText(mUserData.getEmail());
        edSN.setText(mUserData.getIqamaNo());
        if( mUserData.getPicture()!=null && !mUserData.getPicture().isEmpty()) {
            // Shows ic_avatar while loading and on error, and scales the image to 110x110 with a
            // center crop to fit the circle view.
            Picasso.get()
                    .load(mUserData.getPicture())
                    .placeholder(R.drawable.ic_avatar)
                    .error(R.drawable.ic_avatar)
                    .resize(110, 110)
                    .centerCrop()
                    .into(ivUser);
        }
    }

    @OnClick(R.id.btnSend)
    public  void Submit(){
        AppDebug.PrintLog( TAG ,"Submit" );
        // Nothing is sent here; validate() calls onValidationSucceeded or onValidationFailed, and
        // only the success path reaches SendData.
        validator.validate();

    }
    private void SendData(){
        // Uses the request parts that onValidationSucceeded fills, so it must only be called after
        // them.
        ApiUtils.GetAPIService().UpdateUserBasicData( UserPic , mUserID , UserName
                ,UserEmail ,UserMobile ,UserNationalID ,
                Gender).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                if (response.body() != null && response.body().getUser() != null) {

                    mUserData = response.body().getUser();
                    Intent intent = new Intent();
                    // The caller receives the values the server returned, not the ones typed into
                    // the form.
                    intent.putExtra("UserName", mUserData.getFullname());
                    intent.putExtra("UserEmail", mUserData.getEmail());
                    intent.putExtra("UserMobile", mUserData.getPhone());
                    intent.putExtra("UserImage", mUserData.getPicture());
                    AppDebug.PrintLog( "EditUserBasicData", mUserData.getPicture() );
                    EditUserBasicDataActivity.this.setResult(RESULT_OK, intent);
                    Toast.makeText(getApplicationContext(), R.string.saved, Toast.LENGTH_LONG).show();
                    finish();

                } else {
                    // On an empty reply the screen stays open with the entered data, so the user
                    // can submit again.
                    Toast.makeText(getApplicationContext(), R.string.unsaved, Toast.LENGTH_LONG).show();
                }

            }
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), R.string.error_resonse, Toast.LENGTH_LONG).show();
            }
        });
    }
    @Override
    public void onValidationSucceeded() {

        // Derives gender from the first character of the national ID. For example,
        // "2xxxxxxxxxxxxx" gives male, while "1xxxxxxxxxxxxx" or any other first character gives
        // female.
        String sn = edSN.getText().toString().substring(0 ,1 );
        String Sex = "female" ;
        if( sn.equals("2") ) {
            Sex = "male";
        }
        // Every field is sent as a plain-text part, and the raw values are sent without trimming.
        mUserID = RequestBody.create(MediaType.parse("text/plain"), UserID) ;
        UserName = RequestBody.create(MediaType.parse("text/plain"), edName.getText().toString()) ;
        UserEmail = RequestBody.create(MediaType.parse("text/plain"), edEmail.getText().toString()) ;
        UserMobile = RequestBody.create(MediaType.parse("text/plain"), edMobileNumber.getText().toString()) ;
        UserNationalID = RequestBody.create(MediaType.parse("text/plain"), edSN.getText().toString()) ;
        Gender = RequestBody.create(MediaType.parse("text/plain"), Sex) ;

        // The picture part is added only when a file was chosen. It goes under the form field
        // "profile_pic" with the file's own name.
        if( destination!= null ){
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"),destination);
            UserPic = MultipartBody.Part.createFormData("profile_pic", destination.getName(), requestFile);
        }
        SendData();

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        // Each error is shown on its own EditText through setError. Errors attached to other view
        // types are not displayed.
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

    @OnClick(R.id.ivUser)
    public void SelectImage() {

        // From API 23 permissions are granted at runtime, so both read and write access must be
        // held before the cropper opens. Below API 23 they are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getBaseContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    getBaseContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                // Starts with a square frame. Because setFixAspectRatio is false the user can
                // still change the ratio, while rotation and guidelines are off.
                CropImage.activity()
                        .setAspectRatio( 10, 10 )
                        .setFixAspectRatio( false )
                        .setAllowRotation(   false  )
                        .setGuidelines(CropImageView.Guidelines.OFF)
                        .start(this);
            } else {
                // Once the request is granted, onRequestPermissionsResult opens the cropper.
                checkMediaPermission();
            }
        } else {
            CropImage.activity()
                    .setAspectRatio( 10, 10 )
                    .setFixAspectRatio( false )
                    .setAllowRotation(  false  )
                    .setGuidelines(CropImageView.Guidelines.OFF)
                    .start(this);
        }
    }
    @OnClick(R.id.btnChangePassword)
    public  void OpenChangePassword(){
        // Passes the email of the loaded profile, or the empty UserData's value if loading has not
        // finished yet.
        Intent intent = new Intent(this,ChangePasswordActivity.class);
        intent.putExtra("UserEmail",mUserData.getEmail());
        startActivity(intent);
    }
    /**
     * Resolves mImageUri to a file for upload and shows the image as a preview.
     */
    private void onCaptureImageResult( ) {

        try {
            destination = new File(getRealPathFromURIPath(mImageUri,this));
            ivUser.setImageURI(mImageUri );

        } catch (Exception e) {
            // If path lookup or File creation throws, for example on a null path, the exception is
            // only printed and destination keeps its previous value.
            e.printStackTrace();
        }
    }
    /**
     * Returns the MediaStore DATA column of the first row. When the resolver gives no cursor, it
     * falls back to the Uri's own path.
     */
    private String getRealPathFromURIPath(Uri contentURI, Activity activity) {
        Cursor cursor = activity.getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results, and results without data, leave the current image
        // unchanged.
        if( resultCode == RESULT_OK ) {

            if( data == null )
                return;



            switch (requestCode) {

                case RESULT_LOAD_IMAGE:
                    // Reads the DATA column of the picked image to get its file path, then
                    // previews the image and keeps the file as the upload target.
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    filePath = cursor.getString(columnIndex);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, only the image dimensions are read into options
                    // and no bitmap is allocated.
                    options.inJustDecodeBounds = true;
                    //Returns null, sizes are in the options variable
                    BitmapFactory.decodeFile(filePath, options);
                    ivUser.setImageURI(selectedImage);

                    filename = data.getData().getLastPathSegment();
                    destination = new File(filePath);


                    break ;

                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE :

                    // A null crop result leaves both mImageUri and destination unchanged.
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    if (result != null) {
                        mImageUri = result.getUri();
                        onCaptureImageResult();
                    }
                    break ;


            }

        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only the first result is checked, and it is READ because permissions lists READ
            // first. Read access is checked again before the cropper opens.
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    int hasReadPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

                    // Read access is confirmed again here, so the cropper opens only when that
                    // permission is actually held.
                    if (hasReadPermission == PackageManager.PERMISSION_GRANTED) {
                        CropImage.activity()
                                .setAspectRatio( 10, 10 )
                                .setFixAspectRatio( false )
                                .setAllowRotation(  false  )
                                .setGuidelines(CropImageView.Guidelines.OFF)
                                .start(this);
                    }

                } else {
                    // On denial, only a toast is shown, and the user must tap the avatar again to
                    // retry.
                    Toast.makeText(this, "منع الصلاحيات", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
    /**
     * Asks for both permissions when either is missing.
     */
    private void checkMediaPermission() {

        // Does nothing when both permissions are already held. Otherwise it asks for both
        // together, first explaining in a dialog when Android reports that a rationale should be
        // shown for read access.
        int hasReadPermission = ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

        if (hasReadPermission != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getBaseContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(this)
                        .setTitle( "قراءة الصور" )
                        .setMessage("هل تريد السماح لنطبيق الوصول  الذاكرة ؟ ")
                        .setNegativeButton("لا",  new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("نعم",  new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(EditUserBasicDataActivity.this, permissions,
                                        REQUEST_ID_MULTIPLE_PERMISSIONS);
                            }
                        }).create().show();

            } else {
                ActivityCompat.requestPermissions(EditUserBasicDataActivity.this, permissions,
                        REQUEST_ID_MULTIPLE_PERMISSIONS);
            }
        }
    }
    /**
     * Although declared last, this field is initialized when the activity is constructed, so it is
     * set before any click can reach checkMediaPermission.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * The back button simply closes the screen without setting a result.
     */
    @OnClick(R.id.btnBack)
    public void BackBtn(){
        finish();
    }
}
