/*
 * Gson target for GetAppFaq: the "result" array fills a list of FaqQuestions, which stays null
 * when the key is missing.
 */
package app.mera.service.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FaqResponse {

    @SerializedName("result")
    @Expose
    private ArrayList<FaqQuestions> result;

    public ArrayList<FaqQuestions> getResult() {
        return result;
    }
}
