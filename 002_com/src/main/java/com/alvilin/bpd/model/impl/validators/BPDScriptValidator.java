package com.alvilin.bpd.model.impl.validators;

import com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity.BPDScriptActivityImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.javascript.JavascriptValidator;
import com.alvilin.client.persistence.common.validator.javascript.MessageObject;
import com.alvilin.client.persistence.common.validator.javascript.Path;
import com.alvilin.client.persistence.common.validator.javascript.Scope;
import com.alvilin.client.persistence.common.validator.javascript.SingleJavascriptValidator;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.twclass.TWClassProperty;

import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.filter.ElementFilter;

public class BPDScriptValidator extends SingleJavascriptValidator
{
	private static final String CLASS_NAME = BPDScriptValidator.class.getName();
	private static Logger logger = Logger.getLogger(CLASS_NAME, "WLEPIIMessages");

	/**
	 * Set on each validate call and read by getName, getScript and validatePath, so those only
	 * work after validate has started.
	 */
	private BPDScriptActivityImpl scriptActivity = null;
	private VersioningContext scriptVersioningContext = null;
	
	public void validate (Object value, Collection<ValidationError> validationErrors) 
	{
		// The value must be a BPDScriptActivityImpl whose diagram is a
		// BPDBusinessProcessDiagramImpl, or a ClassCastException is thrown.
		scriptActivity = (BPDScriptActivityImpl) value;
		// Kept so that type lookups and the toolkit fallback search the script's own versioning
		// context.
		scriptVersioningContext = ((BPDBusinessProcessDiagramImpl) scriptActivity.getDiagram()).getVersioningContext();
		setModelObject(scriptActivity);
		// Fields are set before the superclass runs, because it calls back into getName, getScript
		// and validatePath.
		super.validate(scriptActivity, validationErrors);
	}

	/**
	 * Get the name of the script. This name is used in identifying who created the script error 
	 * when compiling. For example script "testScript" produces an error
	 * if compiled, "testScript" is reported as the cause of the error. 
	 */
	protected String getName() 
	{
		return scriptActivity.getActivity().getFlowObject().getName();
	}

	/**
	 * Get the text of the script that should be validated.
	 */
	protected String getScript() 
	{
		return scriptActivity.getScript();
	}

	/**
	 * Get the names of the global variables that should be declared in the script 
	 */
	public String[] getGlobalVariables() 
	{
		// Only "tw" is declared as a global, so paths rooted elsewhere are left to the superclass.
		String[] globalVars = { "tw" };
		return globalVars;
	}
	
	/**
	 * Validate a path to a model object reference
	 * @param scope The scope object the path starts from
	 * @param path The tokens of the reference.
	 * The reference "tw.local.myString" would result in a path
	 * containing "tw", "local" and "myString"
	 * @return a MessageObject with error information.
	 * null should be returned if no errors were found. 
	 */
	public MessageObject validatePath (Scope scope, Path path) 
	{
		Document model = ((BPDBusinessProcessDiagramImpl) scriptActivity.getDiagram()).getBusinessProcessDiagramPo().getBpmn2Model();
		// Without a BPMN2 model there is nothing to check variables against, so every path passes.
		if(model == null) {
			return null;
		}

		if(path == null)
		{
			return null;
		}
		else if("tw".equals(path.getSegmentName(0)) && "local".equals(path.getSegmentName(1)))
		{
			// The default namespace for BPMN2 model is "http://www.omg.org/spec/BPMN/20100524/MODEL".
			Iterator<Element> variables = (Iterator<Element>) model.getDescendants(new ElementFilter(Namespace.getNamespace("http://www.omg.org/spec/BPMN/20100524/MODEL"))
			{
				private static final long serialVersionUID = 1L;
	            			
				public boolean matches(Object obj) 
				{
					if (obj instanceof Element) 
					{
						Element el = ((Element)obj);
						if (el.getName().equals("dataInput") || el.getName().equals("dataOutput") || el.getName().equals("dataObject"))
							return true;
						else
							return false;	
					}
					return false;
				}
			});
            	
			// Index 2 is the variable name after "tw.local", for example "myString" in
			// "tw.local.myString".
			int segIdx = 2;
			String segmentName = path.getSegmentName(segIdx);
			String varName = null;
			String varType = null;
			boolean isArray = false;
			boolean found = false;
            		
			// Stops at the first name match; varType and isArray then belong to that element. If
			// nothing matches they hold the last element's values, but found stays false.
			while(variables.hasNext() && !found) 
			{
				Element el = variables.next();
                varName = el.getAttributeValue("name");
                varType = el.getAttributeValue("itemSubjectRef");
                isArray = Boolean.valueOf(el.getAttributeValue("isCollection"));
    				
				if(varName != null && varName.equals(segmentName)) 
				{
					found = true;
				}
			}
            		
			// A matched variable with no itemSubjectRef is reported as unknown too, since its type
			// cannot be followed.
			if(!found || varType == null) 
			{
				return path.createMessageForSegment ("Unknown variable: " + segmentName, JavascriptValidator.ValidatorContants.ERROR, segIdx);
			}
            		
			// validate the variable properties
			if(segIdx < path.getLength() - 1) 
			{
				try 
				{				
					if(varType.startsWith("itm.")) 
					{
						// For example "itm.12.abc" becomes "12.abc" before it is parsed as an ID.
						varType = varType.substring("itm.".length());
					}
					
					ID<POType.TWClass> id = POType.TWClass.cast(ID.fromExternalString(varType));
					
					TWClass twClass = TWClassFactory.getInstance().findQuietlyByPrimaryKey(scriptVersioningContext, id);
					if (twClass == null) 
					{
						// fall back to the toolkit dependencies
						twClass = findClassInToolkits(Reference.getLocalReference(id));
					}
					if(twClass == null) 
					{
						return path.createMessageForSegment ("Unknown type for variable " + varName + ": " + varType, 
								JavascriptValidator.ValidatorContants.ERROR, segIdx);
					}
					
					return validatePath(twClass.getVersioningContext(), path, twClass, segIdx, isArray);
				} catch (AlraNoException e) 
				{
					// A lookup failure is only logged, and the path then passes through to the
					// null return.
					logger.log(Level.SEVERE,
							"Exception while trying to retrieve type for " + varName + ". Cannot determine if it is valid.", e);
				}
			}
		}
					
		if(logger.isLoggable(Level.FINE)) 
		{
			logger.log(Level.FINE, "Validation passed for " + path);
		}
		return null;
	}
	
