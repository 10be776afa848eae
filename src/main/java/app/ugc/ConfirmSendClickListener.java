/*
 * Handles a press in the confirm-send dialog, choosing the behaviour from the index fixed at
 * construction rather than from the button id passed to onClick. Index 0 reads the form text and
 * any EXIF location of the shared image, starts ImageUploadService with them, stores the name and
 * email in the activity's preferences, and closes both the activity and the dialog. Every other
 * index only dismisses the dialog.
 */
package app.ugc;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.exifinterface.media.ExifInterface;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.activities.UserContentSubmissionActivity;
import com.bradanor.mobilemet.services.ImageUploadService;

import java.io.IOException;
import java.io.InputStream;

public final class ConfirmSendClickListener implements DialogInterface.OnClickListener
{
    /**
     * The listener's builder sets this: 0 runs the upload path, and any other value only
     * dismisses.
     */
    public final int actionIndex;
    public final UserContentSubmissionActivity.ConfirmSendDialog dialog;

    public ConfirmSendClickListener( UserContentSubmissionActivity.ConfirmSendDialog dialog, int actionIndex )
    {
        this.actionIndex = actionIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick( DialogInterface dialogInterface, int i )
    {
        // Perform action on click
        switch ( actionIndex )
        {
            // The default label shares the dismiss branch, so an unexpected index such as 7
            // behaves like 1.
            default:
            case 1:
                this.dialog.dismiss();
                break;
            case 0:
            {
                UserContentSubmissionActivity activity = (UserContentSubmissionActivity) this.dialog.getActivity();
                String name = activity.nameField.getText().toString();
                String email = activity.emailField.getText().toString();
                String desc = activity.descriptionField.getText().toString();
                // These stay 0,0 when the image has no GPS tags or cannot be read, so a missing
                // location reaches the service as the point 0,0.
                double lat = 0, lng = 0;

                // Take the location from the image's EXIF data, if it has any
                try ( InputStream is = activity.getApplicationContext()
                        .getContentResolver()
                        .openInputStream( activity.sharedUri ) )
                {
                    ExifInterface exIf = new ExifInterface( is );
                    if ( exIf.getLatLong() != null )
                    {
                        lat = exIf.getLatLong()[0];
                        lng = exIf.getLatLong()[1];
                    }
                }
                catch ( IOException e )
                {
                    // A read failure is only printed, and the upload still starts with the zero
                    // coordinates.
                    e.printStackTrace();
                }

                // The extra keys here must match the names under which the started service reads
                // them.
                Intent exec = new Intent( activity, ImageUploadService.class );
                exec.putExtra( "uri", activity.sharedUri );
                exec.putExtra( "name", name );
                exec.putExtra( "email", email );
                exec.putExtra( "desc", desc );
                exec.putExtra( "bucket", activity.getString( R.string.ugcBucket ) );
                exec.putExtra( "latitude", lat );
                exec.putExtra( "longitude", lng );
                activity.startService( exec );
                Toast.makeText( activity, R.string.thankYouForYourSubmission, Toast.LENGTH_SHORT ).show();

                // The preferences are written before finish() so the sender outlives the activity;
                // apply() writes to disk asynchronously and returns at once.
                SharedPreferences.Editor editor = activity.prefs.edit();
                // Remember the sender for the next submission
                editor.putString( "name", name );
                editor.putString( "email", email );
                editor.apply();
                activity.finish();
                this.dialog.dismiss();

                break;
            }
        }
    }
}
