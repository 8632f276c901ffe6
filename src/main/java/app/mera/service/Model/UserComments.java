/*
 * Represents one comment as parsed by Gson, with the commenter nested as a UserData object, and
 * can be passed between Android components as a Parcelable. writeToParcel writes the five strings
 * and then the nested user. The Parcel constructor reads them back in exactly that order before
 * CREATOR hands the result on. Both userID and commentUserID are copied as sent, and nothing here
 * ties either to user.
 */
package app.mera.service.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserComments implements Parcelable {

    @SerializedName("ID")
    @Expose
    private String ID;
    @SerializedName("Comment")
    @Expose
    private String comment;
    @SerializedName("User_ID")
    @Expose
    private String userID;
    @SerializedName("Comment_User_ID")
    @Expose
    private String commentUserID;
    @SerializedName("Timestamp")
    @Expose
    private String timestamp;
    @SerializedName("user")
    @Expose
    private UserData user;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCommentUserID() {
        return commentUserID;
    }

    public void setCommentUserID(String commentUserID) {
        this.commentUserID = commentUserID;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public UserData getUser() {
        return user;
    }

    public void setUser(UserData user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(comment);
        dest.writeString(userID);
        dest.writeString(commentUserID);
        dest.writeString(timestamp);
        // writeParcelable records the nested object's class name before its contents and writes a
        // null marker when user is null, so an absent user reads back as null.
        dest.writeParcelable(user, flags);
    }

    public UserComments() {
    }

    protected UserComments(Parcel in) {
        ID = in.readString();
        comment = in.readString();
        userID = in.readString();
        commentUserID = in.readString();
        timestamp = in.readString();
        // Passing UserData's class loader lets the runtime find the class named in the parcel;
        // this read must stay last to match writeToParcel.
        user = in.readParcelable(UserData.class.getClassLoader());
    }

    public static final Creator<UserComments> CREATOR = new Creator<UserComments>() {
        @Override
        public UserComments createFromParcel(Parcel in) {
            return new UserComments(in);
        }

        @Override
        public UserComments[] newArray(int size) {
            return new UserComments[size];
        }
    };
}
