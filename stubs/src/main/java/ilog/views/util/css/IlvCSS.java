// Stand-in for the commercial charting library's style sheet engine settings; only the members this project calls.
package ilog.views.util.css;

import java.io.PrintStream;

public class IlvCSS {
    /** Where style sheet errors are reported. */
    public static PrintStream _error = System.err;
}
