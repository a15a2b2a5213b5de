package com.google.android.gms.auth.api;

import android.accounts.AccountManager;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.util.UUID;

/**
 * Stand-in for Google Play services' sign-in, which the game supplies: the account picker answers
 * with the picked account's name, and each sign-in with it gets a new id token.
 */
public class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    public static class GoogleSignInApi {
        public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
        public static final int SIGN_IN_CANCELLED = 12501;

        /** The account picker, with the options' account preset when they name one. */
        public Intent getSignInIntent(GoogleApiClient client) {
            Intent intent = new Intent(ACTION_SIGN_IN);
            GoogleSignInOptions options = client.getApiOptions(GOOGLE_SIGN_IN_API);
            if (options != null && options.getAccountName() != null)
                intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, options.getAccountName());
            return intent;
        }

        /** The picker's answer: the picked account, or a cancel when it gave none. */
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String email = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            if (email == null)
                return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED));
            // The token is random and the id is derived from the email here; Play services gets
            // both from Google.
            GoogleSignInAccount account = new GoogleSignInAccount(UUID.randomUUID().toString(), email,
                    email.split("@")[0], UUID.nameUUIDFromBytes(email.getBytes()).toString());
            return new GoogleSignInResult(account, new Status(0));
        }
    }
}
