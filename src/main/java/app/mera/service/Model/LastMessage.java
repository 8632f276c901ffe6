/*
 * Holds one chat message as Gson parses it from JSON. Each field is filled from the key named in
 * its @SerializedName, not from the Java field name, so the mixed casing of keys such as
 * Timestamp, Email and user_id must match the incoming JSON exactly. The same type is the element
 * of MessagesResult's messages list and the single result of SendMessageResponse. Getters and
 * setters only store and return references, so timestamps and ids stay the raw strings received.
 */
package app.mera.service.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LastMessage {

    @SerializedName("Timestamp")
    @Expose
    private String Timestamp;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("Email")
    @Expose
    private String Email;
    @SerializedName("Fullname")
    @Expose
    private String Fullname;
    @SerializedName("Phone")
    @Expose
    private String Phone;
    @SerializedName("Picture")
    @Expose
    private String Picture;
    /**
     * The Java name differs from the JSON key user_id; renaming the field keeps the mapping
     * because Gson reads the annotation, but editing the annotation string stops this value from
     * being filled.
     */
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("message_id")
    @Expose
    private String message_id;
    @SerializedName("GMTFormat")
    @Expose
    private String GMTFormat;
    @SerializedName("reply_id")
    @Expose
    private String reply_id;

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(String Timestamp) {
        this.Timestamp = Timestamp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getFullname() {
        return Fullname;
    }

    public void setFullname(String Fullname) {
        this.Fullname = Fullname;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getPicture() {
        return Picture;
    }

    public void setPicture(String Picture) {
        this.Picture = Picture;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getGMTFormat() {
        return GMTFormat;
    }

    public void setGMTFormat(String GMTFormat) {
        this.GMTFormat = GMTFormat;
    }

    @Override
    public String toString() {
        // The labels and field order here are this method's own and do not follow the JSON; unset
        // fields print as null, e.g. a message with only message_id "7" gives
        // LMessage{reply_id='null', message_id='7', ...}.
        return "LMessage{" +
                "reply_id='" + reply_id + '\'' +
                ", message_id='" + message_id + '\'' +
                ", Timestamp='" + Timestamp + '\'' +
                ", GMTFormat='" + GMTFormat + '\'' +
                ", message='" + message + '\'' +
                ", userId='" + userId + '\'' +
                ", Email='" + Email + '\'' +
                ", Fullname='" + Fullname + '\'' +
                ", Phone='" + Phone + '\'' +
                ", Picture='" + Picture + '\'' +
                '}';
    }
}
