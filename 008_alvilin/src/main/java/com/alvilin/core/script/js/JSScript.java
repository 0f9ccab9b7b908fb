/*
 * Wraps JavaScript source text so it can run as a Rhino Script, compiling it on first use at a
 * fixed optimization level and reusing the compiled form afterwards. exec goes through the
 * synchronized getCompiledScript, which calls compile whenever the compiled form is still null.
 * compile enters a JavaScriptContext, swaps in a reporter that turns compile errors into
 * AlraNoJavaScriptException tied to this script, and then restores the old reporter and exits the
 * context. The source-reading helpers count lines from 1 and escape '<', so the exception can show
 * the failing line and its neighbours in its message.
 */
package com.alvilin.core.script.js;

import com.alvilin.core.StringUtilities;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.script.JavaScriptContext;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ErrorReporter;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;

public class JSScript implements Script, AlraNoJavaScript {
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = JSScript.class.getName();
    
    private final String scriptSource;
    private final int optimizationLevel;
    /**
     * Null until the first successful compile, and set only on the path through the synchronized
     * getCompiledScript.
     */
    private Script compiledScript = null;
    
    public JSScript(String scriptSource) {
        // Uses the context's default optimization level when none is given.
        this(scriptSource,JavaScriptContext.getDefaultOptimizationLevel());
    }

    public JSScript(String scriptSource, int optimizationLevel) {
        final String METHOD_NAME = "scriptSource";
        if(logger.isLoggable(Level.FINE)){
        	logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "+++ Creating new JSScript {\n" + scriptSource + "\n} optimizationLevel=" + optimizationLevel);
        }
        this.scriptSource = scriptSource;
        this.optimizationLevel = optimizationLevel;
    }

    public Object exec(Context cx, Scriptable scope) throws JavaScriptException {
        // Compilation happens here on first use; the compiled script then runs in the caller's
        // context and scope, not the one compile entered.
        return getCompiledScript().exec(cx, scope);
    }

    /**
     * Synchronized so that concurrent first calls on one instance compile the source only once.
     */
    private synchronized Script getCompiledScript() {
        if (compiledScript == null)
            compile();
        return compiledScript;
    }

    private void compile() {
        JavaScriptContext cx = JavaScriptContext.enter(optimizationLevel);
        ErrorReporter oldReporter = cx.getErrorReporter();
        CompileErrorReporter newReporter = new CompileErrorReporter();
        // Compile errors now throw AlraNoJavaScriptException from the reporter instead of being
        // reported, so compile() fails fast and compiledScript stays null for a retry.
        cx.setErrorReporter(newReporter);
        try {
            StringReader reader = new StringReader(scriptSource);
            compiledScript = cx.compileReader(null, reader, "<JSScript>", 1, null);
        } catch (IOException e) {
            // An IOException is rethrown as an unchecked runtime exception.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        } finally {
            // The reporter is restored before exit whether compile succeeded or the reporter
            // threw, so the context is left with the reporter it had.
            cx.setErrorReporter(oldReporter);
            JavaScriptContext.exit();
        }
    }

    public String getErrorMessage(int line, int pos) {
        return null;
    }

    /**
     * Returns line l, counting from 1, with '<' escaped. A number past the end yields a fixed
     * notice instead, and a read error is logged and gives null.
     */
    public String getLine(int l) {
        try {
            BufferedReader r = new BufferedReader(new StringReader(scriptSource));
            String curline = null;
            int i = 1;
            while ((curline = r.readLine()) != null) {
                if (i == l) {
                    // escape tag
                    return StringUtilities.replaceString(curline, "<", "&lt;", false);
                }
                i++;
            }
            // We couldn't find the line specified
            return "Can not determine line in error. Not enough lines";
        } catch (IOException e) {
			Object[] params = {l, e};
			WLELoggerUtils.logError(logger, "core.script.js.error", params, e);
            return null;
        }
    }

    /**
     * Finds the script line by printing the stack trace and reading the digits after "<JSScript>:"
     * up to the next ')'; for a frame ending "(<JSScript>:42)" this returns 42.
     */
    public int getExceptionLine(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        String trace = writer.getBuffer().toString();
        int pos1 = trace.indexOf("<JSScript>:") + 11;
        // indexOf gives -1 when the marker is absent, which makes pos1 equal to 10, so any value
        // under 11 means the marker was not found.
        if (pos1 < 11)
            return -1;
        int pos2 = trace.indexOf(")", pos1);
        // The number must end within 10 characters of the colon, or -1 is returned.
        if ((pos2 < 0) || (pos2 > (pos1 + 10)))
            return -1;
        String line = trace.substring(pos1, pos2);
        // Text between the colon and ')' that is not a plain integer makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(line);

    }

    public String getLines(int l, String prefix, String postfix) {
        try {
            BufferedReader r = new BufferedReader(new StringReader(scriptSource));
            String ret = "";
            String curline = null;
            int i = 1;
            while ((curline = r.readLine()) != null) {
                if (i < l - 2) {
                }
                // within 2 lines of the exception line
                else if (i <= l + 2) {
                    //escape tag
                    curline = StringUtilities.replaceString(curline, "<", "&lt;", false);
                    if (i == l) {
                        //if its the exception line highlight it
                        ret = ret + prefix + getLineNumber(i) + ": " + curline + postfix + "\n";
                    } else {
                        //otherwise if its in range, but not highlighted
                        ret = ret + getLineNumber(i) + ": " + curline + "\n";
                    }
                }
                i++;
            }

            // An empty result means no source line fell inside the window, for example when l is
            // more than two lines past the end.
            if (!ret.equals("")) {
                return ret;
            } else {
                //in the case we couldn't find the specified line
                return "Can not determine line in error. Not enough lines";
            }
        } catch (IOException e) {
			Object[] params = {l, e};
			WLELoggerUtils.logError(logger, "core.script.js.error", params, e);
            return null;
        }
    }

    static String getLineNumber(int i) {
        String lineNo = "     " + i; // pad to 4 characters
        // Keeps the last four characters and adds a space, so 7 becomes "   7 " and 12345 becomes
        // "2345 ".
        return lineNo.substring(lineNo.length() - 4) + " ";
    }
    
    /**
     * An inner class bound to its JSScript, so each thrown exception carries the script whose
     * source getMessage excerpts.
     */
    public class CompileErrorReporter implements ErrorReporter {

        /**
         * Warnings are ignored and do not stop compilation.
         */
        public void warning(String message, String sourceName,
                            int line, String lineSource,
                            int lineOffset) {
        }

        public void error(String message, String sourceName,
                          int line, String lineSource,
                          int lineOffset) {
            // Throwing aborts the compile at the first error, with Rhino's source name, line and
            // offset stored as location, line and pos.
            throw new AlraNoJavaScriptException(JSScript.this, sourceName, message, line, lineOffset);
        }

        public EvaluatorException runtimeError(String message, String sourceName,
                                               int line, String lineSource,
                                               int lineOffset) {
            // This method always throws, so it never returns an EvaluatorException.
            throw new AlraNoJavaScriptException(JSScript.this, sourceName, message, line, lineOffset);
        }
    }

}
