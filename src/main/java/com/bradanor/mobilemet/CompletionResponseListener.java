/*
 * A worker of Util.TaskGate: runs the gate's queued tasks one after another until the queue is empty, then gives
 * its place back to the gate.
 */
package com.bradanor.mobilemet;

public final class CompletionResponseListener implements Runnable {
    public final Util.TaskGate gate;

    public CompletionResponseListener(Util.TaskGate gate) {
        this.gate = gate;
    }

    @Override
    public void run() {
        while (true) {
            Runnable task;
            synchronized (gate) {
                task = (Runnable) gate.queue.poll();
                if (task == null) {
                    gate.activeCount--;
                    return;
                }
            }
            task.run();
        }
    }
}
