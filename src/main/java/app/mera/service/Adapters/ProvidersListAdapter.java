/*
 * Lists service providers as RecyclerView rows from item_provider, each showing name, address,
 * skills, favorite count and a favorite toggle, with actions for chat, reviews, calling and a note
 * dialog. The caller sets, appends or clears the row list, and each change redraws everything
 * through notifyDataSetChanged. A favorite toggle calls the API through AddUserFavorite or
 * RemoveUserFavorite, which update the stored UserData and the row, then report to the
 * OnItemClickListener. The WaitingnFavAction flag, shared by all rows, allows only one such
 * request in flight at a time.
 */
package app.mera.service.Adapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.ApiService.ApiUtils;
import app.mera.service.Dialog.UserNoteDialog;
import app.mera.service.Model.ConfirmResponse;
import app.mera.service.Model.SkillsData;
import app.mera.service.Model.UserData;
import app.mera.service.R;
import app.mera.service.ReviewsActivity;
import app.mera.service.utils.AppDebug;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProvidersListAdapter extends RecyclerView.Adapter<ProvidersListAdapter.ProvidersListAdapterViewHolder> {

    /**
     * Replaced by setmUserData and read by position both in onBindViewHolder and in the favorite
     * callbacks.
     */
    private ArrayList<UserData> mUserData = new ArrayList<>();
    private OnItemClickListener ClickListener;
    private Context mContext;

    private int ItemHight = 125;
    private static final String TAG = "P-ConversionsAdapter";

    /**
     * Sent as the first id in every favorite add or remove request; the row's user id is the
     * second.
     */
    private String UserID = "";

    /**
     * True from a favorite tap until its request answers or fails; while it is set, further taps
     * on any row's heart are undone instead of sent.
     */
    private boolean WaitingnFavAction = false;


    public ProvidersListAdapter(Context mContext, String UserId, OnItemClickListener ClickListener) {
        this.mContext = mContext;
        this.ClickListener = ClickListener;
        this.UserID = UserId;
    }

    /**
     * Keeps the given list object itself rather than a copy, so addmUserData and clearData later
     * change the caller's list too.
     */
    public void setmUserData(ArrayList<UserData> mUserData) {
        this.mUserData = mUserData;
        notifyDataSetChanged();
    }

    /**
     * Appends after the current items; the full notifyDataSetChanged redraws every row, not just
     * the new ones.
     */
    public void addmUserData(ArrayList<UserData> mUserData) {
        this.mUserData.addAll(mUserData);
        notifyDataSetChanged();
    }

    public void clearData() {
        this.mUserData.clear();
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onAddComment(int position, String userid);

        void onBtnFavClick(int position, String userid, boolean isAdded);

        void OnLayoutClick(String UserID, boolean isBlocked);

        void OnBtnChatClick(String UserID, boolean isBlocked);

        /**
         * OnCallClick receives the row position and phone when CALL_PHONE is not granted, leaving
         * the call to the listener.
         */
        void OnCallClick(int mPostion, String Phone);
    }

    @NonNull
    @Override
    public ProvidersListAdapter.ProvidersListAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup mParent, int ViewType) {
        View mView = LayoutInflater.from(mParent.getContext()).inflate(R.layout.item_provider, mParent, false);
        return new ProvidersListAdapter.ProvidersListAdapterViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull ProvidersListAdapter.ProvidersListAdapterViewHolder holder, int position) {
        // The position is passed on so the row's click handlers can later find and update the same
        // UserData in mUserData.
        holder.bindUserData(mUserData.get(position), position);

    }

    @Override
    public int getItemCount() {
        return mUserData.size();
    }


    public class ProvidersListAdapterViewHolder extends RecyclerView.ViewHolder {


        private Context mContext;

        CircleImageView ivUser;
        TextView tvUsername;
        TextView tvAddress;
        TextView tvSkills;
        TextView tvNumberOfComments;
        TextView tvCount;
        CheckBox btnFav;

        LinearLayout btnChat;
        LinearLayout btnCall;

        public ProvidersListAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            // Shadows the adapter's mContext inside this holder, so the click handlers below start
            // activities, dialogs and calls with the row view's context.
            mContext = itemView.getContext();

            ivUser = itemView.findViewById(R.id.ivUser);
            tvUsername = itemView.findViewById(R.id.tvUsername);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            tvSkills = itemView.findViewById(R.id.tvSkills);
            tvNumberOfComments = itemView.findViewById(R.id.tvNumberOfComments);
            btnFav = itemView.findViewById(R.id.btnFav);
            tvCount = itemView.findViewById(R.id.tvCount);
            btnChat = itemView.findViewById(R.id.btnChat);
            btnCall = itemView.findViewById(R.id.btnCall);
        }


        /**
         * Runs on every bind, also for recycled holders, so each view and listener is reset from
         * this UserData; the listeners capture Postion for the favorite and call callbacks.
         */
        public void bindUserData(final UserData mUserData, int Postion) {


            tvUsername.setText(GetStringEmpty(mUserData.getFullname()));

            String addres = GetStringEmpty(mUserData.getAddress());
            tvAddress.setText(addres);

            tvSkills.setText(SetUserSkills(mUserData.getSkills()));

            // getFavoritesCount() holds the count as text; the favorite callbacks parse it as an
            // int, so it must hold digits for them to update it.
            tvCount.setText(mUserData.getFavoritesCount());


            // Only the exact string "0" means not favorite; any other value, such as "1", checks
            // the heart.
            if (mUserData.getIsFavorite().equals("0")) {
                AppDebug.PrintLog(TAG, "Not Fav :" + mUserData.getUserID());
                btnFav.setChecked(false);
            } else {
                btnFav.setChecked(true);
                AppDebug.PrintLog(TAG, "Is Fav :" + mUserData.getUserID());
            }


            // Glide is tied to itemView, and a new into(ivUser) replaces a load still pending on
            // this view from an earlier row.
            if (mUserData.getPicture() != null) {
                Glide.with(itemView).load(mUserData.getPicture())
                        .placeholder(R.drawable.ic_avatar)
                        .into(ivUser);
            } else {
                ivUser.setImageResource(R.drawable.ic_avatar);
            }


            btnChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chat from this list always reports not blocked, unlike the conversations
                    // adapter, which reads the flag.
                    ClickListener.OnBtnChatClick(mUserData.getUserID(), false);
                }
            });


            tvNumberOfComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mRatingsLayout = new Intent(mContext, ReviewsActivity.class);
                    // The whole UserData goes to ReviewsActivity as the "UserData" extra, which
                    // requires it to be Serializable or Parcelable.
                    mRatingsLayout.putExtra("UserData", mUserData);
                    mContext.startActivity(mRatingsLayout);

                }
            });


            btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Asks for confirmation before any call; the confirm button either defers to
                    // the listener or dials, and every outcome closes the dialog.
                    new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("هل تريد الاتصال")
                            .setContentText("هل انت متأكد من أجراء هذا الاتصال")
                            .setCancelText("لا, شكراً")
                            .setConfirmText("اتصل")
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sDialog) {


                                    // Without CALL_PHONE nothing is dialed here; the position and
                                    // phone go to OnCallClick so the listener can handle it.
                                    if (!isPermissionGranted()) {
                                        ClickListener.OnCallClick(Postion, mUserData.getPhone());
                                        sDialog.cancel();
                                    } else {
                                        try {

                                            Log.e(TAG, "User Phone :" + mUserData.getPhone());
                                            if (mUserData.getPhone() != null) {
                                                // ACTION_CALL dials at once without the dialer
                                                // screen and needs CALL_PHONE, which is why the
                                                // check above must pass first; a null phone shows
                                                // no_phone instead.
                                                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mUserData.getPhone()));
                                                mContext.startActivity(callIntent);
                                            } else {
                                                Toast.makeText(mContext, mContext.getString(R.string.no_phone), Toast.LENGTH_SHORT).show();
                                            }
                                            sDialog.cancel();
                                        } catch (Exception ex) {
                                            // A SecurityException or a missing handler thrown by
                                            // startActivity lands here and shows error_resonse.
                                            Log.e(TAG, "User Phone Error :" + ex.getMessage());
                                            Toast.makeText(mContext, mContext.getString(R.string.error_resonse), Toast.LENGTH_SHORT).show();
                                            sDialog.cancel();
                                        }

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


            btnFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A CheckBox has already flipped its checked state when this listener runs, so
                    // isChecked() is the state the user asked for: checked adds, unchecked
                    // removes.
                    if (!WaitingnFavAction) {
                        WaitingnFavAction = true;
                        if (btnFav.isChecked()) {
                            AddUserFavorite(mUserData.getUserID(), Postion, btnFav, tvCount);
                        } else {
                            RemoveUserFavorite(mUserData.getUserID(), Postion, btnFav, tvCount);
                        }
                    } else {
                        // UnDo
                        if (btnFav.isChecked()) {
                            // While another request is pending, the tap is reverted by flipping
                            // the box back, so its state still matches the stored favorite.
                            btnFav.setChecked(false);
                        } else {
                            btnFav.setChecked(true);
                        }

                    }

                }
            });


            ivUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A name or note that is empty or "null" shows as blank in the dialog; the
                    // picture is passed as stored.
                    new UserNoteDialog().showDialog(mContext, mUserData.getPicture(), GetStringEmpty(mUserData.getFullname()), GetStringEmpty(mUserData.getNote()));

                }
            });


        }

    }


    /**
     * Removes the row's user from the favorites of UserID. On result 1 the count drops by one,
     * never below zero, the stored item becomes "0" and the listener hears isAdded false. Any
     * other result, a parse or body error, or a network failure checks the box again and shows a
     * toast. Each path clears WaitingnFavAction so the next tap is sent.
     */
    private void RemoveUserFavorite(String UserIDFavorite, final int Position, final CheckBox btnFav, final TextView tvCount) {
        AppDebug.PrintLog(TAG, "Remove From Favorite");
        AppDebug.PrintLog(TAG, "UserID : " + UserID);
        AppDebug.PrintLog(TAG, "FavUserID : " + UserIDFavorite);
        ApiUtils.GetAPIService().RemoveUserFavorite(UserID, UserIDFavorite).enqueue(new Callback<ConfirmResponse>() {
            @Override
            public void onResponse(Call<ConfirmResponse> call, Response<ConfirmResponse> response) {
                try {
                    // A response without a body makes body() null, and the exception goes to the
                    // catch, the same as a rejected result.
                    if (response.body().getResult() == 1) {
                        // Example: a stored count of "3" becomes 2 and "0" stays 0; a count that
                        // is not a number throws and goes to the catch below.
                        int CurrentFavorite = Integer.parseInt(mUserData.get(Position).getFavoritesCount());
                        if (CurrentFavorite > 0) {
                            CurrentFavorite = CurrentFavorite - 1;
                        }
                        tvCount.setText("" + CurrentFavorite);
                        mUserData.get(Position).setFavoritesCount("" + CurrentFavorite);
                        mUserData.get(Position).setIsFavorite("0");
                        ClickListener.onBtnFavClick(Position, UserIDFavorite, false);

                    } else {
                        btnFav.setChecked(true);
                        Toast.makeText(mContext, R.string.unsaved, Toast.LENGTH_LONG).show();

                    }
                    WaitingnFavAction = false;
                } catch (Exception ex) {
                    WaitingnFavAction = false;
                    btnFav.setChecked(true);
                    Toast.makeText(mContext, R.string.unsaved, Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<ConfirmResponse> call, Throwable t) {
                WaitingnFavAction = false;
                btnFav.setChecked(true);
                Toast.makeText(mContext, R.string.error_resonse, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Mirrors RemoveUserFavorite for adding: result 1 raises the count by one, marks the item "1"
     * and tells the listener isAdded true, while any failure unchecks the box.
     */
    private void AddUserFavorite(String UserIDFavorite, final int Position, final CheckBox btnFav, final TextView tvCount) {
        AppDebug.PrintLog(TAG, "ADD To Favorite");
        AppDebug.PrintLog(TAG, "UserID : " + UserID);
        AppDebug.PrintLog(TAG, "FavUserID : " + UserIDFavorite);

        ApiUtils.GetAPIService().AddUserFavorite(UserID, UserIDFavorite).enqueue(new Callback<ConfirmResponse>() {
            @Override
            public void onResponse(Call<ConfirmResponse> call, Response<ConfirmResponse> response) {
                try {

                    if (response.body().getResult() == 1) {
                        int CurrentFavorite = Integer.parseInt(mUserData.get(Position).getFavoritesCount());
                        // Example: "4" becomes 5, written both to tvCount and back to the stored
                        // UserData so a later rebind shows the same number.
                        CurrentFavorite = CurrentFavorite + 1;
                        tvCount.setText("" + CurrentFavorite);
                        mUserData.get(Position).setFavoritesCount("" + CurrentFavorite);
                        mUserData.get(Position).setIsFavorite("1");
                        ClickListener.onBtnFavClick(Position, UserIDFavorite, true);

                    } else {
                        btnFav.setChecked(false);
                        Toast.makeText(mContext, R.string.unsaved, Toast.LENGTH_LONG).show();

                    }
                    WaitingnFavAction = false;
                } catch (Exception ex) {
                    WaitingnFavAction = false;
                    btnFav.setChecked(false);
                    Toast.makeText(mContext, R.string.unsaved, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ConfirmResponse> call, Throwable t) {
                WaitingnFavAction = false;
                btnFav.setChecked(false);
                Toast.makeText(mContext, R.string.error_resonse, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Joins the non-blank skill names, each followed by a comma, so names "A", null, "B" give
     * "A,B," and an empty list gives an empty string; names equal to "null" in any case are
     * skipped too.
     */
    private String SetUserSkills(ArrayList<SkillsData> mUserSkills) {

        String Skills = "";
        for (SkillsData mSkillsData : mUserSkills) {
            if (mSkillsData.getName() == null || mSkillsData.getName().isEmpty() || mSkillsData.getName().trim().toLowerCase().equals("null")) {
            } else {
                Skills = Skills + mSkillsData.getName() + ",";
            }
        }
        return Skills;
    }

    private String GetStringEmpty(String Txt) {
        // Treats null, the empty string and the text "null" in any case and with surrounding
        // spaces as missing. For example " NULL " gives "", while "  " is returned unchanged
        // because only isEmpty is checked before trimming.
        if (Txt == null || Txt.isEmpty() || Txt.trim().toLowerCase().equals("null")) {
            return "";
        } else {
            return Txt;
        }
    }


    /**
     * Cleans both parts the same way as GetStringEmpty, then joins only those present: ("A", "B")
     * gives "A - B", ("A", null) gives "A", and two missing parts give "".
     */
    private String GetCityStringEmpty(String Txt, String Txt2) {
        if (Txt == null || Txt.isEmpty() || Txt.trim().toLowerCase().equals("null")) {
            Txt = "";
        }

        if (Txt2 == null || Txt2.isEmpty() || Txt2.trim().toLowerCase().equals("null")) {
            Txt2 = "";
        }


        if (Txt.equals("") && Txt2.equals("")) {
            return "";
        } else if (Txt.equals("")) {
            return Txt2;
        } else if (Txt2.equals("")) {
            return Txt;
        } else {
            return Txt + " - " + Txt2;
        }

    }


    /**
     * From API 23 CALL_PHONE is a runtime permission, so it is checked against the adapter's
     * context each time a call is confirmed.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mContext.checkSelfPermission(Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

}
