/*
 * Stores and reloads bitmaps in per-location folders under the app's private files directory.
 * generateUniqueName builds the path and creates the folder <filesDir>/<locationId>, save writes a
 * JPEG to that path and returns it, load decodes a path back into a Bitmap, and deleteBitmaps
 * removes a location's folder. The path returned by save is what callers later pass to load; an
 * empty string marks a failed save.
 */
package com.bradanor.mobilemet.utils.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils
{

    public static void deleteBitmaps(Context mContext, int aInvalidid)
    {
        File mRadarDir = new File(mContext.getFilesDir(), String.valueOf(aInvalidid));
        if (mRadarDir.exists())
        {
            if (mRadarDir.isDirectory())
            {
                // Only files directly inside the folder are removed, and File.delete fails on a
                // non-empty directory, so the folder stays if it holds a subfolder with contents.
                File[] lChildren = mRadarDir.listFiles();
                if (lChildren != null)
                {
                    for (File children : lChildren)
                    {
                        children.delete();
                    }
                }
            }
            mRadarDir.delete();
        }
    }

    public static String generateUniqueName(Context aContext, int aLocationId, boolean aIsDefault, String aLocationName, String aName)
    {
        String lLocationName = aLocationName;
        if (TextUtils.isEmpty(lLocationName))
        {
            if (aIsDefault)
            {
                lLocationName = "default_location";
            }
            else
            {
                lLocationName = "current_location";
            }
        }

        // The same inputs always give the same path, so a later save overwrites the earlier file.
        // Example: id 7, default, empty name, aName "radar" gives
        // "<filesDir>/7/default_location_radar.jpg".
        String lResponse = lLocationName + "_" + aName + ".jpg";

        File mDir = aContext.getFilesDir();
        File lDir = new File(mDir, String.valueOf(aLocationId));
        if (!lDir.exists())
        {
            lDir.mkdir();
        }

        return String.format("%s/%s", lDir, lResponse);
    }

    public static Bitmap load(String aPath)
    {
        BitmapFactory.Options lOptions = new BitmapFactory.Options();
        lOptions.inSampleSize = 1;
        try
        {
            // An empty path, an undecodable file or any exception yields null.
            if (!TextUtils.isEmpty(aPath))
            {
                return BitmapFactory.decodeFile(aPath, lOptions);
            }
        }
        catch (Exception e)
        {
            //something went wrong... do nothing
        }
        return null;
    }

    public static String save(Context aContext, int aLocationId, String aLocationName, boolean aIsDefault, String aName, Bitmap aImage)
    {
        String uniquename = generateUniqueName(aContext, aLocationId, aIsDefault, aLocationName, aName);
        File file = new File(uniquename);
        try
        {
            FileOutputStream lOutStream = new FileOutputStream(file);
            // Any failure, including a null aImage, makes the method return an empty string
            // instead of the path.
            try
            {
                aImage.compress(Bitmap.CompressFormat.JPEG, 100, lOutStream);
            }
            finally
            {
                lOutStream.close();
            }
        } catch (Exception e)
        {
            return "";
        }
        return file.toString();

    }

}
