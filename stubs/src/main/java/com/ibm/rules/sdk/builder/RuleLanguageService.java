// Stand-in for the commercial business-rules product's rule SDK language service (vocabularies and ruleset parameters); only the members this project calls. It keeps what it is given; it has no rules engine behind it.
package com.ibm.rules.sdk.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ilog.rules.vocabulary.model.bom.IlrBOMVocabulary;

public class RuleLanguageService {
    private final List<IlrBOMVocabulary> vocabularies = new ArrayList<IlrBOMVocabulary>();
    private final List<Object[]> parameters = new ArrayList<Object[]>();

    public void registerVocabulary(IlrBOMVocabulary vocabulary) {
        for (int i = 0; i < vocabularies.size(); i++) {
            if (vocabularies.get(i).getLocale().equals(vocabulary.getLocale())) {
                vocabularies.set(i, vocabulary);
                return;
            }
        }
        vocabularies.add(vocabulary);
    }

    public void removeParameters() {
        parameters.clear();
    }

    public void addParameter(String type, String name, String verbalization, Locale locale) {
        parameters.add(new Object[] { type, name, verbalization, locale });
    }
}
