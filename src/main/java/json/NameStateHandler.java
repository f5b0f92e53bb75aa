/*
 * Makes the reader's next name token readable as a string value. A TreeReader does this itself
 * through promoteName, and any other reader has its peeked token code swapped.
 */
package json;

import internal.StateHandler;

import tree.TreeReader;

final class NameStateHandler extends StateHandler {
    @Override
    public final void handle(final JsonReader reader) {
        if (reader instanceof TreeReader)
            ((TreeReader) reader).promoteName();
        else {
            int p = reader.peeked;
            // When nothing has been peeked yet, which is 0, doPeek fills the token first. Any
            // token that is not a name throws with its line and column.
            if (p == 0)
                p = reader.doPeek();
            // re-mark a peeked name token as the matching string value token
            if (p == 13)
                reader.peeked = 9;
            else if (p == 12)
                reader.peeked = 8;
            else if (p == 14)
                reader.peeked = 10;
            else
                throw new IllegalStateException("Expected a name but was " + reader.peek() + "  at line "
                        + reader.getLineNumber() + " column " + reader.getColumn());
        }
    }
}
