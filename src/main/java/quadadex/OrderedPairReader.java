package quadadex;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The format of this file is "{id}" <separator> "{id}", where each id must be a 
 * valid identifier.
 */
public class OrderedPairReader {
    /**
     * The file reader.
     */
    protected BufferedReader reader;
    
    /**
     * All valid Ids.
     */
     protected Collection<String> validIds;
    /**
     * The separator for the format of the file.
     */
    protected String separator;

    /**
     * Create a new OrderedPairReader.
     * @param reader The file reader.
     * @param validIds The valid identifiers.
     * @param separator The separator for the format.
     */
    public OrderedPairReader(BufferedReader reader, Collection<String> validIds, String separator) {
        this.reader = reader;
        this.validIds = validIds;
        this.separator = separator;
    }
    
    /**
     * Read all pairs from the file.
     * @return A list of pairs.
     * @throws IOException Thrown when an ill-formed line is encountered.
     */
    public List<OrderedPair<String,String>> readAll() throws IOException {
        // Repeated pairs are all kept, in file order. A line may also pair an id with itself.
        List<OrderedPair<String,String>> result = new ArrayList<OrderedPair<String,String>>();

        /* Read in all pairs from the file */
        OrderedPair<String,String> nextPair = read();
        while (nextPair != null) {
            result.add(nextPair);
            nextPair = read();
        }
        
        return result;
    }

    /**
     * Read in the next line from the file.
     * @return An ordered pair of strings corresponding to ids.
     * @throws IOException Thrown when the line is improperly formatted.
     */
    public OrderedPair<String,String> read() throws IOException {
        /* Read in the line */
        String line = reader.readLine();

        // Only end of input returns null. A blank line, or one where the separator is missing or
        // appears twice, fails the length check. The separator is a regular expression.
        if (line == null)
            return null;

        /* Split the line into the pair (id, id) */
        String[] result = line.split(separator);

        /* If the line can be split properly, then the format is correct, otherwise, throw an exception */
        if (result.length == 2) {
            // Ids are trimmed before the lookup, so validIds must hold the trimmed forms. The
            // first id is checked before the second is even trimmed, so when both are invalid the
            // first is the one reported.
            result[0] = result[0].trim();
            if (validIds.contains(result[0])) {
                result[1] = result[1].trim();
                if (validIds.contains(result[1])) {
                    return new OrderedPair<String,String>(result[0], result[1]);
                } else {
                    throw new IOException("Cannot parse line \""+line+"\", "+
                            "invalid id \""+result[1]+"\"");
                }
            } else {
                throw new IOException("Cannot parse line \""+line+"\", "+
                        "invalid id \""+result[0]+"\"");
            }
        }  else {
            throw new IOException("Cannot parse line \""+line+"\", "+
                "expected \"{id} "+separator+" {id}\"");
        }
    }
}
