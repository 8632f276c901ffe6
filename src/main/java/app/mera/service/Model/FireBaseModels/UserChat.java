/*
 * Pairs a chat id with the friend on the other side and that chat's last message, and orders chats
 * by that message's timestamp so that sorting puts the newest chat first.
 */
package app.mera.service.Model.FireBaseModels;

import app.mera.service.Model.UserData;

public class UserChat implements Comparable {
    private static final String TAG = "UserChat";
    String chatId;
    UserData FriendUser;
    Message lastMessage;

    public UserChat(String chatId, UserData FriendUser, Message lastMessage) {
        this.chatId = chatId;
        this.FriendUser = FriendUser;
        this.lastMessage = lastMessage;
    }

    public UserData getFriendUser() {
        return FriendUser;
    }

    public void setFriendUser(UserData FriendUser) {
        this.FriendUser = FriendUser;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    @Override
    public String toString() {
        return "UserChat{" +
                "chatId='" + chatId + '\'' +
                ", FriendUser=" + FriendUser +
                ", lastMessage=" + lastMessage +
                '}';
    }

    /**
     * The argument must be a UserChat, since the cast below throws ClassCastException for any
     * other type; a null argument counts as equal.
     */
    @Override
    public int compareTo(Object o) {
        if (o == null) {
            return 0;
        }

        UserChat FriendUserChat = (UserChat) o;

        // A chat with no last message on either side compares as equal, so it keeps no fixed place
        // among the others.
        if (FriendUserChat.getLastMessage() == null || lastMessage == null) {
            return 0;
        }

        // Descending order: if this chat's last message has timestamp 100 and the other's has 200,
        // this returns 1, so this chat sorts after the newer one.
        if (FriendUserChat.getLastMessage().getTimeStamp() > lastMessage.getTimeStamp()) {
            return 1;
        }
        else if (FriendUserChat.getLastMessage().getTimeStamp() == lastMessage.getTimeStamp()) {
            return 0;
        }
        else {
            return -1;
        }
    }
}
