/*
 * The landing page's side of StartupController: start-up either finds no internet connection or
 * completes with the remote config values loaded.
 */
package com.bradanor.mobilemet.modules.intro.controllers;

public interface StartupControllerListener
{
  void noInternetFoundOnStartup();

  void startupCompleted();
}
