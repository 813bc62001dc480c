package com.selrero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selrero.support.Backend;
import com.selrero.support.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** The start as a user types it: commands read one a line, the screen printed after each. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Microphone.class)
public class StartTest {

    /** Back leaves the consent up; a string list goes to an opened screen; back on the last screen closes the app, and open starts it again. */
    @Test
    public void commandsDriveTheApp() throws Exception {
        Backend.start();
        String typed = "wait 400\nback\ntap tv_grant\nopen .main.memberinfo.BigPictureActivity l:photoUrls=http://a/1.png,http://a/2.png\n"
                + "back\nback\nscreen\nopen\nquit\nscreen\n";
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(typed.getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            new Start().host();
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String[] screens = printed.toString("UTF-8").split("(?m)^(?===)");
        assertTrue(screens[2].contains("tv_grant: 同意"));
        assertTrue(screens[4].startsWith("== com.selrero.main.memberinfo.BigPictureActivity") && screens[4].contains("tv_title: 1/2"));
        assertTrue(screens[7].startsWith("== (the app is closed"));
        assertTrue(screens[8].startsWith("== com.selrero.main.login.SplashActivity"));
        assertEquals(9, screens.length);
    }
}
