/*
 * A task posted to the main thread, told apart by mode: 13 loads the secondary splash image from its URL into the
 * landing page's splash image view.
 */
package androidx.concurrent.futures;

import com.bradanor.mobilemet.modules.intro.controllers.SplashScreenController;
import com.bumptech.glide.Glide;

import app.splash.SecondarySplashScreenTask;

public final class l_2 implements Runnable {
    public final Object target;
    public final int mode;
    public final Object value;

    public l_2(Object target, int mode, Object value, boolean flag) {
        this.target = target;
        this.mode = mode;
        this.value = value;
    }

    @Override
    public void run() {
        if (mode == 13) {
            SplashScreenController controller = ((SecondarySplashScreenTask) target).controller;
            if (SplashScreenController.isValidContextForGlide(controller.activity)) {
                Glide.with(controller.activity).load((String) value).into(controller.splashImageView);
            }
        }
    }
}
