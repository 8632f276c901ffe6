/*
 * Gson target for UserTrems: the "result" array fills a list of TremsData, which stays null when
 * the key is missing.
 */
package app.mera.service.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TremsResponse {

    @SerializedName("result")
    @Expose
    private ArrayList<TremsData> trems;

    public ArrayList<TremsData> getTrems() {
        return trems;
    }
}
