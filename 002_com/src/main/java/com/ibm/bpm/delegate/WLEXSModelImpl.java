package com.ibm.bpm.delegate;

import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.xerces.impl.xs.SchemaGrammar;
import org.apache.xerces.impl.xs.XSModelImpl;
import org.apache.xerces.xs.StringList;
import org.apache.xerces.xs.XSAnnotation;
import org.apache.xerces.xs.XSAttributeDeclaration;
import org.apache.xerces.xs.XSAttributeGroupDefinition;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSIDCDefinition;
import org.apache.xerces.xs.XSModel;
import org.apache.xerces.xs.XSModelGroupDefinition;
import org.apache.xerces.xs.XSNamedMap;
import org.apache.xerces.xs.XSNamespaceItem;
import org.apache.xerces.xs.XSNamespaceItemList;
import org.apache.xerces.xs.XSNotationDeclaration;
import org.apache.xerces.xs.XSObject;
import org.apache.xerces.xs.XSObjectList;
import org.apache.xerces.xs.XSTypeDefinition;

/**
 * Wraps a Xerces XSModelImpl and forwards every XSModel query to it, adding FINE-level entry,
 * result and exit logging around each call. Return values are handed back unchanged.
 */
public class WLEXSModelImpl implements  XSModel{

    /**
     * The second argument names the resource bundle used to localize messages logged through this
     * logger.
     */
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"); //$NON-NLS-1$
    private static final String CLASS_NAME = WLEXSModelImpl.class.getName();
    private XSModelImpl wleXSModelimpl;

    /**
     * The grammar array goes straight to XSModelImpl; nothing here checks it for null or empty.
     */
    public WLEXSModelImpl(SchemaGrammar[] grammers){
	wleXSModelimpl = new XSModelImpl(grammers);
    }

