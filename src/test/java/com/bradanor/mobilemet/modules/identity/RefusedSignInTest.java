/*
 * Drives a sign-in that the identity server refuses: from the drawer's Log in row through the
 * browser step, then checks that the drawer still offers Log in and that AppAuth's stored state
 * holds the server's error. IdentityServer.refuse is a static flag, set after the server starts
 * and reset in @After so that a later test in the same JVM is not refused.
 */
package com.bradanor.mobilemet.modules.identity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.host.Host;
import com.bradanor.mobilemet.modules.home.activities.MobileMetActivity;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import confighost.ConfigHost;
import identity.IdentityServer;

import java.io.File;
import java.time.Duration;

/**
 * A sign-in the identity server refuses. In a class (so a JVM) of its own: run as the second test of a JVM, AppAuth's
 * answer to its token request did not reach the app.
 */
@RunWith(RobolectricTestRunner.class)
public class RefusedSignInTest {
    private final Host host = new Host(new File("target/screens/identity-refused"));

    @After
    public void stopHost() {
        host.close();
        IdentityServer.refuse = false;
        ConfigHost.stop();
        IdentityServer.stop();
    }

    @Test
    public void aRefusedSignInLeavesNobodySignedInWithTheServersError() throws Exception {
        ConfigHost.start();
        IdentityServer.start();
        IdentityServer.refuse = true;
        host.launch().settle(Duration.ofSeconds(10));
        host.tap("okButton").settle(Duration.ofSeconds(5));
        host.drawer("Log in").settle(Duration.ofSeconds(1));
        host.browser("bo.park@example.com").settle(Duration.ofSeconds(5));

        View row = ((MobileMetActivity) host.activity()).navigationSidebar.headerView;
        assertEquals("Log in", String.valueOf(((TextView) row.findViewById(R.id.tvBtnTitle)).getText()));
        // The serialized AuthState is read from the identity preferences under authState and
        // rebuilt, and its authorization exception carries what the refused token request
        // returned.
        AuthorizationException error = AuthState.jsonDeserialize(host.app.getSharedPreferences("identity", 0).getString("authState", null)).getAuthorizationException();
        // invalid_grant is the OAuth error code, and the description is the text the server sent
        // with it.
        assertEquals("invalid_grant", error.error);
        assertEquals("sign-in refused", error.errorDescription);
    }
}
