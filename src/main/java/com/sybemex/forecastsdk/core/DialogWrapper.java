/*
 * Opens a DialogFragment in one of two ways, chosen by the static fullScreenPreferred flag. It
 * either embeds the fragment full screen in a DialogWrapper activity or shows it as an ordinary
 * dialog in the caller's activity. The wrapped path sends the fragment class name and argument
 * bundle in an Intent, and onCreate rebuilds the fragment from them. endDialog hides the
 * difference: a wrapped dialog's result becomes the activity result, and a normal dialog's result
 * goes to its target fragment.
 */
package com.sybemex.forecastsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sybemex.forecastsdk.R;

public class DialogWrapper extends FragmentActivity {
    /**
     * Process-wide setting read on every start call, so changing it affects only dialogs started
     * afterwards.
     */
    public static boolean fullScreenPreferred = true;
    @NonNull
    private OnBackPressedCallback onBackPressedCallback;

    /**
     * The host activity type shows which path opened the dialog. Inside a DialogWrapper, finishing
     * the activity ends the dialog. Otherwise the target fragment, if any, receives the request
     * code set by startNormalDialogForResult.
     */
    public static void endDialog(DialogFragment dialog, int result, Intent data) {
        Activity activity = dialog.getActivity();

        if (activity instanceof DialogWrapper) {
            activity.setResult(result, data);
            activity.finish();
        } else {
            Fragment target = dialog.getTargetFragment();
            if (target != null) {
                target.onActivityResult(dialog.getTargetRequestCode(), result, data);
            }
            // The dialog is dismissed even without a target, so one opened by startNormalDialog
            // still closes.
            dialog.dismiss();
        }
    }

    public static void setFullScreenPreferred(boolean fullScreenPreferred) {
        DialogWrapper.fullScreenPreferred = fullScreenPreferred;
    }

    public static void startDialog(final Fragment source, final Bundle arguments,
                                   final Class<? extends DialogFragment> dialogClass, String tag) {
        if (fullScreenPreferred) {
            startWrappedDialog(source, arguments, dialogClass);
        } else {
            startNormalDialog(source, arguments, dialogClass, tag);
        }
    }

    public static void startDialogForResult(Fragment source, Bundle arguments,
                                            Class<? extends DialogFragment> dialogClass, int resultCode, String tag) {
        if (fullScreenPreferred) {
            startWrappedDialogForResult(source, arguments, dialogClass, resultCode);
        } else {
            startNormalDialogForResult(source, arguments, dialogClass, resultCode, tag);
        }
    }

    public static void startNormalDialog(Fragment fragment, Bundle arguments,
                                         Class<? extends DialogFragment> dialogClass, String tag) {
        FragmentActivity activity = fragment.getActivity();
        FragmentManager manager = activity.getSupportFragmentManager();

        // The fragment is created by class name with the bundle as its arguments, so dialogClass
        // needs a public no-argument constructor.
        DialogFragment dialog = (DialogFragment) DialogFragment.instantiate(activity, dialogClass.getName(), arguments);
        dialog.show(manager, tag);
    }

    public static void startNormalDialogForResult(Fragment source, Bundle arguments,
                                                  Class<? extends DialogFragment> dialogClass, int resultCode,
                                                  String tag) {
        FragmentActivity activity = source.getActivity();
        FragmentManager manager = activity.getSupportFragmentManager();

        DialogFragment dialog = (DialogFragment) DialogFragment.instantiate(activity, dialogClass.getName(), arguments);
        // resultCode is stored as the target request code, which endDialog passes back to source.
        dialog.setTargetFragment(source, resultCode);
        dialog.show(manager, tag);
    }

    public static void startWrappedDialog(Fragment fragment, Bundle arguments,
                                          Class<? extends DialogFragment> dialogClass) {
        FragmentActivity activity = fragment.getActivity();

        Intent intent = new Intent(activity, DialogWrapper.class);

        // The keys args and fragmentName must match what onCreate reads back.
        intent.putExtra("args", arguments);
        intent.putExtra("fragmentName", dialogClass.getName());

        fragment.startActivity(intent);
    }

    public static void startWrappedDialogForResult(Fragment source, Bundle arguments,
                                                   Class<? extends DialogFragment> dialogClass, int resultCode) {
        FragmentActivity activity = source.getActivity();

        Intent intent = new Intent(activity, DialogWrapper.class);

        intent.putExtra("args", arguments);
        intent.putExtra("fragmentName", dialogClass.getName());

        // resultCode serves as the activity request code here, so source gets the outcome through
        // onActivityResult with that code.
        source.startActivityForResult(intent, resultCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_frame);

        FragmentManager manager = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragment under this tag. Adding it
        // only when absent avoids a second copy.
        Fragment fragment = manager.findFragmentByTag("wrapped_dialog");
        if (fragment == null) {
            Intent callIntent = getIntent();
            Bundle arguments = callIntent.getBundleExtra("args");
            if (arguments == null) {
                arguments = new Bundle();
            }
            // Setting fullScreen to true tells the fragment it is hosted inside the wrapper rather
            // than shown as a floating dialog.
            arguments.putBoolean("fullScreen", true);

            fragment = (DialogFragment) DialogFragment.instantiate(this, callIntent.getStringExtra("fragmentName"), arguments);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.menu_frame, fragment, "wrapped_dialog");
            transaction.commit();
        }

        onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("wrapped_dialog");
                // Only fragments that implement WrappedDialog get a chance to react before back
                // handling continues.
                if (fragment instanceof WrappedDialog) {
                    ((WrappedDialog) fragment).onWrapperExit();
                }
                // disable this callback so the dispatcher falls through to the default back handling
                setEnabled(false);
                // Dispatching again gives one onWrapperExit call and then the activity's default
                // back handling, which finishes the wrapper.
                getOnBackPressedDispatcher().onBackPressed();
            }
        };

        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback is null when onCreate did not reach its registration.
        if (onBackPressedCallback != null) {
            onBackPressedCallback.remove();
        }
    }

    public interface WrappedDialog {
        void onWrapperExit();
    }
}
