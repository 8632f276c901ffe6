/*
 * Gson target for GetSkills: the "result" array fills a list of SkillsData, which stays null when
 * the key is missing.
 */
package app.mera.service.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SkillsResponse {

    @SerializedName("result")
    @Expose
    private ArrayList<SkillsData> skills;

    public ArrayList<SkillsData> getSkills() {
        return skills;
    }
}
