/*
 * Lists user comments, one row per UserComments, showing the commenter's name, avatar, comment
 * text and timestamp string. The adapter hands each item to the holder's bindUserComment, which
 * fills the four views that ButterKnife binds. Names pass through GetStringEmpty, so missing names
 * show as blank.
 */
package app.mera.service.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.Model.UserComments;
import app.mera.service.Model.UserData;
import app.mera.service.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class UserCommentsAdapter extends RecyclerView.Adapter<UserCommentsAdapter.ProvidersListAdapterViewHolder> {

    private static final String TAG = "UserCommentsAdapter";
    private Context mContext;
    private ArrayList<UserComments> mUserComments = new ArrayList<>();
    private int ItemHight = 125;
    private String UserID = "";
    private boolean WaitingnFavAction = false;


    public UserCommentsAdapter(Context context, ArrayList<UserComments> userComments, String _UserID) {
        mContext = context;
        mUserComments = userComments;
        UserID = _UserID;
    }

    @Override
    public ProvidersListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_user_comment, parent, false);
        return new ProvidersListAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProvidersListAdapterViewHolder holder, int position) {
        holder.bindUserComment(mUserComments.get(position), position);

    }

    @Override
    public int getItemCount() {
        return mUserComments.size();
    }

    /**
     * Returns "" for null, for empty text and for "null" in any case with spaces around it, so "
     * NULL " gives "". Any other text is returned exactly as given.
     */
    private String GetStringEmpty(String string) {

        if (string == null || string.isEmpty()) {
            string = "";
        } else if (string.trim().toLowerCase().equals("null")) {
            string = "";

        }

        return string;
    }

    public class ProvidersListAdapterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.ivUser)
        CircleImageView ivUser;
        @BindView(R.id.tvLastMessage)
        TextView tvLastMessage;
        @BindView(R.id.tvTimeMessage)
        TextView tvTimeMessage;
        private Context mContext;

        /**
         * Binds the annotated view fields from itemView, and this must run before bindUserComment
         * reads them.
         */
        public ProvidersListAdapterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mContext = itemView.getContext();
        }

        public void bindUserComment(final UserComments userComments, final int position) {
            // The comment's user must not be null, because its fields are read without a check.
            final UserData userData = userComments.getUser();

            // Only the name is cleaned. The comment and the timestamp are shown as they come.
            tvUserName.setText(GetStringEmpty(userData.getFullname()));
            tvLastMessage.setText(userComments.getComment());
            // Shows the timestamp as the model's raw string, with no formatting.
            tvTimeMessage.setText(userComments.getTimestamp());
            // A reused row starts from the default avatar, with its earlier load cancelled.
            Picasso.get().cancelRequest(ivUser);
            ivUser.setImageResource(R.drawable.ic_avatar);
            // Picasso rejects an empty path by throwing. The catch discards that, and any other
            // load error, leaving the default avatar.
            if (userData.getPicture() != null) {
                try {
                    // The placeholder keeps the default avatar visible while the picture loads.
                    Picasso.get()
                            .load(userData.getPicture())
                            .placeholder(R.drawable.ic_avatar)
                            .into(ivUser);
                }catch (Exception e)
                {}
            }
        }
    }
}
