/*
 * A task of Util.TaskGate scheduled for later: when its time comes it joins the gate's queue.
 */
package com.bradanor.mobilemet;

public final class InstanceFilter implements Runnable {
    public final Util.TaskGate gate;
    public final Runnable task;

    public InstanceFilter(Util.TaskGate gate, Runnable task) {
        this.gate = gate;
        this.task = task;
    }

    @Override
    public void run() {
        gate.execute(task);
    }
}
