/*
 * The start command (see README.md): starts the app from its launcher activity under Robolectric, then carries out
 * the steps given in the system property "steps", separated by ';':
 *   wait[:seconds]  run the main looper and background work (default 10 simulated seconds)
 *   tap:NAME        tap the view with this id name, or else the view showing this text
 *   type:ID=TEXT    type TEXT into the field with this id name
 *   back            press back
 *   swipe[:back]    swipe the first shown pager on to its next page (or back to the one before)
 *   menu:NAME       pick the options-menu item with this title or id name
 *   drawer:NAME     open the navigation drawer and tap its item with this id name or text
 *   grant / deny    answer the last permission request
 *   push:K=V,K=V    deliver a push data message with these fields (type, message, locations, dataURL ...)
 *   notification    tap the newest notification
 *   relaunch        close every screen and start the app from its launcher icon again
 *   allow:NAME / disallow:NAME  allow or take back a permission in the phone's settings (location, notifications, camera)
 *   row:TEXT        tap the list row showing TEXT; rowmenu:TEXT taps that row's menu button, rowcheck:TEXT its checkbox
 *   alarms[:next|:Nh]  fire the alarms that are due and run the due jobs and work; with next, first wait for the next
 *                   one; with Nh, first let N hours pass
 *   location:LAT,LON  set the device's position
 *   offline / online  take the network away / give it back
 *   home            leave the app with the home button
 *   token           hand the push service a new token
 *   pick:FILE       answer the app's photo-picker or camera request with this image
 *   share:FILE      share this image with the app from another app
 *   notificationaction:TEXT  press the action with this title on a notification
 *   widget:PROVIDER add a home-screen widget of this provider (SmallForecastCurrentWidget ...) through its configure screen
 *   tapwidget:PROVIDER  tap the newest widget of this provider
 *   update          ask the widget providers to update their widgets
 *   boot            restart the phone: screens and services end, notifications clear, BOOT_COMPLETED is delivered
 *   alert:PLACE=TYPE  the alerts stand-in raises an alert of this type (TOR, SVR, ...) for the saved place and pushes it
 *   watch[:seconds] like wait, with the clock in real time so that streamed media play (default 5 seconds)
 *   noisy           unplug the headphones (AUDIO_BECOMING_NOISY)
 *   browser[:EMAIL] the browser loads the page the app sent it to (signing in there with EMAIL) and hands a redirect back
 * After the start and after each step it prints the foreground activity, any dialog and the texts shown, the
 * notifications, toasts, widgets, web pages, players and running services, and saves a picture of the screen under
 * target/screens. The config host, weather API, alerts, photo upload, consent, Braze and identity stand-ins
 * (stubs/servers/confighost, weatherapi, alerts, ugc, consent, braze, identity) run unless the system property
 * configHostDown, weatherApiDown, alertsDown, ugcDown, consentDown, brazeDown or identityDown is true;
 * -DconfigHostPort=N (and the others of Host.PORTS) move a stand-in to another port; -Dtablet=true plays a tablet
 * (Host.TABLET) instead of a phone.
 */
package com.bradanor.mobilemet.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import alerts.AlertsServer;
import braze.BrazeServer;
import confighost.ConfigHost;
import consent.ConsentServer;
import identity.IdentityServer;
import ugc.UgcServer;
import weatherapi.WeatherApi;

import java.io.File;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static Map<String, String> pairs(String arg) {
        Map<String, String> data = new LinkedHashMap<>();
        for (String pair : arg.split(",")) data.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        return data;
    }

    @Test
    public void run() throws Exception {
        if (!Boolean.getBoolean("configHostDown")) ConfigHost.start();
        if (!Boolean.getBoolean("weatherApiDown")) WeatherApi.start();
        if (!Boolean.getBoolean("alertsDown")) AlertsServer.start();
        if (!Boolean.getBoolean("ugcDown")) UgcServer.start();
        if (!Boolean.getBoolean("brazeDown")) BrazeServer.start();
        if (!Boolean.getBoolean("identityDown")) IdentityServer.start();
        if (!Boolean.getBoolean("consentDown")) ConsentServer.start();
        if (Boolean.getBoolean("tablet")) RuntimeEnvironment.setQualifiers(Host.TABLET);
        Host host = new Host(new File("target/screens")).launch();
        host.print("start");
        String steps = System.getProperty("steps", "wait");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            switch (step.contains(":") ? step.substring(0, step.indexOf(':')) : step) {
                case "wait": host.settle(Duration.ofSeconds(arg.isEmpty() ? 10 : Long.parseLong(arg))); break;
                case "tap": host.tap(arg); break;
                case "seek": host.seek(Integer.parseInt(arg)); break;
                case "maptap": host.mapTap(Float.parseFloat(arg.split(",")[0]), Float.parseFloat(arg.split(",")[1])); break;
                case "mapmove": host.mapMove(Double.parseDouble(arg.split(",")[0]), Double.parseDouble(arg.split(",")[1]), Double.parseDouble(arg.split(",")[2])); break;
                case "type": host.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)); break;
                case "back": host.back(); break;
                case "swipe": host.swipe(arg.equals("back")); break;
                case "menu": host.menu(arg); break;
                case "drawer": host.drawer(arg); break;
                case "push": host.push(pairs(arg)); break;
                case "notification": host.openNotification(); break;
                case "relaunch": host.relaunch(); break;
                case "grant": host.permissions(true); break;
                case "deny": host.permissions(false); break;
                case "allow": host.allow(arg, true); break;
                case "disallow": host.allow(arg, false); break;
                case "row": host.row(arg, null); break;
                case "rowmenu": host.row(arg, "menu"); break;
                case "rowcheck": host.row(arg, "check"); break;
                case "alarms": if (arg.endsWith("h")) host.alarms(Duration.ofHours(Long.parseLong(arg.substring(0, arg.length() - 1)))); else host.alarms(arg.equals("next")); break;
                case "location": host.location(Double.parseDouble(arg.split(",")[0]), Double.parseDouble(arg.split(",")[1])); break;
                case "offline": host.network(false); break;
                case "online": host.network(true); break;
                case "home": host.home(); break;
                case "token": host.token(); break;
                case "pick": host.pick(new File(arg)); break;
                case "share": host.share(new File(arg)); break;
                case "notificationaction": host.notificationAction(arg); break;
                case "widget": host.widget(arg); break;
                case "update": host.updateWidgets(); break;
                case "tapwidget": host.tapWidget(arg); break;
                case "boot": host.boot(); break;
                case "watch": host.watch(Duration.ofSeconds(arg.isEmpty() ? 5 : Long.parseLong(arg))); break;
                case "noisy": host.noisy(); break;
                case "browser": host.browser(arg); break;
                case "alert": host.alert(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)); break;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            host.settle(Duration.ofMillis(500)).print(step);
        }
    }
}
