/*
 * Walks an XSModel from its global elements, attributes and types down through the content of
 * complex types, giving each component a slash-separated path and a step count and storing the
 * path when the filter accepts it. buildSCDMap starts one walk per global component, and the visit
 * methods recurse, handing each child its parent's path and depth. A component that is met again,
 * such as a global element referenced from a model group, keeps the first path accepted for it.
 * Naming can add bindings to the shared namespace context, so the context is changed by a build.
 */
package com.alvilin.core.xml.schema.xs.scd;

import com.alvilin.core.xml.util.NamespaceContextImpl;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import org.apache.xerces.xs.XSAttributeDeclaration;
import org.apache.xerces.xs.XSAttributeUse;
import org.apache.xerces.xs.XSComplexTypeDefinition;
import org.apache.xerces.xs.XSConstants;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSModel;
import org.apache.xerces.xs.XSModelGroup;
import org.apache.xerces.xs.XSNamedMap;
import org.apache.xerces.xs.XSObject;
import org.apache.xerces.xs.XSObjectList;
import org.apache.xerces.xs.XSParticle;
import org.apache.xerces.xs.XSTerm;
import org.apache.xerces.xs.XSTypeDefinition;
import org.apache.xerces.xs.XSWildcard;

/**
 * Builds the schema component path (see SCD) of each component of a schema set: global
 * elements, attributes and types, and below them the attributes, model groups, elements,
 * wildcards and anonymous types of their content. The filter chooses which components are kept
 * in the map; paths are built for all of them. Names are written with the prefixes of the
 * namespace context, binding generated prefixes for namespaces it lacks.
 */
public class SCDBuilder {

    /**
     * Where the builder is while it walks the schema.
     */
    public static class PathContext {
        private final String path;
        /**
         * Global components have depth 1, and each further step adds one.
         */
        private final int depth;

        PathContext(String path, int depth) {
            this.path = path;
            this.depth = depth;
        }

        /**
         * The path of the component being looked at.
         */
        public String getPath() {
            return path;
        }

        /**
         * The number of steps of that path.
         */
        public int getDepth() {
            return depth;
        }
    }

    /**
     * Chooses the components whose paths are kept.
     */
    public interface PathFilter {
        boolean accept(PathContext pathCtx, XSObject comp);
    }

    private final NamespaceContextImpl nsCtx;
    private final PathFilter filter;
    /**
     * Keyed by identity, so components that are equal but distinct get their own entries.
     */
    private final Map<XSObject, String> scdMap = new IdentityHashMap<XSObject, String>();

    public SCDBuilder(NamespaceContextImpl nsCtx, PathFilter filter) {
        this.nsCtx = nsCtx;
        this.filter = filter;
    }

    /**
     * The paths by component; a component not kept gives null.
     */
    public Map<XSObject, String> getSCDMap() {
        return scdMap;
    }

    public void buildSCDMap(XSModel model) {
        XSNamedMap elements = model.getComponents(XSConstants.ELEMENT_DECLARATION);
        for (int i = 0; i < elements.getLength(); i++) {
            XSElementDeclaration decl = (XSElementDeclaration) elements.item(i);
            // Globals are walked before any content, so a global element gets its top-level path
            // before any reference to it is visited.
            visitElement(decl, "/" + named(Axis.ELEMENT, decl), 1, true);
        }
        XSNamedMap attributes = model.getComponents(XSConstants.ATTRIBUTE_DECLARATION);
        for (int i = 0; i < attributes.getLength(); i++) {
            XSAttributeDeclaration decl = (XSAttributeDeclaration) attributes.item(i);
            visitAttribute(decl, "/" + named(Axis.ATTRIBUTE, decl), 1);
        }
        XSNamedMap types = model.getComponents(XSConstants.TYPE_DEFINITION);
        for (int i = 0; i < types.getLength(); i++) {
            XSTypeDefinition type = (XSTypeDefinition) types.item(i);
            visitType(type, "/" + named(Axis.TYPE_DEFINITION, type), 1);
        }
    }

    private void keep(XSObject comp, String path, int depth) {
        // A component that is already stored is not offered to the filter again, so the first
        // accepted path wins.
        if (!scdMap.containsKey(comp) && filter.accept(new PathContext(path, depth), comp)) {
            scdMap.put(comp, path);
        }
    }

    private void visitElement(XSElementDeclaration decl, String path, int depth, boolean declaredHere) {
        keep(decl, path, depth);
        XSTypeDefinition type = decl.getTypeDefinition();
        // Only a declaration made at this spot walks its anonymous type; a reference to a global
        // element must not walk that type again under the reference's path.
        if (declaredHere && type != null && type.getAnonymous()) {
            visitType(type, path + "/type::0", depth + 1);
        }
    }

