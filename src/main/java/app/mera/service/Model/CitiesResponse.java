/*
 * Gson target for GetCities: the JSON "result" array fills the cities list, which stays null when
 * the key is missing.
 */
package app.mera.service.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CitiesResponse {

    @SerializedName("result")
    @Expose
    private ArrayList<CityData> cities;

    public ArrayList<CityData> getCities() {
        return cities;
    }
}
