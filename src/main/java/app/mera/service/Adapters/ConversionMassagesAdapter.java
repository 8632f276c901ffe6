/*
 * Shows a conversation's messages in a RecyclerView and picks one of two row layouts for each
 * message. The choice depends on whether the message's user id equals the id given to the
 * constructor. getItemViewType returns 0 for a match and 1 otherwise. onCreateViewHolder turns
 * that number into item_s_message or item_r_message. The holder then sets the message text and
 * time and wires a long press to the listener supplied by the caller. The message list is held by
 * reference, so the caller's list and this adapter share the same items.
 */
package app.mera.service.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.Model.LastMessage;
import app.mera.service.R;
import app.mera.service.utils.AppDebug;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class ConversionMassagesAdapter extends RecyclerView.Adapter<ConversionMassagesAdapter.ConversionMassagesAdapterViewHolder> {

    private static final String TAG = "ConversionMassagesAdapter";
    private Context mContext;
    private ArrayList<LastMessage> mMassagesList = new ArrayList<>();
    private OnItemLongClickListener LongClickListener;
    private String mUserID = "";

    public interface OnItemLongClickListener {
        void OnLongClick(String item, boolean item2);
    }

    public ConversionMassagesAdapter(Context context, String UserID, ArrayList<LastMessage> MessageList, OnItemLongClickListener longClickListener) {
        // The list's size is read here, so a null list fails at construction.
        AppDebug.PrintLog(TAG,"MessageList : " + MessageList.size() );
        mContext = context;
        mMassagesList = MessageList;
        LongClickListener = longClickListener;
        mUserID = UserID;
    }

//    To specifies the item view type in the specified position.
    @Override
    public int getItemViewType(int position) {

        // equals is called on the message's id, so a message whose getUserId is null throws.
        // Example: with mUserID "42", a message from "42" gives type 0 and any other sender gives
        // 1.
        if (mMassagesList.get(position).getUserId().equals(mUserID)){
            return 0;
        }else {
            return 1;
        }

    }

    @Override
    public ConversionMassagesAdapter.ConversionMassagesAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Create a new view
        View view;
        switch (viewType) {

            // Type 0 and any unexpected type share one branch, so they all get item_s_message.
            case 0:
            default:
                // Passing the parent with false applies its layout params without attaching;
                // RecyclerView adds the row itself.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_s_message,parent,false);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_r_message,parent,false);
                break;

        }
        return new ConversionMassagesAdapterViewHolder(view);

    }

    @Override
    // Replace (display in UI) the contents of a ViewHolder object at a given position.
    public void onBindViewHolder(ConversionMassagesAdapter.ConversionMassagesAdapterViewHolder holder, int position) {
        holder.bindMessage(mMassagesList.get(position));
    }

//    This function is called to determines the number of items or rows in RecyclerView available.
    @Override
    public int getItemCount() {
        return mMassagesList.size();
    }

    public class ConversionMassagesAdapterViewHolder extends RecyclerView.ViewHolder {

        private Context mContext;

        @BindView(R.id.layoutMessage)
        LinearLayout layoutMessage;
        @BindView(R.id.tvMessage)
        TextView tvMessage;
        @BindView(R.id.tvMessageTime)
        TextView tvMessageTime;

        public ConversionMassagesAdapterViewHolder(View itemView) {
            super(itemView);

            // Fills the @BindView fields through the matching _ViewBinding class; they are null
            // until this runs.
            ButterKnife.bind(this,itemView);
            mContext = itemView.getContext();

        }


        public void bindMessage(final LastMessage item) {

            tvMessage.setText(item.getMessage());
            tvMessageTime.setText(item.getTimestamp());

            // set for Long Click
            layoutMessage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    LongClickListener.OnLongClick("",false);
                    // Returning false leaves the long press unconsumed, so other handlers can
                    // still react to it.
                    return false;
                }
            });

        }

    }
}
