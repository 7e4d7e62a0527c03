package quadadex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Tests the behavior of the different file readers.
 */
public class ReaderTest {
    /**
     * The separator used for tests on IdStringReader.
     */
    public static final String ID_STRING_SEPARATOR = "=";
    /**
     * The separator used for tests on OrderedPairReaders.
     */
    public static final String PAIR_SEPARATOR = "is_paired_with";

    /**
     * Run tests on the readers.
     * @param args Command line arguments, may contain only the random 
     * seed.
     * @throws IOException Thrown when one of the methods incorrectly throws
     * an IOException.
     */
    public static void main(String[] args) throws IOException {
        // One Random is shared by every test in a fixed order, so reusing a printed seed replays
        // the whole run. A non-numeric argument throws NumberFormatException, and any other
        // argument count picks a fresh seed.
        Long seed = (args.length == 1)? Long.parseLong(args[0]) : new Random().nextLong();
        System.out.println("Seed: "+seed);
        Random random = new Random(seed);

        int numFailedTests = 0;

        /* Test IdStringReader */
        if (!runIdStringReaderTest(0, random))   numFailedTests++;
        if (!runIdStringReaderTest(1, random))   numFailedTests++;
        if (!runIdStringReaderTest(2, random))   numFailedTests++;
        if (!runIdStringReaderTest(5, random))   numFailedTests++;
        if (!runIdStringReaderTest(100, random)) numFailedTests++;

        /* Test OrderedPairReader */
        if (!runOrderedPairReaderTest(0,0, random))    numFailedTests++;
        if (!runOrderedPairReaderTest(1,0, random))    numFailedTests++;
        // Whenever pairs are drawn, numIds must be at least 2, because nextInt(numIds-1) needs a
        // positive bound.
        if (!runOrderedPairReaderTest(2,1, random))    numFailedTests++;
        if (!runOrderedPairReaderTest(10, 0, random))  numFailedTests++;
        if (!runOrderedPairReaderTest(10, 1, random))  numFailedTests++;
        if (!runOrderedPairReaderTest(10, 10, random)) numFailedTests++;
        if (!runOrderedPairReaderTest(10, 50, random)) numFailedTests++;
        if (!runOrderedPairReaderTest(100, 10000, random)) numFailedTests++;

        /* Print out the results */
        if (numFailedTests == 0)
            System.out.println("All tests passed");
        else
            System.out.println("There were "+numFailedTests+" failed tests");
    }

    /**
     * Run a single test of the OrderedPairReader.
     * @param numIds The number of ids to construct.
     * @param numPairs The number of pairs to construct.
     * @param random The random number generator used to construct the test.
     * @return True if the test passes, else false.
     */
    public static boolean runOrderedPairReaderTest(int numIds, int numPairs,
            Random random) {
        try {
            if (testOrderedPairReader(numIds, numPairs, random)) {
                return true;
            } else {
                System.out.println("Test failed for "+numIds+" identifiers and "+
                        numPairs+" pairs");
                return false;
            }
        } catch (IOException e) {
            System.out.println("Test on "+numIds+" identifiers and "+numPairs+
                " pairs threw exception "+e);
            return false;
        }
    }

    /**
     * Run a single test of the IdStringReader.
     * @param numLines The number of lines to use.
     * @param random The random number generator used to construct the test.
     * @return True if the test passes, else false.
     */
    public static boolean runIdStringReaderTest(int numLines, Random random) {
        try {
            if (testIdStringReader(numLines, random))
                return true;
            else {
                System.out.println("Test failed for "+numLines+" identifiers");
                return false;
            }
        } catch (IOException e) {
            System.out.println("Test on "+numLines+" identifiers threw exception "+e);
            return false;
        }
    }

