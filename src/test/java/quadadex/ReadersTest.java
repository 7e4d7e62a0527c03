/*
 * Exercises the four readers on small in-memory texts and checks the console output of the
 * ReaderTest program. Each test builds a reader over a string through text, then calls readAll,
 * expecting every line's result in a map or list, or calls read where only the first line matters.
 * Malformed input is expected to surface as IOException, and the message is checked where its
 * wording matters.
 */
package quadadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/**
 * Tests each reader and the ReaderTest program as a caller uses them.
 */
public class ReadersTest {
    /**
     * The valid ids for the readers that check them.
     */
    private static final Set<String> IDS = Set.of("a", "b", "c");

    /**
     * Wrap a text in a BufferedReader.
     * @param text The file contents.
     * @return A reader over the text.
     */
    private static BufferedReader text(String text) {
        // StringReader keeps the tests off the file system, and the BufferedReader wrapper matches
        // what every reader constructor takes.
        return new BufferedReader(new StringReader(text));
    }

    /**
     * IdStringReader maps each id to its string, both trimmed.
     * @throws IOException Not expected.
     */
    @Test
    public void idStringReaderReadsAllLines() throws IOException {
        Map<String,String> expected = new HashMap<String,String>();
        expected.put("a", "first");
        expected.put("b", "second one");
        // Both the unspaced and the spaced forms of the separator parse, and "  second one " loses
        // its outer spaces but keeps the inner one.
        assertEquals(expected, new IdStringReader(text("a = first\nb=  second one \n"), "=").readAll());
    }

    /**
     * IdStringStringReader maps the id to the pair of strings after it.
     * @throws IOException Not expected.
     */
    @Test
    public void idStringStringReaderSplitsBothParts() throws IOException {
        // The first separator splits the id from the rest and the second splits the rest, so "a :
        // x , y" yields a mapped to the pair (x, y), all trimmed.
        Map<String,OrderedPair<String,String>> result =
            new IdStringStringReader(text("a : x , y\n"), ":", ",").readAll();
        assertEquals(Map.of("a", new OrderedPair<String,String>("x", "y")), result);
    }

    /**
     * OrderedPairReader keeps the pairs in file order, a repeated pair included.
     * @throws IOException Not expected.
     */
    @Test
    public void orderedPairReaderKeepsFileOrder() throws IOException {
        List<OrderedPair<String,String>> result =
            new OrderedPairReader(text("b -> a\na -> c\nb -> a\n"), IDS, "->").readAll();
        // List equality is order-sensitive, so this checks both file order and that the repeated
        // pair (b, a) appears twice rather than being merged.
        assertEquals(Arrays.asList(new OrderedPair<String,String>("b", "a"),
                new OrderedPair<String,String>("a", "c"), new OrderedPair<String,String>("b", "a")),
                result);
    }

    /**
     * StringsStringReader gives the list of ids and the final string.
     * @throws IOException Not expected.
     */
    @Test
    public void stringsStringReaderReadsIdsAndString() throws IOException {
        // "a, b = s" is split on "=" first, and then the left side is split on "," into ids that
        // must all be in IDS.
        List<OrderedPair<List<String>,String>> result =
            new StringsStringReader(text("a, b = s\n"), IDS, ",", "=").readAll();
        assertEquals(Arrays.asList(new OrderedPair<List<String>,String>(Arrays.asList("a", "b"), "s")),
                result);
    }

    /**
     * The ReaderTest program prints its seed and passes all its checks.
     * @throws IOException Not expected.
     */
    @Test
    public void readerTestProgramPasses() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream original = System.out;
        // Redirecting System.out captures what main prints, and the finally block restores the
        // real stream even if main throws, so later tests do not print into the buffer.
        System.setOut(new PrintStream(out, true));
        try {
            ReaderTest.main(new String[] {"42"});
        } finally {
            System.setOut(original);
        }
        String printed = out.toString();
        // The captured output doubles as the failure message, so a failed check shows exactly what
        // the program printed.
        assertTrue(printed, printed.startsWith("Seed: 42"));
        assertTrue(printed, printed.contains("All tests passed"));
    }

    /**
     * A repeated id fails the whole read.
     */
    @Test
    public void repeatedIdFailsRead() {
        IOException e = assertThrows(IOException.class,
                () -> new IdStringReader(text("a = x\na = y\n"), "=").readAll());
        // The exact message is pinned for IdStringReader, while for IdStringStringReader below
        // only the exception type is checked.
        assertEquals("Duplicate id \"a\"", e.getMessage());
        assertThrows(IOException.class,
                () -> new IdStringStringReader(text("a : x , y\na : z , w\n"), ":", ",").readAll());
    }

    /**
     * A blank line, or one missing a separator, is rejected by every reader.
     */
    @Test
    public void malformedLinesThrow() {
        // The first line is valid, so this shows that one bad line after good ones still fails the
        // whole readAll.
        assertThrows(IOException.class, () -> new IdStringReader(text("a = x\n\n"), "=").readAll());
        // Only read is called here, so the very first line must be rejected when it has no
        // separator.
        assertThrows(IOException.class, () -> new IdStringReader(text("a x\n"), "=").read());
        assertThrows(IOException.class,
                () -> new IdStringStringReader(text("a x , y\n"), ":", ",").read());
        // The id separator is present but the comma between the two strings is missing.
        assertThrows(IOException.class,
                () -> new IdStringStringReader(text("a : x y\n"), ":", ",").read());
        assertThrows(IOException.class, () -> new OrderedPairReader(text("\n"), IDS, "->").read());
        assertThrows(IOException.class,
                () -> new StringsStringReader(text("a, b s\n"), IDS, ",", "=").read());
    }

    /**
     * An id that is not valid is reported by name, the first one when both are invalid.
     */
    @Test
    public void unknownIdThrowsNamingIt() {
        IOException e = assertThrows(IOException.class,
                () -> new OrderedPairReader(text("x -> y\n"), IDS, "->").read());
        // Both ids are invalid and the message names "x", so the left id is checked first;
        // endsWith leaves the message prefix unpinned.
        assertTrue(e.getMessage(), e.getMessage().endsWith("invalid id \"x\""));
        e = assertThrows(IOException.class,
                () -> new OrderedPairReader(text("a -> y\n"), IDS, "->").read());
        assertTrue(e.getMessage(), e.getMessage().endsWith("invalid id \"y\""));
        e = assertThrows(IOException.class,
                () -> new StringsStringReader(text("a, z = s\n"), IDS, ",", "=").read());
        // "a" is valid, so the error comes from the second id in the list.
        assertTrue(e.getMessage(), e.getMessage().endsWith("invalid id \"z\""));
    }
}
