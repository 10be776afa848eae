package app.glide.lifecycle;

import androidx.fragment.app.FragmentActivity;

/**
 * One-method callback that receives a FragmentActivity to attach to.
 */
public interface FragmentActivityCallback {

    void attach(FragmentActivity fragmentActivity);
}
