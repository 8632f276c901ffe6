/*
 * Shows one chat conversation, splitting messages by sender: a message whose sender id equals the
 * current user's id gets the item_r_message layout, any other the item_s_message layout, each with
 * its body and a relative time. Clicks and long clicks on the other side's rows are turned back
 * into list positions through the row tag and passed to a ChatItemClickListener. The message list
 * is held by reference and grown through add, which notifies the view of the insertion. Each
 * construction also replaces four static listener and query maps and starts a minute-interval
 * timer.
 */
package app.mera.service.Adapters;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.Model.FireBaseModels.Message;
import app.mera.service.Model.UserData;
import app.mera.service.R;
import app.mera.service.utils.FirebaseUtiles;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("ALL")
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final String TAG = MessageAdapter.class.getSimpleName();

    /**
     * All four maps are static and reset to new empty maps in every constructor call, so creating
     * another adapter drops whatever the previous one's maps held; this class itself never reads
     * them.
     */
    public static Map<String, ChildEventListener> mapChildListener;
    public static Map<String, DatabaseReference> mapQueryOnline;
    public static Map<String, ChildEventListener> mapChildListenerOnline;
    public static Map<String, Query> mapQuery;
    protected Context context;
    protected ArrayList<Message> conversation;
    protected UserData userData;
    public static final int VIEW_TYPE_USER_MESSAGE = 0;
    public static final int VIEW_TYPE_FRIEND_MESSAGE = 1;
    public static final int VIEW_TYPE_FRIEND_TYPING = 2;

    protected ChatItemClickListener itemClickListener;
    /**
     * Set as a side effect of getItemViewType to the sender of the latest other-side message whose
     * view type was asked for.
     */
    protected String idFriend;
    boolean userIsOnline = true;
    public Message getItem(int position) {
        return conversation.get(position);
    }
    public MessageAdapter(Context context, ArrayList<Message> conversation, UserData userData, ChatItemClickListener listener) {
        this.context = context;
        this.conversation = conversation;
        this.itemClickListener = listener;
        this.userData = userData;
        mapChildListener = new HashMap<>();
        mapChildListenerOnline = new HashMap<>();
        mapQueryOnline = new HashMap<>();
        mapQuery = new HashMap<>();
        initTimer();
    }
    /** Started here; the adapter's screen cancels it when it is destroyed. */
    public CountDownTimer mCountDownTimer;

    private void initTimer() {
        // The duration passed is the current epoch time in milliseconds, with a tick every 60 000
        // ms; both callbacks are empty.
        mCountDownTimer = new CountDownTimer(System.currentTimeMillis(), 1000 * 60) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

            }
        };
        mCountDownTimer.start();
    }

    public void add(Message message) {

        conversation.add(message);
        // The new message's index is size minus one, e.g. growing a list of 5 to 6 notifies
        // position 5.
        notifyItemInserted(conversation.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // A null sender id here would throw NullPointerException from equals.
        if (conversation.get(position).getIdSender().equals(userData.getUserID())) {
            return VIEW_TYPE_USER_MESSAGE;
        } else {
            idFriend = conversation.get(position).getIdSender();
            return VIEW_TYPE_FRIEND_MESSAGE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;

        // Own messages use the item_r_message layout, the other side's use item_s_message
        switch (viewType) {
            case VIEW_TYPE_FRIEND_MESSAGE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_s_message, parent, false);
                holder = new ItemMessageFriendHolder(view);
                break;
            case VIEW_TYPE_USER_MESSAGE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_r_message, parent, false);
                holder = new ItemMessageUserHolder(view);
                break;
            // Any other view type gets no holder and null is returned.
            default:
                holder = null;
        }
        return holder;
    }


    /**
     * The position comes from the row tag set in onBindViewHolder. These listeners are only
     * attached to rows bound through ItemMessageFriendHolder.
     */
    protected View.OnClickListener viewClickListener = v -> {
        int position = (Integer) v.getTag();
        if (position >= 0)
            if (itemClickListener != null) {
                itemClickListener.onItemClick(conversation.get(position));
            }
    };

    protected View.OnLongClickListener longClickListener = v -> {
        int position = (Integer) v.getTag();
        // Both bounds are checked, so a tag outside the current list is ignored.
        if (position >= 0 && position < conversation.size()) {
            if (itemClickListener != null) {
                itemClickListener.onItemLongClick(position, conversation.get(position));
            }
        }
        // Returning true consumes the long press, so the regular click listener does not also
        // run when the finger lifts.
        return true;
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Message message = conversation.get(position);
        if (holder instanceof ItemMessageUserHolder) {
            ItemMessageUserHolder userHolder = (ItemMessageUserHolder) holder;
            // Own messages pass through Html.fromHtml, so markup in them is rendered; the other
            // side's bodies below are set as plain text.
            userHolder.tvMessage.setText(Html.fromHtml(message.getBody()));
            userHolder.tvTimeMessage.setText(FirebaseUtiles.getTimeAgo(message.getTimeStamp(),context));
            // The tag is set on own rows too, but no listener is attached to them here.
            holder.itemView.setTag(position);
        } else if (holder instanceof ItemMessageFriendHolder) {

            ItemMessageFriendHolder friendHolder = (ItemMessageFriendHolder) holder;
            friendHolder.tvMessage.setText(message.getBody());
            friendHolder.tvTimeMessage.setText(FirebaseUtiles.getTimeAgo(message.getTimeStamp(),context));
            holder.itemView.setTag(position);
            // The position in the tag is the one at bind time; the listeners read it back when the
            // row is tapped.
            holder.itemView.setOnClickListener(viewClickListener);
            holder.itemView.setOnLongClickListener(longClickListener);
        }

        // Every bind clears the message's withAnimation flag, including rebinding of rows already
        // shown.
        conversation.get(position).setWithAnimation(false);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return conversation == null ? 0 : conversation.size();
    }

    class ItemMessageUserHolder extends RecyclerView.ViewHolder {
        public TextView tvMessage;
        public TextView tvTimeMessage;
        public CircleImageView userImage;



        public ItemMessageUserHolder(View view) {
            super(view);
            tvMessage = view.findViewById(R.id.tvMessage);
            tvTimeMessage = view.findViewById(R.id.tvMessageTime);

        }
    }

    class ItemMessageFriendHolder extends RecyclerView.ViewHolder {
        public TextView tvMessage;
        public TextView tvTimeMessage;

        public ItemMessageFriendHolder(View view) {
            super(view);

            tvMessage = view.findViewById(R.id.tvMessage);
            tvTimeMessage = view.findViewById(R.id.tvMessageTime);

        }
    }


    /**
     * Only the long-press callback receives the position as well as the message.
     */
    public interface ChatItemClickListener {
        void onItemClick(Message message);

        void onItemLongClick(int position, Message message);
    }


}
