/*
 * Runs a given Runnable on a new thread that first sets its own priority to 9.
 */
package app.threading;

public final class PriorityThread extends Thread {
    @Override
    public final void run() {
        // This is set inside run and not in the constructor, because setThreadPriority acts on the
        // calling thread, which is this thread only once it has started.
        android.os.Process.setThreadPriority(9);
        super.run();    // invoke inherited logic
    }

    public PriorityThread(Runnable target) {
        super(target);
    }
}
