/*
 * The app's delayed tasks, told apart by mode: 23 runs the landing page's downloads; 24 ends the landing page's
 * wait for the SDK's start-up when it takes too long, as if it had completed.
 */
package androidx.appcompat.app;

import com.bradanor.mobilemet.modules.intro.controllers.LandingPageDownloadController;
import com.bradanor.mobilemet.modules.intro.controllers.StartupController;

public final class r_2 implements Runnable {
    public final Object target;
    public final int mode;

    public r_2(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 23:
                ((LandingPageDownloadController) target).startDownloads();
                break;
            case 24:
                StartupController controller = (StartupController) target;
                controller.cancelStartup();
                if (controller.delegate != null) {
                    controller.delegate.startupCompleted();
                }
                break;
        }
    }
}
