/*
 * Shows a vertical list of FAQ entries fetched from the server. onCreate binds the views and
 * installs an empty FaqsAdapter, so the list has an adapter before any data arrives. It then
 * starts the asynchronous request. On success, a new adapter built from the result replaces the
 * empty one. Any failure, whether a network error or a response whose body cannot be read, shows a
 * long toast and closes the screen.
 */
package app.mera.service;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.Adapters.FaqsAdapter;
import app.mera.service.ApiService.ApiUtils;
import app.mera.service.Model.FaqResponse;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FaqActivity extends AppCompatActivity {

    private static final String TAG =  "FaqActivity" ;
    @BindView(R.id.rvFaqs)
    RecyclerView rvFaqs;

    FaqsAdapter mFaqsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        ButterKnife.bind(FaqActivity.this);
        mFaqsAdapter = new FaqsAdapter(getApplicationContext(),new ArrayList<>());
        rvFaqs.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        rvFaqs.setAdapter(mFaqsAdapter);
        GetFaqData();
    }

    private void GetFaqData() {
        ApiUtils.GetAPIService().GetAppFaq().enqueue(new Callback<FaqResponse>() {
            @Override
            public void onResponse(Call<FaqResponse> call, Response<FaqResponse> response) {
               try {
                    // When the body is null, response.body() causes a NullPointerException. The
                    // catch below turns it into the error toast and finish, so unsuccessful HTTP
                    // replies also end the screen.
                    mFaqsAdapter = new FaqsAdapter(getApplicationContext(), response.body().getResult());
                    rvFaqs.setAdapter(mFaqsAdapter);
               }catch (Exception e){
                   Toast.makeText(getApplicationContext(),R.string.error_info,Toast.LENGTH_LONG).show();
                   finish();
               }
            }

            @Override
            public void onFailure(Call<FaqResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(),R.string.error_resonse,Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    @OnClick(R.id.btnBack)
    public void BackBtn(){
        finish();
    }
}
