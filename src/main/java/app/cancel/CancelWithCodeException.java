/*
 * A cancellation exception that carries an int code for its catcher to read.
 */
package app.cancel;

import java.util.concurrent.CancellationException;

public final class CancelWithCodeException extends CancellationException {
    public final int code;

    public CancelWithCodeException(int i) {
        this.code = i;
    }
}
