package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' sign-in result (not served here): the status of a sign-in
 * and, when it succeeded, the chosen account.
 */
public class GoogleSignInResult {
    private final Status status;
    private final GoogleSignInAccount account;

    GoogleSignInResult(Status status, GoogleSignInAccount account) {
        this.status = status;
        this.account = account;
    }

    /**
     * The signed-in account, or null when the sign-in failed.
     */
    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    /**
     * Whether the sign-in succeeded.
     */
    public boolean isSuccess() {
        return status.isSuccess();
    }

    /**
     * The sign-in's status.
     */
    public Status getStatus() {
        return status;
    }
}
