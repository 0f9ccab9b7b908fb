package com.alvilin.core.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Captures System.out or System.err for a while: push replaces the stream with one that collects
 * what is written, pop puts the former stream back and returns the collecting one, whose text can
 * then be read with getText. What was captured is also logged (FINE) when the redirection ends, so
 * it is not lost. Pushes nest; calls are meant to be serialized by the caller.
 */
public class RedirectPrintStream extends PrintStream {

    private static final Logger logger = Logger.getLogger(RedirectPrintStream.class.getName());

    /**
     * There is one stack per stream, so redirections of out and err nest independently. ArrayDeque
     * is not synchronized.
     */
    private static final Deque<RedirectPrintStream> outStack = new ArrayDeque<RedirectPrintStream>();
    private static final Deque<RedirectPrintStream> errStack = new ArrayDeque<RedirectPrintStream>();

    private final PrintStream previous;
    private final String label;

    private RedirectPrintStream(PrintStream previous, String label) {
        // Autoflush pushes println output into the byte buffer right away.
        super(new ByteArrayOutputStream(), true);
        this.previous = previous;
        this.label = label;
    }

    /**
     * Redirects System.out (out true) or System.err (out false); label names what is captured.
     */
    public static RedirectPrintStream push(boolean out, String label) {
        // The previous stream may itself be an outer redirection, so each pop goes back exactly
        // one level.
        RedirectPrintStream stream = new RedirectPrintStream(out ? System.out : System.err, label);
        if (out) {
            outStack.push(stream);
            System.setOut(stream);
        } else {
            errStack.push(stream);
            System.setErr(stream);
        }
        return stream;
    }

    /**
     * Ends the latest redirection of the stream and returns it, or null when there is none.
     */
    public static RedirectPrintStream pop(boolean out, String label) {
        Deque<RedirectPrintStream> stack = out ? outStack : errStack;
        // poll gives null on an empty stack, which is passed on as the null result.
        RedirectPrintStream stream = stack.poll();
        if (stream != null) {
            // Flushes first so that text still buffered in the PrintStream appears in the captured
            // text and the log.
            stream.flush();
            String text = stream.getText();
            if (text.length() > 0 && logger.isLoggable(Level.FINE)) {
                logger.fine("Output of " + stream.label + ":\n" + text);
            }
            if (out) {
                System.setOut(stream.previous);
            } else {
                System.setErr(stream.previous);
            }
        }
        return stream;
    }

    /**
     * What was written while the redirection was in place.
     */
    public String getText() {
        flush();
        // out is the ByteArrayOutputStream given to the constructor. toString decodes it with the
        // platform default charset.
        return out.toString();
    }

    public String getLabel() {
        return label;
    }
}
