/*
 * Gson target for GetUserConversions: an error text plus one "result" object of type
 * ConversionResult; either stays null when its key is missing.
 */
package app.mera.service.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConversionsResponse {

    @SerializedName("error")
    @Expose
    private String error;

    @SerializedName("result")
    @Expose
    private ConversionResult result;

    public String getError() {
        return error;
    }

    public ConversionResult getResult() {
        return result;
    }
}
