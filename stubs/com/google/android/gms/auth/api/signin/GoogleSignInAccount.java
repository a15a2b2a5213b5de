package com.google.android.gms.auth.api.signin;

/** Stand-in for Google Play services' signed-in account, which the game supplies. */
public class GoogleSignInAccount {
    private final String idToken, email, displayName, id;

    public GoogleSignInAccount(String idToken, String email, String displayName, String id) {
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.id = id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getId() {
        return id;
    }
}
