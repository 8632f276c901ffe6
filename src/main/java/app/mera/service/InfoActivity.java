/*
 * Intro screen that fetches slider items from the server and shows them in a ViewPager with three
 * indicator dots. It also has sign-up and sign-in buttons that each open their screen and close
 * this one. The request starts in onCreate. If the body or its slider list is missing, the user
 * goes straight to login; a network failure only logs and leaves the screen as it is. The slider
 * list starts empty and is replaced by the server list before SetSliderData builds the adapter
 * from it.
 */
package app.mera.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.mera.service.Adapters.InfoViewPager;
import app.mera.service.ApiService.ApiUtils;
import app.mera.service.Model.Slider;
import app.mera.service.Model.SlidersResponse;
import app.mera.service.utils.AppDebug;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InfoActivity extends AppCompatActivity {
    private static final String TAG = "InfoActivity";
    @BindView(R.id.dot1)
    View dot1;

    @BindView(R.id.dot2)
    View dot2;

    @BindView(R.id.dot3)
    View dot3;


    @BindView(R.id.viewPager)
    ViewPager viewPager;


    List<Slider> Sliders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ButterKnife.bind(InfoActivity.this);
        GetInfoData();
    }

    public void GetInfoData() {
        ApiUtils.GetAPIService().GetSliders().enqueue(new Callback<SlidersResponse>() {
            @Override
            public void onResponse(Call<SlidersResponse> call, Response<SlidersResponse> response) {

                if (response.body() != null && response.body().getSliders() != null){
                    Sliders = response.body().getSliders();
                    AppDebug.PrintLog(TAG,"Slider Count :"+Sliders.size());
                    SetSliderData();
                }else {
                    GotoLoginActivity();
                }
            }

            @Override
            public void onFailure(Call<SlidersResponse> call, Throwable t) {
                AppDebug.PrintLog(TAG, "onFailure RegisterDate");
                AppDebug.PrintLog(TAG, String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Fills exactly the dot whose index matches position and shows the plain drawable on the
     * others. For example, position 1 fills dot2 only. A position of 3 or more fills none, since
     * only 0 to 2 are checked.
     */
    private void changeSelectedPage(int position) {
        dot1.setBackgroundResource(position == 0 ?
                R.drawable.bg_fill_dot : R.drawable.bg_dot);
        dot2.setBackgroundResource(position == 1 ?
                R.drawable.bg_fill_dot : R.drawable.bg_dot);
        dot3.setBackgroundResource(position == 2 ?
                R.drawable.bg_fill_dot : R.drawable.bg_dot);
    }

    private void SetSliderData() {
        viewPager.setAdapter(new InfoViewPager(getSupportFragmentManager(), Sliders));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { changeSelectedPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }

            @Override
            public void onPageSelected(int position) { changeSelectedPage(position);
            }

        });
    }


    private void GotoLoginActivity() {
        Intent v = new Intent(InfoActivity.this, LoginActivity.class);
        startActivity(v);
        // finish removes this screen, so pressing back from login does not return to the intro.
        finish();
    }

    private void GotoSginUpActivity() {
        Intent v = new Intent(InfoActivity.this, RegisterActivity.class);
        startActivity(v);
        // Also finishes, for the same reason as the login path.
        finish();
    }


    @OnClick(R.id.btnSignUp)
    public void SignUp(){
        GotoSginUpActivity();
    }

    @OnClick(R.id.btnSignIn)
    public void SignIn(){
        GotoLoginActivity();
    }
}
