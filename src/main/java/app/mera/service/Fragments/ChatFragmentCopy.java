/*
 * Shows the user's conversations from the REST API in a list, without realtime updates. When a
 * user id argument is present, onCreateView builds the list adapter and starts a single fetch of
 * page 1 with limit "70", behind a loading dialog. On a successful answer, the adapter is rebuilt
 * around the returned list. Tapping a row or its chat button opens ConversionActivity for that
 * conversation.
 */
package app.mera.service.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.Adapters.ProviderConversionsAdapter;
import app.mera.service.ApiService.ApiUtils;
import app.mera.service.ConversionActivity;
import app.mera.service.Model.Conversion;
import app.mera.service.Model.ConversionsResponse;
import app.mera.service.R;
import app.mera.service.utils.AppDebug;
import app.mera.service.utils.LoadingDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatFragmentCopy extends Fragment {
    /**
     * Uses the same log tag as ChatFragment, so the two fragments' logs look alike.
     */
    private static final String TAG = "ChatFragment";
    private static final String ARG_PARAM1 = "user_id";

    private  String UserID;

    private Dialog DialogLoding ;

    private OnFragmentInteractionListener mListener;

    @BindView(R.id.rvChats)
    RecyclerView RVChats;

    @BindView(R.id.tvEmpty)
    TextView tvEmpty;

    /**
     * Both are sent as strings: GetUserChat turns the page into "1" by string concatenation, and
     * the limit is passed unchanged.
     */
    private Integer ConversationPage= 1;
    private String ConversationLimit= "70";

    ProviderConversionsAdapter ConversionAdapter;
    /**
     * The fetched list replaces this object instead of filling it, which is why SetChatList runs
     * again after the fetch.
     */
    ArrayList<Conversion> ConversionList = new ArrayList<>();

    public static ChatFragmentCopy newInstance(String userId) {
        ChatFragmentCopy fragment = new ChatFragmentCopy();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1,userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_chat, container, false);
        ButterKnife.bind(this,view);

        if (getArguments() != null) {
            UserID = getArguments().getString(ARG_PARAM1);
            SetChatList(true);
        }

        return view;
    }

    /**
     * Builds a new adapter over the list ConversionList currently points at, then sets it with a
     * vertical layout. fetch is true only for the call from onCreateView, so the call made after
     * the response starts no second request.
     */
    private void SetChatList(boolean fetch) {
        ConversionAdapter = new ProviderConversionsAdapter(getActivity(), ConversionList,
                new ProviderConversionsAdapter.OnItemClickListener() {
                    @Override
                    public void OnLayoutClick(String id, boolean isBlocked) {
                        // Create an intent Go to Chat Activity
                        Intent intent = new Intent(getActivity(), ConversionActivity.class);
                        // Both handlers pass the same two extras: the id, and isBlocked as
                        // "conversion_block".
                        intent.putExtra("conversion_id" ,id );
                        intent.putExtra("conversion_block" ,isBlocked );
                        startActivity(intent);

                    }

                    @Override
                    public void OnBtnChatClick(String id, boolean isBlocked) {

                        Intent intent = new Intent(getActivity(), ConversionActivity.class);
                        intent.putExtra("conversion_id" ,id );
                        intent.putExtra("conversion_block" ,isBlocked );
                        startActivity(intent);
                    }
                });

        RVChats.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        RVChats.setAdapter(ConversionAdapter);
        RVChats.setNestedScrollingEnabled(true);
        if(fetch)
        GetUserChat();
    }


    /**
     * Shows the loading dialog and requests page ConversationPage; both callbacks dismiss the
     * dialog first.
     */
    private void GetUserChat() {
        DialogLoding =  LoadingDialog.Create(getActivity());
        DialogLoding.show();

        ApiUtils.GetAPIService().GetUserConversions(UserID,""+ConversationPage, ConversationLimit)
                .enqueue(new Callback<ConversionsResponse>() {
                    @Override
                    public void onResponse(Call<ConversionsResponse> call, Response<ConversionsResponse> response) {
                        DialogLoding.dismiss();
                        if(response.body() != null && response.body().getResult() != null ) {

                            if(response.body().getResult().getConversion() != null ) {

                                // An empty or missing conversation list keeps the previous list
                                // and leaves the empty text visible.
                                if(response.body().getResult().getConversion().size() > 0 ) {
                                    ConversionList = response.body().getResult().getConversion();
                                    tvEmpty.setVisibility(View.GONE);
                                }
                            }

                            // Runs for every body that has a result, even one with no
                            // conversations, and rebuilds the adapter without fetching again.
                            SetChatList(false);

                        } else {
                            AppDebug.PrintLog(TAG,String.valueOf(response.body()));
                            if (response.body() != null) {
                                AppDebug.PrintLog(TAG,response.body().getError());
                            }
                            AppDebug.PrintLog(TAG,"response.body().getUser() null RegisterDate");
                            // A body without a result clears UserID.
                            UserID = "";
                        }

                    }
                    @Override
                    public void onFailure(Call<ConversionsResponse> call, Throwable t) {
                        AppDebug.PrintLog(TAG,"onFailure RegisterDate");
                        AppDebug.PrintLog(TAG,t.getMessage());
                        DialogLoding.dismiss();

                    }
                });
    }

    /**
     * Forwards the uri only when the host activity implements OnFragmentInteractionListener.
     */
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
        DialogLoding.dismiss();
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
