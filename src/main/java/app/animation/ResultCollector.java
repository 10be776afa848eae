/*
 * Adds one batch of results to a shared list, then counts down a latch so that a waiting thread
 * knows a batch has arrived; both modes act the same.
 */
package app.animation;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public final class ResultCollector {
    public final int mode;
    public final ArrayList target;
    public final CountDownLatch latch;

    public ResultCollector(ArrayList target, CountDownLatch latch, int mode) {
        this.mode = mode;
        this.target = target;
        this.latch = latch;
    }

    /**
     * addAll runs before countDown, so a thread released by the latch sees this batch in target; a
     * latch of 3 releases after three deliveries.
     */
    public final void deliver(ArrayList results) {
        switch (this.mode) {
            case 0: {
                this.target.addAll(results);
                this.latch.countDown();
                return;
            }

            default: {
                this.target.addAll(results);
                this.latch.countDown();
                return;
            }
        }
    }
}
