/*
 * Handler callback shared by two kinds of owner, chosen by mode. Mode 0 serves a GifFrameLoader,
 * turning frame-ready and clear messages into loader calls. Any other mode serves a
 * SelfDestructiveThread: it runs posted tasks and shuts the thread down once a delayed what 0
 * message arrives while no what 1 task is queued.
 */
package glide.gif;

import android.os.Handler;
import android.os.Message;

import androidx.core.provider.SelfDestructiveThread;

public final class GifHandlerCallback implements Handler.Callback {

    public final Object owner;
    public final int mode;

    public GifHandlerCallback(final Object owner, final int mode) {

        super();

        this.mode = mode;
        this.owner = owner;

    }

    @Override
    public final boolean handleMessage(final Message message) {

        switch (this.mode) {
            case 0: {
                // what == 1: a frame finished loading; what == 2: its target can be cleared.
                final GifFrameLoader frameLoader = (GifFrameLoader) this.owner;

                if (message.what == 1) {

                    frameLoader.onFrameLoaded((GifFrameTarget) message.obj);
                    // Returning true marks the message as handled.
                    return true;

                } else {

                    if (message.what == 2) {

                        final GifFrameTarget target = (GifFrameTarget) message.obj;
                        // Clearing through a message means the clear runs after the code that
                        // queued it has returned.
                        frameLoader.requestManager.clear(target);

                    }

                    // Returning false lets the Handler's own handleMessage also see what 2 and any
                    // other code.
                    return false;

                }
            }
            default: {
                // what == 0 tears the idle thread down; what == 1 runs a task and re-arms the teardown.
                final int what = message.what;
                if (what != 0) {

                    if (what == 1) {

                        final SelfDestructiveThread selfDestructiveThread = (SelfDestructiveThread) this.owner;
                        ((Runnable) message.obj).run();

                        synchronized (selfDestructiveThread.a_3) {
                            // Removing and re-sending the what 0 message pushes shutdown back, so
                            // the thread lives for selfDestructiveThread.f ms after the latest
                            // task.
                            selfDestructiveThread.c.removeMessages(0);

                            final Handler handler = selfDestructiveThread.c;
                            handler.sendMessageDelayed(handler.obtainMessage(0), selfDestructiveThread.f);
                        }

                    }

                } else {

                    final SelfDestructiveThread selfDestructiveThread = (SelfDestructiveThread) this.owner;

                    synchronized (selfDestructiveThread.a_3) {
                        // This is checked under the same lock as the re-arm step, so a task queued
                        // since the what 0 message was sent keeps the thread alive. b and c are
                        // set to null once b has quit.
                        if (!selfDestructiveThread.c.hasMessages(1)) {
                            selfDestructiveThread.b.quit();
                            selfDestructiveThread.b = null;
                            selfDestructiveThread.c = null;
                        }
                    }

                }

                // Other what values are ignored but still reported as handled.
                return true;
            }
        }

    }
}
