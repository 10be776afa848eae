/*
 * Re-arms the NoteBarUpdateTimer alarm whenever a broadcast reaches this receiver, but only if
 * temperature notifications are enabled. The intent's action is not examined.
 */
package com.bradanor.mobilemet.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.utils.NoteBarUpdateTimer;

public class BootupReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (SybeMexApplication.isTemperatureNotificationEnabled(context) == true)
    {
      NoteBarUpdateTimer.setAlarm(context);
    }
  }
}
