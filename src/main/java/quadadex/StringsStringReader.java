package quadadex;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Reads in a line of the form {id} <id separator> {id} ... {id} <separator> string
 */
public class StringsStringReader {
    /**
     * The file reader.
     */
    protected BufferedReader reader;

    /**
     * The valid identifiers.
     */
    protected Collection<String> validIds;
    /**
     * The separator between the ids.
     */
    protected String id_separator;
    /**
     * The separator between the ids and the last string.
     */
    protected String separator;

    /**
     * Create a new StringsStringReader.
     * @param reader The file reader.
     * @param validIds The set of valid Ids.
     * @param id_separator The separator between the ids.
     * @param separator The separator between the ids and the last string.
     */
    public StringsStringReader(BufferedReader reader, Collection<String> validIds, 
            String id_separator, String separator) throws IllegalArgumentException {
        this.reader = reader;
        this.validIds = validIds;
        this.id_separator = id_separator;
        this.separator = separator;

    }

    /**
     * Read in all strings-string tuples from the file.
     * @return A list of pairs of lists of strings and strings.
     * @throws IOException Thrown when the file is improperly formatted.
     */
    public List<OrderedPair<List<String>,String>> readAll() throws IOException {
        List<OrderedPair<List<String>,String>> result = 
            new ArrayList<OrderedPair<List<String>,String>>();

        /* Read in all pairs from the file */
        OrderedPair<List<String>,String> nextPair = read();
        // Lines come back in file order, with no duplicate check.
        while (nextPair != null) {
            result.add(nextPair);
            nextPair = read();
        }

        return result;
    }

    /**
     * Read in a line from the file.
     * @return A pair of the ids in the first part of the line and the last string on the line.
     * @throws IOException Thrown when the line cannot be successfully read in.
     */
    public OrderedPair<List<String>, String> read() throws IOException {
        /* Read in the line from the file */
        String line = reader.readLine();

        if (line == null)
            return null;

        /* Split the ids and the identifier.  Make sure the line is properly formatted */
        String[] splitLine = line.split(this.separator);

        // The whole line is split on the separator first, so neither the ids nor the final string
        // may contain it. Both separators are regular expressions.
        if (splitLine.length != 2)
            throw new IOException("Cannot parse line \""+line+"\", expected \"{ids} "+
                    separator+" {id}\"");


        /* Get all the ids from the first part of the line (separated by the id separator).  Ensure the ids all exist. */
        splitLine[0] = splitLine[0].trim();

        // With "," and "=", the line "a, b = s" gives ids ["a", "b"] and string "s". An empty id
        // part, or ",,", produces the id "", which must be in validIds or the line fails.
        String[] ids = splitLine[0].split(this.id_separator);

        for (int i = 0; i < ids.length; i++)
            ids[i] = ids[i].trim();

        // The first unknown id fails the whole line. Repeated ids on one line are kept as they
        // are.
        for (String id : ids) {
            if (! validIds.contains(id))
                throw new IOException("Cannot parse line \""+line+"\", invalid id \""+id+"\"");
        }

        splitLine[1] = splitLine[1].trim();

        // Arrays.asList gives a fixed-size list backed by the ids array, so ids can be replaced
        // but not added or removed.
        return new OrderedPair<List<String>,String>(Arrays.asList(ids), splitLine[1]);
    }
}
