/*
 * Stand-in for Google Sign-In's account: a(json) (obfuscated name) reads one from the JSON the
 * sign-in library stores.
 */
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInAccount {
    private final String id;
    private final String email;

    private GoogleSignInAccount(String id, String email) {
        this.id = id;
        this.email = email;
    }

    public static GoogleSignInAccount a(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        return new GoogleSignInAccount(object.optString("id", null), object.optString("email", null));
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }
}
