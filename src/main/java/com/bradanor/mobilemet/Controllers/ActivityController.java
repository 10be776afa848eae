/*
 * A helper that follows the lifecycle of the activity that owns it; the activity forwards its
 * onResume, onPause and onStop.
 */
package com.bradanor.mobilemet.Controllers;

public interface ActivityController
{
  void onResume();

  void onPause();

  void onStop();
}
