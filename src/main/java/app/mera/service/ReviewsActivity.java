/*
 * Shows the comments about one user, who is passed in the launching intent as the "UserData"
 * extra, and lets the signed-in user post a new one. onCreate binds the views and attaches an
 * empty adapter. If the extra is present, SetView fills the header, wires the send button and
 * starts LoadComments; if it is absent, the activity finishes at once. A successful AddComment
 * clears the input and calls LoadComments again, so the list is fetched again from the API rather
 * than updated locally. Touches outside the window close the activity.
 */
package app.mera.service;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.Adapters.UserCommentsAdapter;
import app.mera.service.ApiService.ApiUtils;
import app.mera.service.Model.AddUserCommentResponse;
import app.mera.service.Model.UserComments;
import app.mera.service.Model.UserCommentsResponse;
import app.mera.service.Model.UserData;
import app.mera.service.utils.AppDebug;
import app.mera.service.utils.SharedPreference.SharedPrefernceHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewsActivity extends AppCompatActivity {
    private static final String TAG = "ReviewsActivity";
    /**
     * ID of the signed-in user, read from the "UserID" preference; it is the empty string when
     * none is stored and is then sent as is.
     */
    private String UserID = "";
    private UserData mUserData = null;
    @BindView(R.id.ivUser)
    CircleImageView ivUser;
    @BindView(R.id.tvUsername)
    TextView tvUsername;
    @BindView(R.id.rvReviews)
    RecyclerView rvReviews;
    @BindView(R.id.btnSigin)
    Button btnSigin;
    @BindView(R.id.edComment)
    EditText edComment;
    @BindView(R.id.tvNoItems)
    TextView tvNoItems;
    UserCommentsAdapter CommentsAdapter = null;
    /**
     * Replaced by the list from each LoadComments reply rather than filled in place.
     */
    ArrayList<UserComments> mUserComments = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_reviews);
        // Must follow setContentView, because the generated binding looks the views up in the
        // decor view; the @BindView fields stay null until this call.
        ButterKnife.bind(this);
        UserID = SharedPrefernceHelper.getSharedPreferenceString(ReviewsActivity.this, "UserID", "");

        // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach windows behind it, and
        // FLAG_WATCH_OUTSIDE_TOUCH makes the system still send them here as ACTION_OUTSIDE, which
        // onTouchEvent handles.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setFinishOnTouchOutside(true);

        rvReviews.setLayoutManager(new LinearLayoutManager(ReviewsActivity.this, LinearLayoutManager.VERTICAL, false));
        mUserComments = new ArrayList<>();
        CommentsAdapter = new UserCommentsAdapter(ReviewsActivity.this, mUserComments, "");
        rvReviews.setAdapter(CommentsAdapter);

        // getParcelableExtra returns null when the extra is missing; SetView and both API calls
        // dereference mUserData, so they are only reached on the non-null branch.
        mUserData = getIntent().getParcelableExtra("UserData");
        if (mUserData != null) {
            SetView();
        } else {
            finish();
        }
    }

    private void SetView() {
        tvUsername.setText(mUserData.getFullname());
        try {
            // The image load is skipped for a null or empty URL, and any exception Picasso throws
            // is swallowed so the name still shows.
            if (mUserData.getPicture() != null && !mUserData.getPicture().isEmpty())
                Picasso.get()
                        .load(mUserData.getPicture())
                        .into(ivUser);
        } catch (Exception ignored) {
        }
        btnSigin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String Comment = edComment.getText().toString();
                // Only an exactly empty string is rejected; text of only spaces, such as " ",
                // counts as non-empty and is posted.
                if (!Comment.isEmpty()) {
                    AddComment(Comment);
                } else {
                    Toast.makeText(ReviewsActivity.this, "خانة التعليق فارغة", Toast.LENGTH_SHORT).show();
                }
            }
        });
        LoadComments();
    }

    private void AddComment(String Comment) {
        AppDebug.PrintLog(TAG, "UserID :" + UserID);
        AppDebug.PrintLog(TAG, "Comment User ID :" + mUserData.getUserID());
        AppDebug.PrintLog(TAG, "Comment :" + Comment);
        // Sends the signed-in UserID, the viewed user's ID and the text; the call is queued, and
        // Retrofit on Android delivers the callbacks on the main thread, so they can touch views.
        ApiUtils.GetAPIService().AddUserComment(UserID, mUserData.getUserID(), Comment).enqueue(new Callback<AddUserCommentResponse>() {
            @Override
            public void onResponse(Call<AddUserCommentResponse> call, Response<AddUserCommentResponse> response) {
                // An error status brings no body: the comment was not saved and stays typed.
                if (response.body() == null) {
                    Toast.makeText(getApplicationContext(), R.string.error_resonse, Toast.LENGTH_LONG).show();
                    return;
                }
                // The input is cleared only after a body arrives, and the reload then brings the
                // new comment into the list.
                edComment.setText("");
                LoadComments();
            }

            @Override
            public void onFailure(Call<AddUserCommentResponse> call, Throwable t) {
                // On a network failure the typed text is left in place for another try.
                Toast.makeText(getApplicationContext(), R.string.error_resonse, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void LoadComments() {
        ApiUtils.GetAPIService().UserComments(mUserData.getUserID()).enqueue(new Callback<UserCommentsResponse>() {
            @Override
            public void onResponse(Call<UserCommentsResponse> call, Response<UserCommentsResponse> response) {
                // Each reply builds a fresh adapter over the returned list instead of updating the
                // one made in onCreate. tvNoItems is only ever hidden here, never shown again.
                // An error status brings no body and is taken as a failure.
                if (response.body() == null) {
                    Toast.makeText(getApplicationContext(), R.string.error_resonse, Toast.LENGTH_LONG).show();
                    return;
                }
                mUserComments = response.body().getComments();
                AppDebug.PrintLog(TAG, "mUserComments Size : " + mUserComments.size());
                // With 3 comments tvNoItems becomes GONE; with 0 comments its visibility is left
                // as it was.
                if (mUserComments.size() > 0)
                    tvNoItems.setVisibility(View.GONE);

                CommentsAdapter = new UserCommentsAdapter(getApplicationContext(), mUserComments, "");
                rvReviews.setAdapter(CommentsAdapter);
            }

            @Override
            public void onFailure(Call<UserCommentsResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), R.string.error_resonse, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Close the dialog-style activity when the user touches outside it
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            finish();
            return true;
        }

        return super.onTouchEvent(event);
    }
}
