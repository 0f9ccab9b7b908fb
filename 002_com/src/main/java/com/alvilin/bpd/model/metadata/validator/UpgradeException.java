/*
 * Checked exception thrown by SAPMigrateVersion.migrate. It carries the VersionChecker of the
 * failed run, the underlying exception and a message key.
 */
package com.alvilin.bpd.model.metadata.validator;

public class UpgradeException extends Exception {
    public final static String UNKNOWN = "UpgradeUnknown";

    private static final long serialVersionUID = 1L;

    private VersionChecker vc;
    /**
     * Stays UNKNOWN unless the three-argument constructor supplies a key.
     */
    private String msgKey = UNKNOWN;
    private Exception realException;
    
    /**
     * 
     * @param vc
     *            Special VersionChecker Object
     * @param e
     *            Real Exception
     * @param key
     *            user message Key
     */
    public UpgradeException(VersionChecker vc, Exception e, String key) {
        // super() gets no cause, so getCause() returns null. Callers read the wrapped exception
        // through getRealException.
        super();
        this.vc = vc;
        msgKey = key;
        realException = e;
    }

    public UpgradeException(VersionChecker vc, Exception e) {
        super();
        this.vc = vc;
        realException = e;
    }

    public Exception getRealException() {
        return realException;
    }

    public VersionChecker getVc() {
        return vc;
    }

    public void setVc(VersionChecker vc) {
        this.vc = vc;
    }

    public String getMsgKey() {
        return msgKey;
    }

}
