/*
 * Shows or removes an ongoing notification, id 100, whose small icon shows the current temperature
 * at the user's device location. When isOn is false it cancels that notification. Otherwise, if
 * temperature notifications are enabled and a location exists, it rounds the current temperature
 * in the selected units and finds a drawable named after that number. It then posts the
 * notification on a channel named from the location's nickname. If the temperature is unknown or
 * no drawable matches, it returns and leaves any earlier notification in place.
 */
package com.bradanor.mobilemet.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.intro.activities.LandingPageActivity;
import com.bradanor.velocityweather.Core.Units;
import com.sybemex.forecastsdk.controllers.BSDeviceManager;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.models.BSDeviceLocationModel;
import com.sybemex.forecastsdk.utils.Logger;

public class NotificationTempUpdater {

    public static void updateNotificationTemp(Context appContext, Boolean isOn) {

        final Context context = appContext;
        Logger.iLog("NorthwindWx:NoteBarTemp!!", "updateNotificationTemp", context);

        if (!isOn) {
            Logger.iLog("NorthwindWx:NoteBarTemp!!", "updateNotificationTemp - isOn == false, returning", context);
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            notificationManagerCompat.cancel(100);
            return;
        }

        final BSDeviceLocationModel location = BSDeviceManager.getInstance().getValidAndUserEnabledDeviceLocation();

        final boolean isTemperatureNotificationEnabled = SybeMexApplication.getInstance().isTemperatureNotificationEnabled();

        if (isTemperatureNotificationEnabled && location != null) {

            Logger.iLog("NorthwindWx:NoteBarTemp!!", "updateNotificationTemp - location != null", context);

            // -1000 marks that no temperature was found; it stays in place when there is no
            // condition or no temperature.
            long tempValue = -1000L;
            String weatherText = "";
            Units currentUnits = BaronForecast.getInstance().getTemperatureUnits();

            if (location.getCondition() != null) {
                if (location.getCondition().temperature != null) {
                    // Rounds to the nearest whole degree; for example, 21.5 becomes 22 and -3.6
                    // becomes -4.
                    tempValue = Math.round(location.getCondition().temperature.getValue(currentUnits, currentUnits));
                }
                if (location.getCondition().weatherCodeText != null) {
                    weatherText = location.getCondition().weatherCodeText;
                }

                Logger.iLog("NorthwindWx:NoteBarTemp!!", "Temp bar set to: " +tempValue + " with issue time of: " + location.getCondition().issueTime, context);
            }
            else {
                Logger.iLog("NorthwindWx:NoteBarTemp!!", "temp set to 0\u00ba" , context);
            }

            if (tempValue == -1000L) {
                return;
            }

            // The drawable name encodes the sign with an m. For example, -5 gives temp_m5 and 23
            // gives temp_23.
            StringBuilder temp = new StringBuilder();
            temp.append("temp_");
            if (tempValue < 0) {
                temp.append('m');
            }
            temp.append(Math.abs(tempValue));

            // getIdentifier returns 0 when no drawable has that name, for example a temperature
            // with no bundled icon.
            int resourceId = context.getResources().getIdentifier(temp.toString(), "drawable", context.getPackageName());

            if (resourceId == 0) {
                return;
            }

            Intent notificationIntent = new Intent(context, LandingPageActivity.class);
            // Request code 100 with FLAG_UPDATE_CURRENT reuses one PendingIntent across updates.
            PendingIntent intent = PendingIntent.getActivity(context, 100, notificationIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

            // Spaces are stripped from the nickname, so "My Home" yields an id starting with
            // MyHome_; each distinct nickname gets its own channel.
            String tempNotificationChannel = (location.getNickName() + "_baron_weather_channel_tempbar").replaceAll(" ", "");

            // For Android >= Oreo we need to register a notification channel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                String channelName = location.getNickName();

                NotificationChannel mChannel = new NotificationChannel(tempNotificationChannel, channelName, NotificationManager.IMPORTANCE_LOW);
                // Configure the notification channel.
                mChannel.setShowBadge(false);
                mChannel.setSound(null, null);

                // An existing channel is left as it is rather than created again.
                if (notificationManager.getNotificationChannel(tempNotificationChannel) == null) {
                    notificationManager.createNotificationChannel(mChannel);
                }
            }

            Notification notification = new NotificationCompat.Builder(context, tempNotificationChannel)
                    .setSmallIcon(resourceId)
                    .setContentTitle(location.getNickName())
                    .setContentText(context.getString(R.string.tempNotificationDesc, weatherText, tempValue))
                    .setContentIntent(intent)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setNumber(0)
                    .setSound(null)
                    .build();
            // Ongoing and no-clear keep the user from swiping it away; only the cancel of id 100
            // above removes it.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notificationManager.notify(100, notification);
        } else {

            if (!isTemperatureNotificationEnabled) {
                Logger.iLog("NorthwindWx:NoteBarTemp!!", "updateNotificationTemp - noteBarTempMode == DISABLED", context);
            }

            if (location == null) {
                Logger.iLog("NorthwindWx:NoteBarTemp!!", "updateNotificationTemp - location == null", context);
            }
        }
    }
}
