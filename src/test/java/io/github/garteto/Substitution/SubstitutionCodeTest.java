/*
 * Tests the letter-frequency and substring tables that SubstitutionCode prints. Before each test,
 * System.out is redirected into a byte buffer, and afterwards it is restored. The captured text is
 * split into lines and compared with the expected rows.
 */
package io.github.garteto.Substitution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SubstitutionCodeTest {
    private final PrintStream realOut = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void capture() {
        // Autoflush makes each println reach the buffer before lines() reads it.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void restore() {
        System.setOut(realOut);
    }

    private List<String> lines() {
        // \R matches any line break, so the split works with both CRLF and LF output.
        return Arrays.asList(printed.toString().split("\\R"));
    }

    // the letter table, with the three count branches: many, one ("occurrence") and none
    @Test
    public void printsLetterFrequenciesMostFrequentFirst() {
        new SubstitutionCode("bananas").printLetterFreq();

        // "bananas" has 7 letters; 'a' is 3/7 ≈ 0.428571, printed as ~42.857%. The tied rows 'b'
        // and 's' appear in alphabetical order.
        List<String> expected = new ArrayList<>(Arrays.asList(
                "Letter Frequencies:",
                "Out of 7 letters...",
                "a | ~42.857% | 3 occurrences",
                "n | ~28.571% | 2 occurrences",
                "b | ~14.286% | 1 occurrence",
                "s | ~14.286% | 1 occurrence"));
        // Each letter missing from the text gets a row with no tilde and a padding space.
        for (char c : "cdefghijklmopqrtuvwxyz".toCharArray()) {
            expected.add(c + " | 0.000%  | 0 occurrences");
        }
        assertEquals(expected, lines());

        // a capital letter or a space is counted in its own row instead of crashing
        printed.reset();
        new SubstitutionCode("a B").printLetterFreq();
        // "a B" has three characters, so 'B' and the space each count as 1/3.
        assertTrue(lines().containsAll(Arrays.asList("B | ~33.333% | 1 occurrence", "  | ~33.333% | 1 occurrence")));
    }

    // the substring table: overlapping repeats count ("aba" at 0 and 2), substrings seen once are dropped
    @Test
    public void printsRepeatedSubstringsMostFrequentFirst() {
        new SubstitutionCode("ababab").printSubstringOccur();

        List<String> printedLines = lines();
        // "ab" starts at 0, 2 and 4, so its row of 3 comes first.
        assertEquals(Arrays.asList("Substring occurrence:", "'ab' occurs 3 times"), printedLines.subList(0, 2));
        List<String> rest = new ArrayList<>(printedLines.subList(2, printedLines.size()));
        // The order among the rows tied at 2 is not checked, so they are sorted before comparing.
        rest.sort(null);
        assertEquals(Arrays.asList(
                "'aba' occurs 2 times",
                "'abab' occurs 2 times",
                "'ba' occurs 2 times",
                "'bab' occurs 2 times"), rest);
    }
}
