/*
 * Progress of an animation's frame loading: told after each frame, with the number of frames
 * done so far and the number the animation loads in all.
 */
package animation;

public interface FrameLoadingListener {
    void onFrameLoaded(int current, int total);
}
