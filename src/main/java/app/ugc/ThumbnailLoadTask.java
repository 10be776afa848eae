/*
 * Loads a reduced thumbnail of the image at a content Uri off the main thread and shows it in the
 * submission activity. onPreExecute captures the content resolver on the UI thread. doInBackground
 * then decodes the image twice, once for bounds and once sampled. onPostExecute clears the
 * activity's loading flag and updates its views unless the activity has been destroyed.
 */
package app.ugc;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.activities.UserContentSubmissionActivity;

import java.io.IOException;

public final class ThumbnailLoadTask extends AsyncTask<Uri, Integer, Bitmap>
{
    public final UserContentSubmissionActivity activity;
    /**
     * This is set in onPreExecute, which runs before doInBackground when the task is started with
     * execute; calling decodeThumbnail directly before that finds it null.
     */
    public ContentResolver contentResolver;

    public ThumbnailLoadTask( UserContentSubmissionActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onPreExecute()
    {
        super.onPreExecute();
        contentResolver = activity.getContentResolver();
    }

    public final Bitmap decodeThumbnail( Uri uri ) throws IOException
    {
        // Create a new options instance and only decode bounds
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        // The first decode only fills outWidth and outHeight, so no pixel memory is allocated for
        // it.
        AssetFileDescriptor fd = contentResolver.openAssetFileDescriptor( uri, "r" );
        try
        {
            BitmapFactory.decodeFileDescriptor( fd.getFileDescriptor(), null, opts );
        }
        finally
        {
            fd.close();
        }

        // Get default height of thumb
        int requiredHeight = activity.getResources().getDimensionPixelSize( R.dimen.ugc_thumbnail_height );
        int outHeight = opts.outHeight;
        if ( opts.outWidth <= 0 || outHeight <= 0 )
        {
            // Content could not be decoded as an image
            return null;
        }
        // Calculate a sample size
        int slice = outHeight / requiredHeight;

        // Create a bitmap with ARGB_8888 config to decode into
        Bitmap bitmap = Bitmap.createBitmap( opts.outWidth, outHeight, Bitmap.Config.ARGB_8888 );
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = slice;
        opts.inBitmap = bitmap;

        // A fresh descriptor is opened because the first one was closed after the bounds pass;
        // this one reads the content again from its start.
        AssetFileDescriptor sampledFd = contentResolver.openAssetFileDescriptor( uri, "r" );
        try
        {
            // Return final decoded bitmap
            return BitmapFactory.decodeFileDescriptor( sampledFd.getFileDescriptor(), null, opts );
        }
        finally
        {
            sampledFd.close();
        }
    }

    @Override
    public final Bitmap doInBackground( Uri... params )
    {
        try
        {
            // Only the first Uri is decoded, and an empty params array throws
            // ArrayIndexOutOfBoundsException.
            return decodeThumbnail( params[0] );
        }
        catch ( IOException e )
        {
            // Could not get thumbnail
            return null;
        }
    }

    @Override
    public final void onPostExecute( Bitmap bitmap )
    {
        super.onPostExecute( bitmap );
        // The flag is cleared before the destroyed check, so it resets even when the views are
        // left untouched.
        activity.loading = false;

        // Don't do anything if we've been destroyed since the thumbnail load was started
        if ( activity.destroyed )
        {
            return;
        }

        if ( bitmap == null )
        {
            // Failed, tell the user
            Toast.makeText( activity, "Could not load thumbnail", Toast.LENGTH_LONG ).show();
        }
        else
        {
            // Loaded, set image and show it
            activity.thumbnailView.setImageBitmap( bitmap );
            activity.thumbnailContainer.setVisibility( View.VISIBLE );
        }

        // Hide the progress indicator
        activity.setProgressBarIndeterminateVisibility( false );
    }
}
