package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google Play services' Google sign-in API (Auth.GoogleSignInApi; not served here). The Google
 * account chooser cannot be had, so the sign-in intent is answered by whoever starts it (a test,
 * or the start) with a result Intent that carries the chosen account.
 * <p>
 * The sign-in intent (action {@link #ACTION_SIGN_IN}) carries what the options ask for:
 * <ul>
 * <li>{@code "server_client_id"} (String): the web client id the id token is asked for;</li>
 * <li>{@code "request_email"}, {@code "request_profile"} (boolean).</li>
 * </ul>
 * The result Intent carries the chosen account as String extras:
 * <ul>
 * <li>{@code "email"}: the account's email (required: without it the sign-in failed);</li>
 * <li>{@code "display_name"}: the account's name;</li>
 * <li>{@code "photo_url"}: the account's photo URL;</li>
 * <li>{@code "id_token"}: the id token (one is issued here when it is missing);</li>
 * <li>{@code "account_id"}: the account's id.</li>
 * </ul>
 * No result Intent (the user backed out) gives a cancelled Status, an Intent without an email a
 * failed one. Reading a successful result remembers the account under its id token, so that a
 * Firebase credential made from that token signs in as this account; sign-out forgets them.
 */
public class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";
    public static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";
    public static final String EXTRA_REQUEST_EMAIL = "request_email";
    public static final String EXTRA_REQUEST_PROFILE = "request_profile";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    public static final String EXTRA_PHOTO_URL = "photo_url";
    public static final String EXTRA_ID_TOKEN = "id_token";
    public static final String EXTRA_ACCOUNT_ID = "account_id";

    private final Map<String, GoogleSignInAccount> accountsByIdToken = new HashMap<>();

    /**
     * The sign-in intent for the client's sign-in options.
     */
    public Intent getSignInIntent(GoogleApiClient client) {
        GoogleSignInOptions options = client.getApiOptions(Auth.GOOGLE_SIGN_IN_API);
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra(EXTRA_SERVER_CLIENT_ID, options.serverClientId);
        intent.putExtra(EXTRA_REQUEST_EMAIL, options.requestEmail);
        intent.putExtra(EXTRA_REQUEST_PROFILE, options.requestProfile);
        return intent;
    }

    /**
     * The sign-in result read from the Intent handed back to onActivityResult.
     */
    public synchronized GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return new GoogleSignInResult(new Status(Status.CANCELED, "Sign-in cancelled: no account was chosen"), null);
        }
        String email = data.getStringExtra(EXTRA_EMAIL);
        // This fails without an email even when requestEmail was never asked, unlike Play
        // services, where the email is then null.
        if (email == null) {
            return new GoogleSignInResult(new Status(Status.ERROR, "The sign-in result carries no account"), null);
        }
        String idToken = data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null) {
            idToken = UUID.randomUUID().toString();
        }
        String photoUrl = data.getStringExtra(EXTRA_PHOTO_URL);
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(EXTRA_ACCOUNT_ID),
                idToken, email, data.getStringExtra(EXTRA_DISPLAY_NAME),
                photoUrl == null ? null : Uri.parse(photoUrl));
        accountsByIdToken.put(idToken, account);
        return new GoogleSignInResult(new Status(Status.SUCCESS, null), account);
    }

    /**
     * Signs out: forgets the accounts signed in here; the success Status reaches the callback on
     * the main thread.
     */
    public synchronized PendingResult<Status> signOut(GoogleApiClient client) {
        accountsByIdToken.clear();
        return new PendingResult<>(new Status(Status.SUCCESS, null));
    }

    /**
     * The account signed in with the given id token, or null (for the Firebase Auth stand-in).
     */
    public synchronized GoogleSignInAccount accountForIdToken(String idToken) {
        return accountsByIdToken.get(idToken);
    }
}
