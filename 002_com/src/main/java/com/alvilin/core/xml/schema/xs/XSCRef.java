package com.alvilin.core.xml.schema.xs;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A reference to a schema component that keeps its meaning outside the schema: the component
 * path (see scd.SCD) with the namespace bindings its prefixes need. The external form writes the
 * bindings first, then the path: {@code xmlns(p=http://ns)xmlns(q=http://other)xscd(/type::p:T)}.
 */
public class XSCRef implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String XMLNS = "xmlns(";
    private static final String XSCD = "xscd(";

    private Map<String, String> namespaceContext = new LinkedHashMap<String, String>();
    private String path;

    public Map<String, String> getNamespaceContext() {
        return namespaceContext;
    }

    public void setNamespaceContext(Map<String, String> namespaceContext) {
        // Null becomes an empty map, so toExternalForm can iterate without a check. A given map is
        // kept, not copied.
        this.namespaceContext = namespaceContext == null ? new LinkedHashMap<String, String>() : namespaceContext;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String toExternalForm() {
        StringBuilder sb = new StringBuilder();
        // Bindings are written in map order, which for the default map is insertion order.
        for (Map.Entry<String, String> e : namespaceContext.entrySet()) {
            sb.append(XMLNS).append(e.getKey()).append('=').append(e.getValue()).append(')');
        }
        sb.append(XSCD).append(path).append(')');
        return sb.toString();
    }

    /**
     * Reads the external form; a text that is not one throws IllegalArgumentException.
     */
    public static XSCRef parse(String externalForm) {
        if (externalForm == null) {
            throw new IllegalArgumentException("No component reference");
        }
        XSCRef ref = new XSCRef();
        int pos = 0;
        // Each xmlns( part runs to the first ')' after its '='. The URI can therefore hold no ')'.
        while (externalForm.startsWith(XMLNS, pos)) {
            int eq = externalForm.indexOf('=', pos);
            int end = externalForm.indexOf(')', eq + 1);
            // With no '=', eq is -1 and the indexOf above still returns, so this test catches it.
            if (eq < 0 || end < 0) {
                throw new IllegalArgumentException("Invalid component reference: " + externalForm);
            }
            // A repeated prefix keeps the later URI.
            ref.namespaceContext.put(externalForm.substring(pos + XMLNS.length(), eq), externalForm.substring(eq + 1, end));
            pos = end + 1;
        }
        // What follows the bindings must be a single xscd( part closing the text. The path is
        // everything in between, so it may itself contain ')'. For example,
        // xmlns(p=urn:x)xscd(/type::p:T) binds p to urn:x and gives the path /type::p:T.
        if (!externalForm.startsWith(XSCD, pos) || !externalForm.endsWith(")")) {
            throw new IllegalArgumentException("Invalid component reference: " + externalForm);
        }
        ref.path = externalForm.substring(pos + XSCD.length(), externalForm.length() - 1);
        return ref;
    }

    @Override
    public String toString() {
        return toExternalForm();
    }
}
