/*
 * Runs the app interactively under Robolectric: main starts BackendServer, prints its URL and runs
 * the one test, host, in process with JUnitCore, exiting 0 on success and 1 otherwise. host mounts
 * storage, sets media files to play for 1000 ms, launches the app and then reads standard input
 * line by line, treating the first word as a command and the rest as its arguments. After every
 * line, even one that failed, it prints the screen text. target and intent turn argument strings
 * into a view key with an index and into an explicit Intent.
 */
package com.selrero;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;

import com.selrero.support.Host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's start here: Robolectric hosts it as Android would. Starts the backend stand-in on
 * 127.0.0.1, points the app's API setting at it, creates App, starts the launcher, and then reads
 * commands from standard input, one a line, printing the screen after each (HELP lists them). The
 * phone's storage is mounted, its microphone records and its speaker plays a clip for a second.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Host.Microphone.class)
public class Start {

    /**
     * Printed whenever the first word is not a known command.
     */
    static final String HELP = "commands: tap ID|TEXT [N], type ID [N] TEXT, hold ID|TEXT [N] [MSms], pull ID|TEXT [N] down|up,"
            + " back, allow, deny, pick FILE ..., wait [MS], open [CLASS [KEY=VALUE | i:KEY=INT | b:KEY=BOOL | l:KEY=A,B ...]],"
            + " screen, shot FILE, quit";

    public static void main(String[] args) {
        // The port comes from the selrero.backend.port system property, or 0 when it is unset.
        String url = backend.BackendServer.start(Integer.getInteger("selrero.backend.port", 0));
        System.out.println("backend stand-in: " + url + " (a second user acts through its HTTP API)");
        // The test runs in this process, so the backend started above stays reachable while
        // Robolectric hosts the app.
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void host() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every media source reports a 1000 ms duration and no preparation delay, so playback ends
        // after a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Host host = new Host().launch();
        System.out.print(host.screen());
        // Input is read as UTF-8 so typed Chinese text matches the app's strings; end of input
        // ends the loop.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            // At most two parts: the command word and everything after it as one argument string.
            String[] words = line.trim().split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            try {
                // host.release runs before each command except wait, screen and an empty line.
                if (!words[0].equals("wait") && !words[0].equals("screen") && !words[0].isEmpty()) {
                    host.release();
                }
                switch (words[0]) {
                    case "tap": {
                        Target target = target(host, rest);
                        host.tap(target.key, target.nth);
                        break;
                    }
                    case "type": {
                        String[] field = rest.split("\\s+", 3);
                        // An index is used only when the second word is 2 to 9 or has two or more
                        // digits and that field exists; otherwise all words after the id are the
                        // text, so "type edit_content 2 apples" types "2 apples" into the first
                        // field when no second one exists.
                        if (field.length == 3 && field[1].matches("[2-9]|\\d\\d+") && host.find(field[0], Integer.parseInt(field[1])) != null) {
                            host.type(field[0], Integer.parseInt(field[1]), field[2]);
                        } else {
                            String[] pair = rest.split("\\s+", 2);
                            host.type(pair[0], pair.length > 1 ? pair[1] : "");
                        }
                        break;
                    }
                    case "hold": {
                        // A trailing "NNNms" sets the hold time; without it 1000 ms is used and
                        // timed is passed as false.
                        Matcher time = Pattern.compile("(.+?)\\s+(\\d+)ms").matcher(rest);
                        boolean timed = time.matches();
                        Target target = target(host, timed ? time.group(1) : rest);
                        host.hold(target.key, target.nth, timed ? Long.parseLong(time.group(2)) : 1000, timed);
                        break;
                    }
                    case "pull": {
                        // A missing down or up throws, and the exception is printed like any other
                        // failed command.
                        Matcher way = Pattern.compile("(.+?)\\s+(down|up)").matcher(rest);
                        if (!way.matches()) throw new IllegalArgumentException("pull ID|TEXT [N] down|up");
                        Target target = target(host, way.group(1));
                        host.pull(target.key, target.nth, way.group(2).equals("down"));
                        break;
                    }
                    case "back": host.back(); break;
                    case "allow": host.permit(true); break;
                    case "deny": host.permit(false); break;
                    case "pick": {
                        // Each whitespace-separated word is taken as one file path.
                        String[] names = rest.split("\\s+");
                        File[] files = new File[names.length];
                        for (int i = 0; i < names.length; i++) files[i] = new File(names[i]);
                        host.pick(files);
                        break;
                    }
                    case "wait": host.waitFor(rest.isEmpty() ? 1000 : Long.parseLong(rest)); break;
                    // With no arguments the launcher is started again; otherwise the spec is
                    // parsed into an explicit intent.
                    case "open": if (rest.isEmpty()) host.launch(); else host.start(intent(rest)); break;
                    case "shot": host.shot(rest); System.out.println("(wrote " + rest + ")"); break;
                    case "screen": case "": break;
                    // Returning ends the test normally, so main exits with 0.
                    case "quit": return;
                    default: System.out.println(HELP);
                }
            } catch (Exception e) {
                // A failing command prints the exception in parentheses and the loop goes on to
                // the next line.
                System.out.println("(" + e + ")");
            }
            System.out.print(host.screen());
        }
    }

    /** The nth view with this id name or text. */
    record Target(String key, int nth) {
    }

    /** "KEY" or "KEY N": the nth view with this id name or text, where there is an nth (a text may end in a number of its own). */
    static Target target(Host host, String spec) {
        // The lazy group leaves the last number as the index: "Send 2" means the second "Send" if
        // it exists, and otherwise the whole "Send 2" is looked up as one text with index 1.
        Matcher numbered = Pattern.compile("(.+?)\\s+(\\d+)").matcher(spec);
        if (numbered.matches() && host.find(numbered.group(1), Integer.parseInt(numbered.group(2))) != null) {
            return new Target(numbered.group(1), Integer.parseInt(numbered.group(2)));
        }
        return new Target(spec, 1);
    }

    /** An explicit intent as `am start` gives it: class name (".x.Y" is under com.selrero) and string, int, boolean or string-list extras. */
    static Intent intent(String spec) {
        String[] words = spec.split("\\s+");
        // A leading dot is prefixed with the app package, so ".main.setting.SetUpActivity" becomes
        // "com.selrero.main.setting.SetUpActivity".
        String name = words[0].startsWith(".") ? "com.selrero" + words[0] : words[0];
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
        for (int i = 1; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            String key = pair[0];
            // A word without "=" gets an empty string as its value.
            String value = pair.length > 1 ? pair[1] : "";
            if (key.startsWith("i:")) {
                // "i:count=3" puts the int 3; a value that is not a number throws
                // NumberFormatException.
                intent.putExtra(key.substring(2), Integer.parseInt(value));
            } else if (key.startsWith("b:")) {
                // Boolean.parseBoolean gives true only for "true" in any case, so any other value
                // puts false.
                intent.putExtra(key.substring(2), Boolean.parseBoolean(value));
            } else if (key.startsWith("l:")) {
                // "l:ids=a,b" puts the string list [a, b].
                intent.putStringArrayListExtra(key.substring(2), new ArrayList<>(Arrays.asList(value.split(","))));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }
}
