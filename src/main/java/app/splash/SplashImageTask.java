package app.splash;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bradanor.mobilemet.modules.intro.controllers.SplashScreenController;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * A task to show a bitmap in the splash screen image view.
 */
public final class SplashImageTask implements Runnable {
    // Which image source posted this task; every kind is shown the same way.
    public final int kind;
    public final SecondarySplashScreenTask task;
    public final Bitmap image;

    public SplashImageTask(SecondarySplashScreenTask task, Bitmap image, int kind) {
        this.kind = kind;
        this.task = task;
        this.image = image;
    }

    /**
     * Posted to the main looper, so the Glide request is made on the UI thread.
     */
    @Override
    public final void run() {
        SplashScreenController controller = task.controller;
        Activity context = controller.activity;

        // Skips the load when the controller rejects the activity, for instance once it is no
        // longer usable.
        if (controller.isValidContextForGlide(context)) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(context)
                    .load(image)
                    .skipMemoryCache(true))
                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .apply(new RequestOptions().centerInside())
                    .into(controller.splashImageView);
        }
    }
}
