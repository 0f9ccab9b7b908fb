// Stand-in for the JSON library of the application server: the JSON reader and writer behind JSONObject and JSONArray (integers read as Long, other numbers as Double).
package com.ibm.json.java;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.util.Collection;
import java.util.Map;

final class JSONParser {
    private final PushbackReader in;

    JSONParser(Reader reader) {
        this.in = new PushbackReader(reader, 1);
    }

    Object parseTop() throws IOException {
        Object value = parseValue();
        if (next() != -1) {
            throw new IOException("Unexpected text after the JSON value");
        }
        return value;
    }

    private int read() throws IOException {
        return in.read();
    }

    /** The next character that is not white space, or -1. */
    private int next() throws IOException {
        int c;
        do {
            c = read();
        } while (c == ' ' || c == '\t' || c == '\n' || c == '\r');
        return c;
    }

    private Object parseValue() throws IOException {
        int c = next();
        switch (c) {
        case '{':
            return parseObject();
        case '[':
            return parseArray();
        case '"':
            return parseString();
        case 't':
            expect("rue");
            return Boolean.TRUE;
        case 'f':
            expect("alse");
            return Boolean.FALSE;
        case 'n':
            expect("ull");
            return null;
        case -1:
            throw new IOException("Unexpected end of JSON text");
        default:
            if (c == '-' || (c >= '0' && c <= '9')) {
                return parseNumber((char) c);
            }
            throw new IOException("Unexpected character '" + (char) c + "' in JSON text");
        }
    }

    private void expect(String rest) throws IOException {
        for (int i = 0; i < rest.length(); i++) {
            if (read() != rest.charAt(i)) {
                throw new IOException("Bad literal in JSON text");
            }
        }
    }

    private JSONObject parseObject() throws IOException {
        JSONObject object = new JSONObject();
        int c = next();
        if (c == '}') {
            return object;
        }
        while (true) {
            if (c != '"') {
                throw new IOException("Expected a key in JSON object");
            }
            String key = parseString();
            if (next() != ':') {
                throw new IOException("Expected ':' in JSON object");
            }
            object.put(key, parseValue());
            c = next();
            if (c == '}') {
                return object;
            }
            if (c != ',') {
                throw new IOException("Expected ',' or '}' in JSON object");
            }
            c = next();
        }
    }

    private JSONArray parseArray() throws IOException {
        JSONArray array = new JSONArray();
        int c = next();
        if (c == ']') {
            return array;
        }
        in.unread(c);
        while (true) {
            array.add(parseValue());
            c = next();
            if (c == ']') {
                return array;
            }
            if (c != ',') {
                throw new IOException("Expected ',' or ']' in JSON array");
            }
        }
    }

    private String parseString() throws IOException {
        StringBuilder b = new StringBuilder();
        while (true) {
            int c = read();
            if (c == -1) {
                throw new IOException("Unterminated JSON string");
            }
            if (c == '"') {
                return b.toString();
            }
            if (c != '\\') {
                b.append((char) c);
                continue;
            }
            c = read();
            switch (c) {
            case 'b': b.append('\b'); break;
            case 'f': b.append('\f'); break;
            case 'n': b.append('\n'); break;
            case 'r': b.append('\r'); break;
            case 't': b.append('\t'); break;
            case 'u':
                char[] hex = new char[4];
                for (int i = 0; i < 4; i++) {
                    int h = read();
                    if (h == -1) {
                        throw new IOException("Bad escape in JSON string");
                    }
                    hex[i] = (char) h;
                }
                try {
                    b.append((char) Integer.parseInt(new String(hex), 16));
                } catch (NumberFormatException e) {
                    throw new IOException("Bad escape in JSON string");
                }
                break;
            case -1:
                throw new IOException("Unterminated JSON string");
            default:
                b.append((char) c);
            }
        }
    }

    private Number parseNumber(char first) throws IOException {
        StringBuilder b = new StringBuilder().append(first);
        boolean decimal = false;
        while (true) {
            int c = read();
            if ((c >= '0' && c <= '9') || c == '-' || c == '+') {
                b.append((char) c);
            } else if (c == '.' || c == 'e' || c == 'E') {
                decimal = true;
                b.append((char) c);
            } else {
                if (c != -1) {
                    in.unread(c);
                }
                break;
            }
        }
        try {
            if (!decimal) {
                try {
                    return Long.valueOf(b.toString());
                } catch (NumberFormatException tooLong) {
                    return Double.valueOf(b.toString());
                }
            }
            return Double.valueOf(b.toString());
        } catch (NumberFormatException e) {
            throw new IOException("Bad number in JSON text: " + b);
        }
    }

    static void write(Object value, StringBuilder b) {
        if (value == null) {
            b.append("null");
        } else if (value instanceof Map) {
            b.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!first) {
                    b.append(',');
                }
                first = false;
                writeString(String.valueOf(e.getKey()), b);
                b.append(':');
                write(e.getValue(), b);
            }
            b.append('}');
        } else if (value instanceof Collection) {
            b.append('[');
            boolean first = true;
            for (Object o : (Collection<?>) value) {
                if (!first) {
                    b.append(',');
                }
                first = false;
                write(o, b);
            }
            b.append(']');
        } else if (value instanceof Object[]) {
            write(java.util.Arrays.asList((Object[]) value), b);
        } else if (value instanceof Boolean) {
            b.append(value);
        } else if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            b.append(Double.isNaN(d) || Double.isInfinite(d) ? "null" : value.toString());
        } else {
            writeString(value.toString(), b);
        }
    }

    private static void writeString(String s, StringBuilder b) {
        b.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '"': b.append("\\\""); break;
            case '\\': b.append("\\\\"); break;
            case '\n': b.append("\\n"); break;
            case '\r': b.append("\\r"); break;
            case '\t': b.append("\\t"); break;
            case '\b': b.append("\\b"); break;
            case '\f': b.append("\\f"); break;
            default:
                if (c < 0x20) {
                    b.append(String.format("\\u%04x", (int) c));
                } else {
                    b.append(c);
                }
            }
        }
        b.append('"');
    }
}
