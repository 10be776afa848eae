/*
 * Presents a form for submitting content that another app shares into this one through an
 * ACTION_SEND intent carrying a stream URI. onCreate checks the intent, prefills name and email
 * from the private "UGC" preferences and starts a background thumbnail load. It sets loading
 * first, so onResume shows the indeterminate progress indicator. The Send menu item hides the
 * keyboard and asks for confirmation, while Back and Up both ask whether to discard. The terms
 * popup is offered at most once per activity instance, and that fact is carried across recreation
 * through the saved state.
 */
package com.bradanor.mobilemet.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import app.ugc.ConfirmExitClickListener;
import app.ugc.ConfirmSendClickListener;
import app.ugc.EditorActionListener;
import app.ugc.ThumbnailLoadTask;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.dialogs.AcceptTermsPopupDialog;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.bradanor.mobilemet.modules.config.models.pages.UGCPageModel;
import com.sybemex.forecastsdk.utils.Logger;

public class UserContentSubmissionActivity extends AppCompatActivity
{
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Taken from EXTRA_STREAM in onCreate; it is null if the shared intent carried no stream.
     */
    public Uri     sharedUri;
    public EditText nameField;
    public EditText emailField;
    public EditText descriptionField;
    public ImageView thumbnailView;
    public View thumbnailContainer;
    /**
     * Set in onDestroy and never cleared, so it stays true once the activity is gone.
     */
    public boolean destroyed = false;
    /**
     * Becomes true just before the thumbnail task starts; onResume copies it into the progress
     * indicator.
     */
    public boolean loading = false;
    /**
     * Guards the terms popup; it is restored in onCreate from the saved state and written back in
     * onSaveInstanceState.
     */
    public boolean showedTermsPopup = false;
    /**
     * Assigned only when the intent is an accepted ACTION_SEND; it stays null on the rejected
     * path.
     */
    public SharedPreferences prefs;

    public UserContentSubmissionActivity()
    {
        new Handler();
    }

