/*
 * The landing page's side of SplashScreenController: told once the splash screens have been shown.
 */
package com.bradanor.mobilemet.modules.intro.controllers;

public interface SplashScreenControllerListener
{
  void splashScreensDisplayed();
}
