/*
 * Holds one page of providers as UserData items with its paging counters, filled by Gson from the
 * "result" object of ProvidersListPagedResponse. Unlike MessagesResult, the counters are longs, so
 * a missing key leaves 0 and a non-numeric value in the JSON makes parsing fail.
 */
package app.mera.service.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProviderData {

    @SerializedName("current_page")
    @Expose
    private long current_page;
    @SerializedName("page_limit")
    @Expose
    private long page_limit;
    @SerializedName("total_pages")
    @Expose
    private long total_pages;
    @SerializedName("total_providers")
    @Expose
    private long total_providers;
    /**
     * Null when the key is absent. The counters are taken as sent: nothing here checks that the
     * list size stays within page_limit or that current_page is at most total_pages.
     */
    @SerializedName("providers")
    @Expose
    private ArrayList<UserData> providers = null;

    public long getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(long current_page) {
        this.current_page = current_page;
    }

    public long getPage_limit() {
        return page_limit;
    }

    public void setPage_limit(long page_limit) {
        this.page_limit = page_limit;
    }

    public long getTotal_pages() {
        return total_pages;
    }

    public void setTotal_pages(long total_pages) {
        this.total_pages = total_pages;
    }

    public long getTotal_providers() {
        return total_providers;
    }

    public void setTotal_providers(long total_providers) {
        this.total_providers = total_providers;
    }

    public ArrayList<UserData> getProviders() {
        return providers;
    }

    public void setProviders(ArrayList<UserData> providers) {
        this.providers = providers;
    }
}
