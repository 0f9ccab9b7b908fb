package com.alvilin.core.xml.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;

/**
 * Prefix to namespace bindings, nested: a context sees the bindings of its parent unless it binds
 * the same prefix itself. The xml and xmlns prefixes are always bound.
 */
public class NamespaceContextImpl implements NamespaceContext {

    private static final String GENERATED_PREFIX = "ns";

    private final NamespaceContextImpl parent;
    private final Map<String, String> bindings = new LinkedHashMap<String, String>();

    public NamespaceContextImpl(NamespaceContextImpl parent) {
        this.parent = parent;
    }

    public void bind(String prefix, String namespaceURI) {
        // A null prefix means the default prefix, and a null namespace means no namespace.
        // Rebinding a prefix replaces it here and hides any parent binding.
        bindings.put(prefix == null ? XMLConstants.DEFAULT_NS_PREFIX : prefix,
                     namespaceURI == null ? XMLConstants.NULL_NS_URI : namespaceURI);
    }

    /**
     * Binds every prefix of the map; null is ignored.
     */
    public void bind(Map<String, String> prefixToNamespace) {
        if (prefixToNamespace != null) {
            for (Map.Entry<String, String> e : prefixToNamespace.entrySet()) {
                bind(e.getKey(), e.getValue());
            }
        }
    }

    public String getNamespaceURI(String prefix) {
        if (prefix == null) {
            throw new IllegalArgumentException("null prefix");
        }
        // Answered before the bindings, so xml and xmlns cannot be rebound.
        if (XMLConstants.XML_NS_PREFIX.equals(prefix)) {
            return XMLConstants.XML_NS_URI;
        }
        if (XMLConstants.XMLNS_ATTRIBUTE.equals(prefix)) {
            return XMLConstants.XMLNS_ATTRIBUTE_NS_URI;
        }
        String uri = bindings.get(prefix);
        // A prefix bound to no namespace yields "" here, not null, so it still counts as bound.
        if (uri != null) {
            return uri;
        }
        // Null only when no context up the chain binds the prefix.
        return parent != null ? parent.getNamespaceURI(prefix) : null;
    }

    /**
     * A prefix bound to the namespace in this context, or null.
     */
    public String getPrefix(String namespaceURI) {
        Iterator<String> it = getPrefixes(namespaceURI);
        // The first visible prefix, with the parents' prefixes ordered before this context's own.
        return it.hasNext() ? it.next() : null;
    }

    public Iterator<String> getPrefixes(String namespaceURI) {
        if (namespaceURI == null) {
            throw new IllegalArgumentException("null namespace");
        }
        List<String> result = new ArrayList<String>();
        if (XMLConstants.XML_NS_URI.equals(namespaceURI)) {
            result.add(XMLConstants.XML_NS_PREFIX);
        } else if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(namespaceURI)) {
            result.add(XMLConstants.XMLNS_ATTRIBUTE);
        } else {
            for (String prefix : getPrefixes()) {
                // Going through getNamespaceURI skips a parent prefix that this context rebinds to
                // another namespace.
                if (namespaceURI.equals(getNamespaceURI(prefix))) {
                    result.add(prefix);
                }
            }
        }
        return result.iterator();
    }

    /**
     * The prefixes visible in this context: its own and those of its parents.
     */
    public Collection<String> getPrefixes() {
        Set<String> prefixes = new LinkedHashSet<String>();
        if (parent != null) {
            prefixes.addAll(parent.getPrefixes());
        }
        // A prefix bound in both places keeps its parent's position in the order.
        prefixes.addAll(bindings.keySet());
        return prefixes;
    }

    /**
     * The prefixes bound in this context itself.
     */
    public Collection<String> getBoundPrefixes() {
        // A copy; changing it does not change the bindings.
        return new ArrayList<String>(bindings.keySet());
    }

    /**
     * A prefix not yet visible in this context (ns1, ns2 ...).
     */
    public String generatePrefix() {
        int i = 1;
        // Counts up from ns1 past prefixes bound here or in any parent; for example, with ns1 and
        // ns2 bound this gives ns3. This call does not bind the prefix.
        while (getNamespaceURI(GENERATED_PREFIX + i) != null) {
            i++;
        }
        return GENERATED_PREFIX + i;
    }

    @Override
    public String toString() {
        return "NamespaceContext" + bindings + (parent != null ? " < " + parent : "");
    }
}
