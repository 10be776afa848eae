/*
 * Shows a second splash image and, when the task runs again, tells the delegate the splash screens
 * are done. It tries sources in order: a local image from the controller's path, then a random
 * splash bitmap, then a remote URL built from the folder id. Each successful path sets
 * secondarySplashShown, posts the display work to the main looper, and reposts this task on the
 * controller's handler after 3000 ms, so the second run finishes. If no source is available, the
 * task returns without notifying the delegate.
 */
package app.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.concurrent.futures.l_2;

import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.modules.intro.controllers.SplashScreenController;
import com.bradanor.mobilemet.modules.intro.controllers.SplashScreenControllerListener;
import com.sybemex.forecastsdk.utils.Logger;

/**
 * Shows the secondary splash screen image, or tells the listener that the splash screens are done.
 */
public final class SecondarySplashScreenTask implements Runnable {
    public final SplashScreenController controller;

    public SecondarySplashScreenTask(SplashScreenController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        String folder = controller.secondarySplashId;
        Activity context = controller.activity;

        // The finishing branch runs when the secondary screen is not wanted or was already shown;
        // with a null delegate the run ends silently.
        if (!controller.shouldShowSecondarySplashScreen() || controller.secondarySplashShown) {
            SplashScreenControllerListener delegate = controller.delegate;
            if (delegate != null) {
                delegate.splashScreensDisplayed();
            }

            return;
        }
        
        String splashUrl = "https://assets.example/Splash_Screens/" + folder + "/splash.jpg";
        Bitmap randomSplashImage = Util.load_random_splash_screen();
        Bitmap localSplashImage = Util.Json.load_bitmap_from_filepath(controller.secondarySplashImagePath, context);

        if (localSplashImage != null) {
            // The flag is set before posting, so the rerun after 3000 ms takes the finishing branch.
            controller.secondarySplashShown = true;
            Logger.iLog("AppLog:SplashScreenController SecondarySplashScreenTask localSplashImage image not null", context);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new SplashImageTask(this, localSplashImage, 0));
            controller.handler.postDelayed(this, 3000);
        } else if (randomSplashImage != null) {
            controller.secondarySplashShown = true;
            Logger.iLog("AppLog:SplashScreenController SecondarySplashScreenTask randomSplashImage image not null", context);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new SplashImageTask(this, randomSplashImage, 1));
            controller.handler.postDelayed(this, 3000);
        } else if (!folder.isEmpty()) {
            // Load the splash screen from the url we're given
            Logger.iLog("AppLog:SplashScreenController SecondarySplashScreenTask randomSplashImage is null", context);
            controller.secondarySplashShown = true;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new l_2(this, 13, splashUrl, false));

            controller.handler.postDelayed(this, 3000);
        }
    }
}
