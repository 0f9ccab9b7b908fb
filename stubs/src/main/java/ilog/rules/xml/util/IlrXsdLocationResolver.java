// Stand-in for the commercial business-rules product's XML schema location resolver; only the members this project calls.
package ilog.rules.xml.util;

import org.xml.sax.InputSource;

public interface IlrXsdLocationResolver {
    InputSource resolveLocation(String sourceLocation, String documentLocation);
}
