/*
 * Shows the signed-in user's chat list from the Firebase realtime database. onCreateView reads the
 * user id argument and asks the API for that user. Once the user arrives, a timer running on the
 * UI thread attaches a single listener to the user's contacts. Each new contact gets a listener on
 * its chat node and one on the newest message of its chat. The first message for a contact reads
 * the friend's profile and adds a sorted row, and later messages update that row. onDestroyView
 * detaches these listeners and empties the rows.
 */
package app.mera.service.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mera.service.Adapters.UserChatAdapter;
import app.mera.service.ApiService.ApiUtils;
import app.mera.service.Model.FireBaseModels.Message;
import app.mera.service.Model.FireBaseModels.UserChat;
import app.mera.service.Model.LoginResponse;
import app.mera.service.Model.UserData;
import app.mera.service.R;
import app.mera.service.utils.AppDebug;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatFragment extends Fragment  {
    private static final String TAG = "ChatFragment";
    private static final String ARG_PARAM1 = "user_id";
    View mView;
    private  String UserID;
    private Dialog DialogLoding ;
    private UserData userData;
    private OnFragmentInteractionListener mListener;
    @BindView(R.id.rvChats)
    RecyclerView RVChats;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;

    private Integer ConversationPage= 1;
    private String ConversationLimit= "70";
    /**
     * One timer serves the whole lifetime of the fragment; onDetach cancels it, and a cancelled
     * java.util.Timer accepts no further tasks.
     */
    private Timer timer = new Timer();
    // The poll of the current view, which onDestroyView cancels
    private TimerTask poll;
    // The one contacts listener, attached by the first poll and removed by onDestroyView
    private ChildEventListener contactsListener;
    //Chat Adapter
    UserChatAdapter userChatAdapter;
    /**
     * Holds one row per contact whose first message and profile have both arrived; after each
     * change it is sorted with Collections.sort, so UserChat's own ordering sets the row order.
     */
    ArrayList<UserChat> userChats = new ArrayList<>();
    /**
     * Maps a chat id to the listener on chats/<chatId>, which removeListeners takes out again;
     * these static maps are shared by every instance and replaced with empty ones in each
     * onCreateView.
     */
    public static Map<String, ChildEventListener> mapChatListener;

    /**
     * Maps a friend id to the listener on that chat's newest message; entries are kept when a
     * contact is removed, so a contact added again reuses its listener.
     */
    public static Map<String, ChildEventListener>  mapChildListener;

    /**
     * Holds the first message seen for each friend id; an entry means the friend's row exists or
     * its profile read is under way.
     */
    public static Map<String, Message> messages;
    public static Map<String, Query> mapQuery;

    /**
     * Maps friend id to chat id for every contact being tracked; a key here means getMessages has
     * already attached listeners for it.
     */
    final HashMap<String, String> contacts = new HashMap<>();

    /**
     * Stores the user id under "user_id" for onCreateView to read.
     */
    public static ChatFragment newInstance(String userId) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1,userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_chat, container, false);
        ButterKnife.bind(this,view);

        RVChats.setHasFixedSize(false);
        RVChats.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Fresh maps for this view; onDestroyView has already detached the listeners that the old
        // maps held.
        mapChildListener = new HashMap<>();
        mapChatListener = new HashMap<>();
        mapQuery = new HashMap<>();
        messages = new HashMap<>();
        // userData is still null at this point, so this adapter only shows the empty list until
        // getUserMessage sets a new adapter that has the loaded user.
        userChatAdapter = new UserChatAdapter(userChats, getContext(), userData);
        RVChats.setAdapter(userChatAdapter);

        // Without arguments nothing is fetched and the list stays empty.
        if (getArguments() != null) {
            UserID = getArguments().getString(ARG_PARAM1);
            // Firebase is initialised before the timer started from GetUserData() takes any database
            // reference.
            FirebaseApp.initializeApp(getContext());
            GetUserData();
        }
        return view;
    }


    private void GetUserData() {

        ApiUtils.GetAPIService().GetUserData(UserID)
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        // Polling starts only when the response carries a user and the view is
                        // still there. A failed call is just logged, and no chats are loaded.
                        if(response.body() != null && response.body().getUser() != null && getView() != null) {
                            userData = response.body().getUser();
                            LoopChatCheck();
                        }
                    }
                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        AppDebug.PrintLog(TAG,"onFailure RegisterDate");
                        AppDebug.PrintLog(TAG,t.getMessage());

                    }
                });
    }


    // Polls the chat rooms every 10 seconds on the UI thread
    private void LoopChatCheck(){

        // The first run comes after 10 ms and then every 10000 ms. The first run attaches the
        // contacts listener, and later runs find it attached.
        timer.schedule(poll = new TimerTask() {
            @Override
            public void run() {
                // This throws if the fragment has no activity. onDestroyView cancels this poll and
                // onDetach the timer to stop further runs.
                Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        AppDebug.PrintLog(TAG, "Run");
                        getChatRoom();

                    }
                });
            }
        }, 10, 10000);
    }


    /**
     * Attaches the listener on users/<id>/contacts only once, because contactsListener stays set
     * after the first call and every later poll returns after logging. Each contact child has the
     * friend id as its key and the chat id as its value, and added and changed children both go to
     * getMessages.
     */
    private void getChatRoom() {
        if (userData != null) {
            AppDebug.PrintLog(TAG, "UserID "+userData.getUserID());
            AppDebug.PrintLog(TAG, "USERS users");
            if (contactsListener != null) {
                return;
            }
            contactsListener = FirebaseDatabase.getInstance().getReference().child("users").
                    child(userData.getUserID()).child("contacts").addChildEventListener(new ChildEventListener() {
                        @Override
                        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                            getMessages(dataSnapshot);
                        }

                        @Override
                        public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                            getMessages(dataSnapshot);
                        }

                        @Override
                        public void onChildRemoved(DataSnapshot dataSnapshot) {
                            // Only contacts that are tracked are removed, with their listeners and
                            // last message, so a contact added again gets a new row. The snapshot
                            // value is the chat id used to find the row, and break stops the loop
                            // right after the index shift caused by remove.
                            if (dataSnapshot != null && contacts.containsKey(dataSnapshot.getKey())) {
                                removeListeners(dataSnapshot.getKey());
                                messages.remove(dataSnapshot.getKey());
                                contacts.remove(dataSnapshot.getKey());
                                String chatId = dataSnapshot.getValue().toString();
                                for (int i = 0; i < userChats.size(); i++) {
                                    if (userChats.get(i).getChatId().equals(chatId)) {
                                        userChats.remove(i);
                                        userChatAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
        } else {
            // Reached only when userData is null; a toast asks the user to sign in.
            AppDebug.PrintLog(TAG, "Null UserData");
            Toast.makeText(getActivity(), "Please Signin first!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For a contact not yet in contacts, records friend id to chat id and attaches the two
     * listeners. A contact seen again, for example through onChildChanged with the same key, is
     * skipped by the contacts check, even if its chat id has changed.
     */
    private void getMessages(DataSnapshot dataSnapshot) {

        if (dataSnapshot != null && !contacts.containsKey(dataSnapshot.getKey())) {
            final String chatId = dataSnapshot.getValue().toString();
            final String friendId = dataSnapshot.getKey();

            // Recorded before any listener is attached, so getUserMessage and removeListeners can
            // look up the chat id by friend id.
            contacts.put(friendId, chatId);
            // All of its callbacks are empty; it is stored only so that removeListeners can detach
            // it by chat id.
            mapChatListener.put( chatId, FirebaseDatabase.getInstance().getReference().
                    child("chats").child(chatId).addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {

                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            }));

            // The query and its listener are built at most once per friend id for this view's
            // maps; after a contact is removed and added back, both entries exist and the else
            // branch reuses them.
            if(mapQuery.get(friendId) == null && mapChildListener.get(friendId) == null ) {
                // limitToLast(1) gives the listener the newest message when it is attached, and
                // then each message added after it.
                mapQuery.put(friendId, FirebaseDatabase.getInstance().getReference().
                        child("messages").child(chatId).limitToLast(1));

                mapChildListener.put(friendId, new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        getUserMessage(dataSnapshot, friendId);
                    }

                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                        getUserMessage(dataSnapshot, friendId);
                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {

                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
            } else {
                // Detach first so the listener is registered only once
                mapQuery.get(friendId).removeEventListener( mapChildListener.get(friendId));
            }
            mapQuery.get(friendId).addChildEventListener(mapChildListener.get(friendId));
        }
    }

    /** Removes the chats and last-message listeners that getMessages attached for the friend. */
    private void removeListeners(String friendId) {
        // contacts must still hold the friend here, so callers remove the friend from contacts
        // only afterwards, as onChildRemoved and onDestroyView do; only the mapChatListener entry
        // is dropped.
        String chatId = contacts.get(friendId);
        FirebaseDatabase.getInstance().getReference().child("chats").child(chatId).removeEventListener(mapChatListener.remove(chatId));
        mapQuery.get(friendId).removeEventListener(mapChildListener.get(friendId));
    }

    /**
     * Handles the newest message of one friend's chat. The first non-null message for a friend is
     * stored in messages, and users/<friendId> is read once to build a new row. A later call, or a
     * null message, only sets the last message on the row whose chat id matches contacts, then
     * re-sorts and sets a new adapter.
     */
    private void getUserMessage(DataSnapshot snapshot, final String friendId) {
        AppDebug.PrintLog(TAG, "friendId : "+friendId);
        Log.d(TAG, "getUserMessage: "+snapshot);
        if (snapshot != null) {
            final Message newMessage = snapshot.getValue(Message.class);
            // The update branch never writes to messages, so the map keeps the first message while
            // the row holds the newest one.
            if (newMessage == null || messages.get(friendId) != null) {
                for (int i = 0; i < userChats.size(); i++) {
                    if (userChats.get(i).getChatId().equals(contacts.get(friendId))) {
                        userChats.get(i).setLastMessage(newMessage);
                        break;
                    }
                }
                // Setting a new adapter instead of calling notify makes the RecyclerView rebind
                // every row.
                Collections.sort(userChats);
                userChatAdapter = new UserChatAdapter(userChats, getActivity(), userData);
                RVChats.setAdapter(userChatAdapter);
                return;
            }

            // Stored before the profile read returns, so a message arriving in the meantime takes
            // the update branch, finds no row yet, and only re-sorts.
            messages.put(friendId, newMessage);
            FirebaseDatabase.getInstance().getReference().child("users").child(friendId).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot != null) {
                        Log.d(TAG, "onDataChange:friendUser "+dataSnapshot);
                        final UserData friendUser = dataSnapshot.getValue(UserData.class);
                        // A friend id with no user record gets no row, although messages already
                        // holds an entry for it.
                        if(friendUser == null){
                            return;
                        }
                        AppDebug.PrintLog("Test", "ID:" + friendUser.getUserID());
                        // The chat id is read from contacts when the profile arrives, not when the
                        // message did.
                        final UserChat userChat = new UserChat(contacts.get(friendId),
                                friendUser, newMessage);
                        userChats.add(userChat);
                        Collections.sort(userChats);
                        userChatAdapter = new UserChatAdapter(userChats, getActivity(), userData);
                        RVChats.setAdapter(userChatAdapter);
                        // The empty text is hidden here when a row is added.
                        tvEmpty.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

    }


    /**
     * Forwards the uri only when the host implements OnFragmentInteractionListener, as onAttach
     * checks.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view polls, listens and fills its rows again from the start.
        if (poll != null) {
            poll.cancel();
        }
        if (contactsListener != null) {
            // userData is non-null here, because getChatRoom sets contactsListener only after
            // checking userData.
            FirebaseDatabase.getInstance().getReference().child("users").child(userData.getUserID())
                    .child("contacts").removeEventListener(contactsListener);
            contactsListener = null;
        }
        // Listeners come off before contacts is cleared, since removeListeners finds each chat id
        // there.
        for (String friendId : contacts.keySet()) {
            removeListeners(friendId);
        }
        contacts.clear();
        userChats.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Any exception from dismissing the dialog or cancelling the timer is swallowed.
        try {
            if (DialogLoding != null) {
                DialogLoding.dismiss();
            }
            timer.cancel();
        }catch ( Exception ex){

        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    @Override
    public void onPause() {
        super.onPause();
    }

}
