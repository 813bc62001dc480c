package com.selrero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Job S5: the console programs in the app's source set run and print what their code prints. */
public class ConsoleProgramsTest {

    static String run(String mainClass) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            Method main = Class.forName(mainClass).getMethod("main", String[].class);
            main.invoke(null, (Object) new String[0]);
        } finally {
            System.setOut(out);
        }
        return buffer.toString(StandardCharsets.UTF_8.name());
    }

    @Test
    public void javaRun() throws Exception {
        String[] lines = run("com.selrero.main.java_run.Run").split("\n");
        assertEquals("false", lines[0]);
        assertEquals("refuse", lines[1]);
        assertTrue(lines[2].startsWith("[B@"));
    }
}
