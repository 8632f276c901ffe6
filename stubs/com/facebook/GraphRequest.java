// Stands in for the Facebook SDK's GraphRequest: a "me" request answers, on the main thread, with the requested
// "fields" of the account the AccessToken carries (id, name, email; picture.data.url is empty: no pictures here).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns nothing here, where the SDK returns a GraphRequestAsyncTask; the answer is built
     * locally and posted to the main looper, so sdkInitialize must run first.
     */
    public void executeAsync() {
        new Handler(FacebookSdk.context.getMainLooper()).post(() -> {
            JSONObject me = new JSONObject(), answer = new JSONObject();
            try {
                me.put("id", token.id).put("name", token.name).put("email", token.email)
                        .put("picture", new JSONObject().put("data", new JSONObject().put("url", "")));
                for (String field : parameters.getString("fields", "id,name").split(",")) {
                    String name = field.split("[.(]")[0];
                    answer.putOpt(name, me.opt(name));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            callback.onCompleted(answer, new GraphResponse());
        });
    }
}
