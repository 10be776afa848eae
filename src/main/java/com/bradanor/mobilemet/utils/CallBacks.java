/*
 * Callback interfaces shared by the app's screens.
 */
package com.bradanor.mobilemet.utils;

public class CallBacks {

    /** Told by a video player of a tap on a list item and of the end of playback. */
    public interface playerCallBack {
        void onItemClickOnItem(Integer pos);

        void onPlayingEnd();
    }
}
