/*
 * Stand-in for Google Sign-In's account: a(json) (obfuscated name) reads one from the JSON the
 * sign-in library stores.
 */
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInAccount {
    private final JSONObject data;

    private GoogleSignInAccount(JSONObject data) {
        this.data = data;
    }

    public static GoogleSignInAccount a(String json) throws JSONException {
        return new GoogleSignInAccount(new JSONObject(json));
    }
}
