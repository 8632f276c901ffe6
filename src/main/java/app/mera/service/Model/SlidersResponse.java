/*
 * Gson target for GetSliders: the "result" array fills a list of Slider, which stays null when the
 * key is missing.
 */
package app.mera.service.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SlidersResponse {

    @SerializedName("result")
    @Expose
    private ArrayList<Slider> sliders;

    public ArrayList<Slider> getSliders() {
        return sliders;
    }
}
