/*
 * Checks StateHandler.INSTANCE.handle, which turns a pending object name into a string token. For
 * double-quoted, single-quoted and unquoted names, the reader's peeked code becomes 9, 8 and 10.
 * It must also work when the name was already peeked and on a TreeReader. A string value where a
 * name belongs raises IllegalStateException with its position.
 */
package json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.JsonParser;
import com.google.gson.stream.JsonToken;
import internal.StateHandler;
import org.junit.Test;
import tree.TreeReader;

public class NameStateHandlerTest {
    private static JsonReader promoted(String json) {
        // handle is called without a prior peek, so it must find the name itself, skipping leading
        // spaces such as those before "a".
        JsonReader reader = new JsonReader(json);
        StateHandler.INSTANCE.handle(reader);
        assertEquals(JsonToken.STRING, reader.peek());
        return reader;
    }

    @Test
    public void namesBecomeTheMatchingStrings() {
        assertEquals(9, promoted(" \"a\" : 1").peeked);
        assertEquals(8, promoted("'a':1").peeked);
        assertEquals(10, promoted("a:1").peeked);
    }

    @Test
    public void anAlreadyPeekedNameIsRemarked() {
        JsonReader reader = new JsonReader("\"a\":1");
        assertEquals(JsonToken.NAME, reader.peek());
        StateHandler.INSTANCE.handle(reader);
        assertEquals(9, reader.peeked);
    }

    @Test
    public void aTreeReaderPromotesItsName() {
        TreeReader reader = new TreeReader(JsonParser.parseString("{\"a\": 1}").getAsJsonObject());
        assertEquals(JsonToken.NAME, reader.peek());
        StateHandler.INSTANCE.handle(reader);
        assertEquals(JsonToken.STRING, reader.peek());
    }

    @Test
    public void aStringValueIsRefusedWithItsPosition() {
        JsonReader reader = new JsonReader("\n  'a', 1");
        try {
            StateHandler.INSTANCE.handle(reader);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Expected a name but was STRING  at line 2 column 3", e.getMessage());
        }
    }
}
