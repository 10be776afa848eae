/*
 * Process-wide settings of the SDK: the list of API hosts requests are spread over, the shared
 * access key and secret used to sign request URLs, the measurement system DataValue converts into,
 * and the default map style. The app sets them at start-up (BaronForecast, ServerApi); requests read
 * them through getAPIHostController and getAPIClient.
 */
package com.bradanor.velocityweather.Core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Client.APIClient;
import com.bradanor.velocityweather.Core.Client.APIHostController;

import java.util.List;

/**
 * Static configuration of the weather-data API client.
 */
public final class SDKConfiguration {
    /**
     * The unit system values are shown in.
     */
    public enum Measurement {
        Metric, Imperial
    }

    /**
     * Read by DataValue to choose between the metric and imperial unit a caller names. Imperial
     * until the app chooses otherwise, matching the app's Standard default.
     */
    public static Measurement measurementSystem = Measurement.Imperial;

    /**
     * The map style the app configured (a string resource of the app), or null until set.
     */
    @Nullable public static String defaultMapStyle;

    private static final APIClient apiClient = new APIClient();
    private static final APIHostController hostController = new APIHostController();

    private SDKConfiguration() {
    }

    /**
     * The client that signs request URLs with the shared access key and secret.
     */
    @NonNull
    public static APIClient getAPIClient() {
        return apiClient;
    }

    /**
     * The controller that hands out the API hosts.
     */
    @NonNull
    public static APIHostController getAPIHostController() {
        return hostController;
    }

    /**
     * Replaces the API hosts, each a base URL ending with '/', for example
     * "https://host.example/v1/". The list may be set again at any time.
     */
    public static void setAPIHosts(@NonNull List<String> hosts) {
        hostController.setHosts(hosts);
    }

    /**
     * Sets the shared access key placed in every URL and the secret its signature is made with.
     */
    public static void setSharedAccessKeyAndSecret(@NonNull String accessKey, @NonNull String secret) {
        apiClient.setSharedAccessKeyAndSecret(accessKey, secret);
    }

    public static void setDefaultMapStyle(@Nullable String style) {
        defaultMapStyle = style;
    }
}
