/*
 * AppAuth's default connection builder opens only https URLs; the identity stand-in on this machine serves plain
 * http (as the app's usesCleartextTraffic allows), so the host's builder opens http URLs too, with AppAuth's timeouts.
 * A shadow, registered (with its package instrumented) in robolectric.properties; the host's part only.
 */
package com.bradanor.mobilemet.host;

import android.net.Uri;

import net.openid.appauth.connectivity.DefaultConnectionBuilder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

@Implements(DefaultConnectionBuilder.class)
public class AppAuthConnections {
    @Implementation
    protected HttpURLConnection openConnection(Uri uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(10000);
        connection.setInstanceFollowRedirects(false);
        return connection;
    }
}
