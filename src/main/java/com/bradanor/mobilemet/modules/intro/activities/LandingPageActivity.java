/*
 * The launcher screen. It shows the splash image while three controllers work side by side: the splash screens,
 * the SDK's start-up and the configuration downloads. When all three are done it asks for the terms once, then
 * opens the main screen with the intent it was started with (push and widget extras, deep links) and closes.
 */
package com.bradanor.mobilemet.modules.intro.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bradanor.mobilemet.databinding.LandingPageBinding;
import com.bradanor.mobilemet.dialogs.AcceptTermsPopupDialog;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.home.activities.MobileMetActivity;
import com.bradanor.mobilemet.modules.intro.controllers.LandingDownloadControllerListener;
import com.bradanor.mobilemet.modules.intro.controllers.LandingPageDownloadController;
import com.bradanor.mobilemet.modules.intro.controllers.SplashScreenController;
import com.bradanor.mobilemet.modules.intro.controllers.SplashScreenControllerListener;
import com.bradanor.mobilemet.modules.intro.controllers.StartupController;
import com.bradanor.mobilemet.modules.intro.controllers.StartupControllerListener;

import listeners.ListenerAdapter;

public class LandingPageActivity extends AppCompatActivity
        implements SplashScreenControllerListener, StartupControllerListener, LandingDownloadControllerListener {

    /** True while the terms dialog is up; accepting it clears the flag and continues the start-up. */
    public boolean waitingForTerms = false;
    private SplashScreenController splashController;
    private StartupController startupController;
    private LandingPageDownloadController downloadController;
    private boolean splashScreensDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LandingPageBinding binding = LandingPageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        splashController = new SplashScreenController(savedInstanceState, this, binding.splashScreenImage);
        splashController.delegate = this;
        downloadController = new LandingPageDownloadController();
        downloadController.delegate = this;
        startupController = new StartupController(this);
        startupController.delegate = this;
        startupController.beginStartup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        splashController.onResume();
        startupController.onResume();
        downloadController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        splashController.onPause();
        startupController.onPause();
        downloadController.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        splashController.onStop();
        startupController.onStop();
        downloadController.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        splashController.saveInstance(outState);
    }

    @Override
    public void splashScreensDisplayed() {
        splashScreensDone = true;
        continueStartup();
    }

    @Override
    public void startupCompleted() {
        startupController.cancelStartup();
        continueStartup();
    }

    @Override
    public void noInternetFoundOnStartup() {
        startupController.cancelStartup();
        continueStartup();
    }

    @Override
    public void downloadsComplete() {
        continueStartup();
    }

    /** Opens the main screen once the splash, the start-up and the downloads are done and the terms accepted. */
    public void continueStartup() {
        if (waitingForTerms || isFinishing() || !splashScreensDone || !startupController.isStartupComplete()
                || !downloadController.isDownloadsComplete()) {
            return;
        }
        AcceptTermsPopupDialog terms = AcceptTermsPopupDialog.showIfNeeded(this, getSupportFragmentManager());
        if (terms != null) {
            waitingForTerms = true;
            terms.setAcceptedListener(new ListenerAdapter(this, 0));
            return;
        }
        SybeMexApplication.getInstance().isLandingPageLaunched = true;
        Intent main = new Intent(this, MobileMetActivity.class);
        main.setData(getIntent().getData());
        if (getIntent().getExtras() != null) {
            main.putExtras(getIntent().getExtras());
        }
        startActivity(main);
        finish();
    }
}
