/*
 * Flattens one XML Schema element declaration or complex type, read through the Xerces XS model,
 * into two ordered field lists: one for child elements and one for attributes. buildStructure
 * walks attribute uses, the attribute wildcard and the content particle tree depth-first, turning
 * each element declaration or wildcard it reaches into a field. A stack of the schema components
 * on the current path is shared by all walk methods, and the field builders read a field's
 * particle and enclosing model group from it. Each field list is paired with a QName map, so a
 * repeated name replaces the earlier field in place. Callers must run buildStructure before
 * reading the getters.
 */
package com.alvilin.core.xml.schema.mapping.impl;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.schema.mapping.SchemaField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.namespace.QName;

import org.apache.xerces.xs.XSAttributeDeclaration;
import org.apache.xerces.xs.XSAttributeUse;
import org.apache.xerces.xs.XSComplexTypeDefinition;
import org.apache.xerces.xs.XSConstants;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSModelGroup;
import org.apache.xerces.xs.XSModelGroupDefinition;
import org.apache.xerces.xs.XSObject;
import org.apache.xerces.xs.XSObjectList;
import org.apache.xerces.xs.XSParticle;
import org.apache.xerces.xs.XSTerm;
import org.apache.xerces.xs.XSTypeDefinition;
import org.apache.xerces.xs.XSWildcard;

public class SchemaComplexTypeStructureBuilder {

	/**
	 * Colons are not allowed in an XML local name, so these keys cannot collide with a real
	 * declared element or attribute name.
	 */
	public static final String WILDCARD_ELEMENT_FIELD_NAME = "::anyElement";
	public static final String WILDCARD_ATTRIBUTE_FIELD_NAME = "::anyAttribute";

	private XSObject root;
	/**
	 * Each list keeps fields in the order they are first met, and its map points from a QName to
	 * the entry currently in that list.
	 */
	private List<SchemaField> elementFieldList;
	private Map<QName,SchemaField> elementFieldMap;
	private List<SchemaField> attrFieldList;
	private Map<QName,SchemaField> attrFieldMap;

	/**
	 * Path of components from the root down to the one being processed: every process method
	 * pushes on entry and pops before returning, so the entry at size-2 is the immediate parent of
	 * the top.
	 */
	private Stack<XSObject> declCtx;

	/**
	 * A null root fails the instanceof tests too, so it is rejected here with an
	 * IllegalArgumentException.
	 */
	public SchemaComplexTypeStructureBuilder(XSObject root) {
		if ((root instanceof XSElementDeclaration) || (root instanceof XSComplexTypeDefinition)) {
			this.root = root;
		}
		else {
			throw new IllegalArgumentException("Invalid root declaration, it can be element declaration or complex type definition only: "
					+ root);
		}

		this.declCtx = new Stack<XSObject>();

		this.elementFieldList = new ArrayList<SchemaField>();
		this.elementFieldMap = new HashMap<QName,SchemaField>();
		this.attrFieldList = new ArrayList<SchemaField>();
		this.attrFieldMap = new HashMap<QName,SchemaField>();
	}

	/**
	 * The last branch cannot be reached after the constructor check; fields accumulate in the
	 * instance lists for the getters to copy.
	 */
	public void buildStructure() throws AlraNoException {
		if (this.root instanceof XSElementDeclaration) {
			processElement((XSElementDeclaration) this.root);
		}
		else if (this.root instanceof XSComplexTypeDefinition) {
			processComplexType((XSComplexTypeDefinition) this.root);
		}
		else {
			throw new AlraNoException("Invalid root declaration: " + this.root);
		}
	}

	/**
	 * Returns a new list on each call, so callers can change it without touching the builder's own
	 * list.
	 */
	public List<SchemaField> getElementFields() {
	    List<SchemaField> list = new ArrayList<SchemaField>(this.elementFieldList.size());
	    list.addAll(this.elementFieldList);
		return list;
	}

	public List<SchemaField> getAttributeFields() {
        List<SchemaField> list = new ArrayList<SchemaField>(this.attrFieldList.size());
        list.addAll(this.attrFieldList);
		return list;
	}

