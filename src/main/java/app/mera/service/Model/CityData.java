/*
 * Gson model of a city with an id and Arabic and English names. ThirdStepFragment uses the Arabic
 * name for the spinner and the id for submission.
 */
package app.mera.service.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CityData {

    @SerializedName("id")
    @Expose
    private String CityID;

    @SerializedName("city_name")
    @Expose
    private String CityNameAR;

    @SerializedName("city_name_en")
    @Expose
    private String CityNameEN;

    public String getCityID() {
        return CityID;
    }

    public void setCityID(String cityID) {
        CityID = cityID;
    }

    public String getCityNameAR() {
        return CityNameAR;
    }

    public void setCityNameAR(String cityNameAR) {
        CityNameAR = cityNameAR;
    }

    public String getCityNameEN() {
        return CityNameEN;
    }

    public void setCityNameEN(String cityNameEN) {
        CityNameEN = cityNameEN;
    }

    /**
     * Returns the Arabic name, so any adapter that calls toString shows that text, or null if the
     * name is missing.
     */
    @Override
    public String toString() {
        return CityNameAR;
    }
}
