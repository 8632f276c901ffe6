/*
 * Gson model of an about-app reply: an error string plus a list of AboutData entries read from the
 * "result" key.
 */
package app.mera.service.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AboutAppResponse {

    /**
     * Package-private, unlike result, and kept as a raw String with no conversion.
     */
    @SerializedName("error")
    @Expose
    String error;

    @SerializedName("result")
    @Expose
    private ArrayList<AboutData> result;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public ArrayList<AboutData> getResult() {
        return result;
    }

    public void setResult(ArrayList<AboutData> result) {
        this.result = result;
    }
}
