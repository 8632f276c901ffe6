/*
 * Top-level reply for the paged providers call. The Java field providers maps to the JSON key
 * "result", which must be an object shaped like ProviderData, and each getter returns null when
 * its key is missing.
 */
package app.mera.service.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProvidersListPagedResponse {

    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("result")
    @Expose
    private ProviderData providers;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public ProviderData getProviders() {
        return providers;
    }

    public void setProviders(ProviderData providers) {
        this.providers = providers;
    }
}
