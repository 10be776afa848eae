/*
 * Sets a shared AtomicBoolean to true whenever run; both modes act the same, and running it again
 * leaves the flag true.
 */
package app.coroutines;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagSettingRunnable implements Runnable {
    public final int mode;
    public final AtomicBoolean flag;

    public FlagSettingRunnable(AtomicBoolean flag, int mode) {
        this.mode = mode;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                flag.set(true);
                return;
            default:
                flag.set(true);
                return;
        }
    }
}
