/*
 * Starts the config, weather, alerts and (when asked) upload servers, launches the app through
 * Host and brings a one-colored PNG into the upload form, either shared into the app or picked on
 * the Send a Photo page. It then fills in and sends the form and checks what UgcServer received
 * and the notification texts. UgcServer.refuse is static, so it outlives a test and is reset in
 * the @After method. Uploads are found by their description, so each test uses its own.
 */
package com.bradanor.mobilemet.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bradanor.mobilemet.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import alerts.AlertsServer;
import confighost.ConfigHost;
import ugc.UgcServer;
import weatherapi.WeatherApi;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Photos sent to the station: shared from another app or picked on the Send a Photo page, they reach the upload
 * server with the form's fields, and the upload's result is notified. Each test sends its own sender and picture.
 */
@RunWith(RobolectricTestRunner.class)
public class UgcTest {
    private final Host host = new Host(new File("target/screens/ugc"));

    @After
    public void stopServers() {
        // The Host is closed before refuse is reset and the servers stopped, so no upload is still
        // running against a server that would refuse it.
        host.close();
        UgcServer.refuse = false;
        ConfigHost.stop();
        WeatherApi.stop();
        AlertsServer.stop();
        UgcServer.stop();
    }

    /**
     * Returns the Host after the okButton tap so calls chain. With ugcUp false the upload server
     * is never started, so a send has nowhere to go.
     */
    private Host home(boolean ugcUp) throws Exception {
        ConfigHost.start();
        WeatherApi.start();
        AlertsServer.start();
        if (ugcUp) UgcServer.start();
        host.launch().settle(Duration.ofSeconds(10));
        return host.tap("okButton").settle(Duration.ofSeconds(5));
    }

    private static File picture(String name, int rgb) throws Exception {
        // Each test passes its own color, so the files differ byte for byte and the byte
        // comparison can only match the file that test wrote.
        BufferedImage image = new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 6; x++) for (int y = 0; y < 4; y++) image.setRGB(x, y, rgb);
        File file = new File("target/ugc/" + name);
        // The directory is created first, because ImageIO.write needs it to exist.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        return file;
    }

    /** On the form: fills in the sender and description, sends and confirms, and lets the upload run. */
    private void send(String name, String email, String description) {
        host.settle(Duration.ofSeconds(2));
        host.type("name", name);
        host.type("email", email);
        host.type("description", description);
        // The ten-second settle lets the upload run and its notification post before the
        // assertions read them.
        host.menu("Send").tap("Send").settle(Duration.ofSeconds(10));
    }

    private static UgcServer.Upload upload(String description) {
        // Calling equals on the description rather than on the field copes with an upload that has
        // no "text" entry. The result is null when nothing matching arrived, which the failure
        // tests assert.
        return UgcServer.uploads().stream().filter(u -> description.equals(u.info().get("text"))).findFirst().orElse(null);
    }

    @Test
    public void aSharedPictureIsUploadedWithTheFormAndTheSuccessNotified() throws Exception {
        File photo = picture("shared.png", 0x3366cc);
        home(true).share(photo);
        send("Ann Lee", "ann@example.com", "Storm clouds over the lake");

        UgcServer.Upload upload = upload("Storm clouds over the lake");
        assertEquals("photos", upload.bucket());
        // The author is a nested map of the sender's name and email inside the upload's info.
        assertEquals(Map.of("name", "Ann Lee", "email", "ann@example.com"), upload.info().get("author"));
        assertEquals("image/png", upload.type());
        // Equal bytes show the picture went out as written, not re-encoded.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), upload.bytes());
        // A one-element list means the success notice is the only notification left.
        assertEquals(List.of("MobileMet | Your photo was sent. Thank you!"), host.notificationTexts());
    }

    @Test
    public void aPictureChosenOnTheSendAPhotoPageIsUploaded() throws Exception {
        File photo = picture("picked.png", 0xcc6633);
        home(true).drawer("Send a Photo").settle(Duration.ofSeconds(1));
        host.tap("sendPicture").settle(Duration.ofSeconds(1)).pick(photo);
        send("Bo Park", "bo@example.com", "Hail on the car");

        UgcServer.Upload upload = upload("Hail on the car");
        assertEquals(Map.of("name", "Bo Park", "email", "bo@example.com"), upload.info().get("author"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), upload.bytes());
        assertEquals(List.of("MobileMet | Your photo was sent. Thank you!"), host.notificationTexts());
    }

    /** Native graphics, so that the file is decoded as a phone would decode it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSharedFileThatIsNoPictureIsTold() throws Exception {
        File file = new File("target/ugc/broken.png");
        file.getParentFile().mkdirs();
        // Text written under a .png name, so Gallery reports image/png while decoding it fails.
        Files.writeString(file.toPath(), "not a picture");
        home(true).share(file).settle(Duration.ofSeconds(2));
        assertEquals("Could not load thumbnail", host.toast());
    }

    @Test
    public void anUploadTheServerRefusesIsNotifiedAsFailed() throws Exception {
        // Set before the server starts, so the very first upload is refused and nothing is stored.
        UgcServer.refuse = true;
        home(true).share(picture("refused.png", 0x999999));
        send("Cy Dunn", "cy@example.com", "Fog at dawn");

        assertNull(upload("Fog at dawn"));
        assertEquals(List.of("MobileMet | Upload failed"), host.notificationTexts());
    }

    @Test
    public void anUploadWithTheServerDownIsNotifiedAsFailed() throws Exception {
        home(false).share(picture("down.png", 0x669966));
        send("Di Eve", "di@example.com", "Rainbow after the storm");

        assertNull(upload("Rainbow after the storm"));
        assertEquals(List.of("MobileMet | Upload failed"), host.notificationTexts());
    }
}
