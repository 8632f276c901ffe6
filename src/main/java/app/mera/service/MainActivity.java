/*
 * Decides where a launched user goes and builds the main tabbed screen. onCreate reads the stored
 * UserID and UserType, and CheckLogin sends a blank ID to LoginActivity. Otherwise GetUserData
 * fetches the user's record, and only on success does SetBottomMenu build the pager and bottom
 * menu. UserType "1" selects the four-page client adapter and client menu, and any other value
 * selects the three-page provider set. OnNavigationItemSelected and SetSelectedItemBottomMenu keep
 * menu items and pager pages on matching positions, and a CALL_PHONE request remembers a number to
 * dial once granted.
 */
package app.mera.service;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.mera.service.Adapters.ClientFragmentsAdapter;
import app.mera.service.Adapters.ProviderFragmentsAdapter;
import app.mera.service.ApiService.ApiUtils;
import app.mera.service.Fragments.ClientFragments.ClientFavoriteFragment;
import app.mera.service.Model.LoginResponse;
import app.mera.service.Model.UserData;
import app.mera.service.utils.AppDebug;
import app.mera.service.utils.SharedPreference.SharedPrefernceHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    @BindView(R.id.navigation)
    BottomNavigationView BottomMenu;

    @BindView(R.id.container)
    RtlViewPager FramgnetPager;


    /**
     * Null until the first successful user fetch; SetBottomMenu checks it so the adapter and menu
     * are built only once.
     */
    FragmentPagerAdapter PagerAdapter = null;


    /**
     * Holds the user returned by GetUserData and is handed to whichever fragment adapter is built.
     */
    private UserData mUserData;
    /**
     * Both start empty and are filled from shared preferences in onCreate; together they decide
     * the login redirect and the client or provider layout.
     */
    private String UserID = "";
    private String UserType = "";


    ClientFavoriteFragment FavoriteFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);


        UserID =  SharedPrefernceHelper.getSharedPreferenceString(getApplicationContext(), "UserID", "");
        // A missing UserType defaults to "1", so a user with no stored type gets the client
        // layout.
        UserType =  SharedPrefernceHelper.getSharedPreferenceString(getApplicationContext(), "UserType", "1");
        AppDebug.PrintLog(TAG,"UserType : " + UserType);


        CheckLogin();
    }

    /**
     * Reached from onCreate and again from GetUserData when the server returns no user; a blank or
     * whitespace-only ID counts as logged out.
     */
    private void CheckLogin() {

        if (UserID.trim().equals("")) {
            // Stores login as false, opens LoginActivity and finishes this activity, so it is not
            // left behind without a menu.
            SharedPrefernceHelper.setSharedPreferenceBoolean(getApplicationContext(), "login", false);
            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            AppDebug.PrintLog(TAG,"UserID : " + UserID);
            GetUserData();
        }
    }

    /**
     * The request is asynchronous, and Retrofit delivers the callback on the Android main thread,
     * so the callback may touch views directly.
     */
    private void GetUserData() {
        ApiUtils.GetAPIService().GetUserData(UserID).
                enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {


                        // A body with a null user, or no body at all, is treated as an unknown
                        // account.
                        if (response.body() != null && response.body().getUser() != null) {
                            mUserData = response.body().getUser();
                            SetBottomMenu();

                        }else {

                            AppDebug.PrintLog(TAG,String.valueOf(response.body()));
                            // When there is no body, the HTTP status message is logged instead of
                            // the server's error field.
                            AppDebug.PrintLog(TAG,response.body() != null ? response.body().getError() : response.message());


                            AppDebug.PrintLog(TAG,"response.body().getUser() null RegisterDate");
                            // Clearing the in-memory ID is enough to make CheckLogin take the
                            // logged-out branch and open LoginActivity.
                            UserID = "";
                            CheckLogin();

                        }


                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        AppDebug.PrintLog(TAG,"onFailure RegisterDate");
                        AppDebug.PrintLog(TAG,String.valueOf(t.getMessage()));
                        // A network failure only shows a toast; the pager stays without an adapter
                        // and no retry is made.
                        Toast.makeText(getApplicationContext(), R.string.error_resonse, Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void SetBottomMenu() {

        // The guard keeps a repeated call from replacing the adapter and inflating the menu a
        // second time.
        if (PagerAdapter == null) {

            if (UserType.trim().equals("1")) {
                // There are four client pages, so a limit of 4 keeps every page's fragment alive
                // while swiping between them.
                FramgnetPager.setOffscreenPageLimit(4);
                PagerAdapter = new ClientFragmentsAdapter(getSupportFragmentManager(),mUserData);

                FramgnetPager.setAdapter(PagerAdapter);
                BottomMenu.inflateMenu(R.menu.client_bottom_menu);
            } else {
                PagerAdapter = new ProviderFragmentsAdapter(getSupportFragmentManager(),mUserData);
                // The provider screen has three pages, so a limit of 3 keeps all of them alive.
                FramgnetPager.setOffscreenPageLimit(3);
                FramgnetPager.setAdapter(PagerAdapter);
                BottomMenu.inflateMenu(R.menu.provider_bottom_menu);
            }

        }
        // Swipes on the pager are mirrored to the bottom menu by position, while taps on the menu
        // move the pager through OnNavigationItemSelected.
        FramgnetPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                SetSelectedItemBottomMenu(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        BottomMenu.setOnNavigationItemSelectedListener(this::OnNavigationItemSelected);
    }


    /**
     * Maps the tapped menu item to a pager position using the same UserType split as
     * SetBottomMenu. Returning true lets the menu show the item as selected, and an unknown item
     * falls through to false.
     */
    private boolean OnNavigationItemSelected(MenuItem item) {


        switch (UserType.trim()) {

            case "1":

                switch (item.getItemId()) {
                    case R.id.client_bottom_menu_helper:
                        AppDebug.PrintLog(TAG,"client_bottom_menu_helper");

                        // Client positions are helper 0, chat 1, favorite 2 and account 3; the
                        // true argument animates the scroll.
                        FramgnetPager.setCurrentItem(0, true);

                        return true;

                    case R.id.client_bottom_menu_chat:
                        AppDebug.PrintLog(TAG,"client_bottom_menu_helper");
                        FramgnetPager.setCurrentItem(1, true);
                        return true;
                    case R.id.client_bottom_menu_favorite:
                        AppDebug.PrintLog(TAG,"client_bottom_menu_favorite");
                        FramgnetPager.setCurrentItem(2, true);
                        return true;
                    case R.id.client_bottom_menu_account:
                        AppDebug.PrintLog(TAG,"client_bottom_menu_account");

                        FramgnetPager.setCurrentItem(3, true);


                        return true;
                }
                break;

            default:
                switch (item.getItemId()) {
                    // Provider positions are status 0, chat 1 and account 2.
                    case R.id.provider_bottom_menu_status:

                        FramgnetPager.setCurrentItem(0, true);

                        return true;

                    case R.id.provider_bottom_menu_chat:
                        FramgnetPager.setCurrentItem(1, true);
                        return true;
                    case R.id.provider_bottom_menu_account:
                        FramgnetPager.setCurrentItem(2, true);
                        return true;

                }

        }

        return false;

    }

    /**
     * The inverse of OnNavigationItemSelected turns a page index into a menu item id, so the two
     * tables must change together. A position outside the table leaves the menu unchanged.
     */
    private void SetSelectedItemBottomMenu(int position) {

        if (UserType.trim().equals("1")) {
            switch (position) {
                case 0:
                    BottomMenu.setSelectedItemId(R.id.client_bottom_menu_helper);
                    break;
                case 1:
                    BottomMenu.setSelectedItemId(R.id.client_bottom_menu_chat);
                    break;
                case 2:
                    BottomMenu.setSelectedItemId(R.id.client_bottom_menu_favorite);
                    break;
                case 3:
                    BottomMenu.setSelectedItemId(R.id.client_bottom_menu_account);
                    break;

            }
        } else {
            switch (position) {
                case 0:
                    BottomMenu.setSelectedItemId(R.id.provider_bottom_menu_status);
                    break;
                case 1:
                    BottomMenu.setSelectedItemId(R.id.provider_bottom_menu_chat);
                    break;
                case 2:
                    BottomMenu.setSelectedItemId(R.id.provider_bottom_menu_account);
                    break;

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Returns true when CALL_PHONE is already held, or on versions below M where it is granted at
     * install. Otherwise it remembers the number, asks for the permission with request code 1 and
     * returns false, leaving the call to onRequestPermissionsResult.
     */
    public boolean isPermissionGranted(String callNumber) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {
                CallNumber = callNumber;
                Log.v("TAG", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }
    /**
     * The number saved by isPermissionGranted while the permission dialog is open.
     */
    String CallNumber = "";
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Request code 1 matches the one sent by isPermissionGranted. For example, a saved number
        // 12345 with a granted result builds tel:12345 and starts ACTION_CALL; a denial or an
        // empty result array does nothing.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + CallNumber));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity along with the activities below it in the task, so
        // Back leaves the app instead of returning to an earlier screen.
        this.finishAffinity();
    }
}
