/*
 * Runs a one-to-one chat screen backed by Firebase Realtime Database. onCreate reads the ids, then
 * two chained REST calls load the current user and then the friend. Only after both succeed does
 * initializeResources build the list and header and find the room id, either from the intent or
 * from the current user's contacts map. getChatMessages then attaches listeners for block state,
 * incoming messages and the friend's typing flag, each registered through keepListener so that
 * onDestroy can detach it. Sending writes to messages/roomId and then to chats/roomId; when no
 * room exists yet, setContact first creates the members and contacts entries.
 */
package app.mera.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.Adapters.MessageAdapter;
import app.mera.service.ApiService.ApiUtils;
import app.mera.service.Model.FireBaseModels.Message;
import app.mera.service.Model.LoginResponse;
import app.mera.service.Model.UserData;
import app.mera.service.Services.ServiceUtils;
import app.mera.service.utils.AppDebug;
import app.mera.service.utils.FirebaseUtiles;
import app.mera.service.utils.SharedPreference.SharedPrefernceHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.PullToRefreshRecyclerView;
import com.androidkun.callback.PullToRefreshListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConversionActivity_copy extends AppCompatActivity {

    private static final String TAG = "ConversionActivity";
    // Pagination
    int Page = 1;
    String PageLimit = "250";

    // Local Variable
    String UserID = "", FriendUserID = "", ConversionID = "";
    boolean IsBlock = false ;

   // Data Model
    protected UserData userData;
    protected UserData friendUser;
    protected String roomId;
    protected MessageAdapter messageAdapter;
    boolean isLoading = false;
   // Layout
   @BindView(R.id.rvMessages)
   PullToRefreshRecyclerView rvMessages;
   @BindView(R.id.edMessage)
    EditText edMessage;
   @BindView(R.id.tvUsername)
    TextView tvUsername ;
   @BindView(R.id.ivUser)
    CircleImageView ivUser ;
   @BindView(R.id.layoutTyping)
    RelativeLayout layoutTyping;
   @BindView(R.id.buttomLayout)
    LinearLayout buttomLayout;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    /**
     * Keyed by message id: onChildAdded adds an entry and onChildRemoved drops it. The
     * conversation list shown by the adapter is only ever appended to.
     */
    HashMap<String, Message> messages = new HashMap<>();
   protected ArrayList<Message> conversation = new ArrayList<>();
   // Layout
   protected LinearLayoutManager layoutManager;
   /**
    * Guards getChatMessages so the room's listeners are attached once per room. setContact sets it
    * again so that a newly created room gets its own listeners.
    */
   boolean isFirstTime = true;
    // Removes each listener that stays attached; onDestroy runs them all.
    protected ArrayList<Runnable> listenerRemovals = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversion);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // The conversation id and block flag come from the launching intent. The current user id
        // comes from shared preferences, and the friend id from the FriendID extra.
        ConversionID = intent.getStringExtra("conversion_id");
        IsBlock = intent.getBooleanExtra("conversion_block", false);
        UserID = SharedPrefernceHelper.getSharedPreferenceString(getApplicationContext(), "UserID", "");
        FriendUserID = getIntent().getStringExtra("FriendID");

        AppDebug.PrintLog(TAG, "FriendUserID : " + FriendUserID);
        AppDebug.PrintLog(TAG, "ConversionID : " + ConversionID);
        AppDebug.PrintLog(TAG, "IsBlock : " + IsBlock);
        AppDebug.PrintLog(TAG, "UserID : " + UserID);

        // finish() does not end onCreate, so GetUserData() below still runs even when no user id is
        // stored.
        if (UserID.equals("")) {
            finish();
        }

        // GetUserData starts the load chain GetUserData, then UserFriendData, then
        // initializeResources. Nothing that needs userData or friendUser can run before that chain
        // ends.
        GetUserData();

    }

    private void initScrollListener() {

        rvMessages.setPullRefreshEnabled(true);

        rvMessages.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                AppDebug.PrintLog(TAG, "Pull To Refresh");
            }

            @Override
            public void onLoadMore() {
            }
        });

    }
    /**
     * isBlocked is set by the members listener in getChatMessages and by blockUser, and
     * SendMessage reads it. The callbacks below declare local variables of the same name that
     * shadow it, so the field is written only through the ConversionActivity_copy.this
     * qualification. isNew is set by the contacts lookup and the isDeleted check, and setContact
     * clears it.
     */
    boolean isBlocked = false;
    boolean isNew = false;
    @OnClick(R.id.btnSend)
    public void SendMessage() {
        // Both users load before any send; until then a click does nothing.
        if (userData == null || friendUser == null) {
            return;
        }

        // The toast clears the field and disables input, so the user cannot keep typing into a
        // chat where the members listener has seen a false flag.
        if (isBlocked) {
            Toast.makeText(getApplicationContext(), "يتعذر إرسال الرسالة ", Toast.LENGTH_SHORT).show();
            edMessage.setText("");
            edMessage.setEnabled(false);
            return;
        }
            String messageBody = edMessage.getText().toString().trim();
            AppDebug.PrintLog(TAG, "Send");
            // The ids passed on come from the loaded UserData objects, not from the UserID and
            // FriendUserID strings read in onCreate.
            sendMessage(messageBody, userData.getUserID(), friendUser.getUserID());
    }


    // The Conversation
    protected void sendMessage(String messageBody, String idSender, String idReceiver) {

        // Text is trimmed before this point, so whitespace-only input sends nothing and leaves the
        // field as it is. So does any text while the room id is unknown and the chat not new.
        if (messageBody.length() > 0 && (isNew || (roomId != null && !roomId.isEmpty()))) {
            // Clearing the field here also fires the TextWatcher, which writes a false typing flag
            // for this user once roomId is known.
            edMessage.setText("");
            Message message = new Message();
            message.setBody(messageBody);
            message.setIdSender(idSender);
            // A new message always starts unseen and as text (image false). putChatSeen on the
            // receiving side later sets seen to true.
            message.setTimeStamp(FirebaseUtiles.getCurrentTimeStamp());
            message.setImage(false);
            message.setSeen(false);
            pushMessage(message, idSender, idReceiver);
        }
    }


    // The Conversation
    protected void pushMessage(final Message message, String idSender, String idReceiver) {
        //Create new conversation if needed
        if (isNew) {
            // setContact must run before getChatMessages and before the roomId check below,
            // because it is what assigns roomId for a brand-new conversation.
            setContact(idSender,idReceiver);
            getChatMessages();
        }

        // This check runs after the isNew branch, so a message sent into a new conversation goes
        // to the room that setContact just created.
        if (roomId != null && !roomId.isEmpty()) {
            // push().getKey() generates a unique key on the client without a network round trip.
            // Keys sort by creation time, which is why the orderByKey listener delivers messages
            // in send order.
            String idMessage = FirebaseDatabase.getInstance().getReference().child("messages").child(roomId).push().getKey();
            message.setIdMessage(idMessage);
            FirebaseDatabase.getInstance().getReference().child("messages").child(roomId).child(idMessage).setValue(message, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(@Nullable DatabaseError databaseError, @NonNull DatabaseReference databaseReference) {
                    // setValue replaces the whole chats/roomId node with the latest message. That
                    // node doubles as the last-message record that putChatSeen reads back.
                    FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).setValue(message).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                // The notification goes out only when the chats write succeeds,
                                // and it carries the sender's data, the message and the room id.
                                FirebaseUtiles.sendMessageNotification(userData, message, friendUser.getUserID(), roomId);
                            }
                        }
                    });

                }
            });
        }

    }

    protected void setContact(String idSender, final String idReceiver) {
        // The room id is built by appending the current timestamp to the fixed prefix "chat_id_",
        // so two rooms created at the same timestamp would share an id.
        roomId = "chat_id_" + FirebaseUtiles.getCurrentTimeStamp();
        // Both participants get a members entry of true. A member whose flag is later set to false
        // counts as blocked in blockUser and in the members listener.
        FirebaseDatabase.getInstance().getReference().child("members").child(roomId).child(idReceiver).setValue(true);
        FirebaseDatabase.getInstance().getReference().child("members").child(roomId).child(idSender).setValue(true);

        // Only the sender's contacts entry is written directly. The receiver's entry is written in
        // the callback below, after their user node has been checked.
        FirebaseDatabase.getInstance().getReference().child("users").child(idSender).child("contacts").child(idReceiver).setValue(roomId);

        FirebaseDatabase.getInstance().getReference().child("users").child(idReceiver).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // A receiver with no stored user node gets friendUser written first. The contact
                // write is chained after that write completes because setValue on the whole user
                // node would replace a contacts child written earlier.
                if (!dataSnapshot.hasChildren()) {
                    FirebaseDatabase.getInstance().getReference().child("users").child(idReceiver).setValue(friendUser).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            FirebaseDatabase.getInstance().getReference().child("users").child(idReceiver).child("contacts").child(idSender).setValue(roomId);
                        }
                    });
                } else {
                    FirebaseDatabase.getInstance().getReference().child("users").child(idReceiver).child("contacts").child(idSender).setValue(roomId);

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
        // Cleared at once, so later sends in this session reuse the same room instead of creating
        // another one. The new room's listeners are not yet attached, so getChatMessages may run.
        isNew = false;
        isFirstTime = true;
    }
    //Get User Data
    private void GetUserData() {

        // Calls enqueue asynchronously, so the callbacks run on the main thread after onCreate has
        // already returned.
        isLoading = true;

        Call<LoginResponse> call = ApiUtils.GetAPIService().GetUserData(UserID);
        call.enqueue(new Callback<LoginResponse>() {

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                if (response.body() != null && response.body().getUser() != null) {
                    // The current user must be set before the friend is requested.
                    // initializeResources needs both, and the adapter takes userData.
                    userData = response.body().getUser();
                    UserFriendData();
                } else {
                    // A response without a user closes the screen, and so does a network failure.
                    finish();
                }

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                AppDebug.PrintLog(TAG, "onFailure RegisterDate");
                AppDebug.PrintLog(TAG, t.getMessage());
                finish();
            }
        });


    }
    private void UserFriendData() {

        isLoading = true;

        Call<LoginResponse> call = ApiUtils.GetAPIService().GetUserData(FriendUserID);
        call.enqueue(new Callback<LoginResponse>() {

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                if (response.body() != null && response.body().getUser() != null) {
                    friendUser = response.body().getUser();
                    AppDebug.PrintLog(TAG, "friendUser : " + friendUser.getUserID());
                    initializeResources();
                } else {
                    finish();
                }

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                AppDebug.PrintLog(TAG, "onFailure RegisterDate");
                AppDebug.PrintLog(TAG, t.getMessage());
                finish();
            }
        });


    }
    protected void initializeResources() {

        // Vertical and not reversed, so the newest message sits at the end and updateChatList
        // scrolls to the last index.
        layoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL , false);

        rvMessages.setLayoutManager(layoutManager);
        messageAdapter = new MessageAdapter(this, conversation, userData, new MessageAdapter.ChatItemClickListener() {
            @Override
            public void onItemClick(Message item) {
            }
            @Override
            public void onItemLongClick(int position, Message item) {
            }
        });
        rvMessages.setAdapter(messageAdapter);
        // The room id is read from the intent only at this point, after both users have loaded. A
        // non-empty value skips the contacts lookup entirely.
        roomId = getIntent().getStringExtra("roomId");

        tvUsername.setText("" + friendUser.getFullname());
        if (friendUser.getPicture() != null && !friendUser.getPicture().isEmpty())
            Picasso.get().load(friendUser.getPicture()).fit().into(ivUser);

        if (roomId != null && !roomId.isEmpty()) {
            getChatMessages();
        } else {
            // This listener stays attached until onDestroy, so it fires again whenever the user
            // node changes, including right after setContact writes the contact. The isFirstTime
            // guard in getChatMessages keeps the room listeners from being attached twice.
            FirebaseUtiles.keepListener(listenerRemovals, FirebaseDatabase.getInstance().getReference().child("users").child(userData.getUserID()), new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // Example: if contacts is {friendId: roomX}, isNew becomes false, roomId
                    // becomes roomX and the room listeners attach. If contacts lacks friendId, or
                    // is null, isNew becomes true and the first send creates the room through
                    // setContact.
                    if (dataSnapshot != null) {
                        UserData user = dataSnapshot.getValue(UserData.class);
                        if (user != null && user.getContacts() != null) {
                            isNew = !user.getContacts().containsKey(friendUser.getUserID());
                            if (!isNew) {
                                roomId = user.getContacts().get(friendUser.getUserID());
                                getChatMessages();
                            }
                        } else {
                            isNew = true;
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            });
        }
        edMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged and afterTextChanged both write the same flag, so each edit writes
                // chats/roomId/typing/userId twice: true when the trimmed text is non-empty and
                // false otherwise. Nothing is written while roomId is unknown.
                if (roomId != null && !roomId.isEmpty())
                    if (!edMessage.getText().toString().trim().isEmpty())
                        FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).child("typing").child(userData.getUserID()).setValue(true);
                    else
                        FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).child("typing").child(userData.getUserID()).setValue(false);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (roomId != null && !roomId.isEmpty())
                    if (!edMessage.getText().toString().trim().isEmpty())
                        FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).child("typing").child(userData.getUserID()).setValue(true);
                    else
                        FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).child("typing").child(userData.getUserID()).setValue(false);

            }
        });
    }

    private void blockUser(){
        // An admin friend cannot be toggled; the toast is shown and nothing is written.
        if (friendUser.isAdmin()) {
            Toast.makeText(this, "Unable to did  this action ", Toast.LENGTH_SHORT).show();
            return;
        }

        FirebaseDatabase.getInstance().getReference().child("members").child(roomId).child(friendUser.getUserID()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A missing members value counts as not blocked and true as not blocked; only an
                // explicit false under the friend's id means the friend has blocked this user.
                boolean isBlocked = dataSnapshot.getValue() != null && !dataSnapshot.getValue(Boolean.class);
                if (isBlocked) {
                    Toast.makeText(ConversionActivity_copy.this, getString(R.string.already_block_you), Toast.LENGTH_SHORT).show();
                } else {
                    FirebaseDatabase.getInstance().getReference().child("members").child(roomId).child(userData.getUserID()).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // Flips this user's own members flag: a stored true becomes false and
                            // a stored false becomes true. The branches below act on the value
                            // that was written.
                            final boolean isBlocked = !dataSnapshot.getValue(Boolean.class);
                            FirebaseDatabase.getInstance().getReference().child("members").child(roomId).child(userData.getUserID()).setValue(isBlocked).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {

                                    // Toasts and state changes happen only when the write
                                    // succeeds. Writing true re-enables input and clears the
                                    // field. Writing false disables input, notifies the friend and
                                    // closes the screen.
                                    if (task.isSuccessful())
                                        if (isBlocked) {
                                            Toast.makeText(ConversionActivity_copy.this, getString(R.string.unblock_message_you), Toast.LENGTH_SHORT).show();
                                            edMessage.setEnabled(true);
                                            ConversionActivity_copy.this.isBlocked = false;
                                        } else {
                                            Toast.makeText(ConversionActivity_copy.this, getString(R.string.was_block_you), Toast.LENGTH_SHORT).show();
                                            edMessage.setEnabled(false);
                                            edMessage.setText("");
                                            FirebaseUtiles.sendNotification("رسالة حظر", " انت حظرت من قبل  "+userData.getFullname()+", لا تستيطع إرسال الرسائل ", friendUser.getUserID());
                                            ConversionActivity_copy.this.isBlocked = true;
                                            finish();


                                        }
                                }
                            });
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }


    protected void putChatSeen() {

        // Reads chats/roomId once: the last message written there by pushMessage.
        FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if (dataSnapshot != null) {
                    Message lastMessage = dataSnapshot.getValue(Message.class);
                    if (lastMessage != null && userData != null && lastMessage.getIdSender() != null) {

                        // Only a last message sent by the other user is marked seen. The flag is
                        // set both on the message under messages/roomId and on the chats summary
                        // node.
                        if (!lastMessage.getIdSender().equals(userData.getUserID())) {
                            FirebaseDatabase.getInstance().getReference().child("messages").child(roomId).child(lastMessage.getIdMessage()).child("seen").setValue(true);
                            FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).child("seen").setValue(true);

                        }
                    }

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }


    // Scroller
    protected void updateChatList(Message message) {
            // The adapter is notified of the whole list after each append. The scroll target is
            // the last index, for example position 2 once three messages are loaded.
            conversation.add(message);
            messageAdapter.notifyDataSetChanged();
            if (conversation.isEmpty())
            tvEmpty.setVisibility(View.VISIBLE);
            else
            tvEmpty.setVisibility(View.GONE);
            layoutManager.scrollToPosition(conversation.size() - 1);

    }
    private void getChatMessages() {
        // isFirstTime is cleared at once, so later calls attach nothing more; only setContact's
        // new room sets it again.
        if (isFirstTime) {
            isFirstTime = false;


            // A missing isDeleted value counts as false. A deleted chat sets isNew, so the next
            // send creates a fresh room through setContact, and none of the room listeners below
            // are attached.
            FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).child("isDeleted").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    boolean isDeleted = dataSnapshot != null && dataSnapshot.getValue() != null && dataSnapshot.getValue(Boolean.class);
                    if (isDeleted)
                        isNew = true;
                    else {
                        if (roomId != null && !roomId.isEmpty()) {
                            // Opening the room marks it seen through ServiceUtils and putChatSeen
                            // before the listeners begin delivering messages.
                            ServiceUtils.chatSeen(ConversionActivity_copy.this,roomId);
                            putChatSeen();
                            // Watches only the friend's members flag: an explicit false disables
                            // and clears input, and anything else re-enables it.
                            FirebaseUtiles.keepListener(listenerRemovals, FirebaseDatabase.getInstance().getReference().child("members").child(roomId).child(friendUser.getUserID()), new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                    boolean isBlocked = dataSnapshot.getValue() != null && !dataSnapshot.getValue(Boolean.class);
                                    if (isBlocked) {
                                        Toast.makeText(ConversionActivity_copy.this, getString(R.string.was_block_you), Toast.LENGTH_SHORT).show();
                                        edMessage.setEnabled(false);
                                        edMessage.setText("");

                                    } else {
                                        edMessage.setEnabled(true);
                                    }

                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });
                            // Watches every member flag. The loop stops at the first false, and
                            // input stays enabled only if no flag is false. A false under this
                            // user's own id shows a toast naming the friend, while a false under
                            // any other id also clears the field.
                            FirebaseUtiles.keepListener(listenerRemovals, FirebaseDatabase.getInstance().getReference().child("members").child(roomId), new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                                        isBlocked = data.getValue() != null && !data.getValue(Boolean.class);

                                        edMessage.setEnabled(!isBlocked);
                                        if (isBlocked) {
                                            if (data.getKey().equals(userData.getUserID())) {
                                                Toast.makeText(ConversionActivity_copy.this, ""+friendUser.getFullname()+" محظور ", Toast.LENGTH_SHORT).show();
                                            }else
                                            {
                                                edMessage.setEnabled(false);
                                                edMessage.setText("");

                                            }
                                            break;
                                        }
                                    }

                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });



                            // onChildAdded fires once for each existing message in key order and
                            // then for each new one, so the initial history and live messages
                            // share the same path into updateChatList.
                            FirebaseUtiles.keepListener(listenerRemovals, FirebaseDatabase.getInstance().getReference().child("messages").child(roomId).orderByKey(), new ChildEventListener() {
                                @Override
                                public void onChildAdded(@NonNull DataSnapshot dataSnapshot, String s) {
                                    if (dataSnapshot.getValue() != null) {
                                        final Message message = dataSnapshot.getValue(Message.class);
                                        if (message != null) {
                                            updateChatList(message);
                                            messages.put(message.getIdMessage(), message);
                                        }
                                    }
                                }

                                @Override
                                public void onChildChanged(@NonNull DataSnapshot dataSnapshot, String s) {
                                }

                                @Override
                                public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

                                    if (dataSnapshot.getValue() != null) {
                                        Message message = dataSnapshot.getValue(Message.class);
                                        if (message != null)
                                            messages.remove(message.getIdMessage());
                                    }
                                }

                                @Override
                                public void onChildMoved(@NonNull DataSnapshot dataSnapshot, String s) {
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {
                                }
                            });
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            });
            // Runs right after the isDeleted read is queued, not inside its callback, so the
            // typing listener is attached even when the chat turns out to be deleted.
            setTyping();
        }
    }

    private void setTyping() {
        FirebaseUtiles.keepListener(listenerRemovals, FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).child("typing"), new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    // Only the friend's entry matters. A true value scrolls to the last item and
                    // shows the indicator, and false hides it. A missing or non-boolean value
                    // makes unboxing throw, and the catch leaves the indicator as it was.
                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                        if (data.getKey().equals(friendUser.getUserID())) {
                            if (data.getValue(Boolean.class)) {
                                layoutManager.scrollToPosition(messageAdapter.getItemCount() - 1);
                                layoutTyping.setVisibility(View.VISIBLE);
                                return;
                            } else {
                                layoutTyping.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    // do nothing
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listeners and the adapter's timer would otherwise outlive the screen and hold it.
        for (Runnable removal : listenerRemovals) {
            removal.run();
        }
        // The adapter is null when the screen closes before both users have loaded, because
        // initializeResources never ran.
        if (messageAdapter != null) {
            messageAdapter.mCountDownTimer.cancel();
        }
    }

}
