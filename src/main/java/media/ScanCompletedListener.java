/*
 * Logs at verbose level the file path and the resulting URI each time the media scanner finishes a
 * file.
 */
package media;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.v("WeatherApp:UGC", "file " + path + " was scanned seccessfully: " + uri);
    }
}
