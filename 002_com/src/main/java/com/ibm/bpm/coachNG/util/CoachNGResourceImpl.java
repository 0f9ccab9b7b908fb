package com.ibm.bpm.coachNG.util;

import com.ibm.bpm.coachNG.CoachNGFactory;
import com.ibm.bpm.coachNG.CoachNGPackage;
import com.ibm.bpm.coachNG.DocumentRoot;
import com.ibm.bpm.coachNG.Layout;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMLParserPoolImpl;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;

/**
 * <!-- begin-user-doc --> The <b>Resource </b> associated with the package. <!--
 * end-user-doc -->
 * 
 * @see com.ibm.bpm.coachNG.util.CoachNGResourceFactoryImpl
 * @generated
 */
public class CoachNGResourceImpl extends XMLResourceImpl {
	    private static Map<Object, Object> resourceLoadOptions = new HashMap<Object, Object>();

	    static {
	       resourceLoadOptions.put(XMLResource.OPTION_DEFER_IDREF_RESOLUTION, Boolean.TRUE);
	       resourceLoadOptions.put(XMLResource.OPTION_USE_PARSER_POOL, new XMLParserPoolImpl());
	    }

	/**
	 * Creates an instance of the resource. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @param uri
	 *            the URI of the new resource.
	 */
	public CoachNGResourceImpl(URI uri) {
		super(uri);
	}

	    public static ResourceSet createNewLayoutResourceSet() {
	        ResourceSet rs = new ResourceSetImpl();
	        Resource.Factory.Registry reg = rs.getResourceFactoryRegistry();
	        reg.getExtensionToFactoryMap().put("*", new CoachNGResourceFactoryImpl());
	        rs.getPackageRegistry().put("http://www.ibm.com/bpm/CoachDesignerNG", CoachNGPackage.eINSTANCE);
	        return rs;
	    }
	    
	    public static String resourceToString(Resource rs) {
	        String encoding = "UTF-8";
	        Map<String, String> options = new HashMap<String, String>();
	        options.put(XMLResource.OPTION_ENCODING, encoding);

	        StringWriter sw = new StringWriter();
	        URIConverter.WriteableOutputStream uws = new URIConverter.WriteableOutputStream(sw, encoding);
	        try {
	            rs.save(uws, options);
	        } catch (IOException e) {
	            //ignore errors
	        }

	        return sw.toString();
	    }
	    
	    public static DocumentRoot loadLayoutDocument(String coachNGXml) {
	        ResourceSet resourceSet = createNewLayoutResourceSet();
	        return loadLayoutDocument(resourceSet, coachNGXml, "http://layout.example/name.coachng");
	    }

	    public static DocumentRoot loadLayoutDocument(ResourceSet layoutResourceSet, String coachNGXml) {
	        return loadLayoutDocument(layoutResourceSet, coachNGXml, "http://layout.example/name.coachng");
	    }
	    
	    /**
	     * Loads the layout document from the given XML; if there is no XML or it cannot be read,
	     * a new document root with an empty layout is created and added to the resource.
	     */
	    public static DocumentRoot loadLayoutDocument(ResourceSet layoutResourceSet, String coachNGXml, String layoutUIDInternal) {
	        Resource r = layoutResourceSet.createResource(URI.createURI(layoutUIDInternal));
	        DocumentRoot root = null;
	        InputStream in;
	        if (null != coachNGXml) {
	            try {
	                in = new ByteArrayInputStream(coachNGXml.getBytes("UTF-8"));
	                r.load(in, resourceLoadOptions);
	                root = (DocumentRoot) r.getContents().get(0);
	            } catch (IOException e) {
	            }
	        }

	        //new document
	        if (null == root) {
	            root = CoachNGFactory.eINSTANCE.createDocumentRoot();
	            Layout layout = CoachNGFactory.eINSTANCE.createLayout();
	            root.setLayout(layout);
	            r.getContents().add(root); //append the DocumentRoot to the resource
	        }
	        return root;
	    }
	}
