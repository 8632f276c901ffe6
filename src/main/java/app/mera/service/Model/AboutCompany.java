/*
 * Gson model carrying one block of company description text in English and Arabic.
 */
package app.mera.service.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AboutCompany {

    /**
     * Left null when the reply omits the key, and the getter returns it unchanged.
     */
    @SerializedName("Content_en")
    @Expose
    private String Content_en;

    @SerializedName("Content_ar")
    @Expose
    private String Content_ar;

    public String getContent_en() {
        return Content_en;
    }

    public void setContent_en(String content_en) {
        Content_en = content_en;
    }

    public String getContent_ar() {
        return Content_ar;
    }

    public void setContent_ar(String content_ar) {
        Content_ar = content_ar;
    }
}
