// Stand-in for the embedded browser engine's Java component bridge: a component error with its result code; only the members this project calls.
package org.mozilla.xpcom;

public class XPCOMException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    public final long errorcode;

    public XPCOMException(long errorcode) {
        super("XPCOM error 0x" + Long.toHexString(errorcode));
        this.errorcode = errorcode;
    }
}
