/*
 * Carries a script failure's location name, line, column and text, plus an optional chained
 * failure of the same kind, and renders them as a readable message. Both constructors log the
 * error as soon as the object is built. getMessage builds its text in this order: a formatted
 * header, the stored message, a window of the script's source around the failing line taken from
 * the script's getLines, and then the nested message, recursively. A per-thread slot lets code
 * park an exception with setNestedException so that a later call on the same thread can collect it
 * once with getNestedException.
 */
package com.alvilin.core.script.js;

import com.alvilin.core.UtilityAllCore;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AlraNoJavaScriptException
				extends RuntimeException
				implements Serializable {
	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = AlraNoJavaScriptException.class.getName();
  
    private transient AlraNoJavaScript script = null;
    /**
     * Holds one pending exception per thread, and each thread sees only what it stored itself.
     */
    private static transient ThreadLocal nestedExceptionStore = new ThreadLocal();
    
    /**
     * -1 means the line or column is unknown, and getMessage adds the source excerpt only when
     * line is 0 or more.
     */
    private int line = -1;
    private int pos = -1;
    private String location;
    private String message;
    private AlraNoJavaScriptException nested;

	
    public static void setNestedException(AlraNoJavaScriptException nested) {
        nestedExceptionStore.set(nested);
    }
    
    
    public static AlraNoJavaScriptException getNestedException() {
        AlraNoJavaScriptException ex = (AlraNoJavaScriptException) nestedExceptionStore.get();
        // The slot is cleared on read, so the pending exception is handed out once; a second call
        // on the same thread returns null until another one is stored.
        nestedExceptionStore.set(null);
        return ex;
    }
    
    public AlraNoJavaScriptException(AlraNoJavaScriptException nested,AlraNoJavaScript script, String location, String message, int line, int pos) {
        super();
        this.nested = nested;
        this.script = script;
        this.line = line;
        this.pos = pos;
        this.message = message;
        this.location = location;
        // Logs at construction, passing the chained exception as both the message parameter and
        // the logged throwable.
        WLELoggerUtils.logError(logger, "core.script.js.AlraNoJavaScriptException", new Object[] {nested}, nested);
    }

    public AlraNoJavaScriptException(AlraNoJavaScript script, String location, String message, int line, int pos) {
        super();
        this.script = script;
        this.line = line;
        this.pos = pos;
        this.message = message;
        this.location = location;
        // With no chained exception, the new instance itself is passed as both parameter and
        // throwable.
        WLELoggerUtils.logError(logger, "core.script.js.AlraNoJavaScriptExceptionNonNested", new Object[] {this}, this);
    }

    /**
     * @return Returns the location.
     */
    public String getLocation() {
        return location;
    }

    /**
     * @param location The location to set.
     */
    public void setLocation(String location) {
        this.location = location;
    }

    public AlraNoJavaScriptException getNested() {
        return nested;
    }

    public void setNested(AlraNoJavaScriptException nested) {
        this.nested = nested;
    }
    
    /**
     * @return Returns the script.
     */
    public AlraNoJavaScript getScript() {
        return script;
    }

    /**
     * @param script The script to set.
     */
    public void setScript(AlraNoJavaScript script) {
        this.script = script;
    }

    public String getMessage() {
    	final String METHOD_NAME = "getMesssage";
    	logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "getting javascript exception message: " + this.toString());
        // The header takes location, line and column as its three arguments, and the numbers are
        // turned into strings by concatenation, so an unknown line shows as -1.
        String ret = UtilityAllCore.formatMessage("com.alvilin.core.script.js.runtime_error", new String[] { this.location,
                        "" + this.line, "" + this.pos });
        ret += this.message + "\n";

        if (script != null && line >= 0) {
            ret += "Script (line " + line + "):\n";
            // The failing line is wrapped in bold tags, and getLines escapes '<' in the source so
            // a '<' in the script is shown as text rather than read as a tag.
            ret += script.getLines(this.line, "<B>", "</B>") + "\n";
        }

        // Recurses into the chained exception, so a chain of three exceptions yields three
        // sections, each after a "Nested:" heading.
        if (nested != null)
            ret += "\nNested:\n" + nested.getMessage();

        return ret;
    }

    public String toString() {
        // A self-chained instance is caught here, because otherwise toString would call itself
        // without end.
        if(nested != this)        
        return "[AlranoException name='" + this.location + "', message='" + this.message + "', line=" + this.line + ", pos=" + this.pos + " nested="
                        + (nested == null ? "<none>" : nested.toString()) + "]";
        else{
            Thread.dumpStack();
            return "[NESTED == THIS!!!]";
        }
    }

    public void addProcessInformation(String processName, String processItemName, String location){
   
    }
    
    /**
     * @param s the new value for "message"
     */
    public void setMessage(String s) {
        this.message = s;
    }
    
    
}