	/**
	 * If the root element occurs again inside its own content, it is already on the stack, so it
	 * is added as an ordinary field instead of being expanded a second time.
	 */
	private SchemaPropertyImpl processElement(XSElementDeclaration decl) throws AlraNoException {
		boolean pending = this.declCtx.contains(decl); // to avoid infinite recursion
		SchemaPropertyImpl result = null;

		this.declCtx.push(decl);

	    // For the root, only an anonymous complex type is walked; a root with a named or simple
	    // type produces no fields and returns null.
	    if (decl == this.root && !pending) {
	    	// root element is just a placeholder, only its anonymous complex type is processed
	    	XSTypeDefinition xsType = decl.getTypeDefinition();
	    	if ((xsType instanceof XSComplexTypeDefinition) && xsType.getAnonymous()) {
	    		processRootType((XSComplexTypeDefinition) xsType);
	    	}
	    }
	    else {
	        result = addElementField(decl);
	    }

		this.declCtx.pop();
		return result;
	}

	private void processComplexType(XSComplexTypeDefinition type) throws AlraNoException {
	    this.declCtx.push(type);
	    processRootType(type);
	    this.declCtx.pop();
	}

	/**
	 * Attributes go only to the attribute list and particles only to the element list, so this
	 * processing order does not change either list's order.
	 */
	private void processRootType(XSComplexTypeDefinition type) throws AlraNoException {
		// first process attributes
		XSObjectList xsAttrUses = type.getAttributeUses();
		for (int i = 0; i < xsAttrUses.getLength(); i++) {
			XSAttributeUse xsAttrUse = (XSAttributeUse) xsAttrUses.item(i);
			SchemaPropertyImpl prop = processAttributeUse(xsAttrUse);
			/**
			 * Keep the annotations of the attribute use for attributes not declared inside a complex type.
			 */
			if(null!=prop && prop.getComponent() instanceof XSAttributeDeclaration) {
				// Annotations of the use are cached only when the field's component is an
				// attribute declaration with no enclosing complex type and the use carries at
				// least one annotation.
				XSAttributeDeclaration attrDecl = (XSAttributeDeclaration) prop.getComponent();
				if(null==attrDecl.getEnclosingCTDefinition()) {
					if( null!=xsAttrUse.getAnnotations() && xsAttrUse.getAnnotations().getLength() > 0){
						prop.setCachedAnnotations(xsAttrUse.getAnnotations());
					}
				}
			}
		}

		if (type.getAttributeWildcard() != null) {
			processAttributeWildcard(type.getAttributeWildcard());
		}

		// A complex type with no content particle, such as an empty or simple-content type, yields
		// no element fields.
		if (type.getParticle() != null) {
		    processParticle(type.getParticle());
		}
	}

	private SchemaPropertyImpl processAttribute(XSAttributeDeclaration decl) throws AlraNoException {
		this.declCtx.push(decl);
		SchemaPropertyImpl result = addAttributeField(decl);
		this.declCtx.pop();
		return result;
	}

	private SchemaPropertyImpl processAttributeUse(XSAttributeUse use) throws AlraNoException {
		XSAttributeDeclaration decl = use.getAttrDeclaration();
		return processAttribute(decl);
	}

	private void processAttributeWildcard(XSWildcard wildcard) throws AlraNoException {
        this.declCtx.push(wildcard);
        addAttributeWildcardField(wildcard);
        this.declCtx.pop();
	}

	/**
	 * The particle is pushed before its term, so the element, group or wildcard handled next finds
	 * this particle at size-2 and reads its occurrence bounds from it.
	 */
	private void processParticle(XSParticle particle) throws AlraNoException {
        this.declCtx.push(particle);

        XSTerm term = particle.getTerm();
        if (term instanceof XSElementDeclaration) {
            SchemaPropertyImpl prop = processElement((XSElementDeclaration) term);
	        /**
	         * Keep the annotations of the particle for elements not declared inside a complex type.
	         */
	        XSElementDeclaration elementDecl = (XSElementDeclaration) term;
	        // Particle annotations are kept only for elements declared outside any complex type,
	        // and only when there is at least one annotation.
	        if(null==((XSElementDeclaration)term).getEnclosingCTDefinition()) {
	        	if( null!=particle.getAnnotations() && particle.getAnnotations().getLength() > 0 ) {
	        		prop.setCachedAnnotations( particle.getAnnotations()  );
	        	}
	        }
        }
        else if (term instanceof XSModelGroup) {
            processModelGroup((XSModelGroup) term);
        }
        else if (term instanceof XSModelGroupDefinition) {
        	// A group reference is unwrapped to its model group; the particle stays directly below
        	// it on the stack.
        	processModelGroup(((XSModelGroupDefinition) term).getModelGroup());
        }
        else if (term instanceof XSWildcard) {
            processElementWildcard((XSWildcard)term);
        }

        this.declCtx.pop();
    }

    private void processElementWildcard(XSWildcard wildcard) throws AlraNoException {
        this.declCtx.push(wildcard);
        addElementWildcardField(wildcard);
        this.declCtx.pop();
    }

