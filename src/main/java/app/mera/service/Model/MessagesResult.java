/*
 * Carries one page of messages together with the paging counters sent with it. The counters are
 * kept as strings, so callers must parse them before doing arithmetic such as deciding whether
 * current_page is below total_pages.
 */
package app.mera.service.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MessagesResult {

    /**
     * Gson's String adapter also accepts a bare JSON number here, storing e.g. 3 as "3".
     */
    @SerializedName("current_page")
    @Expose
    private String current_page;
    @SerializedName("page_limit")
    @Expose
    private String page_limit;
    @SerializedName("total_pages")
    @Expose
    private String total_pages;
    @SerializedName("total_messages")
    @Expose
    private String total_messages;
    /**
     * Stays null, not empty, when the JSON has no messages key, because Gson leaves the
     * initializer's null in place; an explicit empty array yields an empty list.
     */
    @SerializedName("messages")
    @Expose
    private ArrayList<LastMessage> messages = null;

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

    public String getTotal_pages() {
        return total_pages;
    }

    public void setTotal_pages(String total_pages) {
        this.total_pages = total_pages;
    }

    public String getTotal_messages() {
        return total_messages;
    }

    public void setTotal_messages(String total_messages) {
        this.total_messages = total_messages;
    }

    public ArrayList<LastMessage> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<LastMessage> messages) {
        this.messages = messages;
    }

    @Override
    public String toString() {
        // Each LastMessage appears through its own toString, inside ArrayList's bracketed,
        // comma-separated form.
        return "MessageResult{" +
                "current_page='" + current_page + '\'' +
                ", page_limit='" + page_limit + '\'' +
                ", total_pages='" + total_pages + '\'' +
                ", total_messages='" + total_messages + '\'' +
                ", messages=" + messages +
                '}';
    }
}
