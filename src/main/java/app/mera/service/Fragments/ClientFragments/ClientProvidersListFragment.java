/*
 * Lists service providers for the client, loading them a page at a time and narrowing them on the
 * device. onCreateView wires the city spinner, the list, a near-the-end scroll trigger, the search
 * box and the skill button, then asks for cities and skills; the cities reply starts the first
 * page request. Each page reply is added to ProvidersData, and FilterProvider pushes the matching
 * entries to the adapter. City, Page, HasMoreProviders and isLoading are shared by every path that
 * loads. Picking a new city or clearing the skill filter resets Page to 1 and clears the adapter
 * before it loads.
 */
package app.mera.service.Fragments.ClientFragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.Adapters.ProvidersListAdapter;
import app.mera.service.Adapters.SkillsDialogArrayAdapter;
import app.mera.service.ApiService.ApiUtils;
import app.mera.service.ConversionActivity;
import app.mera.service.MainActivity;
import app.mera.service.Model.CitiesResponse;
import app.mera.service.Model.CityData;
import app.mera.service.Model.ProvidersListPagedResponse;
import app.mera.service.Model.SkillsData;
import app.mera.service.Model.SkillsResponse;
import app.mera.service.Model.UserData;
import app.mera.service.R;
import app.mera.service.utils.AppDebug;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ClientProvidersListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ClientProvidersListFragment extends Fragment implements ProvidersListAdapter.OnItemClickListener {

    /**
     * Paged provider list. The server filters by city, page by page. The search text and the
     * chosen skill filter every page received for the city, on the device.
     */
    private static final String TAG = "ProvidersListFragment";

    private static final String ARG_PARAM1 = "user_id";

    @BindView(R.id.btnSearch)
    SearchView btnSearch;
    @BindView(R.id.spCity)
    SearchableSpinner vUserCity;
    @BindView(R.id.rvProviders)
    RecyclerView rvProviders;
    @BindView(R.id.btnFilter)
    ImageView btnFilter;


    /**
     * The adapter is created with no list; FilterProvider gives it the entries to show through
     * setmUserData.
     */
    ProvidersListAdapter mProvidersListAdapter;
    /**
     * CitiesList and StringCitiesList are kept at matching indexes, because the spinner shows
     * StringCitiesList and onItemSelected reads CitiesList at the same position.
     */
    private List<CityData> CitiesList = new ArrayList<>();
    ArrayList<String> StringCitiesList = new ArrayList<>();
    /**
     * This is the list last handed to the adapter; when filterText is blank it is the same object
     * as ProvidersData.
     */
    private ArrayList<UserData> FilteredProvidersData = new ArrayList<>();
    private ArrayList<UserData> ProvidersData = new ArrayList<>();
    ArrayAdapter<String> CitiesAdapter;
    /**
     * filterText drives FilterProvider and is set both by the search box and by the skill dialog.
     */
    String filterText = "";
    String searchText = "";
    private String UserID = "";
    /**
     * Page is the next page to request. It starts at 1 and advances only after a full page
     * arrives.
     */
    private int Page = 1;
    /**
     * The empty City matches the id of the all-cities entry, so the first request names no city.
     */
    private String City = "";
    /**
     * HasMoreProviders turns false once a short page arrives, and isLoading is true while a page
     * request is outstanding; the scroll listener checks both.
     */
    private boolean HasMoreProviders = true;
    private boolean isLoading = false;
    ProvidersListAdapter.OnItemClickListener ClickListner;
    /**
     * SkillsList is filled by GetSkills, and the skill dialog uses positions in this list.
     */
    private ArrayList<SkillsData> SkillsList = new ArrayList<>();

    private OnFragmentInteractionListener mListener;

    public ClientProvidersListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ClientProvidersListFragment.
     */
    public static ClientProvidersListFragment newInstance(String USER_ID) {
        ClientProvidersListFragment fragment = new ClientProvidersListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, USER_ID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClickListner = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_client_providers_list, container, false);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            UserID = getArguments().getString(ARG_PARAM1);
            // The spinner adapter wraps StringCitiesList, which stays empty until the cities reply
            // fills it.
            CitiesAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, StringCitiesList);
            vUserCity.setAdapter(CitiesAdapter);
            vUserCity.setTitle("اختر المدينة");
            vUserCity.setPositiveButton("تم");

            vUserCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    // Position 0 maps to the entry built by GetAllCityAction. The spinner's own first
                    // selection is the city GetCites already loads, so it is skipped (a second load
                    // would append the same providers again).
                    if (CitiesList.get(position).getCityID().equals(City)) return;
                    City = CitiesList.get(position).getCityID();
                    Page = 1;
                    HasMoreProviders = true;
                    // The adapter is cleared and Page is set to 1, so the reply replaces
                    // ProvidersData and the new city's list starts empty.
                    mProvidersListAdapter.clearData();
                    GetProviderList();
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            mProvidersListAdapter = new ProvidersListAdapter(getActivity(), UserID, ClickListner);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            rvProviders.setLayoutManager(mLayoutManager);
            rvProviders.setAdapter(mProvidersListAdapter);
            rvProviders.setNestedScrollingEnabled(true);
            // Load the next page when the list is scrolled near its end
            RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    Log.d(TAG, "onScrollStateChanged: ");

                    // For example, with 20 items a last visible position of 17 meets 20 - 3 and
                    // loads the next page, while 16 waits. The check runs only when the scroll
                    // state changes.
                    int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                    if (lastVisibleItem >= mProvidersListAdapter.getItemCount() - 3 && HasMoreProviders && !isLoading) {
                        GetProviderList();
                    }
                }
            };
            rvProviders.setOnScrollListener(onScrollListener);
            // Both requests are asynchronous, so the skills and cities replies may arrive in
            // either order.
            GetCites();
            GetSkills();
        }

        btnSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Hides the keyboard on submit; returning false leaves the default submit handling
                // to the SearchView.
                View currentFocus = getActivity().getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterText = newText;
                // Each keystroke refilters the pages received and replaces the adapter's items with
                // the matches.
                FilterProvider(true);
                return true;
            }
        });

        // The filter button opens the skill dialog, which sets or clears filterText.
        btnFilter.setOnClickListener(v -> showSkillsPopupDialog());

        return view;
    }

    private void GetCites() {
        ApiUtils.GetAPIService().GetCities()
                .enqueue(new Callback<CitiesResponse>() {
                    @Override
                    public void onResponse(Call<CitiesResponse> call, Response<CitiesResponse> response) {
                        // GetProviderList runs first in both callbacks, so the first page loads
                        // whether or not the cities arrive.
                        GetProviderList();
                        if (response.body() != null && response.body().getCities() != null) {
                            // StringCitiesList is cleared in place because CitiesAdapter holds
                            // that same list object; CitiesList can be replaced because only this
                            // fragment reads it.
                            CitiesList = new ArrayList<>();
                            StringCitiesList.clear();
                            // Index 0 of both lists is the all-cities entry, paired with a
                            // placeholder label.
                            CitiesList.add(GetAllCityAction());
                            StringCitiesList.add("اختر المدينة");
                            for (CityData city : response.body().getCities()) {
                                CitiesList.add(city);
                                StringCitiesList.add(city.getCityNameAR());
                            }
                            CitiesAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<CitiesResponse> call, Throwable t) {
                        GetProviderList();
                    }
                });
    }

    private void GetProviderList() {
        isLoading = true;
        // A reply for a city the user has since left is dropped.
        final String RequestCity = City;
        AppDebug.PrintLog(TAG, "UserID : " + UserID);
        AppDebug.PrintLog(TAG, "Page : " + Page);
        AppDebug.PrintLog(TAG, "City : " + City);
        // Page is sent as a string, and City goes as it stands, empty for all cities.
        ApiUtils.GetAPIService().GetProvidersList(UserID, "" + Page, City)
                .enqueue(new Callback<ProvidersListPagedResponse>() {
                    @Override
                    public void onResponse(Call<ProvidersListPagedResponse> call, Response<ProvidersListPagedResponse> response) {
                        if (!RequestCity.equals(City)) return;
                        if (response.body() != null && response.body().getProviders().getProviders() != null) {
                            // ProvidersData holds every page received for the city, page 1
                            // starting it over. FilterProvider(true) shows its matches.
                            if (Page == 1) ProvidersData = new ArrayList<>();
                            ProvidersData.addAll(response.body().getProviders().getProviders());
                            FilterProvider(true);
                            // For example, with page_limit 10, a page of 10 moves Page to the next
                            // number, while a page of 7 stops further loads for this city.
                            if(response.body().getProviders().getProviders().size() < response.body().getProviders().getPage_limit()){
                                HasMoreProviders = false;
                            }else{
                                Page++;
                            }
                        } else {
                            // Page is left as it was, so the next scroll trigger asks for the same
                            // page again.
                            AppDebug.PrintLog(TAG, "No Count : " + ProvidersData.size());
                        }
                        isLoading = false;
                    }

                    @Override
                    public void onFailure(Call<ProvidersListPagedResponse> call, Throwable t) {
                        // The failure also leaves Page unchanged, so a later scroll retries the
                        // same page.
                        isLoading = false;
                        AppDebug.PrintLog(TAG, "onFailure RegisterDate");
                        AppDebug.PrintLog(TAG, t.getMessage());
                    }
                });
    }


    private void GetSkills() {
        ApiUtils.GetAPIService().GetSkills()
                .enqueue(new Callback<SkillsResponse>() {
                    @Override
                    public void onResponse(Call<SkillsResponse> call, Response<SkillsResponse> response) {
                        if (response.body() != null && response.body().getSkills() != null) {
                            // The skills from the reply are added to the end of SkillsList.
                            SkillsList.addAll(response.body().getSkills());
                        }
                    }

                    @Override
                    public void onFailure(Call<SkillsResponse> call, Throwable t) {
                    }
                });
    }

    @Override
    public void OnBtnChatClick(String UserID, boolean isBlocked) {
        // Opens a conversation with the tapped provider, passing that provider's id as "FriendID".
        Intent ChatIntent = new Intent(getActivity(), ConversionActivity.class);
        ChatIntent.putExtra("FriendID", UserID);
        startActivity(ChatIntent);
    }

    @Override
    public void OnLayoutClick(String UserID, boolean isBlocked) {
    }

    @Override
    public void onAddComment(int ItemPos, String userID) {

    }

    @Override
    public void OnCallClick(int ItemPos, String Phone) {
        ((MainActivity) getActivity()).isPermissionGranted(Phone);
    }

    @Override
    public void onBtnFavClick(int ItemPos, String userID, boolean isAdded) {
        try {
            // isAdded is the new favorite state: true stores "1", false stores "0".
            String IsFavorite = "0";
            if (isAdded) {
                IsFavorite = "1";
            }
            // Every entry with a matching user id in the pages received is updated. Items outside
            // ProvidersData keep their old flag.
            for (int i = 0; i < ProvidersData.size(); i++) {
                if (ProvidersData.get(i).getUserID().equals(userID)) {
                    ProvidersData.get(i).setIsFavorite(IsFavorite);
                }
            }
        } catch (Exception exc) {
            AppDebug.PrintLog(TAG, "Error Set Is Fav");
            AppDebug.PrintLog(TAG, exc.getMessage());
        }

        // Tell the favorites list to reload
        AppDebug.PrintLog(TAG, "SendBroadCast");
        // The broadcast is sent even if the update loop above threw, and ClientFavoriteFragment's
        // receiver reloads its list when it arrives.
        Intent Fav = new Intent("reload-fav");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(Fav);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Builds the entry for index 0 of the city list. Its empty id equals the starting City value,
     * so picking it sends an empty city.
     */
    private CityData GetAllCityAction() {
        CityData city = new CityData();
        city.setCityID("");
        city.setCityNameAR("كل المدن");
        city.setCityNameEN("All Cities");
        return city;
    }

    /**
     * FilterProvider builds the list of providers that match filterText. For example, with
     * filterText "ali", an entry whose address contains "Ali St" matches because both sides are
     * lowercased. A true AllItems replaces the adapter's items, while false passes the matches to
     * addmUserData; every call shown here passes true.
     */
    public void FilterProvider(boolean AllItems) {
        if (filterText.trim().equals("")) {
            FilteredProvidersData = ProvidersData;
        } else {
            FilteredProvidersData = new ArrayList<>();
            for (UserData userData : ProvidersData) {
                // The name, address and skills are checked in that order, and the first hit adds
                // the entry, so no entry is added twice.
                if (userData.getFullname() != null && userData.getFullname().toLowerCase().contains(filterText.toLowerCase())) {
                    FilteredProvidersData.add(userData);
                } else if (userData.getAddress() != null && userData.getAddress().toLowerCase().contains(filterText.toLowerCase())) {
                    FilteredProvidersData.add(userData);
                } else if (userData.getSkills() != null && arrayContainE(userData.getSkills(), filterText.toLowerCase())) {
                    FilteredProvidersData.add(userData);
                }
            }
        }
        if (AllItems) {
            mProvidersListAdapter.setmUserData(FilteredProvidersData);
        } else {
            mProvidersListAdapter.addmUserData(FilteredProvidersData);
        }
    }

    /**
     * arrayContainE checks whether any skill's name or Arabic skill name contains str. The caller
     * lowercases str, but the skill fields are compared as stored. An exception from either check,
     * such as a null field, is caught so the next check still runs. It returns true at the first
     * hit and false for an empty list.
     */
    public boolean arrayContainE(ArrayList<SkillsData> list, String str) {
        for (SkillsData item : list) {
            try {
                if (item.getName().contains(str)) {
                    return true;
                }
            } catch (Exception exc) {

            }
            try {
                if (item.getSkill_ar().contains(str)) {
                    return true;
                }
            } catch (Exception exc) {

            }
        }
        return false;
    }

    private void showSkillsPopupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final SkillsDialogArrayAdapter mAdatper = new SkillsDialogArrayAdapter(getActivity(), SkillsList);
        // -1 means no item is preselected. Picking a skill sets filterText and refilters the
        // pages received without a new request.
        builder.setSingleChoiceItems(mAdatper, -1, (di, i) -> {
            di.dismiss();
            // The chosen skill's Arabic name becomes filterText, so it can also match provider
            // names and addresses; no new request is made.
            filterText = SkillsList.get(i).getSkill_ar();
            FilterProvider(true);
        });

        // The dialog cannot be dismissed by back or an outside tap; it closes only through a skill
        // or a button.
        builder.setCancelable(false);
        builder.setTitle("برجاء إختيار المهارة");
        // Clearing the skill also clears any text filter and reloads from page 1 instead of only
        // refiltering.
        builder.setPositiveButton("حذف الإختيار", (di, i) -> {
            di.dismiss();
            filterText = "";
            Page = 1;
            HasMoreProviders = true;
            mProvidersListAdapter.clearData();
            GetProviderList();
        });
        // Cancel keeps the current filter.
        builder.setNegativeButton("إلغاء", (di, i) -> {
            di.dismiss();
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