    private void visitAttribute(XSAttributeDeclaration decl, String path, int depth) {
        keep(decl, path, depth);
        XSTypeDefinition type = decl.getTypeDefinition();
        if (type != null && type.getAnonymous()) {
            // Keeping is enough here, because visitType stops after keep for any type that is not
            // complex.
            keep(type, path + "/type::0", depth + 1);
        }
    }

    private void visitType(XSTypeDefinition type, String path, int depth) {
        keep(type, path, depth);
        if (!(type instanceof XSComplexTypeDefinition)) {
            return;
        }
        XSComplexTypeDefinition complex = (XSComplexTypeDefinition) type;
        XSObjectList uses = complex.getAttributeUses();
        for (int i = 0; i < uses.getLength(); i++) {
            XSAttributeDeclaration decl = ((XSAttributeUse) uses.item(i)).getAttrDeclaration();
            // Global attributes reached through a use are skipped, since the global loop already
            // gave them a top-level path.
            if (decl.getScope() == XSConstants.SCOPE_LOCAL) {
                visitAttribute(decl, path + "/" + named(Axis.ATTRIBUTE, decl), depth + 1);
            }
        }
        XSWildcard attributeWildcard = complex.getAttributeWildcard();
        if (attributeWildcard != null) {
            keep(attributeWildcard, path + "/" + Axis.ATTRIBUTE_WILDCARD.getAxisName(), depth + 1);
        }
        XSParticle particle = complex.getParticle();
        if (particle != null && particle.getTerm() instanceof XSModelGroup) {
            // The type's own path and depth are passed in, and visitModelGroup adds the group's
            // step; the fresh count map makes the top group unindexed.
            visitModelGroup((XSModelGroup) particle.getTerm(), path, depth, new HashMap<Axis, Integer>());
        }
    }

    private void visitModelGroup(XSModelGroup group, String parentPath, int parentDepth, Map<Axis, Integer> siblingCounts) {
        Axis axis = group.getCompositor() == XSModelGroup.COMPOSITOR_CHOICE ? Axis.MODEL_GROUP_CHOICE
                  : group.getCompositor() == XSModelGroup.COMPOSITOR_ALL ? Axis.MODEL_GROUP_ALL : Axis.MODEL_GROUP_SEQUENCE;
        String path = parentPath + "/" + unnamed(axis, siblingCounts);
        int depth = parentDepth + 1;
        keep(group, path, depth);
        // Wildcards and nested groups of this group share one counter per axis, while elements are
        // named and not counted.
        Map<Axis, Integer> childCounts = new HashMap<Axis, Integer>();
        XSObjectList particles = group.getParticles();
        for (int i = 0; i < particles.getLength(); i++) {
            XSTerm term = ((XSParticle) particles.item(i)).getTerm();
            if (term instanceof XSElementDeclaration) {
                XSElementDeclaration decl = (XSElementDeclaration) term;
                // Any scope other than global counts as local, so such an element's anonymous type
                // is walked here.
                boolean local = decl.getScope() != XSConstants.SCOPE_GLOBAL;
                visitElement(decl, path + "/" + named(Axis.ELEMENT, decl), depth + 1, local);
            } else if (term instanceof XSWildcard) {
                // The wildcard is an XSTerm and an XSObject, so it is stored as the term itself.
                keep(term, path + "/" + unnamed(Axis.ELEMENT_WILDCARD, childCounts), depth + 1);
            } else if (term instanceof XSModelGroup) {
                visitModelGroup((XSModelGroup) term, path, depth, childCounts);
            }
        }
    }

    private String unnamed(Axis axis, Map<Axis, Integer> counts) {
        Integer n = counts.get(axis);
        // With no count yet the index is 1 and the bare axis name is returned; a second call for
        // the same axis stores 2 and appends "[2]".
        int index = n == null ? 1 : n.intValue() + 1;
        counts.put(axis, Integer.valueOf(index));
        return index == 1 ? axis.getAxisName() : axis.getAxisName() + "[" + index + "]";
    }

    private String named(Axis axis, XSObject comp) {
        return axis.getAxisName() + "::" + qualify(comp.getNamespace(), comp.getName());
    }

    private String qualify(String namespace, String localName) {
        // A missing namespace is looked up as the empty URI, so unqualified names use whatever
        // prefix is bound to "".
        String uri = namespace == null ? "" : namespace;
        String prefix = nsCtx.getPrefix(uri);
        if (prefix == null) {
            prefix = nsCtx.generatePrefix();
            // The generated prefix stays bound in the shared context, so later names in the same
            // namespace reuse it.
            nsCtx.bind(prefix, uri);
        }
        // An empty prefix stands for the default namespace, so only the local name is written.
        return prefix.length() == 0 ? localName : prefix + ":" + localName;
    }
}
