// Stand-in for the commercial business-rules product's XML schema error; only the members this project calls.
package ilog.rules.xml;

public class IlrXmlError {
    private final String message;
    private final Exception exception;

    public IlrXmlError(String message, Exception exception) {
        this.message = message;
        this.exception = exception;
    }

    public String getMessage() {
        return message;
    }

    public Exception getException() {
        return exception;
    }
}
