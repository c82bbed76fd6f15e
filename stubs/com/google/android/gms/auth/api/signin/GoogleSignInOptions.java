package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Play services' GoogleSignInOptions (not served here): what a sign-in asks
 * for (an id token for the app's web client id, the email, the profile). The sign-in intent
 * carries these to whoever answers it.
 */
public class GoogleSignInOptions {
    /**
     * The default sign-in: the account's id, nothing more until asked for.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false, false);

    final String serverClientId;
    final boolean requestEmail;
    /**
     * False in DEFAULT_SIGN_IN here, unlike Play services, whose default sign-in includes the
     * basic profile.
     */
    final boolean requestProfile;

    private GoogleSignInOptions(String serverClientId, boolean requestEmail, boolean requestProfile) {
        this.serverClientId = serverClientId;
        this.requestEmail = requestEmail;
        this.requestProfile = requestProfile;
    }

    public static class Builder {
        private String serverClientId;
        private boolean requestEmail;
        private boolean requestProfile;

        public Builder(GoogleSignInOptions base) {
            serverClientId = base.serverClientId;
            requestEmail = base.requestEmail;
            requestProfile = base.requestProfile;
        }

        /**
         * Asks for an id token issued for the given web client id.
         */
        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        /**
         * Asks for the account's email.
         */
        public Builder requestEmail() {
            requestEmail = true;
            return this;
        }

        /**
         * Asks for the account's profile (name, photo).
         */
        public Builder requestProfile() {
            requestProfile = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId, requestEmail, requestProfile);
        }
    }
}
