/*
 * Gson target shared by login, registration and profile calls: an error text and the user.
 * ChangePasswordActivity treats a non-null user as success.
 */
package app.mera.service.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("error")
    @Expose
    private String error;

    @SerializedName("user")
    @Expose
    private UserData user;

    public String getError() {
        return error;
    }

    public UserData getUser() {
        return user;
    }
}
