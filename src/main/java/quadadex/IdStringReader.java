package quadadex;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads one "{id}{separator}{string}" pair per line. The separator is passed to String.split, so
 * it is a regular expression, not literal text.
 */
public class IdStringReader {
    /**
     * The file reader.
     */
    protected BufferedReader reader;

    /**
     * The separator for the format. If the separator is "und", then each line
     * looks like "{id}und{string}"
     */
    protected String separator;

    /**
     * Create a new IdStringReader.
     * @param reader The file reader.
     * @param separator The separator for the format. If the separator is "und", then each line
     * looks like "{id}und{string}"
     */
    public IdStringReader(BufferedReader reader, String separator) {
        this.reader = reader;
        this.separator = separator;
    }
    
    /**
     * Read in all id-string pairs from the file.
     * @return A map from id to string.
     * @throws IOException Thrown when there are problems with format or with duplicate 
     * identifiers.
     */
    public Map<String,String> readAll() throws IOException {
        // A repeated id fails the whole read rather than replacing the earlier entry. Empty input
        // gives an empty map, and line order is not kept.
        Map<String,String> result = new HashMap<String,String>();

        /* Read until there is no more to read */
        OrderedPair<String,String> nextPair = read();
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
     * @return The contents of the next line.
     * @throws IOException Thrown when the line is improperly formatted.
     */
    public OrderedPair<String,String> read() throws IOException {
        /* Read in the line */
        String line = reader.readLine();

        // Only end of input returns null. A blank line splits into one piece and is rejected
        // below.
        if (line == null)
            return null;

        /* Split the line into the pair (id, string) */
        String[] result = line.split(separator);

        /* If the line can be split properly, then the format is correct, otherwise, throw an exception */
        if (result.length == 2)
            return new OrderedPair<String,String>(result[0].trim(), result[1].trim());
        else
            throw new IOException("Cannot parse line \""+line+"\", "+
                    "expected \"{id} "+separator+" {string}\"");
    }

}
