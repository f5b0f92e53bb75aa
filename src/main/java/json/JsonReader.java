/*
 * Lexer that classifies the token at the current position without consuming it. peek maps the
 * buffered code to a Gson JsonToken, and getLineNumber and getColumn report where that token
 * starts.
 */
package json;

import com.google.gson.stream.JsonToken;

import internal.StateHandler;

/**
 * Reads the next token of JSON text into a buffer of Gson's token codes. Lenient as Gson's lenient
 * reader: strings may be single-quoted or unquoted; a string that a ':' follows is a name.
 */
public class JsonReader {
    static {
        // Runs once when this class initializes, so StateHandler.INSTANCE stays null until
        // JsonReader is first loaded.
        StateHandler.INSTANCE = new NameStateHandler();
    }

    /** Gson's token kind of each code; 0 means nothing is buffered. */
    private static final JsonToken[] TOKENS = {null, JsonToken.BEGIN_OBJECT, JsonToken.END_OBJECT,
            JsonToken.BEGIN_ARRAY, JsonToken.END_ARRAY, JsonToken.BOOLEAN, JsonToken.BOOLEAN,
            JsonToken.NULL, JsonToken.STRING, JsonToken.STRING, JsonToken.STRING, JsonToken.STRING,
            JsonToken.NAME, JsonToken.NAME, JsonToken.NAME, JsonToken.NUMBER, JsonToken.NUMBER,
            JsonToken.END_DOCUMENT};

    private final String in;
    private int pos;
    private int line = 1;
    private int lineStart;
    /**
     * The buffered token: 1-4 { } [ ], 5/6 true/false, 7 null, 8/9/10 single-/double-quoted/unquoted
     * string, 12/13/14 the same as a name, 16 number, 17 end of text; 0 when none is buffered.
     */
    int peeked;

    public JsonReader(String in) {
        this.in = in;
    }

    public JsonToken peek() {
        return TOKENS[peeked != 0 ? peeked : doPeek()];
    }

    /** Buffers the next token's code and returns it. */
    int doPeek() {
        while (pos < in.length() && in.charAt(pos) <= ' ') {
            if (in.charAt(pos++) == '\n') {
                line++;
                lineStart = pos;
            }
        }
        if (pos == in.length())
            return peeked = 17;
        char c = in.charAt(pos);
        int bracket = "{}[]".indexOf(c);
        if (bracket >= 0)
            return peeked = bracket + 1;
        // pos never moves past the token here; end only measures how far the token reaches, in
        // order to look for a following ':'.
        int end = pos + 1;
        int p;
        if (c == '"' || c == '\'') {
            // A backslash skips the next character, so an escaped quote does not end the string.
            while (end < in.length() && in.charAt(end) != c)
                end += in.charAt(end) == '\\' ? 2 : 1;
            // Steps past the closing quote; in unterminated text end simply runs past the end and
            // no ':' is found.
            end++;
            p = c == '"' ? 9 : 8;
        } else {
            while (end < in.length() && ",:{}[] \t\r\n".indexOf(in.charAt(end)) < 0)
                end++;
            String word = in.substring(pos, end);
            // Example: "-3" and "42" give 16, "abc" gives 10, "true" gives 5.
            p = word.equals("true") ? 5 : word.equals("false") ? 6 : word.equals("null") ? 7
                    : c == '-' || Character.isDigit(c) ? 16 : 10;
        }
        while (end < in.length() && in.charAt(end) <= ' ')
            end++;
        // With 'a' : 1 the space is skipped and the colon turns code 8 into 12.
        if (end < in.length() && in.charAt(end) == ':')
            p = c == '"' ? 13 : c == '\'' ? 12 : 14;
        return peeked = p;
    }

    /** The line of the buffered token, from 1. */
    public int getLineNumber() {
        return line;
    }

    /** The column of the buffered token, from 1. */
    public int getColumn() {
        return pos - lineStart + 1;
    }
}
