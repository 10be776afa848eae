/*
 * Receives progress callbacks from the startup manager for a StartupController and turns most of
 * them into info log lines under the tag Startup:Startup, using the controller's context. Two
 * callbacks do more. noInternetFound forwards to the controller's listener when one is set.
 * startupComplete loads RCValues defaults and starts a cloud fetch before it logs. The callbacks
 * keep no state of their own, so their order does not matter here.
 */
package app.splash;

import android.content.Context;

import com.bradanor.mobilemet.modules.intro.controllers.StartupController;
import com.bradanor.mobilemet.modules.intro.controllers.StartupControllerListener;
import com.bradanor.mobilemet.utils.RCValues;
import com.sybemex.forecastsdk.controllers.StartupManagerDelegate;
import com.sybemex.forecastsdk.utils.Logger;

import listeners.ListenerAdapter;

public final class StartupLogDelegate implements StartupManagerDelegate {
    public final StartupController controller;

    /**
     * The controller is read in each callback, so its context and delegate are looked up at call
     * time, not at construction.
     */
    public StartupLogDelegate(StartupController startupController) {
        controller = startupController;
    }

    @Override
    public final void initComplete() {
        // Every logging callback repeats this tag, message and context lookup, so changing the tag
        // means editing each method.
        String tag = "Startup:Startup";
        String message = "------ Init Complete ------";
        // The context is taken from the controller on each call and passed straight to
        // Logger.iLog.
        Context context = controller.context;
        Logger.iLog(tag, message, context);
    }

    @Override
    public final void gpsStartComplete() {
        String tag = "Startup:Startup";
        String message = "------ GPS Start Complete ------";
        Context context = controller.context;
        Logger.iLog(tag, message, context);
    }

    @Override
    public final void gpsQueryComplete() {
        String tag = "Startup:Startup";
        String message = "------ GPS Query Complete ------";
        Context context = controller.context;
        Logger.iLog(tag, message, context);
    }

    /**
     * noInternetFound writes no log line; with no delegate set, the event is dropped.
     */
    @Override
    public final void noInternetFound() {
        // The delegate is read into a local so that the null check and the call use the same
        // reference.
        StartupControllerListener delegate = controller.delegate;
        if (delegate != null) {
            delegate.noInternetFoundOnStartup();
        }
    }

    @Override
    public final void checkInternetComplete() {
        String tag = "Startup:Startup";
        String message = "------ checkInternetComplete Complete ------";
        Context context = controller.context;
        Logger.iLog(tag, message, context);
    }

    @Override
    public final void loadComplete() {
        String tag = "Startup:Startup";
        String message = "------ Load Complete ------";
        Context context = controller.context;
        Logger.iLog(tag, message, context);
    }

    @Override
    public final void registerComplete() {
        String tag = "Startup:Startup";
        String message = "------ Register Complete ------";
        Context context = controller.context;
        Logger.iLog(tag, message, context);
    }

    @Override
    public final void weatherFetchComplete() {
        String tag = "Startup:Startup";
        String message = "------ Weather Fetch Complete ------";
        Context context = controller.context;
        Logger.iLog(tag, message, context);
    }

    @Override
    public final void fmComplete() {
        String tag = "Startup:Startup";
        String message = "------ FM Complete ------";
        Context context = controller.context;
        Logger.iLog(tag, message, context);
    }

    @Override
    public final void mergeLocationsComplete() {
        String tag = "Startup:Startup";
        String message = "------ Location Merge Complete ------";
        Context context = controller.context;
        Logger.iLog(tag, message, context);
    }

    @Override
    public final void enableAlertsComplete() {
        String tag = "Startup:Startup";
        String message = "------ EnableAlerts Complete ------";
        Context context = controller.context;
        Logger.iLog(tag, message, context);
    }

    @Override
    public final void fetchSubscriptionsComplete() {
        String tag = "Startup:Startup";
        String message = "------ fetchSubscriptionsComplete Complete ------";
        Context context = controller.context;
        Logger.iLog(tag, message, context);
    }

    @Override
    public final void updateSubscriptionsComplete() {
        String tag = "Startup:Startup";
        String message = "------ Update Subscriptions Complete ------";
        Context context = controller.context;
        Logger.iLog(tag, message, context);
    }

    @Override
    public final void startupComplete() {
        // loadDefaults runs before the fetch is started, and the log line is written only after
        // both calls return.
        RCValues.getInstance().loadDefaults();
        RCValues.getInstance().fetchCloudValues(new ListenerAdapter(this, 2));
        String tag = "Startup:Startup";
        String message = "------ Startup Complete ------";
        // Because it comes after the RCValues calls, this line appears once the fetch has been
        // started.
        Context context = controller.context;
        Logger.iLog(tag, message, context);
    }
}
