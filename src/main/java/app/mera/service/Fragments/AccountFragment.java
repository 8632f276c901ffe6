/*
 * Shows the user's name, email, phone and picture from the UserData passed in at creation, and
 * wires buttons to the edit screens and the FAQ. Only the basic-data editor is started for a
 * result: when it returns RESULT_OK, onActivityResult copies the new values into the held UserData
 * and redraws the view through SetUserData. The address and services screens are opened without
 * waiting for anything back.
 */
package app.mera.service.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.mera.service.EditUserAddressActivity;
import app.mera.service.EditUserBasicDataActivity;
import app.mera.service.EditUserServicesActivity;
import app.mera.service.FaqActivity;
import app.mera.service.Model.UserData;
import app.mera.service.R;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The account tab: shows the user and opens the edit screens and the FAQ. Services are edited
 * only by providers (type "2").
 */
public class AccountFragment extends Fragment {
    /**
     * Bundle key shared by newInstance and onCreateView.
     */
    private static final String ARG_USER = "user_data";
    /**
     * Request code that onActivityResult matches to recognise the basic-data editor's answer.
     */
    private static final int EDIT_BASIC_DATA = 1;

    private UserData mUserData;
    private CircleImageView ivAccountPicture;
    private TextView tvAccountName, tvAccountEmail, tvAccountMobile;

    /**
     * The user travels as a Parcelable in the arguments, which the system keeps when it recreates
     * the fragment; onCreateView reads its fields without a check, so null is not allowed.
     */
    public static AccountFragment newInstance(UserData mUserData) {
        AccountFragment fragment = new AccountFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_USER, mUserData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        // Read again every time the view is built; the arguments exist only when the fragment came
        // from newInstance.
        mUserData = getArguments().getParcelable(ARG_USER);
        ivAccountPicture = view.findViewById(R.id.ivAccountPicture);
        tvAccountName = view.findViewById(R.id.tvAccountName);
        tvAccountEmail = view.findViewById(R.id.tvAccountEmail);
        tvAccountMobile = view.findViewById(R.id.tvAccountMobile);
        SetUserData();

        view.findViewById(R.id.btnEditBasicData).setOnClickListener(v ->
                startActivityForResult(new Intent(getActivity(), EditUserBasicDataActivity.class), EDIT_BASIC_DATA));
        view.findViewById(R.id.btnEditAddress).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), EditUserAddressActivity.class)));
        View btnEditServices = view.findViewById(R.id.btnEditServices);
        // Type "2" shows the button; any other type, including null, hides it without taking up
        // space.
        btnEditServices.setVisibility("2".equals(mUserData.getTypeID()) ? View.VISIBLE : View.GONE);
        btnEditServices.setOnClickListener(v ->
                startActivity(new Intent(getActivity(), EditUserServicesActivity.class)));
        view.findViewById(R.id.btnFaq).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), FaqActivity.class)));
        return view;
    }

    /**
     * Text views accept null and show empty text; the picture is requested only for a non-empty
     * URL, and otherwise the view is left as it is.
     */
    private void SetUserData() {
        tvAccountName.setText(mUserData.getFullname());
        tvAccountEmail.setText(mUserData.getEmail());
        tvAccountMobile.setText(mUserData.getPhone());
        if (mUserData.getPicture() != null && !mUserData.getPicture().isEmpty()) {
            Picasso.get()
                    .load(mUserData.getPicture())
                    .placeholder(R.drawable.ic_avatar)
                    .error(R.drawable.ic_avatar)
                    .into(ivAccountPicture);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits and other request codes are ignored; a missing extra sets that field to
        // null, which SetUserData then shows as empty text.
        if (requestCode == EDIT_BASIC_DATA && resultCode == Activity.RESULT_OK && data != null) {
            mUserData.setFullname(data.getStringExtra("UserName"));
            mUserData.setEmail(data.getStringExtra("UserEmail"));
            mUserData.setPhone(data.getStringExtra("UserMobile"));
            mUserData.setPicture(data.getStringExtra("UserImage"));
            SetUserData();
        }
    }
}
