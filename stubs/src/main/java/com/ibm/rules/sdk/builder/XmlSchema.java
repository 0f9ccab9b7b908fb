// Stand-in for the commercial business-rules product's rule SDK XML schema input; only the members this project calls.
package com.ibm.rules.sdk.builder;

import org.xml.sax.InputSource;

import ilog.rules.xml.util.IlrXsdLocationResolver;

public class XmlSchema {
    private final InputSource source;
    private boolean importMode = true;
    private IlrXsdLocationResolver locationResolver;

    public XmlSchema(InputSource source) {
        this.source = source;
    }

    public InputSource getSource() {
        return source;
    }

    public void setImportMode(boolean importMode) {
        this.importMode = importMode;
    }

    public boolean isImportMode() {
        return importMode;
    }

    public void setLocationResolver(IlrXsdLocationResolver locationResolver) {
        this.locationResolver = locationResolver;
    }

    public IlrXsdLocationResolver getLocationResolver() {
        return locationResolver;
    }
}
