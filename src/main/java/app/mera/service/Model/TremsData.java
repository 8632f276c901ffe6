/*
 * Holds the terms and conditions text in English and Arabic as Gson reads them from the
 * Terms_Conditions_en and Terms_Conditions_ar keys; a key left out of the JSON leaves its getter
 * returning null.
 */
package app.mera.service.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TremsData {

    @SerializedName("Terms_Conditions_en")
    private String Terms_Conditions_en;

    @SerializedName("Terms_Conditions_ar")
    @Expose
    private String Terms_Conditions_ar;

    public String getTerms_Conditions_en() {
        return Terms_Conditions_en;
    }

    public void setTerms_Conditions_en(String terms_Conditions_en) {
        Terms_Conditions_en = terms_Conditions_en;
    }

    public String getTerms_Conditions_ar() {
        return Terms_Conditions_ar;
    }

    public void setTerms_Conditions_ar(String terms_Conditions_ar) {
        Terms_Conditions_ar = terms_Conditions_ar;
    }
}
