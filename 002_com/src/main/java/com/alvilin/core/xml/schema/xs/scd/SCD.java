/*
 * Parses a slash-separated component path into one Step per segment, resolving prefixed names to
 * namespace URIs at parse time so the steps hold QNames rather than prefixes. The steps decide
 * equality and hash code, while the text as given is kept only for toString, so two equal paths
 * may print differently.
 */
package com.alvilin.core.xml.schema.xs.scd;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.util.NamespaceContextImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * A schema component path: the steps from the schema down to one component, written like
 * {@code /type::p:Order/sequence/element::p:item/type::0/choice[2]/any}. Names are qualified with
 * prefixes; two paths are equal when their steps name the same components, whatever prefixes
 * they use.
 */
public final class SCD {

    private final List<Step> steps;
    private final String path;

    private SCD(List<Step> steps, String path) {
        this.steps = Collections.unmodifiableList(steps);
        this.path = path;
    }

    /**
     * Parses a path; prefixes are resolved with the namespace context (an unprefixed name is in
     * the namespace of the empty prefix, else in no namespace).
     */
    public static SCD create(String path, NamespaceContextImpl nsCtx) throws AlraNoException {
        // A path must start with a slash; a lone slash passes this test but then fails on its
        // empty step.
        if (path == null || !path.startsWith("/")) {
            throw new AlraNoException("Invalid schema component path: " + path);
        }
        List<Step> steps = new ArrayList<Step>();
        for (String text : path.substring(1).split("/")) {
            steps.add(parseStep(text, nsCtx, path));
        }
        return new SCD(steps, path);
    }

    private static Step parseStep(String text, NamespaceContextImpl nsCtx, String path) throws AlraNoException {
        int sep = text.indexOf("::");
        if (sep >= 0) {
            Axis axis = Axis.forName(text.substring(0, sep));
            String name = text.substring(sep + 2);
            // type::0 marks an anonymous type and is checked before the axis rules, since 0 is not
            // a name.
            if (axis == Axis.TYPE_DEFINITION && name.equals("0")) {
                return new Step.AnonymousType();
            }
            // The double-colon form is only for the element, attribute and type axes and needs a
            // non-empty name; for example, element::p:item gives a Named step.
            if (axis == null || !axis.isNamed() || name.length() == 0) {
                throw new AlraNoException("Invalid step " + text + " in schema component path " + path);
            }
            return new Step.Named(axis, resolve(name, nsCtx, path));
        }
        // Unnamed steps default to index 1; for choice[2] the digits give 2 and the axis name
        // becomes choice. A bracket at the start or a missing closing bracket leaves the text
        // whole, so the axis lookup rejects it.
        int index = 1;
        String axisName = text;
        int bracket = text.indexOf('[');
        if (bracket > 0 && text.endsWith("]")) {
            try {
                index = Integer.parseInt(text.substring(bracket + 1, text.length() - 1));
            } catch (NumberFormatException e) {
                throw new AlraNoException("Invalid step " + text + " in schema component path " + path, e);
            }
            axisName = text.substring(0, bracket);
        }
        Axis axis = Axis.forName(axisName);
        // A named axis written without a name, such as plain element, is rejected here.
        if (axis == null || axis.isNamed()) {
            throw new AlraNoException("Invalid step " + text + " in schema component path " + path);
        }
        return new Step.Unnamed(axis, index);
    }

    private static QName resolve(String name, NamespaceContextImpl nsCtx, String path) throws AlraNoException {
        int colon = name.indexOf(':');
        String prefix = colon < 0 ? "" : name.substring(0, colon);
        String local = colon < 0 ? name : name.substring(colon + 1);
        String uri = nsCtx == null ? null : nsCtx.getNamespaceURI(prefix);
        // An unprefixed name falls back to no namespace when the empty prefix is unbound or there
        // is no context, but a prefixed one must be bound. With p bound to urn:x, p:item becomes
        // {urn:x}item, while q:item with q unbound throws.
        if (uri == null) {
            if (colon >= 0) {
                throw new AlraNoException("Unbound prefix " + prefix + " in schema component path " + path);
            }
            uri = "";
        }
        return new QName(uri, local);
    }

    public int getLength() {
        return steps.size();
    }

    public Step getStep(int index) {
        return steps.get(index);
    }

    public List<Step> getSteps() {
        return steps;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SCD && steps.equals(((SCD) o).steps);
    }

    @Override
    public int hashCode() {
        return steps.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
