/*
 * Gson target for the favorite add and remove calls; when "result" is missing the int stays 0,
 * which is not the success value.
 */
package app.mera.service.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * result is 1 when the server did what was asked.
 */
public class ConfirmResponse {

    @SerializedName("result")
    @Expose
    private int result;

    public int getResult() {
        return result;
    }
}
