/*
 * The build number of the installed app (its version code), shown next to the version name in the
 * About dialog. It is read from the package once, when the class is first used.
 */
package com.bradanor.mobilemet.Controllers;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.bradanor.mobilemet.modules.application.SybeMexApplication;

public class VersionManager
{
  public static final Long version = readVersionCode(SybeMexApplication.getInstance());

  /** 0 when the package cannot be looked up */
  public static long readVersionCode(Context context)
  {
    try
    {
      return PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
    }
    catch (PackageManager.NameNotFoundException e)
    {
      return 0;
    }
  }
}
