/*
 * The landing page's side of LandingPageDownloadController: told once the UI and product
 * configurations have been downloaded.
 */
package com.bradanor.mobilemet.modules.intro.controllers;

public interface LandingDownloadControllerListener
{
  void downloadsComplete();
}
