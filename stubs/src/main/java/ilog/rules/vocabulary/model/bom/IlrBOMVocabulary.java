// Stand-in for the commercial business-rules product's business object model vocabulary of one locale; only the members this project calls.
package ilog.rules.vocabulary.model.bom;

import java.util.Locale;

public class IlrBOMVocabulary {
    private final Locale locale;

    public IlrBOMVocabulary(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }

    public String toString() {
        return "IlrBOMVocabulary[" + locale + "]";
    }
}
