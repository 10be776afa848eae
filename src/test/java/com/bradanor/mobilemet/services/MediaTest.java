/*
 * Plays the radio, livestreams and a news video from media the config host serves, with the
 * weather and alerts servers also running, and reads each player back through host.players() as
 * one string of player class, state and URL. Each test starts with home(), which starts the three
 * servers, launches the app and taps okButton. whenPlayers polls because playback runs in real
 * time. @After closes the host, resets missingMedia and stops the servers, so a missing stream
 * cannot carry into the next test.
 */
package com.bradanor.mobilemet.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bradanor.mobilemet.activities.LivestreamPlayerActivity;
import com.bradanor.mobilemet.activities.VideoActivity;
import com.bradanor.mobilemet.host.Host;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import alerts.AlertsServer;
import confighost.ConfigHost;
import weatherapi.WeatherApi;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * Audio, video and livestreams, played from what the config host streams: the radio in its service, the livestream
 * list and player, a news video kept in picture-in-picture, the autoplay setting, and a stream that is not there.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    private final Host host = new Host(new File("target/screens/media"));

    @After
    public void stopServers() {
        host.close();
        // missingMedia is static, so it is cleared here even when a test fails before reaching its
        // end.
        ConfigHost.missingMedia = false;
        ConfigHost.stop();
        WeatherApi.stop();
        AlertsServer.stop();
    }

    private Host home() throws Exception {
        ConfigHost.start();
        WeatherApi.start();
        AlertsServer.start();
        host.launch().settle(Duration.ofSeconds(10));
        return host.tap("okButton").settle(Duration.ofSeconds(5));
    }

    /** Lets the player run in real time until one of the players shows this state, or gives up after 20 seconds. */
    private List<String> whenPlayers(String state) {
        // 40 waits of 500 ms make the 20 seconds. The loop ends as soon as any player's string
        // contains the state, and the list is returned whether or not it matched, so the caller's
        // contains check is what reports a timeout.
        for (int i = 0; i < 40 && host.players().stream().noneMatch(p -> p.contains(state)); i++) host.watch(Duration.ofMillis(500));
        return host.players();
    }

    @Test
    public void theRadioPlaysInTheForegroundPausesWhenNoisyAndStops() throws Exception {
        home().drawer("Radio").tap("play").settle(Duration.ofSeconds(2));
        // Exactly one entry, a MediaPlayer in STARTED with the radio's URL, shows that the service
        // started a single player.
        assertEquals(List.of("MediaPlayer STARTED http://localhost:8079/media/radio.mp3"), host.players());
        assertNotNull(shadowOf(host.service(MediaPlayerService.class)).getLastForegroundNotification());
        assertEquals(List.of("Station radio | Live weather radio"), host.notificationTexts());

        // After the noisy event the same player stays in the list but PAUSED. Only the stop tap
        // removes it and the notification.
        host.noisy();
        assertEquals(List.of("MediaPlayer PAUSED http://localhost:8079/media/radio.mp3"), host.players());

        host.tap("stop").settle(Duration.ofSeconds(1));
        assertEquals(List.of(), host.players());
        assertEquals(List.of(), host.notificationTexts());
    }

    @Test
    public void watchLiveListsTheStreamAndItsPlayerPlaysIt() throws Exception {
        home().tap("Watch Live").settle(Duration.ofSeconds(2));
        host.row("Station Live", null).settle(Duration.ofSeconds(1));
        assertTrue(host.activity() instanceof LivestreamPlayerActivity);
        assertTrue(whenPlayers("ready playing").contains("ExoPlayerImpl ready playing http://localhost:8079/media/live.mp4"));
    }

    @Test
    public void aNewsVideoKeepsPlayingInPictureInPictureAfterHome() throws Exception {
        home().drawer("News").settle(Duration.ofSeconds(1)).swipe(false).settle(Duration.ofSeconds(1)).swipe(false).settle(Duration.ofSeconds(3));
        host.tap("playerThumbnailView").settle(Duration.ofSeconds(1)).watch(Duration.ofSeconds(3));
        host.tap("pip").settle(Duration.ofSeconds(1)).home();

        assertTrue(host.activity() instanceof VideoActivity);
        assertTrue(host.activity().isInPictureInPictureMode());
        host.watch(Duration.ofSeconds(1));
        assertTrue(whenPlayers("ready playing").contains("ExoPlayerImpl ready playing http://localhost:8079/media/clip-1.mp4"));
    }

    @Test
    public void theHomeStreamStartsByItselfOnlyWithAutoplayOn() throws Exception {
        home();
        // Right after home(), play-when-ready is true, so autoplay starts out on.
        assertTrue(SybeMexApplication.getInstance().getPlayerHelper().getPlayer().getPlayWhenReady());

        host.menu("setAutoPlay").tap("Off").settle(Duration.ofSeconds(1));
        // Going to Radio and back to Home makes the home page set up its player again under the
        // Off setting.
        host.drawer("Radio").drawer("Home").settle(Duration.ofSeconds(3));
        assertFalse(SybeMexApplication.getInstance().getPlayerHelper().getPlayer().getPlayWhenReady());
    }

    @Test
    public void aStreamThatIsNotThereLeavesThePlayerInErrorAndThePageOpen() throws Exception {
        ConfigHost.missingMedia = true;
        home().tap("Watch Live").settle(Duration.ofSeconds(2));
        host.row("Station Live", null).settle(Duration.ofSeconds(1));

        // The spaces around error match the state word rather than the same letters inside a code
        // name. The expected line shows the player idle with a bad-HTTP-status error for the live
        // stream.
        assertTrue(whenPlayers(" error ").contains("ExoPlayerImpl idle error ERROR_CODE_IO_BAD_HTTP_STATUS http://localhost:8079/media/live.mp4"));
        assertTrue(host.activity() instanceof LivestreamPlayerActivity);
    }
}
