// Stand-in for the commercial business-rules product's exception carrying XML schema errors; only the members this project calls.
package ilog.rules.xml;

import java.util.ArrayList;
import java.util.List;

public class IlrXmlErrorException extends Exception {
    private final List<IlrXmlError> errors;

    public IlrXmlErrorException(List<IlrXmlError> errors) {
        super(errors.isEmpty() ? "XML schema error" : errors.get(0).getMessage());
        this.errors = new ArrayList<IlrXmlError>(errors);
    }

    public List<IlrXmlError> getErrors() {
        return errors;
    }
}
