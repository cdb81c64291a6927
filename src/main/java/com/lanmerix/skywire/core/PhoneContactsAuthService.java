/*
 * An Android bound service that gives the system an account authenticator through the binder
 * returned from onBind. The authenticator is built on the first bind and then reused. Every
 * operation returns null except hasFeatures, which reports false.
 */
package com.lanmerix.skywire.core;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import kotlin.Lazy;
import kotlin.LazyKt;

// Account authenticator service whose operations are all no-ops.
public final class PhoneContactsAuthService extends Service {
    public final Lazy authenticator$delegate;

    public PhoneContactsAuthService() {
        // The lazy delegate puts off construction until onBind, when the service has a context
        // attached that the authenticator can use.
        authenticator$delegate = LazyKt.lazy(() -> new Authenticator(this));
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // getIBinder hands the authenticator's binder to the system, and each bind returns the
        // same instance.
        return ((Authenticator) authenticator$delegate.getValue()).getIBinder();
    }

    public static final class Authenticator extends AbstractAccountAuthenticator {
        @Override
        public final Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) { return null; }
        @Override
        public final Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) { return null; }
        @Override
        public final Bundle editProperties(AccountAuthenticatorResponse response, String accountType) { return null; }
        @Override
        public final String getAuthTokenLabel(String authTokenType) { return null; }
        @Override
        public final Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) { return null; }
        @Override
        public final Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) { Bundle b = new Bundle(); b.putBoolean("booleanResult", false); return b; }
        @Override
        public final Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) { return null; }

        /**
         * Passes the service in as the context for the base authenticator.
         */
        public Authenticator(Context context) {
            super(context);
        }
    }
}
