package com.bradanor.mobilemet.modules.identity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.host.Host;
import com.bradanor.mobilemet.modules.home.activities.MobileMetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import confighost.ConfigHost;
import identity.IdentityServer;

import java.io.File;
import java.time.Duration;
import java.util.Set;

/** Sign-in from the drawer's identity row, through the phone's browser and the identity server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest {
    private final Host host = new Host(new File("target/screens/identity"));

    @After
    public void stopHost() {
        host.close();
        IdentityServer.refuse = false;
        ConfigHost.stop();
        IdentityServer.stop();
    }

    /** From the home page: taps the drawer's log-in button and signs in with this address on the browser's page. */
    private void signIn(String email) throws Exception {
        ConfigHost.start();
        IdentityServer.start();
        host.launch().settle(Duration.ofSeconds(10));
        host.tap("okButton").settle(Duration.ofSeconds(5));
        host.drawer("Log in").settle(Duration.ofSeconds(1));
        host.browser(email).settle(Duration.ofSeconds(5));
    }

    /** The identity row's name and button texts. */
    private String header(int id) {
        View row = ((MobileMetActivity) host.activity()).navigationSidebar.headerView;
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }

    @Test
    public void signingInShowsTheUsersNameAndSigningOutClearsIt() throws Exception {
        signIn("ann.lee@example.com");
        assertEquals("Ann Lee", header(R.id.tvUser));
        assertEquals(Set.of("ann.lee@example.com"), IdentityServer.signedIn());

        host.drawer("Log out").settle(Duration.ofSeconds(1));
        host.browser("").settle(Duration.ofSeconds(1));
        assertEquals("Log in", header(R.id.tvBtnTitle));
        assertEquals(Set.of(), IdentityServer.signedIn());
    }

    @Test
    public void deletingTheAccountFromTheDrawerEndsItOnTheServerAndSignsOut() throws Exception {
        signIn("mary.major@example.com");
        assertEquals("Mary Major", header(R.id.tvUser));
        host.drawer("Delete account").settle(Duration.ofSeconds(2));
        assertEquals(Set.of(), IdentityServer.signedIn()); // the account's sessions end with it, without the browser's sign-out
        assertEquals("Log in", header(R.id.tvBtnTitle));
    }
}
