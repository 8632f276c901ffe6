/*
 * Lists the user's chats, one row per UserChat. Each row shows the friend's picture, name and
 * city, the last message rendered from HTML with how long ago it was sent, and bold text when that
 * message came from the friend and is unseen. Tapping a row opens ConversionActivity with the chat
 * ID and the friend's ID. The constructor also resets four static maps that all adapter instances
 * share.
 */
package app.mera.service.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.ConversionActivity;
import app.mera.service.Model.FireBaseModels.Message;
import app.mera.service.Model.FireBaseModels.UserChat;
import app.mera.service.Model.UserData;
import app.mera.service.R;
import app.mera.service.utils.AppDebug;
import app.mera.service.utils.FirebaseUtiles;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserChatAdapter extends RecyclerView.Adapter<UserChatAdapter.MyViewHolder> {


    /**
     * These maps are static, so every adapter instance shares them, and each construction replaces
     * them with empty maps.
     */
    public static Map<String, ChildEventListener> mapChildListener;
    public static Map<String, ChildEventListener> mapChildListenerOnline;
    public static Map<String, DatabaseReference> mapQueryOnline;
    public static Map<String, Query> mapQuery;

    private static final String TAG = "UserChatAdapter";
    ArrayList<UserChat> userChats;
    Context context;
    UserData userData;
    HashMap<String, Message> messages;

    public UserChatAdapter(ArrayList<UserChat> userChats, Context context, UserData userData) {
        this.userChats = userChats;
        this.context = context;
        this.userData = userData;
        // Logs the first friend's ID only when the list is non-empty, so get(0) is never called on
        // an empty list.
        if (userChats.size() > 0)
            AppDebug.PrintLog("GG", "Name : " + userChats.get(0).getFriendUser().getUserID());

        mapChildListener = new HashMap<>();
        mapChildListenerOnline = new HashMap<>();

        mapQueryOnline = new HashMap<>();
        mapQuery = new HashMap<>();
        this.messages = new HashMap<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_chat, parent, false);
        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        final UserChat userChat = userChats.get(position);


        // A load starts only when the friend has a non-empty picture URL. Otherwise a recycled
        // row drops the earlier friend's picture and its load, and shows the default avatar.
        if (userChat.getFriendUser().getPicture() != null && !userChat.getFriendUser().getPicture().isEmpty()) {
            // fit() scales the loaded picture to the size of the ImageView.
            Picasso.get().load(userChat.getFriendUser().getPicture()).fit().into(holder.ivUser);
        } else {
            Picasso.get().cancelRequest(holder.ivUser);
            holder.ivUser.setImageResource(R.drawable.ic_avatar);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list again when the row is clicked, using the position captured when
                // the row was bound.
                String ConversionID = userChats.get(position).getChatId();
                Intent intent = new Intent(context, ConversionActivity.class);
                intent.putExtra("conversion_id", ConversionID);
                intent.putExtra("FriendID", userChats.get(position).getFriendUser().getUserID());
                context.startActivity(intent);
            }
        });
        holder.tvUserName.setText(userChats.get(position).getFriendUser().getFullname());
        // Parses the body as HTML, so any markup in it is rendered instead of shown as text.
        holder.tvLastMessage.setText(Html.fromHtml(userChats.get(position).getLastMessage().getBody()));
        // A city that is null, empty or the text "null" becomes "", and the check below then hides
        // the city.
        String address = GetStringEmpty(userChats.get(position).getFriendUser().getCity());
        holder.tvAddress.setText(address);
        if (address.trim().equals(""))
        {
            // INVISIBLE instead of GONE keeps the row's layout space for the hidden city and its
            // label.
            holder.tvAddress.setVisibility(View.INVISIBLE);
            holder.address_title.setVisibility(View.INVISIBLE);
        } else {
            // recycled holders may have been hidden for an earlier row
            holder.tvAddress.setVisibility(View.VISIBLE);
            holder.address_title.setVisibility(View.VISIBLE);
        }

        holder.tvTimeMessage.setText(FirebaseUtiles.getTimeAgo(userChats.get(position).getLastMessage().getTimeStamp(), context));
        // The text is normal weight when this user sent the last message or the message is seen,
        // and bold otherwise. An unseen message from the friend is bold, a seen one from the
        // friend is normal, and the user's own message is always normal.
        if (userChats.get(position).getLastMessage().getIdSender().equals(userData.getUserID()) || userChats.get(position).getLastMessage().isSeen()) {
            holder.tvLastMessage.setTypeface(null, Typeface.NORMAL);
        } else {
            holder.tvLastMessage.setTypeface(null, Typeface.BOLD);
        }

    }

    /**
     * Returns "" for null, for empty text and for "null" in any case with spaces around it, so "
     * NULL " gives "". Any other text, blanks included, comes back unchanged and untrimmed.
     */
    private String GetStringEmpty(String string) {

        if (string == null || string.isEmpty()) {
            string = "";
        } else if (string.trim().toLowerCase().equals("null")) {
            string = "";
        }

        return string;
    }

    @Override
    public int getItemCount() {
        return userChats.size();
    }

    /**
     * Looks up the row views by ID once per holder, so each bind only sets their contents.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvUserName, tvLastMessage, tvAddress, tvTimeMessage,address_title;
        ImageView ivUser;

        public MyViewHolder(View v) {
            super(v);
            ivUser = v.findViewById(R.id.ivUser);
            tvAddress = v.findViewById(R.id.tvAddress);
            address_title = v.findViewById(R.id.address_title);
            tvTimeMessage = v.findViewById(R.id.tvTimeMessage);
            tvLastMessage = v.findViewById(R.id.tvLastMessage);
            tvUserName = v.findViewById(R.id.tvUserName);

        }
    }

}
