/*
 * Lists favorite providers in a RecyclerView, one item_provider row per UserData, where each row
 * can be unfavorited or favorited again, opened in chat or called. onBindViewHolder hands each
 * item and its index to the inner holder, which fills the row and wires its buttons. Toggling the
 * checkbox runs AddUserFavorite or RemoveUserFavorite, which send UserID and the provider's id
 * through the API service without blocking. On a result of 1 the callback updates the row's count
 * text and the matching UserData; on a refusal, an exception or a network failure it flips the
 * checkbox back and shows a toast. The index captured at bind time must still point to the same
 * item in the shared list when the reply arrives.
 */
package app.mera.service.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.ApiService.ApiUtils;
import app.mera.service.Model.ConfirmResponse;
import app.mera.service.Model.SkillsData;
import app.mera.service.Model.UserData;
import app.mera.service.R;
import app.mera.service.utils.AppDebug;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoriteProvidersListAdapter extends RecyclerView.Adapter<FavoriteProvidersListAdapter.ProvidersListAdapterViewHolder> {
    private static final String TAG = "P-ConversionsAdapter";
    /**
     * Used for the toasts shown by the favorite callbacks.
     */
    private Context mContext;
    /**
     * Replaced by the constructor's list; bind positions index into it, and successful favorite
     * calls write the new count and flag back into its items.
     */
    private ArrayList<UserData> mUserData = new ArrayList<>();
    private OnItemClickListener ClickListener;
    private int ItemHight = 125;
    /**
     * The current user's id, sent as the first argument of both favorite API calls.
     */
    private String UserID = "";

    public interface OnItemClickListener{
        void OnBtnChatClick(String id_user,boolean isBlocked);
        void OnLayoutClick(String id_user,boolean isBlocked);
    }

    public FavoriteProvidersListAdapter(Context mContext, ArrayList<UserData> mUserData,String UserID ,OnItemClickListener listener) {
        this.mContext = mContext;
        this.mUserData = mUserData;
        this.ClickListener=listener;
        this.UserID = UserID;
    }

    @Override
    public ProvidersListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_provider, parent, false);
        return new ProvidersListAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProvidersListAdapterViewHolder holder, final int position) {
        // The position is passed on so the favorite callbacks can find this item in mUserData
        // later.
        holder.bindUserData(mUserData.get(position), position);

    }


    @Override
    public int getItemCount() {
        return mUserData.size();
    }

    /**
     * Sends the removal asynchronously and settles the row when the reply comes: on a result of 1
     * the count drops by one, otherwise the checkbox is put back.
     */
    private void RemoveUserFavorite(final String FavUserID, final int Position, final CheckBox btnFav,TextView tvCount)
    {

        // Read after the click has toggled the box, so for a removal it is normally false; every
        // failure path sets the box to the opposite of this value.
        final boolean IsChecked = btnFav.isChecked();
        Call<ConfirmResponse> userCallback = ApiUtils
                .GetAPIService().RemoveUserFavorite(UserID,FavUserID);
        userCallback.enqueue(new Callback<ConfirmResponse>() {
            @Override
            public void onResponse(Call<ConfirmResponse> call, Response<ConfirmResponse> response) {
                try {
                    String checkValue = "0";
                    if (IsChecked)
                        checkValue = "1";
                    // A null body makes getResult throw, which lands in the catch below and is
                    // treated like a refusal.
                    if (response.body().getResult() == 1)
                    {
                        int Count = Integer.parseInt(mUserData.get(Position).getFavoritesCount());
                        // The decrement stops at zero: a count of "3" becomes "2", while "0" stays
                        // "0".
                        if (Count >0)
                        {
                            Count--;
                        }
                        tvCount.setText(""+Count);
                        mUserData.get(Position).setFavoritesCount(""+Count);
                        // The stored flag follows the captured box state, "0" when it was
                        // unchecked.
                        mUserData.get(Position).setIsFavorite(checkValue);
                    }
                    else
                    {
                        btnFav.setChecked(!IsChecked);
                        Toast.makeText(mContext, R.string.unsaved
                                , Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e)
                {
                    btnFav.setChecked(!IsChecked);
                    Toast.makeText(mContext, R.string.unsaved
                            , Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<ConfirmResponse> call, Throwable t) {
                // Network failures roll back the same way but show error_resonse rather than
                // unsaved.
                btnFav.setChecked(!IsChecked);
                Toast.makeText(mContext, R.string.error_resonse
                        , Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Same flow as RemoveUserFavorite, with logging of both ids before the call.
     */
    private void AddUserFavorite(final String FavUserID, final int Position, final CheckBox btnFav,TextView tvCount)
    {
        AppDebug.PrintLog(TAG,"ADD To Favorite");
        AppDebug.PrintLog(TAG,"UserID : "+UserID);
        AppDebug.PrintLog(TAG,"FavUserID : "+FavUserID);
        final boolean IsChecked = btnFav.isChecked();
        Call<ConfirmResponse> userCallback = ApiUtils
                .GetAPIService().AddUserFavorite(UserID,FavUserID);
        userCallback.enqueue(new Callback<ConfirmResponse>() {
            @Override
            public void onResponse(Call<ConfirmResponse> call, Response<ConfirmResponse> response) {

                try {
                    String checkValue = "0";
                    if (IsChecked)
                        checkValue = "1";
                    if (response.body().getResult() == 1)
                    {
                        int Count = Integer.parseInt(mUserData.get(Position).getFavoritesCount());
                        // No upper bound here: "4" becomes "5". A count that Integer.parseInt
                        // rejects throws into the catch, which reverts the box.
                        Count++;
                        tvCount.setText(""+Count);
                        mUserData.get(Position).setFavoritesCount(""+Count);
                        mUserData.get(Position).setIsFavorite(checkValue);
                    }
                    else
                    {
                        btnFav.setChecked(!IsChecked);
                        Toast.makeText(mContext, R.string.unsaved
                                , Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e)
                {
                    btnFav.setChecked(!IsChecked);
                    Toast.makeText(mContext, R.string.unsaved
                            , Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<ConfirmResponse> call, Throwable t) {
                btnFav.setChecked(!IsChecked);
                Toast.makeText(mContext, R.string.error_resonse
                        , Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Inner rather than static, so its listeners reach the adapter's ClickListener, UserID and
     * favorite methods.
     */
    public class ProvidersListAdapterViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.ivUser)
        CircleImageView ivUser;
        @BindView(R.id.tvUsername)
        TextView tvUsername;
        @BindView(R.id.tvAddress)
        TextView tvAddress;
        @BindView(R.id.tvSkills)
        TextView tvSkills;
        @BindView(R.id.tvNumberOfComments)
        TextView tvNumberOfComments;
        @BindView(R.id.btnFav)
        CheckBox btnFav;
        @BindView(R.id.tvCount)
        TextView tvCount;
        @BindView(R.id.btnChat)
        LinearLayout btnChat;
        @BindView(R.id.btnCall)
        LinearLayout btnCall;
        private Context mContext;

        public ProvidersListAdapterViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching _ViewBinding class, which throws if
            // item_provider lacks any of those ids.
            ButterKnife.bind(this, itemView);
            mContext = itemView.getContext();

        }
        /**
         * The parameter mUserData shadows the adapter's list, so inside this method it is the
         * single row item; Position is the index at bind time and is captured by the button
         * listeners.
         */
        public void bindUserData(final UserData mUserData,final int Position) {
            // The comment count is hidden on every row of this list.
            tvNumberOfComments.setVisibility(View.GONE);

            tvUsername.setText(GetStringEmpty(mUserData.getFullname()));
            String Address = GetCityStringEmpty(mUserData.getAddress(), mUserData.getBuildingInfo());
            tvAddress.setText(Address);
            tvSkills.setText(SetUserSkills(mUserData.getSkills()));
            // The favorites count is shown as the raw string from the model.
            tvCount.setText(mUserData.getFavoritesCount());
            // Every row starts ticked whatever the item's stored favorite flag says.
            btnFav.setChecked(true);

            // A reused row starts from the default avatar, with its earlier load cancelled.
            Picasso.get().cancelRequest(ivUser);
            ivUser.setImageResource(R.drawable.ic_avatar);
            if(mUserData.getPicture() != null)
            {
                // Any exception from the image load is swallowed, so the view keeps the default
                // avatar. A null picture skips loading entirely.
                try
                {
                    Picasso.get().load(mUserData.getPicture())
                            .placeholder(R.drawable.ic_avatar).
                                    into(ivUser);
                }
                catch (Exception e)
                {

                }
            }

            btnChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This adapter always reports the provider as not blocked.
                    ClickListener.OnBtnChatClick(mUserData.getUserID(),false);
                }
            });
            btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Dialing waits for a confirmation dialog; its cancel button only closes it.
                    new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("هل تريد الاتصال")
                            .setContentText("هل انت متأكد من أجراء هذا الاتصال")
                            .setCancelText("لا, شكراً")
                            .setConfirmText("اتصل")
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    Intent callIntent = null;

                                    try {
                                        // Only a null phone is caught here; an empty string still
                                        // reaches the dialer.
                                        if(mUserData.getPhone() != null)
                                        {
                                            // ACTION_CALL dials straight away and needs the
                                            // CALL_PHONE permission; without it startActivity
                                            // throws SecurityException, which the catch below
                                            // turns into an error toast.
                                            callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mUserData.getPhone()));
                                            mContext.startActivity(callIntent);
                                        }
                                        else
                                        {
                                            Toast.makeText(mContext, mContext.getString(R.string.no_phone)
                                                    , Toast.LENGTH_SHORT).show();
                                        }


                                    } catch (Exception e) {
                                        Toast.makeText(mContext, mContext.getString(R.string.error_resonse)
                                                , Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .show();
                }
            });

            // A click listener, so the rollbacks' and the next bind's setChecked send nothing.
            btnFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time onClick runs the CheckBox has already toggled, so checked means
                    // the user has just added the favorite.
                    if (btnFav.isChecked())
                    {
                        AddUserFavorite(mUserData.getUserID(), Position,btnFav,tvCount);
                    }
                    else
                    {
                        RemoveUserFavorite(mUserData.getUserID(), Position,btnFav,tvCount);
                    }
                }
            });

    }



    }

    /**
     * Maps null, empty, or the word null in any case with surrounding spaces to an empty string,
     * so " NULL " becomes ""; any other value is returned untouched, spaces included.
     */
    private String GetStringEmpty(String item) {
        if (item == null || item.isEmpty() || item.trim().toLowerCase().equals("null"))
            item = "";
        return item;
    }

    /**
     * Appends a comma after every skill name, trailing one included: names A and B give "A,B,", an
     * empty list gives "", and a null list throws from the loop.
     */
    private String SetUserSkills(ArrayList<SkillsData> mSkillData)
    {
        String SkillsData = "";
        for (SkillsData item : mSkillData)
        {
            SkillsData = SkillsData + item.getName() + ",";
        }
        return SkillsData;
    }

    /**
     * Cleans both parts with the same null rules as GetStringEmpty, then joins what is left with "
     * - ".
     */
    private String GetCityStringEmpty(String Address,String Building) {
        if (Address == null || Address.isEmpty() || Address.trim().toLowerCase().equals("null"))
            Address= "";
        if (Building == null || Building.isEmpty() || Building.trim().toLowerCase().equals("null"))
            Building= "";
        String Result = "";
        // Examples: ("Main St", "null") gives "Main St"; (null, "B2") gives "B2"; ("Main St",
        // "B2") gives "Main St - B2"; both empty gives "".
        if (Address.equals("") && Building.equals("")) {
            Result = "";
        }
        else if (Address.equals("")) {
            Result = Building;
        }
        else
        {
            if (Building.equals("")) {
                Result = Address;
            }
            else
            {
                Result = Address + " - " + Building;
            }
        }
        return Result;
    }
}
