/*
 * Runs a SimpleDecoder's decode loop on its own named thread until decode returns false.
 */
package media.codec;

import androidx.media3.decoder.SimpleDecoder;

import functions.SupportHelpersKt;

public final class DecoderThread extends Thread {

    public final SimpleDecoder decoder;

    public DecoderThread(SimpleDecoder simpleDecoder) {
        super("ExoPlayer:SimpleDecoder");
        this.decoder = simpleDecoder;
    }

    @Override
    public final void run() {
        try {
            SimpleDecoder simpleDecoder = this.decoder;
            // Keep decoding until the decoder reports it should stop.
            while (simpleDecoder.decode()) {
            }
        } catch (InterruptedException e) {
            // An interruption while decoding is handed to throwIllegalStateWithCause rather than
            // ending the thread silently.
            SupportHelpersKt.throwIllegalStateWithCause(e);
        }
    }
}
