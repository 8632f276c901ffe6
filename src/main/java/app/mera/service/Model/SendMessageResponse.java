/*
 * Reply to sending a message. result holds the stored message as a LastMessage, while message_id
 * arrives as a separate top-level int and error as a string.
 */
package app.mera.service.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendMessageResponse {

    @SerializedName("error")
    String error;

    @SerializedName("result")
    @Expose
    private LastMessage result;

    /**
     * Primitive, so an absent key reads back as 0 rather than null, and callers cannot tell a
     * missing id from an id of 0.
     */
    @SerializedName("message_id")
    @Expose
    private int message_id;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public LastMessage getResult() {
        return result;
    }

    public void setResult(LastMessage result) {
        this.result = result;
    }

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    @Override
    public String toString() {
        return "SendResponse{" +
                "error='" + error + '\'' +
                ", result=" + result +
                ", message_id=" + message_id +
                '}';
    }
}
