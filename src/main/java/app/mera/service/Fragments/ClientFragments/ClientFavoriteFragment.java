/*
 * Shows the user's favorite providers in a vertical list and keeps that list current. onCreateView
 * reads the user id from the arguments, builds the adapter, hides the city controls of the shared
 * layout and makes the first GetProviderList call. Each reply replaces the list and swaps in a new
 * adapter. ClientProvidersListFragment sends a local broadcast named "reload-fav" when a favorite
 * is toggled, and that broadcast starts another load. IsLoading tells the receiver whether to wait
 * before it reloads, and chat taps from the adapter open a conversation with the chosen provider.
 */
package app.mera.service.Fragments.ClientFragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.Adapters.FavoriteProvidersListAdapter;
import app.mera.service.ApiService.ApiUtils;
import app.mera.service.ConversionActivity;
import app.mera.service.Model.ProvidersListResponse;
import app.mera.service.Model.UserData;
import app.mera.service.R;
import app.mera.service.utils.AppDebug;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ClientFavoriteFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ClientFavoriteFragment extends Fragment implements FavoriteProvidersListAdapter.OnItemClickListener {

    private static final String TAG = "ClientFavoriteFragment";

    /**
     * Key under which newInstance stores the user id and onCreateView reads it back.
     */
    private static final String ARG_PARAM1 = "user_id";

    @BindView(R.id.LayoutCites)
    LinearLayout LayoutCites;
    @BindView(R.id.btnSearch)
    SearchView btnSearch;
    @BindView(R.id.spCity)
    SearchableSpinner vUserCity;
    @BindView(R.id.rvProviders)
    RecyclerView rvProviders;
    /**
     * Holds the list from the latest successful reply, which replaces the whole list each time.
     */
    private ArrayList<UserData> ProvidersData = new ArrayList<>();
    FavoriteProvidersListAdapter mProvidersListAdapter;
    /**
     * Stays empty until onCreateView reads the arguments or ReLoadFav supplies an id, and it is
     * sent with every favorites request.
     */
    private String UserID = "";
    FavoriteProvidersListAdapter.OnItemClickListener ClickListner;
    /**
     * True from the start of GetProviderList until its reply or failure arrives; only the
     * broadcast receiver reads it.
     */
    boolean IsLoading = false;

    private OnFragmentInteractionListener mListener;

    public ClientFavoriteFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ClientFavoriteFragment.
     */
    public static ClientFavoriteFragment newInstance(String USER_ID) {
        ClientFavoriteFragment fragment = new ClientFavoriteFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, USER_ID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment listens to its own adapters, so chat and layout taps come back to the
        // overrides below.
        ClickListner = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_client_providers_list, container, false);
        ButterKnife.bind(this, view);
        // The list setup and the first load happen only when arguments were given; without them no
        // adapter exists for GetProviderList to use.
        if (getArguments() != null) {
            UserID = getArguments().getString(ARG_PARAM1);

            mProvidersListAdapter = new FavoriteProvidersListAdapter(getActivity(), ProvidersData, UserID, ClickListner);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            rvProviders.setLayoutManager(mLayoutManager);
            rvProviders.setAdapter(mProvidersListAdapter);
            rvProviders.setNestedScrollingEnabled(true);
            // This layout is shared with the providers list, so its city controls are hidden here.
            LayoutCites.setVisibility(View.GONE);
            vUserCity.setVisibility(View.GONE);

            GetProviderList();
        }
        // The receiver is registered whether or not arguments were present.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("reload-fav"));
        return view;
    }

    private void GetProviderList() {
        IsLoading = true;
        AppDebug.PrintLog(TAG, "GetProviderList");
        AppDebug.PrintLog(TAG, "UserID : " + UserID);
        ApiUtils.GetAPIService().GetFavoriteList(UserID)
                .enqueue(new Callback<ProvidersListResponse>() {
                    @Override
                    public void onResponse(Call<ProvidersListResponse> call, Response<ProvidersListResponse> response) {
                        AppDebug.PrintLog(TAG, response.toString());
                        // A missing body or a missing provider list leaves the shown list as it
                        // was.
                        if (response.body() != null && response.body().getProviders() != null) {
                            ProvidersData = response.body().getProviders();
                            AppDebug.PrintLog(TAG, "Count : " + ProvidersData.size());
                            mProvidersListAdapter.notifyDataSetChanged();
                            // A new adapter is built around the list from the reply and set on the
                            // RecyclerView in place of the old one.
                            mProvidersListAdapter = new FavoriteProvidersListAdapter(getActivity(), ProvidersData, UserID, ClickListner);
                            rvProviders.setAdapter(mProvidersListAdapter);
                        } else {
                            AppDebug.PrintLog(TAG, "No Count : " + ProvidersData.size());
                        }
                        IsLoading = false;
                    }

                    @Override
                    public void onFailure(Call<ProvidersListResponse> call, Throwable t) {
                        // The flag is cleared on failure too, so the receiver's next broadcast
                        // loads at once instead of waiting.
                        IsLoading = false;
                        AppDebug.PrintLog(TAG, "onFailure RegisterDate");
                        AppDebug.PrintLog(TAG, t.getMessage());
                    }
                });
    }

    @Override
    public void OnBtnChatClick(String UserID, boolean isBlocked) {
        // Opens a conversation with the tapped provider, passing that provider's id as "FriendID";
        // isBlocked is ignored here.
        Intent ChatIntent = new Intent(getActivity(), ConversionActivity.class);
        ChatIntent.putExtra("FriendID", UserID);
        startActivity(ChatIntent);
    }

    @Override
    public void OnLayoutClick(String UserID, boolean isBlocked) {
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only if the host implements the interface; otherwise it stays null
        // and onButtonPressed does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppDebug.PrintLog(TAG, "Receive BroadCast");
            if (IsLoading) {
                // A load is already running; retry a little later
                try {
                    // The Handler uses the thread that runs onReceive. For example, a broadcast
                    // that arrives during a load reloads 2000 ms later, and that delayed reload
                    // does not check IsLoading again.
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        public void run() {
                            GetProviderList();
                        }
                    }, 2000);
                } catch (Exception exc) {

                }
            } else {
                GetProviderList();
            }
        }
    };

    /**
     * Replaces the user id used by every later request and then reloads at once, whether or not a
     * load is running.
     */
    public void ReLoadFav(String UserIData) {
        UserID = UserIData;
        GetProviderList();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
