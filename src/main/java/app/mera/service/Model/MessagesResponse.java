/*
 * Top-level wrapper for a message-list reply. Gson fills error from the "error" key and result
 * from "result", and either stays null when its key is absent, so callers check both before
 * reading the messages inside result.
 */
package app.mera.service.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessagesResponse {

    @SerializedName("error")
    @Expose
    String error;

    @SerializedName("result")
    @Expose
    private MessagesResult result;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public MessagesResult getResult() {
        return result;
    }

    public void setResult(MessagesResult result) {
        this.result = result;
    }
}
