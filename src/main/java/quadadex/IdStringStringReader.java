package quadadex;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The format for this object is <id> <first separator> <string> <second separator> <string>
 */
public class IdStringStringReader {
    /**
     * The file reader.
     */
    protected BufferedReader reader;

    /**
     * The first separator (between the line identifier and the first string)
     */
    protected String firstSeparator;

    /**
     * The second separator (between the two strings).
     */
    protected String secondSeparator;

    /**
     * Create a new IdStringStringReader
     * @param reader The reader to read from.
     * @param firstSeparator The first separator in the line (between the id and first string)
     * @param secondSeparator The second separator in the line (between the two strings)
     */
    public IdStringStringReader(BufferedReader reader, String firstSeparator, String secondSeparator) {
        this.reader = reader;
        this.firstSeparator = firstSeparator;
        this.secondSeparator = secondSeparator;
    }
    
    /**
     * Read in all id-string pairs from the file.
     * @return A map from id to string.
     * @throws IOException Thrown when there are problems with format or with duplicate 
     * identifiers.
     */
    public Map<String,OrderedPair<String,String>> readAll() throws IOException {
        // Keyed by id in a HashMap, so line order is lost. A repeated id throws before the first
        // entry could be replaced.
        Map<String,OrderedPair<String,String>> result = 
            new HashMap<String,OrderedPair<String,String>>();

        /* Read until there is no more to read */
        OrderedPair<String,OrderedPair<String,String>> nextPair = read();
        while (nextPair != null) {
            /* There can be no duplicate */
            if (result.containsKey(nextPair.first))
                throw new IOException("Duplicate id \""+nextPair.first+"\"");
            
            result.put(nextPair.first, nextPair.second);
            nextPair = read();
        }
        
        return result;
    }

    /**
     * Read the next pair from the file.
     * @return The next id - string pair from the file.
     * @throws IOException Thrown when the file is improperly formatted.
     */
    public OrderedPair<String,OrderedPair<String,String>> read() throws IOException {
        /* Read in the line */
        String line = reader.readLine();

        // Only end of input returns null. A blank line gives one piece and fails the first length
        // check.
        if (line == null)
            return null;

        /* Split the line into the pair (id, string) */
        String[] result = line.split(firstSeparator);

        /* If the line can be split properly, split the remainder and fill the result */
        if (result.length == 2) {
            // Only the text after the first separator is split again. So the id may contain the
            // second separator, but neither string may contain either separator. If both
            // separators are equal, every line has three pieces at the first split and fails. Both
            // separators are regular expressions.
            String firstString = result[0].trim();

            /* Split the next part of the line */
            String[] secondResult = result[1].split(secondSeparator);

            /* If this can be split correctly, create the result */
            if (secondResult.length == 2) {
                // Every part is trimmed. With ":" and ",", the line "a : x , y" gives ("a", ("x",
                // "y")).
                String secondFirstString = secondResult[0].trim();
                String secondSecondString = secondResult[1].trim();
                OrderedPair<String,String> secondString = 
                    new OrderedPair<String,String>(secondFirstString, secondSecondString);
                
                return new OrderedPair<String,OrderedPair<String,String>>(firstString, secondString);
            } else {    
                // Both failure branches report the same expected format, whichever split went
                // wrong.
                throw new IOException("Cannot parse line \""+line+"\", "+
                        "expected \"{id} "+firstSeparator+" {string} "+
                        secondSeparator+" {string}\"");
            }
        } else {
            throw new IOException("Cannot parse line \""+line+"\", "+
                    "expected \"{id} "+firstSeparator+" {string} "+
                    secondSeparator+" {string}\"");
        }


    }
}