    /**
     * Rejects any nested group whose particle allows more than one occurrence, or zero, because
     * flat fields cannot express a repeated group; the outermost group of the type may repeat.
     */
    private void processModelGroup(XSModelGroup group) throws AlraNoException {
        this.declCtx.push(group);

        boolean isRootModelGroup = isRootModelGroup(group);
        if (!isRootModelGroup) {
            // The group was just pushed, so size-2 is the particle that referenced it. Example: a
            // sequence holding a choice with maxOccurs unbounded gives maxOccurs -1 and throws
            // with "choice" and "unbounded" in the message.
            XSObject parent = this.declCtx.get(this.declCtx.size()-2);
            if (parent instanceof XSParticle) {
                XSParticle particle = (XSParticle) parent;
                int minOccurs = particle.getMinOccurs();
                int maxOccurs = (particle.getMaxOccursUnbounded() ? -1 : particle.getMaxOccurs());
                if (maxOccurs != 1) {
                    String type = "unknown";
                    short compositor = group.getCompositor();
                    if (compositor == XSModelGroup.COMPOSITOR_ALL) {
                        type = "all";
                    }
                    else if (compositor == XSModelGroup.COMPOSITOR_CHOICE) {
                        type = "choice";
                    }
                    else if (compositor == XSModelGroup.COMPOSITOR_SEQUENCE) {
                        type = "sequence";
                    }
                    String maxOccursStr = null;
                    if (maxOccurs == -1) {
                        maxOccursStr = "unbounded";
                    }
                    else {
                        maxOccursStr = ""+maxOccurs;
                    }
                    throw new AlraNoException("Unhandled nested model group "+group+" of type "+type+" contains particle with maxOccurs of "+maxOccursStr+", but only maxOccurs of 1 is supported.");
                }
            }
        }

        // Child particles are walked in schema order, which fixes the order of new fields in the
        // element list.
        XSObjectList xsParticles = group.getParticles();
        for (int i = 0; i < xsParticles.getLength(); i++) {
            XSParticle xsParticle = (XSParticle) xsParticles.item(i);
            processParticle(xsParticle);
        }

        this.declCtx.pop();
    }

    /**
     * The field is marked local when the declaration's scope is local; nillable comes straight
     * from the declaration.
     */
    private SchemaPropertyImpl addElementField(XSElementDeclaration decl) throws AlraNoException {
        SchemaPropertyImpl prop = new SchemaPropertyImpl(decl, (decl.getScope() == XSConstants.SCOPE_LOCAL));
        prop.setNillable(decl.getNillable());

        // set min/max occurs information
        XSObject parent = this.declCtx.get(this.declCtx.size()-2); // last-1
        // When reached through a particle, its bounds become the field's minOccurs and maxOccurs,
        // with unbounded stored as -1.
        if (parent instanceof XSParticle) {
            XSParticle particle = (XSParticle) parent;
           prop.setMinOccurs(particle.getMinOccurs());
           prop.setMaxOccurs(particle.getMaxOccursUnbounded() ? -1 : particle.getMaxOccurs());

           // find if the parent component model group is a sequence/choice or all
           XSModelGroup parentModelGroup = getParentModelGroup(particle);
           if (parentModelGroup != null) {
               prop.setParentModelGroupCompositor(getModelGroupCompositorName(parentModelGroup));
           }
        }

        QName name = prop.getName();
        // A repeated name keeps its first position but takes the new field. Example: fields a, b,
        // then a again gives the list [a(new), b].
        if (this.elementFieldMap.containsKey(name)) {
            // replace existing field
            // use map lookup to find the field position and then update it
            SchemaField currField = this.elementFieldMap.get(name);
            int index = this.elementFieldList.indexOf(currField);
            this.elementFieldList.set(index, prop);
        }
        else {
            // add new field
            this.elementFieldList.add(prop);
        }
        this.elementFieldMap.put(name, prop);
        return prop;
    }

	/**
	 * Uses the same replace-in-place rule as element fields, keyed by the attribute's QName.
	 */
	private SchemaPropertyImpl addAttributeField(XSAttributeDeclaration decl) throws AlraNoException {
		SchemaPropertyImpl prop = new SchemaPropertyImpl(decl, (decl.getScope() == XSConstants.SCOPE_LOCAL));

		// note: attributes have no min/max occurs constraints set

		QName name = prop.getName();
		if (this.attrFieldMap.containsKey(name)) {
			// use map lookup to find the field position and then update it
			SchemaField currField = this.attrFieldMap.get(name);
			int index = this.attrFieldList.indexOf(currField);
			this.attrFieldList.set(index, prop);
		}
		else {
		    // add new field
			this.attrFieldList.add(prop);
		}
		this.attrFieldMap.put(name, prop);
		return prop;
	}

