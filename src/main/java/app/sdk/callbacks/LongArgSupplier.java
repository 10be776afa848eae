/*
 * Pairs an untyped target with a long, so one class can serve as the deferred no-argument function
 * for unrelated callers across several libraries. Kind fixes both how target is cast and which
 * call is made, so a target of the wrong type is accepted at construction but throws
 * ClassCastException only when invoke runs. Results differ by case: the HTTP/2 ping case returns
 * the long or a replacement, the web socket case returns the long unchanged, the function case
 * returns Unit, and the others return whatever the called helper returns.
 */
package app.sdk.callbacks;

import androidx.compose.material3.DatePickerKt;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.ShaderBrush;
import androidx.compose.ui.text.platform.AndroidTextPaint;

import com.braze.Braze;
import com.braze.BrazeUser;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.ws.RealWebSocket;

// Uses the held long with the held target; kind picks the target's type and the call made.

public final class LongArgSupplier implements Function0 {
    public final int kind;
    /**
     * Typed as Object because its type depends on kind: a0_2, Http2Connection, RealWebSocket,
     * Function1, Brush, Braze and String for kinds 0 to 6, and Map.Entry for any other value.
     */
    public final Object target;
    public final long value;

    public LongArgSupplier(Object target, long value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return com.braze.managers.a0_2.a(
                        (com.braze.managers.a0_2)this.target, this.value);
            case 1:
                {
                    // Closes the connection with a protocol error when a ping went unanswered,
                    // otherwise counts and writes the next ping.
                    Http2Connection target = (Http2Connection)this.target;
                    long value = this.value;
                    Http2Connection.Companion companion = Http2Connection.Companion;

                    boolean failed;
                    // Reading both counters and incrementing the sent count happen under the
                    // connection's lock, so two concurrent callers cannot both pass the check on
                    // the same count; the close or the write then runs outside the lock.
                    synchronized(target) {
                        long pingLimit = target.intervalPongsReceived;
                        long pingCount = target.intervalPingsSent;
                        // For example, with 3 pings sent and 2 pongs received the check fails, the
                        // connection is closed and -1 is returned; with 2 and 2, the sent count
                        // becomes 3, a ping is written and the held value is returned.
                        if(pingLimit < pingCount) {
                            failed = true;
                        }
                        else {
                            target.intervalPingsSent = pingCount + 1L;
                            failed = false;
                        }
                    }

                    if(failed) {
                        ErrorCode code = ErrorCode.PROTOCOL_ERROR;
                        target.close$okhttp(code, code, null);
                        value = -1L;
                    }
                    else {
                        target.writePing(false, 1, 0);
                    }

                    return value;
                }
            case 2:
                {
                    RealWebSocket target = (RealWebSocket)this.target;
                    long value = this.value;
                    RealWebSocket.Companion companion = RealWebSocket.Companion;
                    target.writePingFrame$okhttp();

                    return value;
                }
            case 3:
                {
                    Function1 target = (Function1)this.target;
                    long value = this.value;
                    float stable = DatePickerKt.a;
                    // The long is boxed for the Function1 call, and the function's own result is
                    // dropped in favour of Unit.
                    target.invoke(value);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    Brush target = (Brush)this.target;
                    long value = this.value;
                    int stable = AndroidTextPaint.$stable;
                    // The Brush must actually be a ShaderBrush, or this cast throws.
                    return ((ShaderBrush)target).createShader_uvyYCjk(value);
                }
            case 5:
                return Braze.o0((Braze)this.target, this.value);
            case 6:
                return BrazeUser.f0((String)this.target, this.value);
            default:
                return com.braze.storage.y_2.a((Map.Entry)this.target, this.value);
        }
    }
}
