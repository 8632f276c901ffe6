/*
 * Gson model of one page of conversations with paging data. current_page and page_limit are kept
 * as Strings, while the two totals are Integers that stay null when absent. The JSON key
 * "conversations" fills the converstion field, which getConversion and setConversion expose.
 * toString prints every field for logging.
 */
package app.mera.service.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConversionResult {

    /**
     * Text, not a number, so callers must parse it before doing arithmetic with the totals.
     */
    @SerializedName("current_page")
    @Expose
    private String current_page;

    @SerializedName("page_limit")
    @Expose
    private String page_limit;

    /**
     * Boxed Integer, so it is null rather than 0 when the key is missing.
     */
    @SerializedName("total_pages")
    @Expose
    private Integer total_pages;

    @SerializedName("total_conversations")
    @Expose
    private Integer total_conversations;

    /**
     * Null when absent, so callers must check before iterating.
     */
    @SerializedName("conversations")
    @Expose
    private ArrayList<Conversion> converstion;

    public String getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(String current_page) {
        this.current_page = current_page;
    }

    public String getPage_limit() {
        return page_limit;
    }

    public void setPage_limit(String page_limit) {
        this.page_limit = page_limit;
    }

    public Integer getTotal_pages() {
        return total_pages;
    }

    public void setTotal_pages(Integer total_pages) {
        this.total_pages = total_pages;
    }

    public Integer getTotal_conversations() {
        return total_conversations;
    }

    public void setTotal_conversations(Integer total_conversations) {
        this.total_conversations = total_conversations;
    }

    public ArrayList<Conversion> getConversion() {
        return converstion;
    }

    public void setConversion(ArrayList<Conversion> converstion) {
        this.converstion = converstion;
    }

    /**
     * Nests each Conversion's own toString output through the list's toString.
     */
    @Override
    public String toString() {
        return "ConversionResult{" +
                "current_page='" + current_page + '\'' +
                ", page_limit='" + page_limit + '\'' +
                ", total_pages=" + total_pages +
                ", total_conversations=" + total_conversations +
                ", converstion=" + converstion +
                '}';
    }
}
