/*
 * Gson target for UserComments: the "result" array fills a list of UserComments, which stays null
 * when the key is missing.
 */
package app.mera.service.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserCommentsResponse {

    @SerializedName("result")
    @Expose
    private ArrayList<UserComments> comments;

    public ArrayList<UserComments> getComments() {
        return comments;
    }
}