    /**
     * A public static nested class, so the fragment manager can recreate it after a configuration
     * change. Both buttons use the same listener type, told apart by index 0 for Send and 1 for
     * Cancel.
     */
    public static class ConfirmSendDialog extends DialogFragment{
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState){
            return new AlertDialog.Builder(getActivity(),R.style.AlertDialog)
                    .setTitle(R.string.submitContent)
                    .setMessage(R.string.confirmSend)
                    .setPositiveButton(R.string.send,new ConfirmSendClickListener(this,0))
                    .setNegativeButton(android.R.string.cancel,new ConfirmSendClickListener(this,1))
                    .create();
        }
    }

    /**
     * Mirrors ConfirmSendDialog for leaving the form: index 0 goes with Discard and 1 with Cancel.
     */
    public static class ConfirmExitDialog extends DialogFragment{
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState){
            return new AlertDialog.Builder(getActivity(),R.style.AlertDialog)
                    .setTitle(R.string.submitContent)
                    .setMessage(R.string.confirmDiscard)
                    .setPositiveButton(R.string.discard,new ConfirmExitClickListener(this,0))
                    .setNegativeButton(android.R.string.cancel,new ConfirmExitClickListener(this,1))
                    .create();
        }
    }

    public final void submitForm(){
        // Hides the keyboard before the confirmation dialog appears. The description field's
        // window token serves the whole form, because all the fields share one window.
        InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(descriptionField.getWindowToken(), 0);
        new ConfirmSendDialog().show(getSupportFragmentManager(),"confirm_send");
    }

    @Override
    public void onBackPressed()
    {
        // Back never closes the form directly; it always goes through the discard confirmation,
        // with the same dialog and tag as the Up button.
        new ConfirmExitDialog().show(getSupportFragmentManager(),"confirm_exit");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        SybeMexApplication.getInstance();
        super.onCreate(savedInstanceState);

        // Restored before onResume runs, so a recreated activity, for example after rotation, does
        // not offer the terms popup a second time.
        if(savedInstanceState != null)
            showedTermsPopup = savedInstanceState.getBoolean("showedTermsPopup",false);

        // set our main view  content
        setContentView(R.layout.ugc_submission_form);
        // use the layout's toolbar as the action bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        if(bar != null){
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setTitle("Submit Content");
            bar.setLogo(R.drawable.logo);
            bar.setDisplayUseLogoEnabled(true);
            bar.setIcon(R.drawable.logo);
        }

        thumbnailView = (ImageView) findViewById(R.id.imageThumbnail);
        nameField = (EditText) findViewById(R.id.name);
        emailField = (EditText) findViewById(R.id.email);
        descriptionField = (EditText) findViewById(R.id.description);
        thumbnailContainer = findViewById(R.id.imageThumbnailContainer);
        // INVISIBLE rather than GONE keeps the thumbnail's space reserved in the layout until it
        // is made visible.
        thumbnailContainer.setVisibility(View.INVISIBLE);

        TextView infoText = (TextView) findViewById(R.id.infoText);
        UGCPageModel model = (UGCPageModel) SybeMexApplication.getInstance().config.getPageByType(TabController.TabType.STD_UGC);
        // The info text appears only when the config has a UGC page with non-empty info; a missing
        // page, or info that is null or empty, removes the view from the layout.
        if(model != null && model.info != null && !model.info.isEmpty())
            infoText.setText(model.info);
        else
            infoText.setVisibility(View.GONE);

        descriptionField.setHorizontallyScrolling(false);
        // Wrapping plus a fixed height of 50 lines turns the field into a large multi-line
        // description box.
        descriptionField.setLines(50);
        descriptionField.setOnEditorActionListener(new EditorActionListener(this));

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        String action = intent.getAction();

        // Only a share intent with extras is accepted. Any other launch, including a direct start
        // with no action, logs an error, shows a toast and finishes.
        if (Intent.ACTION_SEND.equals(action) && extras != null)
        {
            sharedUri = (Uri) extras.get(Intent.EXTRA_STREAM);

            prefs = getSharedPreferences("UGC", MODE_PRIVATE);
            String name = prefs.getString("name","");
            String email = prefs.getString("email","");
            nameField.setText(name);
            emailField.setText(email);

            // Set before the task starts, so the first onResume already shows the progress
            // indicator.
            loading = true;
            new ThumbnailLoadTask(this).execute(sharedUri);

        }
        else
        {
            Logger.eLog("BaronWx:UGCForm", "Invalid request format", getApplicationContext());
            Toast.makeText(this, "Error: Invalid request format", Toast.LENGTH_LONG).show();
            // Finishing inside onCreate skips onResume, so the terms popup and page-view logging
            // never run for a rejected intent.
            this.finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.ugc_options, menu);

        return true;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        destroyed = true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every item is reported as handled by returning true; only Up and Send have actions.
        int itemId = item.getItemId();
        // Respond to the action bar's Up/Home button
        if (itemId == android.R.id.home) {
            UserContentSubmissionActivity.ConfirmExitDialog exitdialog = new ConfirmExitDialog();
            exitdialog.show(getSupportFragmentManager(), "confirm_exit");
        } else if (itemId == R.id.send) {
            submitForm();
        }

        return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Re-applied on every resume so the indicator matches the current loading flag.
        setProgressBarIndeterminateVisibility(loading);
        if(!showedTermsPopup){
            AcceptTermsPopupDialog.showIfNeeded(this,getSupportFragmentManager());
            // Marked as shown after the first call whatever showIfNeeded decided, so later resumes
            // of this instance skip the check.
            showedTermsPopup = true;
        }
        Util.logPageView(this.getApplicationContext(), this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads back.
        outState.putBoolean("showedTermsPopup",showedTermsPopup);
    }
}
