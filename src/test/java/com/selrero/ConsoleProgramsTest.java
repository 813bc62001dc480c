/*
 * Runs console programs' main methods by reflection inside the test JVM and compares what they
 * print. run swaps System.out for a UTF-8 buffer and invokes main. It then polls every 100 ms
 * until the given predicate accepts the lines or 30 s pass, restores System.out and splits the
 * buffer at newlines. Programs that may keep printing from other threads get a predicate that
 * waits for their output. The others use one that is always true, so they are read as soon as main
 * returns.
 */
package com.selrero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;

/** Job S5: the console programs in the app's source set run and print what their code prints. */
public class ConsoleProgramsTest {

    /** Runs mainClass.main, keeps capturing until `done` holds for the lines printed (30 s at most), gives them. */
    static List<String> run(String mainClass, Predicate<List<String>> done) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush keeps each println visible to the polling loop at once, and UTF-8 keeps the
        // Chinese text intact when the buffer is decoded.
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            Method main = Class.forName(mainClass).getMethod("main", String[].class);
            // Lets main be called even when its declaring class is not public.
            main.setAccessible(true);
            // The cast to Object passes the empty array as the single String[] argument instead of
            // spreading it as varargs.
            main.invoke(null, (Object) new String[0]);
            // The loop ends when done holds or 30 s pass. A timeout is not an error, so the
            // assertions see whatever was printed by then.
            for (long end = System.currentTimeMillis() + 30000; !done.test(lines(buffer)) && System.currentTimeMillis() < end; ) {
                Thread.sleep(100);
            }
        } finally {
            // Restoring System.out in finally keeps later output out of the buffer even when main
            // throws.
            System.setOut(out);
        }
        return lines(buffer);
    }

    static List<String> lines(ByteArrayOutputStream buffer) throws Exception {
        // split drops trailing empty strings, so a final newline adds no empty line, while an
        // empty buffer gives one empty string.
        return Arrays.asList(buffer.toString(StandardCharsets.UTF_8.name()).split("\n"));
    }

    static List<String> run(String mainClass) throws Exception {
        return run(mainClass, lines -> true);
    }

    static long threadLines(List<String> lines) {
        // The prefix is 19 characters long, which is why kRunLambda parses the count from
        // substring(19).
        return lines.stream().filter(l -> l.startsWith("  thread count = : ")).count();
    }

    @Test
    public void ktUtils() throws Exception {
        assertEquals(Arrays.asList("id: 22222    name:      update: false ", "id: 11111    name: 22222     update: false ",
                "id: 1234    name: hell     update: false ", "id: 12345    name: hell     update: true ",
                "49", "26085", "50", "25216"), run("com.selrero.main.kotlin_run.KtUtilsKt"));
    }

    @Test
    public void kotlinRunBase01() throws Exception {
        assertEquals(Arrays.asList("ok_gogo", "1   hehe", "a, b, c, d", "[前缀]a#b#c#[省略号][后缀]", "-------- last id: 0",
                "--------  1   0", "3   666", "queue 0", "queue 1"), run("com.selrero.main.kotlin_run.Kotlin_Run_Base01Kt"));
    }

    @Test
    public void kRunLambda() throws Exception {
        // Waits until 1000 thread lines have been printed, since those threads can still be
        // printing after main returns.
        List<String> lines = run("com.selrero.main.kotlin_run.KRun_LambdaKt", l -> threadLines(l) >= 1000);
        assertEquals(Arrays.asList("------------ start ------------ ", "10", "3", "10", "0", "0", "------------ end -------------- "),
                lines.subList(0, 7));
        assertEquals(1000, threadLines(lines));
        // The last increment's thread prints the total: 10 + 100 + 1000, none lost.
        assertEquals(1110, lines.stream().filter(l -> l.startsWith("  thread count = : "))
                .mapToInt(l -> Integer.parseInt(l.substring(19).trim())).max().getAsInt());
    }

    @Test
    public void kRun() throws Exception {
        List<String> lines = run("com.selrero.main.kotlin_run.KRunKt");
        assertEquals("   :: n", lines.get(3));
        assertTrue(lines.contains("hahahhahaha 123    666   81918"));
        assertTrue(lines.contains("恩恩额   123456"));
        assertTrue(lines.contains("index: 10     prepay_id=wx123423412342134"));
        // If the end line is missing, indexOf gives -1 and subList throws, which fails the test.
        int end = lines.indexOf("------------ end ------------ null");
        assertEquals(Arrays.asList("true", "false", "true", "true", "true", "false", "false", "false", "true"),
                lines.subList(end - 9, end));
    }

    @Test
    public void annoUserRun() throws Exception {
        assertEquals(Arrays.asList("def_name", "------"), run("com.selrero.main.anno.userAnno.AnnoUserRun"));
    }

    @Test
    public void kotlinAnnoRun() throws Exception {
        assertEquals(Arrays.asList("------------ start ------------ ", "anno:: ", "------------ end ------------ "),
                run("com.selrero.main.anno.kotlin_anno.KRunKt"));
    }

    @Test
    public void annoPerson() throws Exception {
        List<String> lines = run("com.selrero.base.anno.Person");
        assertEquals(Arrays.asList("Hello,Java Annotation", "age:15", "name:zhangsan", "className:高三(3)班", "check value:哈哈哈哈"),
                lines.subList(0, 5));
        assertTrue(lines.contains("method annotation:AnnoMethod2"));
    }

    @Test
    public void personRunProxy() throws Exception {
        assertEquals(Arrays.asList("time to eat", "time to upgo"), run("com.selrero.base.stu.proxy.PersonRun"));
    }

    @Test
    public void javaRun() throws Exception {
        List<String> lines = run("com.selrero.main.java_run.Run");
        assertEquals(Arrays.asList("false", "refuse"), lines.subList(0, 2));
        // A Java byte array prints as [B@ followed by a hash, so only the prefix can be checked.
        assertTrue(lines.get(2).startsWith("[B@"));
    }
}
