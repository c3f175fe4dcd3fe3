// Stand-in for the Facebook SDK (a sign-in and sharing service that is not rebuilt here): the Graph API's "me" request, answered from the token's profile.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers later on the main thread, as a network request would: null when there is no token. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(accessToken == null ? null : me(), new GraphResponse()));
    }

    /** The token's profile, only the fields asked for when the "fields" parameter names them. */
    private JSONObject me() {
        try {
            JSONObject profile = new JSONObject().put("id", accessToken.userId).put("name", accessToken.name)
                    .put("picture", new JSONObject().put("data", new JSONObject().put("url", accessToken.pictureUrl)));
            String fields = parameters.getString("fields");
            if (fields == null) {
                return profile;
            }
            JSONObject answer = new JSONObject();
            for (String field : fields.split(",")) {
                answer.putOpt(field, profile.opt(field));
            }
            return answer;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
