/*
 * JsonReader subtype that ignores text and reads a Gson JsonObject through JsonTreeReader. It
 * opens the object up front, so peek reports the first member's name, or END_OBJECT when the
 * object is empty.
 */
package tree;

import com.google.gson.JsonObject;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.stream.JsonToken;

import json.JsonReader;

import java.io.IOException;
import java.io.UncheckedIOException;

/** Reads the members of a parsed JSON object; hands on to Gson's tree reader. */
public class TreeReader extends JsonReader {
    /**
     * The inherited getLineNumber and getColumn see only the empty text, so they report 1 and 1.
     */
    private final JsonTreeReader tree;

    /** Opens {@code object}, so that its first member's name is the next token. */
    public TreeReader(JsonObject object) {
        super(""); // no text: the tree is read instead
        tree = new JsonTreeReader(object);
        try {
            tree.beginObject();
        } catch (IOException e) {
            // IOException is wrapped as unchecked because neither this constructor nor peek
            // declares it.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public JsonToken peek() {
        try {
            return tree.peek();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads the pending member name as a string value (the member's value follows it). */
    public void promoteName() {
        try {
            tree.promoteNameToValue();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
