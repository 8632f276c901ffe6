package app.mera.service.Fragments.ProviderFragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.mera.service.ApiService.ApiUtils;
import app.mera.service.Model.LoginResponse;
import app.mera.service.R;
import app.mera.service.utils.AppDebug;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the provider's availability and sends each change to the server. Status "1" means
 * available; any other value means unavailable.
 */
public class ProviderStatusFragment extends Fragment {
    private static final String ARG_PARAM1 = "user_id";
    private static final String ARG_PARAM2 = "status";
    private static final String TAG = "ProviderStatusFragment";

    private String UserID;
    private String UserStatus;

    private OnFragmentInteractionListener mListener;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvONMessage)
    TextView tvONMessage;
@BindView(R.id.toggleButton)
ToggleButton StatusButton;

    public ProviderStatusFragment() {
        // Required empty public constructor
    }

    /**
     * Values go into the arguments Bundle rather than fields, so they survive when the system
     * recreates the fragment.
     */
    public static ProviderStatusFragment newInstance(String UserID, String UserStatus) {
        ProviderStatusFragment fragment = new ProviderStatusFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, UserID);
        args.putString(ARG_PARAM2, UserStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view  = inflater.inflate(R.layout.fragment_provider_status, container, false);
        ButterKnife.bind(this, view);

        if (getArguments() != null) {
            UserID = getArguments().getString(ARG_PARAM1);
            UserStatus = getArguments().getString(ARG_PARAM2);
            AppDebug.PrintLog(TAG,"UserID :"+UserID);
            AppDebug.PrintLog(TAG,"UserStatus :"+UserStatus);
            // This runs before the toggle listener is attached, so setChecked here only syncs the
            // button and sends no request.
            SetUserStatus(true);

        }

        // Every check change by the user stores "1" or "0" and sends it to the server. A change
        // that already matches UserStatus is a flip back after a refusal and is not sent.
        StatusButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == "1".equals(UserStatus)) return;
                if (isChecked) {
                    UserStatus = "1";
                } else {
                    UserStatus = "0";
                }

                SetUserStatus(false);
            }
        });


        return view;
    }


    /**
     * IsFirst true only syncs the toggle to UserStatus. False leaves the toggle alone and sends
     * UserStatus to the server. UserStatus must not be null here.
     */
    private void SetUserStatus(boolean IsFirst) {
        // A reply that comes after the fragment has left its activity has nothing to show.
        if (!isAdded()) return;

        if (UserStatus.equals("1")) {

            tvStatus.setText(getResources().getString(R.string.available));
            tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.colorGreen));
            tvONMessage.setVisibility(View.VISIBLE);

            if(IsFirst){
                StatusButton.setChecked(true);
            }else{
                ChangeUserStatus();
            }

        } else {

            tvStatus.setText(getResources().getString(R.string.unavailable));
            tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.colorRed));
            tvONMessage.setVisibility(View.INVISIBLE);

            if (IsFirst) {
                StatusButton.setChecked(false);
            } else {
                ChangeUserStatus();
            }

        }

    }


    private void ChangeUserStatus() {
        ApiUtils.GetAPIService().ChangeUserStatus(UserID, UserStatus).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // No body (an error status) or a body with no user is taken as a refusal. The
                // status is flipped back and the toggle and labels are synced to it; the server
                // kept the old value, so nothing is sent.
                if (response.body() == null || response.body().getUser() == null) {

                    if (UserStatus.equals("1")) {
                        UserStatus = "0";

                    } else {
                        UserStatus = "1";
                    }
                    SetUserStatus(true);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                AppDebug.PrintLog(TAG, "onFailure RegisterDate");
                AppDebug.PrintLog(TAG, t.getMessage());
                // The server kept the old status, so the toggle and labels go back to it.
                UserStatus = UserStatus.equals("1") ? "0" : "1";
                SetUserStatus(true);
            }
        });
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host implements the interface; otherwise
        // onButtonPressed does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the activity after detaching.
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