    public StringList getNamespaces() {
	String METHOD_NAME ="getNamespaces"; //$NON-NLS-1$
	if (logger.isLoggable(Level.FINE)) {
	    logger.entering(CLASS_NAME,"getNamespaces()"); //$NON-NLS-1$
	}
	// Every FINE block below reads the result, so a null list would throw only while FINE logging
	// is enabled.
	StringList strList = wleXSModelimpl.getNamespaces();
	if (logger.isLoggable(Level.FINE)) {
		// Logs one line per namespace, so the cost grows with the model size whenever FINE is on.
		for (int i=0;i<strList.getLength();i++) {
			logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"Namespace : " + strList.item(i));
		}
	    logger.exiting(CLASS_NAME,"getNamespaces()"); //$NON-NLS-1$
	}
	return strList;
    }

    @Override
    public XSNamespaceItemList getNamespaceItems() {
	String METHOD_NAME = "getNamespaceItems"; //$NON-NLS-1$
	if (logger.isLoggable(Level.FINE)) {
	    logger.entering(CLASS_NAME,"getNamespaceItems()"); //$NON-NLS-1$
	    }
	// Each item's schema namespace is logged, not the item itself.
	XSNamespaceItemList objList = wleXSModelimpl.getNamespaceItems();
	if (logger.isLoggable(Level.FINE)) {
	    for (int i=0;i<objList.getLength();i++) {
		XSNamespaceItem xsNamespaceItem = objList.item(i);
		logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"Namespace : " + xsNamespaceItem.getSchemaNamespace()); 
	    }
	    logger.exiting(CLASS_NAME,"getNamespaceItems()"); //$NON-NLS-1$
	}

	return objList;
    }

    /**
     * return a list of top-level components, i.e. element declarations,
     * attribute declarations, etc.
     * @param objectType The type of the declaration, i.e.
     *   <code>ELEMENT_DECLARATION</code>.
     * @return A list of top-level definition of the specified type in
     *   <code>objectType</code> or <code>null</code>.
     */
    @Override
    public synchronized XSNamedMap getComponents(short objectType) {
	String METHOD_NAME = "getComponents"; //$NON-NLS-1$
	if (logger.isLoggable(Level.FINE)) {
	    logger.entering(CLASS_NAME,"getComponents(short)"); //$NON-NLS-1$
	}
	// The documented return may be null, yet the FINE loop calls getLength on it without a check.
	XSNamedMap xsNamedMap = wleXSModelimpl.getComponents(objectType);
	if (logger.isLoggable(Level.FINE)) {
	    // Only each component's namespace is logged, so components with the same namespace produce
	    // identical lines.
	    for (int i=0;i<xsNamedMap.getLength();i++) {
		XSObject xsObj = xsNamedMap.item(i);
		logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"Components Namespace : " + xsObj.getNamespace()); 
	    }
	    logger.exiting(CLASS_NAME,"getComponents(short)"); //$NON-NLS-1$
	}
	return xsNamedMap;
    }

    /**
     * return a list of top-level components, i.e. element declarations,
     * attribute declarations, etc.
     * @param objectType The type of the declaration, i.e.
     *   <code>ELEMENT_DECLARATION</code>.
     * @param namespace The namespace to which the declaration belongs.
     * @return A list of top-level definition of the specified type in
     *   <code>objectType</code> or <code>null</code>.
     */
    public synchronized XSNamedMap getComponentsByNamespace(short objectType,
	    String namespace) {
	String METHOD_NAME = "getComponentsByNamespace"; //$NON-NLS-1$
	if (logger.isLoggable(Level.FINE)) {
	    logger.entering(CLASS_NAME,"getComponentsByNamespace(objectType, String)"); //$NON-NLS-1$
	}
	// With FINE on, a null map here fails in the loop below; with FINE off it is returned as is.
	XSNamedMap xsNamedMap = wleXSModelimpl.getComponentsByNamespace(objectType,namespace);
	if (logger.isLoggable(Level.FINE)) {
	    for (int i=0;i<xsNamedMap.getLength();i++) {
		XSObject xsObj = xsNamedMap.item(i);
		logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"Components by namespace : " + xsObj.getNamespace()); 
	    }
	    logger.exiting(CLASS_NAME,"getComponentsByNamespace(objectType, String)"); //$NON-NLS-1$
	}
	
	return xsNamedMap;
    }

    /**
     * Convenience method. Returns a top-level simple or complex type
     * definition.
     * @param name The name of the definition.
     * @param namespace The namespace to which the definition belongs.
     * @return An <code>XSTypeDefinition</code> or <code>null</code> if
     *   such definition does not exist.
     */
    public XSTypeDefinition getTypeDefinition(String name,
	    String namespace) {
	String METHOD_NAME = "getTypeDefinition"; //$NON-NLS-1$
	if (logger.isLoggable(Level.FINE)) {
	    logger.entering(CLASS_NAME,"getTypeDefinition(String, String)"); //$NON-NLS-1$
	}
	XSTypeDefinition xsTypedef = wleXSModelimpl.getTypeDefinition(name,namespace);
	if (logger.isLoggable(Level.FINE)) {
	    // A null result is reported under the "Other Type" label, the same label as an
	    // unrecognized category.
	    if (xsTypedef == null)
		logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"Other Type : null");
	    else if (xsTypedef.getTypeCategory() == XSTypeDefinition.SIMPLE_TYPE) 
		logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"Simple Type : " + xsTypedef.getName());
	    else if (xsTypedef.getTypeCategory() == XSTypeDefinition.COMPLEX_TYPE) 
		logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"Complex Type : " + xsTypedef.getName());
	    else 
		logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"Other Type : " + xsTypedef.getName());
		// Sits inside the FINE block after the if/else chain, so the exit record is written for
		// every branch.
		logger.exiting(CLASS_NAME,"getTypeDefinition(String, String)"); //$NON-NLS-1$
	}
	
	return xsTypedef;
    }

    /**
     * Convenience method. Returns a top-level attribute declaration.
     * @param name The name of the declaration.
     * @param namespace The namespace to which the declaration belongs.
     * @return An <code>XSAttributeDeclaration</code> or <code>null</code>
     *    if such declaration does not exist.
     */
    public XSAttributeDeclaration getAttributeDeclaration(
	    String name,
	    String namespace) {
	String METHOD_NAME = "getAttributeDeclaration"; //$NON-NLS-1$
	if (logger.isLoggable(Level.FINE)) {
	    logger.entering(CLASS_NAME,"getAttributeDeclaration(String, String)"); //$NON-NLS-1$
	}
	XSAttributeDeclaration xsAttDecl = wleXSModelimpl.getAttributeDeclaration(name,namespace);
	
	if (logger.isLoggable(Level.FINE)) {
	    // The null check keeps a missing declaration from throwing while its name is read for the
	    // log.
	    logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"Attribute Declaration : " + ((xsAttDecl == null)?null:xsAttDecl.getName()));
	}
	if (logger.isLoggable(Level.FINE)) {
	    logger.exiting(CLASS_NAME,"getAttributeDeclaration(String, String)"); //$NON-NLS-1$
	}
	return xsAttDecl;
    }

    /**
     * Convenience method. Returns a top-level element declaration.
     * @param name The name of the declaration.
     * @param namespace The namespace to which the declaration belongs.
     * @return An <code>XSElementDeclaration</code> or <code>null</code> if
     *   such declaration does not exist.
     */
    public XSElementDeclaration getElementDeclaration(String name,
	    String namespace) {
	String METHOD_NAME = "getElementDeclaration"; //$NON-NLS-1$
	if (logger.isLoggable(Level.FINE)) {
	    logger.entering(CLASS_NAME,"getElementDeclaration(String, String)"); //$NON-NLS-1$
	}
	XSElementDeclaration xsEleDecl = wleXSModelimpl.getElementDeclaration(name,namespace);
	
	if (logger.isLoggable(Level.FINE)) {
	    logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"Element Declaration : " + ((xsEleDecl == null)?null:xsEleDecl.getName()));
	}
	if (logger.isLoggable(Level.FINE)) {
	    logger.exiting(CLASS_NAME,"getElementDeclaration(String, String)"); //$NON-NLS-1$
	}
	return xsEleDecl;
    }

    /**
     * Convenience method. Returns a top-level attribute group definition.
     * @param name The name of the definition.
     * @param namespace The namespace to which the definition belongs.
     * @return An <code>XSAttributeGroupDefinition</code> or <code>null</code>
     *    if such definition does not exist.
     */
    public XSAttributeGroupDefinition getAttributeGroup(String name,
	    String namespace) {
	// The method name logged here and in the next lookup is "getElementDeclaration", so their log
	// lines carry that name.
	String METHOD_NAME = "getElementDeclaration"; //$NON-NLS-1$
	if (logger.isLoggable(Level.FINE)) {
	    logger.entering(CLASS_NAME,"getAttributeGroup(String, String)"); //$NON-NLS-1$
	}
	XSAttributeGroupDefinition xsAttGrpDef = wleXSModelimpl.getAttributeGroup(name,namespace);	
	if (logger.isLoggable(Level.FINE)) {
	    logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"Element Declaration : " + ((xsAttGrpDef == null)?null:xsAttGrpDef.getName()));
	}
	if (logger.isLoggable(Level.FINE)) {
	    logger.exiting(CLASS_NAME,"getAttributeGroup(String, String)"); //$NON-NLS-1$
	}
	return xsAttGrpDef;
    }

    /**
     * Convenience method. Returns a top-level model group definition.
     * @param name The name of the definition.
     * @param namespace The namespace to which the definition belongs.
     * @return An <code>XSModelGroupDefinition</code> or <code>null</code> if
     *   such definition does not exist.
     */
    public XSModelGroupDefinition getModelGroupDefinition(String name,
	    String namespace) {
	String METHOD_NAME = "getElementDeclaration"; //$NON-NLS-1$
	if (logger.isLoggable(Level.FINE)) {
	    logger.entering(CLASS_NAME,"getModelGroupDefinition(String, String)"); //$NON-NLS-1$
	}
	XSModelGroupDefinition xsModGrpDef = wleXSModelimpl.getModelGroupDefinition(name,namespace);
	if (logger.isLoggable(Level.FINE)) {
	    logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"Element Declaration : " + ((xsModGrpDef == null)?null:xsModGrpDef.getName()));
	}
	if (logger.isLoggable(Level.FINE)) {
	    logger.exiting(CLASS_NAME,"getModelGroupDefinition(String, String)"); //$NON-NLS-1$
	}
	return xsModGrpDef;
    }

    /**
     * Convenience method. Returns a top-level notation declaration.
     * @param name The name of the declaration.
     * @param namespace The namespace to which the declaration belongs.
     * @return An <code>XSNotationDeclaration</code> or <code>null</code> if
     *    such declaration does not exist.
     */
    public XSNotationDeclaration getNotationDeclaration(String name,
	    String namespace) {
	String METHOD_NAME = "getNotationDeclaration"; //$NON-NLS-1$
	if (logger.isLoggable(Level.FINE)) {
	    logger.entering(CLASS_NAME,"getNotationDeclaration(String, String)"); //$NON-NLS-1$
	}
	XSNotationDeclaration xsNotDecl = wleXSModelimpl.getNotationDeclaration(name,namespace);
	if (logger.isLoggable(Level.FINE)) {
	    logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"Element Declaration : " + ((xsNotDecl == null)?null:xsNotDecl.getName()));
	}
	if (logger.isLoggable(Level.FINE)) {
	    logger.exiting(CLASS_NAME,"getNotationDeclaration(String, String)"); //$NON-NLS-1$
	}
	return xsNotDecl;
    }

    public XSIDCDefinition getIDCDefinition(String name, String namespace) {
	return wleXSModelimpl.getIDCDefinition(name, namespace);
    }

     /**
     * [schema components] : @see org.apache.xerces.xs.XSModel
     * @return  the full set of [annotations] @see org.apache.xerces.xs.XSModel
     */
    public XSObjectList getAnnotations() {
      String METHOD_NAME = "getAnnotations"; //$NON-NLS-1$
      if (logger.isLoggable(Level.FINE)) {
	logger.entering(CLASS_NAME,"getAnnotations()"); //$NON-NLS-1$
	}
      // The null and empty cases are logged separately, so the log tells "no list" apart from
      // "empty list".
      XSObjectList xsAnno = wleXSModelimpl.getAnnotations();  
      if (logger.isLoggable(Level.FINE)) {
	if (xsAnno != null) {
	    if (xsAnno.getLength() == 0) 
		logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"No annotations");
	    else {
		for (int i=0;i<xsAnno.getLength();i++) 
		    logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"Annotations : " + ((XSAnnotation)xsAnno.item(i)).getAnnotationString());
	    }
	}else {
	    logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"Annotations : null");
	}
      }
      if (logger.isLoggable(Level.FINE)) {
	  logger.exiting(CLASS_NAME,"getAnnotations()"); //$NON-NLS-1$
      }
      return xsAnno;
    }
    
    /**
     * Convenience method. Returns a list of substitution group element
     * declarations.
     * @param head The substitution group head element declaration.
     * @return A list of substitution group members.
     */
    public XSObjectList getSubstitutionGroup(
	    XSElementDeclaration head) {
      String METHOD_NAME = "getSubstitutionGroup"; //$NON-NLS-1$
      if (logger.isLoggable(Level.FINE)) {
	logger.entering(CLASS_NAME,"getSubstitutionGroup(XSElementDeclaration)"); //$NON-NLS-1$
	}
      XSObjectList xsSubGrp = wleXSModelimpl.getSubstitutionGroup(head); 
      if (logger.isLoggable(Level.FINE)) {
	// Logs the list's toString rather than its members.
	logger.logp(Level.FINE,CLASS_NAME,METHOD_NAME,"Element Declaration : " + ((xsSubGrp == null)?null:xsSubGrp.toString()));
      }
      if (logger.isLoggable(Level.FINE)) {
	logger.exiting(CLASS_NAME,"getSubstitutionGroup(XSElementDeclaration)"); //$NON-NLS-1$
      }
      return xsSubGrp;
    }
}
