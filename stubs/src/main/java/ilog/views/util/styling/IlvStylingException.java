// Stand-in for the commercial charting library's style sheet error; only the members this project calls.
package ilog.views.util.styling;

public class IlvStylingException extends Exception {
    public IlvStylingException(String message) {
        super(message);
    }
}