	/**
	 * Adds element wildcard field with fake name <code>::anyElement</code>.
	 *
	 * @param wildcard the wildcard object
	 */
    private void addElementWildcardField(XSWildcard wildcard) throws AlraNoException {
        SchemaWildcardPropertyImpl prop = new SchemaWildcardPropertyImpl(wildcard);
        prop.setAttributeWildcard(false);

        // set min/max occurs information
        XSObject parent = this.declCtx.get(this.declCtx.size()-2); // last-1
        if (parent instanceof XSParticle) {
            XSParticle particle = (XSParticle) parent;
           prop.setMinOccurs(particle.getMinOccurs());
           prop.setMaxOccurs(particle.getMaxOccursUnbounded() ? -1 : particle.getMaxOccurs());

           // find if the parent component model group is a sequence/choice or all
           XSModelGroup parentModelGroup = getParentModelGroup(particle);
           if (parentModelGroup != null) {
               prop.setParentModelGroupCompositor(getModelGroupCompositorName(parentModelGroup));
           }
        }

        // Every element wildcard uses this one fixed key, so a type keeps at most one element
        // wildcard field, and a later wildcard replaces the earlier one in place.
        QName name = new QName("", WILDCARD_ELEMENT_FIELD_NAME);
        if (this.elementFieldMap.containsKey(name)) {
            // replace existing field
            // use map lookup to find the field position and then update it
            SchemaField currField = this.elementFieldMap.get(name);
            int index = this.elementFieldList.indexOf(currField);
            this.elementFieldList.set(index, prop);
        }
        else {
            // add new field
            this.elementFieldList.add(prop);
        }
        this.elementFieldMap.put(name, prop);
    }

    /**
     * Adds attribute wildcard field with fake name <code>::anyElement</code>.
     *
	 * @param wildcard the wildcard object
     */
    private void addAttributeWildcardField(XSWildcard wildcard) throws AlraNoException {
        SchemaWildcardPropertyImpl prop = new SchemaWildcardPropertyImpl(wildcard);
        prop.setAttributeWildcard(true);

        // note: attributes have no min/max occurs constraints set

        QName name = new QName("", WILDCARD_ELEMENT_FIELD_NAME);
        // The key is a fixed QName, so the attribute list holds at most one attribute wildcard
        // field.
        if (this.attrFieldMap.containsKey(name)) {
            // use map lookup to find the field position and then update it
            SchemaField currField = this.attrFieldMap.get(name);
            int index = this.attrFieldList.indexOf(currField);
            this.attrFieldList.set(index, prop);
        }
        else {
            // add new field
            this.attrFieldList.add(prop);
        }
        this.attrFieldMap.put(name, prop);
    }

	/**
	 * Returns the stack entry just below the particle when it is a model group. Example: stack
	 * [type, particle, sequence, particle, element] gives index 3 for the inner particle and
	 * returns the sequence; any index of 1 or less gives null.
	 */
	private XSModelGroup getParentModelGroup(XSParticle particle) {
		int index = this.declCtx.indexOf(particle);
		if (index != -1 && (index > 1)) {
			XSObject comp = this.declCtx.get(index-1);
			if (comp instanceof XSModelGroup) {
				return (XSModelGroup) comp;
			}
		}
		return null;
	}

	/**
	 * True when no other model group lies below the given group on the stack, which makes it the
	 * outermost group of the walk. The group is expected on top; otherwise the method returns
	 * true.
	 */
	private boolean isRootModelGroup(XSModelGroup modelGroup) {
		if (this.declCtx.peek() == modelGroup) {
			for (int i = this.declCtx.size()-2; i >= 0; i--) {
				XSObject comp = this.declCtx.get(i);
				if (comp instanceof XSModelGroup) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Unlike the error message in processModelGroup, an unknown compositor here throws instead of
	 * falling back to "unknown".
	 */
	private String getModelGroupCompositorName(XSModelGroup group) {
		if (group.getCompositor() == XSModelGroup.COMPOSITOR_ALL) {
			return "all";
		}
		else if (group.getCompositor() == XSModelGroup.COMPOSITOR_CHOICE) {
			return "choice";
		}
		else if (group.getCompositor() == XSModelGroup.COMPOSITOR_SEQUENCE) {
			return "sequence";
		}
		else {
			throw new IllegalArgumentException("model group compositor: " + group.getCompositor());
		}
	}
}
