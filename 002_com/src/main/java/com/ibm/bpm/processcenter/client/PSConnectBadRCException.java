/*
 * Exception that carries the HTTP status code, URL and user id of a failed call; its message is
 * the localized text for key ps.communications.failed.bad.rc, with the status filled in.
 */
package com.ibm.bpm.processcenter.client;

import com.alvilin.client.i18n.UIMessages;
import com.alvilin.core.AlraNoException;

public class PSConnectBadRCException extends AlraNoException {

    private static final long serialVersionUID = 1L;

    private int httpStatusCode = 0;

    private String userId = null;
    private String url = null;

    public PSConnectBadRCException(int status, String url, String userId) {
        super(UIMessages.getMessage("ps.communications.failed.bad.rc", status));
        this.httpStatusCode = status;
        this.url = url;
        this.userId = userId;

    }

    public int getHttpStatus() {
        return httpStatusCode;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }
}
