/*
 * Shows a provider's conversations as a RecyclerView list, one item_conversions_provider row per
 * Conversion. The adapter keeps the list it is given and reads it on every bind, so changes to
 * that list show once the caller notifies the adapter. Each holder binds its views through
 * ButterKnife in its constructor. bindConversion then fills the name, city and address, last
 * message and avatar, and wires two click targets that report the conversation id and blocked flag
 * to the OnItemClickListener.
 */
package app.mera.service.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.Model.Conversion;
import app.mera.service.R;
import app.mera.service.utils.AppDebug;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ProviderConversionsAdapter extends RecyclerView.Adapter<ProviderConversionsAdapter.ProviderConversionsAdapterViewHolder> {

    private ArrayList<Conversion> mConversionDatas = new ArrayList<>();
    private OnItemClickListener ClickListener;
    private Context mContext;


    private int ItemHight = 125;
    private static final String TAG = "P-ConversionsAdapter";


    public ProviderConversionsAdapter(Context mContext, ArrayList<Conversion> mConversionDatas, OnItemClickListener ClickListener) {
        this.mContext = mContext;
        this.mConversionDatas = mConversionDatas;
        this.ClickListener = ClickListener;
    }

    /**
     * Both callbacks receive the conversation's c_id and whether getIsBlocked() equals 1; they
     * differ only in which view was tapped, the whole row or the chat button.
     */
    public interface OnItemClickListener {
        void OnLayoutClick(String ConverstationID, boolean isBlocked);
        void OnBtnChatClick(String ConverstationID, boolean isBlocked);
    }

    @NonNull
    @Override
    public ProviderConversionsAdapter.ProviderConversionsAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup mParent, int ViewType) {
        // Inflating with the parent but attachToRoot false takes the row's layout params from the
        // parent while leaving attachment to RecyclerView.
        View mView = LayoutInflater.from(mParent.getContext()).inflate(R.layout.item_conversions_provider, mParent, false);
        return new ProviderConversionsAdapter.ProviderConversionsAdapterViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull ProviderConversionsAdapter.ProviderConversionsAdapterViewHolder holder, int position) {
        holder.bindConversion(mConversionDatas.get(position));

    }

    @Override
    public int getItemCount() {
        return mConversionDatas.size();
    }


    public class ProviderConversionsAdapterViewHolder extends RecyclerView.ViewHolder {


        private Context mContext;

        public ProviderConversionsAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields below from itemView; they are null until this runs, so it
            // must come before any use of them.
            ButterKnife.bind(this, itemView);
            mContext = itemView.getContext();
        }


        @BindView(R.id.ConversionLayout)
        RelativeLayout ConversionLayout;

        @BindView(R.id.ivUser)
        CircleImageView ivUser;

        @BindView(R.id.tvUsername)
        TextView tvUsername;

        @BindView(R.id.tvAddress)
        TextView tvAddress;

        @BindView(R.id.tvLastMessage)
        TextView tvLastMessage;

        @BindView(R.id.btnChat)
        LinearLayout btnChat;


        /**
         * Runs on every bind, including on recycled holders, so every view and both listeners are
         * set again here to drop the previous conversation's state.
         */
        public void bindConversion(final Conversion mConversion) {

            AppDebug.PrintLog(TAG, mConversion.getFullname());
            tvUsername.setText(mConversion.getFullname());

            tvAddress.setText(mConversion.getCity() + " - " + mConversion.getAddress());
            tvLastMessage.setText(mConversion.getlMessage().getMessage());

            // Picasso shows ic_avatar while loading, and a new into(ivUser) replaces any earlier
            // load queued on this view.
            if (mConversion.getPicture() != null) {
                Picasso.get()
                        .load(mConversion.getPicture())
                        .placeholder(R.drawable.ic_avatar)
                        .into(ivUser);
            } else {
                // A recycled row drops the earlier conversation's avatar and its load.
                Picasso.get().cancelRequest(ivUser);
                ivUser.setImageResource(R.drawable.ic_avatar);
            }

            ConversionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The blocked flag is read when the row is tapped, not when it is bound, so it
                    // reflects the Conversion object's value at that moment; any value other than
                    // 1, such as 0 or 2, counts as not blocked.
                    boolean isBlocked = false;
                    if (mConversion.getIsBlocked() == 1) {
                        isBlocked = true;
                    }
                    ClickListener.OnLayoutClick(mConversion.getC_id(), isBlocked);
                }
            });


            btnChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isBlocked = false;
                    if (mConversion.getIsBlocked() == 1) {
                        isBlocked = true;
                    }
                    ClickListener.OnBtnChatClick(mConversion.getC_id(), isBlocked);
                }
            });
        }

    }


}
