/*
 * Gson model wrapping a single email string from the "WebSite_Email" key.
 */
package app.mera.service.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompanyEmail {

    @SerializedName("WebSite_Email")
    @Expose
    private String WebSite_Email;

    public String getWebSite_Email() {
        return WebSite_Email;
    }

    public void setWebSite_Email(String webSite_Email) {
        WebSite_Email = webSite_Email;
    }
}
