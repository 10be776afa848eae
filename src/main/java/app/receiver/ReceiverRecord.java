/*
 * Pairs a broadcast receiver with its intent filter and carries two flags, dead and registered,
 * which callers set directly.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public final class ReceiverRecord {
    public final IntentFilter filter;
    public final BroadcastReceiver receiver;
    public boolean dead;
    public boolean registered;

    public ReceiverRecord(BroadcastReceiver receiver, IntentFilter filter) {
        this.receiver = receiver;
        this.filter = filter;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("Receiver{");
        sb.append(receiver);
        sb.append(" filter=");
        sb.append(filter);
        // The suffix appears only when dead is set, giving for example "Receiver{r filter=f
        // DEAD}"; the registered flag is never printed.
        if (dead) {
            sb.append(" DEAD");
        }
        sb.append("}");
        return sb.toString();
    }
}
