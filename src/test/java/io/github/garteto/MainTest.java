/*
 * Starts Main as a separate JVM with a temporary working folder, feeds it Enter presses on
 * standard input, and checks the merged text it prints. The main field holds the child process;
 * start must run before pressEnter or runWithInput's later steps can use it, and stop kills the
 * process after every test, whether it passed or not.
 */
package io.github.garteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs Main in a child JVM whose working folder is a temporary one, as a user starts it. */
public class MainTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Process main;

    @After
    public void stop() {
        // A forced kill also ends a child still blocked waiting for input after a test times out.
        main.destroyForcibly();
    }

    private BufferedReader start() throws IOException {
        // Uses the test JVM's own java binary and class path, so Main and its dependencies
        // resolve. The temporary folder becomes the working folder where Main looks for input.txt,
        // and stderr is merged into the stream read back.
        main = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), Main.class.getName())
                .directory(folder.getRoot()).redirectErrorStream(true).start();
        return new BufferedReader(new InputStreamReader(main.getInputStream()));
    }

    private void pressEnter() throws IOException {
        OutputStream in = main.getOutputStream();
        // One newline answers the "Press Enter to start." prompt.
        in.write('\n');
        in.flush();
    }

    private String runWithInput(String input) throws IOException {
        // The file is written before the process starts, so the first Enter already finds it.
        Files.writeString(folder.getRoot().toPath().resolve("input.txt"), input);
        BufferedReader out = start();
        pressEnter();
        // Closing stdin ends the input; lines() then reads until the child closes its output.
        main.getOutputStream().close();
        return out.lines().collect(Collectors.joining("\n"));
    }

    @Test(timeout = 20000)
    public void readsInputWholeWithoutLineBreaks() throws IOException {
        // The CRLF and LF breaks vanish, leaving "ababxyabcd". That is 10 letters, with 'a' at 3
        // of 10, shown as ~30.000%.
        String out = runWithInput("abab\r\nxyab\ncd\n");

        assertTrue(out, out.contains("Press Enter to start.\nababxyabcd\n"));
        assertTrue(out, out.contains("Out of 10 letters...\na | ~30.000% | 3 occurrences"));
        assertTrue(out, out.contains("Substring occurrence:\n'ab' occurs 3 times"));
    }

    @Test(timeout = 20000)
    public void asksAgainUntilInputFileIsThere() throws IOException {
        BufferedReader out = start();
        pressEnter();
        String line;
        // Skips prompt lines until the retry message appears; the 20-second timeout ends the test
        // if it never does.
        do {
            line = out.readLine();
        } while (!"File Not Found. Try again.".equals(line));
        assertEquals("Please put the substitution ciphertext in the same folder as this program, in a file called \"input.txt\"",
                out.readLine());

        // The file appears only after the first failure, so the second Enter succeeds.
        Files.writeString(folder.getRoot().toPath().resolve("input.txt"), "abab");
        pressEnter();
        main.getOutputStream().close();
        String rest = out.lines().collect(Collectors.joining("\n"));
        assertTrue(rest, rest.contains("Press Enter to start.\nabab\n"));
        assertTrue(rest, rest.endsWith("Substring occurrence:\n'ab' occurs 2 times"));
    }

    @Test(timeout = 20000)
    public void inputOfOnlyALineBreakIsAnEmptyCode() throws IOException {
        String out = runWithInput("\n");

        // With zero letters the percentage prints as 0.000% rather than a NaN division result.
        assertTrue(out, out.contains("Out of 0 letters...\na | 0.000%  | 0 occurrences"));
        assertTrue(out, out.contains("z | 0.000%  | 0 occurrences"));
        assertFalse(out, out.contains("NaN"));
        assertTrue(out, out.endsWith("Substring occurrence:"));
    }
}
