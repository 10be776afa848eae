/*
 * A task told apart by mode: 14 is ApplicationRouter's page change behind the ad step for a web page whose
 * URL is a PDF document. A WebView does not render PDFs, so the document ("url" argument) is handed to the
 * viewer app the device offers, as MobileMetActivity does for its PDF pages.
 */
package androidx.media3.exoplayer.audio;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public final class t_2 implements Runnable {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Mode 14: first is the ApplicationRouter, second the page's NavTab, third the page arguments
     * and fourth the hosting activity.
     */
    public t_2(int mode, Object first, Object second, Object third, Object fourth) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public void run() {
        switch (mode) {
            case 14: {
                Bundle args = (Bundle) third;
                AppCompatActivity activity = (AppCompatActivity) fourth;
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(args.getString("url"))));
                break;
            }
        }
    }
}
