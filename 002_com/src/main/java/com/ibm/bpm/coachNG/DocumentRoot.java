/*
 * Root of a layout document: the mixed content, the namespace prefix and schema location maps, and
 * the single top-level layout.
 */
package com.ibm.bpm.coachNG;

import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface DocumentRoot extends EObject {
    public FeatureMap getMixed();

    public Map<String, String> getXMLNSPrefixMap();

    public Map<String, String> getXSISchemaLocation();

    public Layout getLayout();

    public void setLayout(Layout value);
}
