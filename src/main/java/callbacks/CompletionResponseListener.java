/*
 * The app's main-thread lookups that a background task waits for, told apart by mode: 4 asks the
 * animation controller of a seamless animation update (WeatherLoaderTask) for its current
 * animations, stores them as the task's source and wakes the task waiting on the lock.
 */
package callbacks;

import app.animation.WeatherLoaderTask;

import com.bradanor.velocityweather.Map.Animation.AnimationController;

public final class CompletionResponseListener implements Runnable {
    public final Object target;
    public final Object lock;
    public final int mode;

    public CompletionResponseListener(Object target, Object lock, int mode) {
        this.target = target;
        this.lock = lock;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 4: {
                WeatherLoaderTask task = (WeatherLoaderTask) target;
                AnimationController controller = (AnimationController) task.input;
                task.source = controller.dataSource.getAnimations(controller);
                synchronized (lock) {
                    lock.notifyAll();
                }
                break;
            }
        }
    }
}
