// Stand-in for the commercial business-rules product's rule SDK object model builder; only the members this project calls. It collects the schemas and makes a vocabulary per locale; it has no rules engine behind it.
package com.ibm.rules.sdk.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.namespace.QName;

import ilog.rules.vocabulary.model.bom.IlrBOMVocabulary;

public class ObjectModelBuilder {
    private final List<XmlSchema> schemas = new ArrayList<XmlSchema>();

    public void addXmlSchema(XmlSchema schema) throws BuilderException {
        if (schema.getSource() == null) {
            throw new BuilderException("No schema source", null);
        }
        schemas.add(schema);
    }

    public IlrBOMVocabulary createVocabulary(Locale locale) throws BuilderException {
        return new IlrBOMVocabulary(locale);
    }

    /** The object model type of a schema type, named by its qualified name. */
    public String getParameterType(QName schemaType) {
        return schemaType.toString();
    }
}
