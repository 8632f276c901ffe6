/*
 * Displays one intro slide from three strings that newInstance stores in the arguments.
 * onCreateView inflates the layout, lets ButterKnife fill the @BindView fields, then copies the
 * strings into them; the image loads asynchronously through Picasso.
 */
package app.mera.service.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.mera.service.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

/**
 * One intro slide: its title, caption and image (a full URL).
 */
public class InfoFragment extends Fragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_IMAGE = "image";

    /**
     * Bound by ButterKnife.bind in onCreateView, and null before that call.
     */
    @BindView(R.id.info1Title)
    TextView info1Title;
    @BindView(R.id.info1Description)
    TextView info1Description;
    @BindView(R.id.Info1Image)
    ImageView Info1Image;

    public static InfoFragment newInstance(String title, String caption, String image) {
        InfoFragment fragment = new InfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putString(ARG_IMAGE, image);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        // Must run before the fields below are used, or setText would reach null views.
        ButterKnife.bind(this, view);
        info1Title.setText(getArguments().getString(ARG_TITLE));
        info1Description.setText(getArguments().getString(ARG_CAPTION));
        String image = getArguments().getString(ARG_IMAGE);
        // A null or empty URL skips loading; unlike the avatar loads elsewhere, no placeholder or
        // error drawable is set here.
        if (image != null && !image.isEmpty()) {
            Picasso.get().load(image).into(Info1Image);
        }
        return view;
    }
}