	/**
	 * Validate a path to a particular class or class property
	 * @param path the Path containing the property name(s) to be validated
	 * @param twClass The TWClass to which the properties belong 
	 * @param segIdx The index of the Path token to start validating 
	 * @param indexable True if the property is an array or list and a valid path continuation would be index number
	 * @return a MessageObject describing any errors found in validating the Path
	 */
	private MessageObject validatePath (VersioningContext vc, Path path, TWClass twClass, int segIdx, boolean indexable) 
	{
		// Recursive step: segIdx points at the segment already resolved to twClass, and the next
		// segment is checked against it.
		boolean found = false;
		boolean moreSegments = segIdx < path.getLength()-1;
		if(moreSegments)
		{
			segIdx++;
				
			String segmentName = path.getSegmentName(segIdx);
				
			// Is there another property in the path? 
			moreSegments = segIdx < path.getLength()-1;
				
			if(twClass.isComplexType() && segmentName != null) 
			{
				TWClassProperty classProperty = null;
				Iterator<TWClassProperty> properties = twClass.getDefinition().getProperties().iterator();
                
				while(properties.hasNext() && !found) 
				{
					classProperty = properties.next();
					String propName = classProperty.getName();
					if(propName.equals(segmentName))
					{
						found = true;
					}
				}
                
				// If the name matches no property, array or class members are still accepted, but
				// only as the last segment.
				if(classProperty == null || !found)
				{				
					// Array members count only when the parent is indexable, meaning a list
					// variable or list property.
					if( (indexable && validateArrayProperty(segmentName)) || validateClassProperty(segmentName)) 
					{
						if(moreSegments) 
						{
							// The warning points at the segment after the accepted member, because
							// that is where the path becomes unknown.
							return path.createMessageForSegment ("Unexpected property after " + segmentName, JavascriptValidator.ValidatorContants.WARNING,
									segIdx+1);
						}
                        
						if(logger.isLoggable(Level.FINE)) 
						{
							logger.log(Level.FINE, "Validation passed for " + path);
						}
						return null;
					} 
					else 
					{
						return path.createMessageForSegment ("Unknown property: " + segmentName, JavascriptValidator.ValidatorContants.ERROR, segIdx);
					}
				}
                
				if(moreSegments) 
				{				
					// Only a non-final property needs its type; a final matched property passes
					// without any lookup.
					TWClass propertyClass = null;
					try 
					{
						propertyClass = TWClassFactory.getInstance().findQuietlyByPrimaryKey(vc, classProperty.getClassRef());
						if (propertyClass == null) 
						{
							// fall back to the toolkit dependencies
							propertyClass = findClassInToolkits(classProperty.getClassRef());
						}
						if(propertyClass == null) 
						{
							return path.createMessageForSegment ("Unknown type for property " + segmentName + " of type " + twClass.getName(),
								JavascriptValidator.ValidatorContants.ERROR, segIdx);	
						}
						
						// Recursive Call to validate the property's class
						return validatePath(vc, path, propertyClass, segIdx, classProperty.isArrayProperty());
					} 
					catch (AlraNoException e) 
					{
						// Logged only; the method then falls through and the path passes.
						logger.log(Level.SEVERE,
							"Exception while trying to retrieve property type for " + twClass.getName() +
							". Cannot determine whether " + segmentName + " is valid.", e);
					}
				} 
			} 
			else 
			{
				// Simple types get a warning instead of an error when the member is unknown.
				if(!validateTypeProperties (twClass, segmentName) && !validateArrayProperty(segmentName) ) 
				{
					return path.createMessageForSegment ("Unexpected property " + segmentName, JavascriptValidator.ValidatorContants.WARNING, segIdx);
				} 
				else 
				{
					if(moreSegments) 
					{
						return path.createMessageForSegment("Unexpected property after " + segmentName, JavascriptValidator.ValidatorContants.WARNING, segIdx+1);	
					}
				}
			}													
		} 
		if(logger.isLoggable(Level.FINE)) 
		{
			logger.log(Level.FINE, "Validation passed for " + path);
		}
		return null;
	}

	/** Looks the class up in the toolkit dependencies of the script's versioning context. */
	private TWClass findClassInToolkits(Reference<POType.TWClass> ref) throws AlraNoException{
		TWClass propertyClass = null;
		boolean foundInTks = false;
		VersioningContext depVc;
		Iterator<VersioningContext> dependenciesIt = ReferenceHelper.getDependencies(scriptVersioningContext).iterator();

		while(dependenciesIt.hasNext() && (!foundInTks)) {
			depVc = dependenciesIt.next();
			propertyClass = TWClassFactory.getInstance().findQuietlyByPrimaryKey(depVc, ref);
			if (propertyClass != null) {
				foundInTks = true;
			}
		}
		return propertyClass;
	}

}
