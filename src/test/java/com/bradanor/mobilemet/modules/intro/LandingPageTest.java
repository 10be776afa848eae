/*
 * Launches the app with no servers running and checks that the first activity is the landing page
 * and that its splash image is on screen with a drawable.
 */
package com.bradanor.mobilemet.modules.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.host.Host;
import com.bradanor.mobilemet.modules.intro.activities.LandingPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {

    @Test
    public void launcherStartsAtTheLandingPageShowingTheSplashImage() {
        Host host = new Host(new File("target/screens/test")).launch();
        assertEquals(LandingPageActivity.class, host.activity().getClass());
        ImageView splash = host.activity().findViewById(R.id.splashScreenImage);
        // isShown is true only when the view and every ancestor are visible, so a hidden parent
        // layout fails here too.
        assertTrue(splash.isShown());
        assertNotNull(splash.getDrawable());
    }
}
