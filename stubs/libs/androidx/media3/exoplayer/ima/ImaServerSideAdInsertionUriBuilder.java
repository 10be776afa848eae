/*
 * Stands in for media3-exoplayer-ima's ImaServerSideAdInsertionUriBuilder (the module is not served
 * by the registry): builds the ssai:// URI of an IMA DAI live stream from its asset key, stream format
 * and ad tag parameters, in the form the library uses. DefaultMediaSourceFactory sends a MediaItem
 * with this URI to its server-side ad insertion factory (ImaServerSideAdInsertionMediaSource.Factory).
 * The URI names no stream URL, since the callers give only an asset key: the stream URL is what the
 * DAI service answers, and the stand-in media source cannot ask it (see ImaServerSideAdInsertionMediaSource).
 */
package androidx.media3.exoplayer.ima;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.media3.common.C;

import java.util.HashMap;
import java.util.Map;

public final class ImaServerSideAdInsertionUriBuilder {
    private static final String IMA_AUTHORITY = "dai.google.com";
    private static final String ASSET_KEY = "assetKey";
    private static final String FORMAT = "format";
    private static final String AD_TAG_PARAMETERS = "adTagParameters";

    @Nullable
    private String assetKey;
    private int format = C.CONTENT_TYPE_OTHER;
    private Map<String, String> adTagParameters = new HashMap<>();

    public ImaServerSideAdInsertionUriBuilder setAssetKey(@Nullable String assetKey) {
        this.assetKey = assetKey;
        return this;
    }

    public ImaServerSideAdInsertionUriBuilder setAdTagParameters(Map<String, String> adTagParameters) {
        this.adTagParameters = new HashMap<>(adTagParameters);
        return this;
    }

    /** Sets the stream format, C.CONTENT_TYPE_HLS or C.CONTENT_TYPE_DASH. */
    public ImaServerSideAdInsertionUriBuilder setFormat(int format) {
        this.format = format;
        return this;
    }

    /**
     * Returns ssai://dai.google.com/?assetKey=…&format=…&adTagParameters=…, the ad tag parameters
     * being one query string nested as a single value.
     */
    public Uri build() {
        Uri.Builder builder = new Uri.Builder().scheme(C.SSAI_SCHEME).authority(IMA_AUTHORITY);
        if (assetKey != null) {
            builder.appendQueryParameter(ASSET_KEY, assetKey);
        }
        builder.appendQueryParameter(FORMAT, String.valueOf(format));
        if (!adTagParameters.isEmpty()) {
            Uri.Builder parameters = new Uri.Builder();
            for (Map.Entry<String, String> entry : adTagParameters.entrySet()) {
                parameters.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            builder.appendQueryParameter(AD_TAG_PARAMETERS, parameters.build().getEncodedQuery());
        }
        return builder.build();
    }
}
