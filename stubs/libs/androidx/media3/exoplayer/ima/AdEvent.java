/*
 * Stands in for media3-exoplayer-ima (not served by the registry), and for the IMA SDK's
 * com.google.ads.interactivemedia.v3.api.AdEvent that its ads loader builders take, since the IMA
 * SDK is not on the classpath either. The stand-in loaders play no ads, so no ad event is ever
 * delivered to a listener.
 */
package androidx.media3.exoplayer.ima;

/** An ad event reported by an IMA ads loader. */
public interface AdEvent {

    /** Receives the ad events of an ads loader. */
    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }
}
