/*
 * A one-to-one chat screen between the signed-in user and one friend, with profiles from a REST
 * API and messages, membership and typing flags in Firebase Realtime Database. onCreate starts a
 * chain: the user's profile, then the friend's, then initializeResources, which binds the list and
 * finds the room id from the intent or the user's contacts map. getChatMessages then attaches
 * listeners for block flags, messages and typing. A send goes through SendMessage, sendMessage and
 * pushMessage; a first message creates the room in setContact. roomId, isNew, isFirstTime and
 * isBlocked are shared by all these callbacks, and listenerRemovals lets onDestroy detach the
 * listeners.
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

public class ConversionActivity extends AppCompatActivity {

    private static final String TAG = "ConversionActivity";
    int Page = 1;
    String PageLimit = "250";
    @BindView(R.id.buttomLayout)
    LinearLayout buttomLayout;
    @BindView(R.id.rvMessages)
    PullToRefreshRecyclerView rvMessages;
    @BindView(R.id.layoutTyping)
    RelativeLayout layoutTyping;
    /**
     * UserID comes from shared preferences and FriendUserID from the intent extra "FriendID". Both
     * feed the two profile requests.
     */
    String UserID = "";
    String FriendUserID = "";
    String ConversionID = "";
    /**
     * Read from the intent extra "conversion_block", false when absent; in this screen it is only
     * logged.
     */
    boolean IsBlock = false;
    boolean isLoading = false;
    @BindView(R.id.tvUsername)
    TextView tvUsername;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.edMessage)
    EditText edMessage;
    @BindView(R.id.ivUser)
    CircleImageView ivUser;
    /**
     * Keyed by message id. Entries are added when a message arrives and removed when it is deleted
     * from the room. The adapter's list below is separate from this map.
     */
    HashMap<String, Message> messages = new HashMap<>();
    /**
     * The same list object is handed to MessageAdapter, so appending here and notifying the
     * adapter is how new messages appear.
     */
    protected ArrayList<Message> conversation = new ArrayList<>();
    protected UserData userData;
    protected UserData friendUser;
    /**
     * Guard that lets getChatMessages attach its listeners once per room. getChatMessages sets it
     * to false and setContact sets it back to true.
     */
    boolean isFirstTime = true;
    /**
     * Set by the members listener and by blockUser. SendMessage checks it before sending.
     */
    boolean isBlocked = false;
    /**
     * True when the pair has no usable room yet: the friend is missing from the contacts map, the
     * user has no contacts, or the room is flagged isDeleted. pushMessage reads it and creates a
     * room.
     */
    boolean isNew = false;
    protected LinearLayoutManager layoutManager;
    protected MessageAdapter messageAdapter;
    /**
     * Comes from the intent extra "roomId", the contacts map, or setContact, which builds it as
     * "chat_id_" followed by a timestamp. Every database path below is built under it, so it must
     * be non-empty before any read or write.
     */
    protected String roomId;
    /** Removes each listener that stays attached; onDestroy runs them all. */
    protected ArrayList<Runnable> listenerRemovals = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversion);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        ConversionID = intent.getStringExtra("conversion_id");
        IsBlock = intent.getBooleanExtra("conversion_block", false);
        // The key "UserID" with an empty default; the empty value is what the check below tests
        // for.
        UserID = SharedPrefernceHelper.getSharedPreferenceString(getApplicationContext(),  "UserID", "");
        FriendUserID = getIntent().getStringExtra("FriendID");
        AppDebug.PrintLog(TAG, "FriendUserID : " + FriendUserID);

        AppDebug.PrintLog(TAG, "ConversionID : " + ConversionID);
        AppDebug.PrintLog(TAG, "IsBlock : " + IsBlock);
        AppDebug.PrintLog(TAG, "UserID : " + UserID);

        // finish() only asks for the screen to close, and execution carries on, so GetUserData
        // below still starts.
        if (UserID.equals("")) {
            Toast.makeText(this, "Finish 1", Toast.LENGTH_SHORT).show();
            finish();
        }
        GetUserData();
    }

    private void initScrollListener() {
        // A pull only logs and load-more does nothing. The list holds exactly what the message
        // listener delivers.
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
     * This is bound to a click on the send button. userData and friendUser are set only
     * after both profile requests succeed, so until then a click does nothing.
     */
    @OnClick(R.id.btnSend)
    public void SendMessage() {
        if (userData == null || friendUser == null) {
            return;
        }

        // The field is cleared here, so messageText read below is empty, and sendMessage drops it
        // because its length is 0.
        if (isBlocked) {
            Toast.makeText(getApplicationContext(), "يتعذر إرسال الرسالة ", Toast.LENGTH_SHORT).show();
            edMessage.setText("");
            edMessage.setEnabled(false);
        }

        // Trimming here means a message of only spaces reaches sendMessage as "" and is dropped.
        String messageText = edMessage.getText().toString().trim();
        AppDebug.PrintLog(TAG, "userData.getUserID()" + userData.getUserID());
        AppDebug.PrintLog(TAG, "friendUser.getUserID()" + friendUser.getUserID());
        AppDebug.PrintLog(TAG, "Send");

        sendMessage(messageText, userData.getUserID(), friendUser.getUserID());
    }

    protected void sendMessage(String messageText, String userID, String friendId) {


        // Blank or whitespace-only text is dropped, and the field is left as typed. So is any text
        // while the room is still unknown (the contacts read has not returned) and not new.
        if (messageText.length() > 0 && (isNew || (roomId != null && !roomId.isEmpty()))) {
            // The field is cleared before the write starts, so the typed text is gone from it
            // whether or not the write later succeeds.
            edMessage.setText("");
            final Message newMessage = new Message();
            newMessage.setBody(messageText);
            newMessage.setIdSender(userID);
            newMessage.setTimeStamp(FirebaseUtiles.getCurrentTimeStamp());
            // A typed message is text, not an image, and starts unseen; putChatSeen on a reader's
            // screen later sets its seen flag.
            newMessage.setImage(false);
            newMessage.setSeen(false);
            pushMessage(newMessage, userID, friendId);
        }
    }

    protected void pushMessage(final Message message, final String userID, final String friendId) {
        // The first message in a new conversation creates the room and the contact links before
        // the push, and attaches the new room's listeners. That way roomId is set by the time it
        // is checked below.
        if (isNew) {
            AppDebug.PrintLog(TAG, "IsNew");
            setContact(userID, friendId);
            getChatMessages();
        }


        // With no room id nothing is written. sendMessage only gets here with a room id or a new
        // conversation.
        if (roomId != null && !roomId.isEmpty()) {
            // push().getKey() makes the key on the device without a network round trip. Storing it
            // in the message keeps idMessage equal to its node key, which putChatSeen and the
            // messages map rely on.
            String messageId = FirebaseDatabase.getInstance().getReference().child("messages").child(roomId).push().getKey();
            message.setIdMessage(messageId);

            // The message goes to messages/roomId/messageId. Only from the completion callback is
            // the same message copied to chats/roomId as the room's latest-message summary.
            FirebaseDatabase.getInstance().getReference().child("messages").child(roomId).child(messageId).setValue(message, new DatabaseReference.CompletionListener() {

                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {

                    // setValue replaces the whole chats/roomId node with the message's fields.
                    // Children stored there that the message does not carry, such as the typing
                    // map, are dropped by this write.
                    FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).setValue(message).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                // The push notification to the friend goes out only after the
                                // summary write succeeds.
                                FirebaseUtiles.sendMessageNotification(userData, message, friendUser.getUserID(), roomId);
                            }
                        }
                    });
                }
            });
        }

    }

    protected void setContact(final String idSender, final String receiverId) {

        try {
                // roomId is assigned at once, before any write finishes, so pushMessage sees it
                // straight after this call returns. The writes below complete later without being
                // awaited.
                roomId = "chat_id_" + FirebaseUtiles.getCurrentTimeStamp();
                // Both members start as true. In blockUser and the members listener a false flag
                // means that member has blocked the chat, and a true flag means they have not.
                FirebaseDatabase.getInstance().getReference().child("members").child(roomId).child(receiverId).setValue(true);
                FirebaseDatabase.getInstance().getReference().child("members").child(roomId).child(idSender).setValue(true);

                // The current user's contacts map links the friend's id to the new room. The
                // contacts listener in initializeResources later reads this to find the room
                // again.
                FirebaseDatabase.getInstance().getReference().child("users").child(idSender).child("contacts").child(receiverId).setValue(roomId);
                // A single read of the friend's user node decides whether the friend's profile
                // must be written first.
                FirebaseDatabase.getInstance().getReference().child("users").child(receiverId).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // With no children the friend has no node yet, so friendUser is written
                        // first. The contact link is written only after that write completes, so
                        // replacing the whole node cannot wipe the link.
                        if (!snapshot.hasChildren()) {
                        FirebaseDatabase.getInstance().getReference().child("users").child(receiverId).setValue(friendUser).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {

                                FirebaseDatabase.getInstance().getReference().child("users").child(receiverId).child("contacts").child(idSender).setValue(roomId);

                            }
                        });
                    } else {
                        // The friend's node exists, so only the link back to the current user's
                        // room is added to it.
                        FirebaseDatabase.getInstance().getReference().child("users").child(receiverId).child("contacts").child(idSender).setValue(roomId);
                    }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        AppDebug.PrintLog(TAG, "DatabaseError :" + databaseError.getMessage());
                    }
                });

        } catch (Exception e) {
            AppDebug.PrintLog(TAG, "Error :" + e.getMessage());
        }

        // This is cleared even when the block above threw. The next send then does not build
        // another room unless isNew is set to true again. The new room's listeners are not yet
        // attached, so getChatMessages may run again.
        isNew = false;
        isFirstTime = true;
    }


    /**
     * This starts a chained load: own profile, then the friend's profile, then
     * initializeResources. Each step starts only from the previous response, so later code can
     * read userData and friendUser. A null body, a missing user or a network failure closes the
     * screen.
     */
    private void GetUserData() {
        isLoading = true;
        ApiUtils.GetAPIService().GetUserData(UserID).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.body() != null && response.body().getUser() != null) {
                    userData = response.body().getUser();
                    // The city field is filled from the address returned by the API before the
                    // profile is used.
                    userData.setCity(userData.getAddress());
                    // The friend request starts only from here, so userData is always set before
                    // friendUser.
                    UserFriendData();

                } else {

                    Toast.makeText(ConversionActivity.this, "Finish 2", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                AppDebug.PrintLog(TAG, "onFailure RegisterDate");
                AppDebug.PrintLog(TAG, t.getMessage());
                Toast.makeText(ConversionActivity.this, R.string.error_resonse, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    private void UserFriendData() {
        AppDebug.PrintLog(TAG, "FriendUserID : " + FriendUserID);
        isLoading = true;
        // The same endpoint as GetUserData, called with the friend's id.
        ApiUtils.GetAPIService().GetUserData(FriendUserID).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.body() != null && response.body().getUser() != null) {
                    friendUser = response.body().getUser();
                    friendUser.setCity(friendUser.getAddress());
                    AppDebug.PrintLog(TAG,"friendUser : " + friendUser.getUserID());
                    // Reached only with both profiles set, which is why initializeResources and
                    // all later code use userData and friendUser without null checks.
                    initializeResources();
                } else {

                    Toast.makeText(ConversionActivity.this, "Finish 3", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                AppDebug.PrintLog(TAG, "onFailure UserFriendData");
                AppDebug.PrintLog(TAG, t.getMessage());
                Toast.makeText(ConversionActivity.this, R.string.error_resonse, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    protected void initializeResources() {
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvMessages.setLayoutManager(layoutManager);

        // The adapter gets the current user's profile and the shared conversation list; both click
        // handlers are empty.
        messageAdapter = new MessageAdapter(
                this,
                conversation, //message list
                userData,
                new MessageAdapter.ChatItemClickListener() {
                    @Override
                    public void onItemClick(Message message) {
                    }

                    @Override
                    public void onItemLongClick(int position, Message message) {
                    }
                }
        );

        rvMessages.setAdapter(messageAdapter);

        // set header
        roomId = getIntent().getStringExtra("roomId");
        // The empty-string prefix turns the name into text, so a null full name shows as "null".
        tvUsername.setText(""+friendUser.getFullname());
        // The avatar is loaded only for a non-empty picture URL; otherwise ivUser keeps what the
        // layout gives it.
        if (friendUser.getPicture()!=null&&!friendUser.getPicture().isEmpty()) {
            Picasso.get().load(friendUser.getPicture()).fit().into(ivUser);
        }
        if (roomId!=null&&!roomId.isEmpty()) {
            getChatMessages();
        } else {
            // When the intent has no room id, the current user's contacts map (friend id to room
            // id) decides. If the friend is present, that room is reused; if absent, the first
            // send creates one. This listener fires on every change under the user node, and the
            // isFirstTime guard lets getChatMessages proceed only once for each room.
            FirebaseUtiles.keepListener(listenerRemovals, FirebaseDatabase.getInstance().getReference().child("users").child(userData.getUserID()), new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // With contacts {"f1": "r1"} and friend id f1, isNew becomes false and roomId
                    // becomes r1. If f1 is absent, isNew becomes true and roomId stays null, so
                    // sendMessage passes on isNew alone.
                    if (snapshot!=null) {
                        UserData user = snapshot.getValue(UserData.class);
                        if (user != null && user.getContacts() != null) {
                            isNew = !user.getContacts().containsKey(friendUser.getUserID());

                            if (!isNew) {
                                roomId = user.getContacts().get(friendUser.getUserID());
                                getChatMessages();
                            }
                        }
                        else {
                            // The user node is missing or has no contacts map, so any send must
                            // create a room.
                            isNew=true;
                        }

                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

        }

        // Both onTextChanged and afterTextChanged write the current user's typing flag, so each
        // edit writes it twice. It is true for non-blank text and false when blank. Nothing is
        // written while roomId is unknown, so a new conversation shows no typing until its room
        // exists.
        edMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (roomId!=null&&!roomId.isEmpty()) {
                    if (!edMessage.getText().toString().trim().isEmpty()) {
                        FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).child("typing").child(userData.getUserID()).setValue(true);
                    }
                    else {
                        FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).child("typing").child(userData.getUserID()).setValue(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (roomId!=null&&!roomId.isEmpty()) {
                    if (!edMessage.getText().toString().trim().isEmpty()) {
                        FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).child("typing").child(userData.getUserID()).setValue(true);
                    }
                    else {
                        FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).child("typing").child(userData.getUserID()).setValue(false);
                    }
                }
            }
        });

    }


    /**
     * This toggles the current user's own flag in members/roomId. An admin friend cannot be
     * blocked, and the toggle is refused if the friend has already blocked this chat.
     */
    private void blockUser() {

        if (friendUser.isAdmin()) {
            Toast.makeText(this, "Unable to did  this action ", Toast.LENGTH_SHORT).show();
        } else {
            FirebaseDatabase.getInstance().getReference().child("members").child(roomId).child(friendUser.getUserID()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // A missing friend flag counts as not blocked; only an explicit false means
                    // the friend has blocked the chat.
                    boolean openFriendIsBlocked = snapshot.getValue() != null && !snapshot.getValue(Boolean.class);
                    if (openFriendIsBlocked) {
                        Toast.makeText(ConversionActivity.this, getString(R.string.already_block_you), Toast.LENGTH_SHORT).show();
                    } else {
                        FirebaseDatabase.getInstance().getReference().child("members").child(roomId).child(userData.getUserID()).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                // The own flag is inverted: true becomes false and blocks, false
                                // becomes true and unblocks. status holds the value being written.
                                final boolean status = !snapshot.getValue(Boolean.class);
                                FirebaseDatabase.getInstance().getReference().child("members").child(roomId).child(userData.getUserID()).setValue(status).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful()) {
                                            // status true means the chat was just unblocked, so
                                            // typing is allowed again.
                                            if (status) {
                                                Toast.makeText(ConversionActivity.this, getString(R.string.unblock_message_you), Toast.LENGTH_SHORT).show();
                                                edMessage.setEnabled(true);
                                                isBlocked=false;


                                            } else {
                                                Toast.makeText(ConversionActivity.this, getString(R.string.was_block_you), Toast.LENGTH_SHORT).show();
                                                edMessage.setEnabled(false);
                                                edMessage.setText("");
                                                // The friend gets a block notice naming the current
                                                // user.
                                                FirebaseUtiles.sendNotification(
                                                        "رسالة حظر",
                                                        " انت حظرت من قبل  " + userData.getFullname()+ ", لا تستيطع إرسال الرسائل ",
                                                        friendUser.getUserID());
                                                isBlocked=true;


                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                AppDebug.PrintLog(TAG, "DatabaseError :" + databaseError.getMessage());
                            }
                        });
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    AppDebug.PrintLog(TAG, "DatabaseError :" + databaseError.getMessage());
                }
            });

        }
    }



    protected void putChatSeen() {

        // chats/roomId holds the latest message as its summary. It is read once and marked seen
        // only if someone other than the current user sent it. Both the message's own seen field
        // and the summary's are set.
        FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot!=null)
                {

                    Message message=snapshot.getValue(Message.class);
                    // Example: the last message was sent by the friend, so both seen flags become
                    // true. If the current user sent it, nothing is written.
                    if(message!=null&&userData!=null &&message.getIdSender()!=null&&!message.getIdSender().equals(userData.getUserID()))
                    {
                        FirebaseDatabase.getInstance().getReference().child("messages").child(roomId).child(message.getIdMessage()).child("seen").setValue(true);
                        FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).child("seen").setValue(true);

                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                AppDebug.PrintLog(TAG, "DatabaseError :" + databaseError.getMessage());

            }
        });
    }


    protected void updateChatList(Message message) {
        // The message is added before the emptiness check, so the list is never empty there and
        // tvEmpty is hidden on every call.
        conversation.add(message);
        messageAdapter.notifyDataSetChanged();
        if (conversation.isEmpty()){
            tvEmpty.setVisibility(View.VISIBLE);
        }
        else{
            tvEmpty.setVisibility(View.GONE);
        }
        // Example: with 5 messages the list scrolls to position 4, the newest.
        layoutManager.scrollToPosition(conversation.size() - 1);
    }
    private void getChatMessages() {
        // The listeners below stay attached until onDestroy, so repeated calls from the contacts
        // listener must not add them again; only setContact's new room clears the guard.
        if (!isFirstTime) {
            return;
        }
        isFirstTime = false;

        FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).child("isDeleted").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                //check for deleted chat
                if (snapshot != null && snapshot.getValue() != null && snapshot.getValue(Boolean.class)) {
                    // A room flagged isDeleted is treated as new, so the next send goes through
                    // setContact, which gets a fresh room id and lets getChatMessages run again.
                    isNew = true;
                } else {
                    // Every path below is built on roomId, so nothing is attached without it.
                    if (roomId!=null&&!roomId.isEmpty()) {
                        ServiceUtils.chatSeen(ConversionActivity.this,roomId);
                        putChatSeen();
                        // This watches only the friend's flag. False means the friend blocked the
                        // chat, so the field is disabled and the draft cleared.
                        FirebaseUtiles.keepListener(listenerRemovals, FirebaseDatabase.getInstance().getReference().child("members").child(roomId).child(friendUser.getUserID()), new ValueEventListener() {

                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                final boolean OfriendIsBlocked = snapshot.getValue() != null && !snapshot.getValue(Boolean.class);
                                if(OfriendIsBlocked)
                                {
                                    Toast.makeText(ConversionActivity.this, getString(R.string.was_block_you), Toast.LENGTH_SHORT).show();
                                    edMessage.setEnabled(false);
                                    edMessage.setText("");
                                }
                                else {
                                    edMessage.setEnabled(true);
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });

                        // This watches both members' flags. Any false flag sets isBlocked and
                        // stops the loop. Example {me: false, friend: true}: if the friend's entry
                        // comes first, isBlocked is false and the field is enabled, then the
                        // current user's false flag sets isBlocked true, disables the field and
                        // shows the toast. With no false flag isBlocked ends false and the field
                        // stays enabled.
                        FirebaseUtiles.keepListener(listenerRemovals, FirebaseDatabase.getInstance().getReference().child("members").child(roomId), new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                for(DataSnapshot child:snapshot.getChildren()) {
                                    isBlocked = (child.getValue()!=null&&!child.getValue(Boolean.class));
                                    edMessage.setEnabled(!isBlocked);
                                    if (isBlocked) {
                                        // The current user's own false flag means they blocked the
                                        // friend, so only a toast is shown. The friend's false
                                        // flag also clears the draft.
                                        if (child.getKey().equals(userData.getUserID())) {
                                            Toast.makeText(ConversionActivity.this, friendUser.getFullname() + " محظور ", Toast.LENGTH_SHORT).show();

                                        } else {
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
                        // onChildAdded fires once for each stored message and then for each new
                        // one. Push keys sort by creation time, so ordering by key shows them
                        // oldest first.
                        FirebaseUtiles.keepListener(listenerRemovals, FirebaseDatabase.getInstance().getReference().child("messages").child(roomId).orderByKey(), new ChildEventListener() {
                            @Override
                            public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                                if (snapshot.getValue() != null) {
                                    Message message = snapshot.getValue(Message.class);
                                    if (message != null) {
                                        updateChatList(message);
                                        messages.put(message.getIdMessage(), message);
                                    }
                                }
                            }

                            @Override
                            public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

                            }

                            // A removal only updates the messages map; the list already shown is
                            // not changed.
                            @Override
                            public void onChildRemoved(@NonNull DataSnapshot snapshot) {
                                if (snapshot.getValue() != null) {
                                    Message message = snapshot.getValue(Message.class);
                                    if (message != null) {
                                        messages.remove(message.getIdMessage());
                                    }
                                }
                            }

                            @Override
                            public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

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
                AppDebug.PrintLog(TAG, "DatabaseError :" + databaseError.getMessage());

            }
        });
        // This runs right after the isDeleted read is started, not after it returns, so the typing
        // listener is attached even when the room turns out to be deleted.
        setTyping();
    }


    private void setTyping() {

        // Only the friend's entry in the typing map is read; the current user's own entry is
        // skipped.
        FirebaseUtiles.keepListener(listenerRemovals, FirebaseDatabase.getInstance().getReference().child("chats").child(roomId).child("typing"), new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Anything thrown while reading an entry is caught here, so a bad entry only logs
                // and leaves the indicator as it was.
                try {
                    for (DataSnapshot child : snapshot.getChildren()) {
                        if (child.getKey().equals(friendUser.getUserID())) {
                            // True shows the typing row; false hides it.
                            if (child.getValue(Boolean.class)) {
                                // This scrolls to the last message. The return stops the loop at
                                // the friend's entry.
                                layoutManager.scrollToPosition(messageAdapter.getItemCount() - 1);
                                layoutTyping.setVisibility(View.VISIBLE);
                                return;
                            } else {
                                layoutTyping.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception ex) {
                    AppDebug.PrintLog(TAG, "Error :" + ex.getMessage());
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                AppDebug.PrintLog(TAG, "DatabaseError :" + databaseError.getMessage());

            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listeners and the adapter's timer would otherwise outlive the screen and hold it.
        for (Runnable removal : listenerRemovals) {
            // Each removal was registered through FirebaseUtiles.keepListener when its listener
            // was attached.
            removal.run();
        }
        // The adapter is null when the screen closed before both profiles loaded, because
        // initializeResources never ran. The removal list is then empty as well.
        if (messageAdapter != null) {
            messageAdapter.mCountDownTimer.cancel();
        }
    }
}
