package com.selrero;

import android.content.ComponentName;
import android.content.Intent;

import com.selrero.support.Host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The app's start here: Robolectric hosts it as Android would. Starts the backend stand-in on
 * 127.0.0.1, points the app's API setting at it, creates App, starts the launcher, and then reads
 * commands from standard input, one a line, printing the screen after each:
 * tap ID|TEXT, type ID TEXT, back, wait [MS], open CLASS [KEY=VALUE | i:KEY=INT | b:KEY=BOOL ...],
 * screen, shot FILE, quit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        String url = backend.BackendServer.start(Integer.getInteger("selrero.backend.port", 0));
        System.out.println("backend stand-in: " + url + " (a second user acts through its HTTP API)");
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void host() throws Exception {
        Host host = new Host().launch();
        System.out.print(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            try {
                switch (words[0]) {
                    case "tap": host.tap(rest); break;
                    case "type": {
                        String[] field = rest.split("\\s+", 2);
                        host.type(field[0], field.length > 1 ? field[1] : "");
                        break;
                    }
                    case "back": host.back(); break;
                    case "wait": host.waitFor(rest.isEmpty() ? 1000 : Long.parseLong(rest)); break;
                    case "open": host.start(intent(rest)); break;
                    case "shot": host.shot(rest); System.out.println("(wrote " + rest + ")"); break;
                    case "screen": case "": break;
                    case "quit": return;
                    default: System.out.println("commands: tap ID|TEXT, type ID TEXT, back, wait [MS], open CLASS [KEY=VALUE ...], screen, shot FILE, quit");
                }
            } catch (Exception e) {
                System.out.println("(" + e + ")");
            }
            System.out.print(host.screen());
        }
    }

    /** An explicit intent as `am start` gives it: class name (".x.Y" is under com.selrero) and string, int or boolean extras. */
    static Intent intent(String spec) {
        String[] words = spec.split("\\s+");
        String name = words[0].startsWith(".") ? "com.selrero" + words[0] : words[0];
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
        for (int i = 1; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            String key = pair[0];
            String value = pair.length > 1 ? pair[1] : "";
            if (key.startsWith("i:")) {
                intent.putExtra(key.substring(2), Integer.parseInt(value));
            } else if (key.startsWith("b:")) {
                intent.putExtra(key.substring(2), Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }
}