    /**
     * Create a correctly-formatted file for testing OrderedPairReaders.  
     * Read in the pairs in the resulting file and check that it matches the saved data.
     * @param numIds The number of ids to use.
     * @param numPairs The number of pairs to use.
     * @param random The random number generator used to construct the test.
     * @return True if the read pairs match the saved data, else false.
     * @throws IOException Thrown when the reader throws an exception.
     */
    public static boolean testOrderedPairReader(int numIds, int numPairs, Random random) throws IOException {
        /* Make the file with a bunch of randomly-generated strings */
        List<OrderedPair<String,String>> allStrings = makeIdStrings(numIds);
        Set<String> validIds = new HashSet<String>();
        for (OrderedPair<String,String> pair : allStrings)
            validIds.add(pair.getFirst());

        /* Save the result of the reading */
        List<OrderedPair<String,String>> correctResult = new ArrayList<OrderedPair<String,String>>();

        /* Write the file contents */
        String fileText = "";
        for (int pair = 0; pair < numPairs; pair++) {
            // index1 lies in [0, numIds-2] and index2 in [index1+1, numIds-1], so the two ids
            // always differ and the first comes earlier. With numIds 10 and index1 3, index2 is 4
            // to 9.
            int index1 = random.nextInt(numIds-1);
            int index2 = index1 + 1 + random.nextInt(numIds-1-index1);
            String value1 = allStrings.get(index1).getFirst();
            String value2 = allStrings.get(index2).getFirst();
            correctResult.add(new OrderedPair<String,String>(value1, value2));
            // Generated ids never contain the separator, so each line splits into exactly two
            // pieces. The spaces around the separator are trimmed by the reader.
            fileText += value1+" "+PAIR_SEPARATOR+" "+value2+System.lineSeparator();
        }

        /* Read in the result of the test */
        BufferedReader fileReader = new BufferedReader(new StringReader(fileText));
        OrderedPairReader reader = new OrderedPairReader(fileReader, validIds, PAIR_SEPARATOR);
        // List equality checks order, so this also confirms that pairs come back in file order.
        List<OrderedPair<String,String>> result = reader.readAll();

        /* Check to make sure the resulting pairs match the correct result */
        return result.equals(correctResult);
    }
    /**
     * Create a correctly-formatted file for testing and read in the ids and strings that will 
     * appear.  Use the reader and read in one line at a time until the end of the file is reached.
     * Compare the result to the saved map.  Duplicate ids are skipped when writing the file and 
     * the saved result.
     * @param numLines The number of lines to use for the test
     * @param random The random number generator used to construct the test.
     * @return True if the read map matches the saved data, else false.
     * @throws IOException Thrown when the reader throws an exception.
     */
    public static boolean testIdStringReader(int numLines, Random random) throws IOException {
        /* Make the file with a bunch of randomly-generated strings */
        List<OrderedPair<String,String>> allStrings = makeIdStrings(numLines);

        /* Save the result of the reading */
        Map<String,String> correctResult = new HashMap<String,String>();

        /* Fill the correct result and the file contents */
        String fileText = "";
        for (int line = 0; line < numLines; line++) {
            // Ids are drawn with replacement, so the file usually has fewer than numLines lines.
            // With numLines 0 the file and the expected map are both empty.
            int whichId = random.nextInt(numLines);

            OrderedPair<String,String> nextPair = allStrings.get(whichId);
            String idString = nextPair.getFirst();
            String description = nextPair.getSecond();

            /* Don't allow duplicate identifiers */
            if (!correctResult.containsKey(idString)) {
                // Repeated ids are left out, because IdStringReader fails the whole read on a
                // duplicate.
                correctResult.put(idString, description);
                fileText += idString+" "+ID_STRING_SEPARATOR+" "+description+System.lineSeparator();
            }
        }

        /* Read in the result of the test */
        BufferedReader fileReader = new BufferedReader(new StringReader(fileText));
        IdStringReader reader = new IdStringReader(fileReader, ID_STRING_SEPARATOR);
        // Map equality ignores order, which the reader's HashMap does not keep anyway.
        Map<String,String> result = reader.readAll();

        /* Check to make sure the resulting entries match the correct result */
        return result.equals(correctResult);
    }

    /**
     * Generate a bunch of id-string pairs (ids are like a_i, strings are like 
     * "String #i"
     * @param numStrings The number of pairs to generate.
     * @return A list of the generated pairs.
     */
    public static List<OrderedPair<String,String>> makeIdStrings(int numStrings) {
        List<OrderedPair<String,String>> result = new ArrayList<OrderedPair<String,String>>();

        /* Generate numStrings new pairs */
        for (int i = 0; i < numStrings; i++) {
            String id = "a_"+i;
            // The description must not contain "=", or the line would split into more than two
            // pieces.
            String description = "String #"+i+" (used only for tests)";
            result.add(new OrderedPair<String,String>(id, description));
        }

        return result;
    }
}
