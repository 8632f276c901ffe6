/*
 * Top-level reply for the unpaged providers call. Here "result" must be a JSON array of UserData
 * objects, not the object used by ProvidersListPagedResponse, and Gson throws if it gets the other
 * shape. A missing result leaves providers null.
 */
package app.mera.service.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProvidersListResponse {

    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("result")
    @Expose
    private ArrayList<UserData> providers = null;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public ArrayList<UserData> getProviders() {
        return providers;
    }

    public void setProviders(ArrayList<UserData> providers) {
        this.providers = providers;
    }

}
