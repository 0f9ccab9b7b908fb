/*
 * Produces the default value for a TWClass. A simple, non-list class gets a single literal such as
 * 0. Any other class gets a script that declares autoObject, builds it with tw.object constructors
 * and assigns each simple property a value. Values come from the supplied map, keyed by the full
 * property path, and fall back to getDefaultValue when an entry is missing or empty. Complex
 * properties are expanded recursively, and the two static fields hold the root class and the
 * classes being written during a call, so a class already in progress is skipped.
 */
package com.alvilin.client.ae.util;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Option;
import com.alvilin.core.validation.SelectionValidator;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultValueUtils
{
	/**
	 * Set only while a complex root class is being written and reset to null afterwards; a
	 * property whose class equals it is not expanded.
	 */
	private static TWClassTreeElement rootKlass = null;

	/**
	 * Nested complex classes currently being written below the root. A property of one of them
	 * is skipped instead of being expanded again.
	 */
	private static Set expandingKlasses = new HashSet();
	
    public static String createDefaultValue( boolean isArrayOf, VersioningContext context, Reference<POType.TWClass> classId, Map elementPathValues )
    {
    	// Resolves the class reference through the repository library in the given context, then
    	// delegates to the element form.
    	return createDefaultValue(isArrayOf,
				   				  (TWClassTreeElement)AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(context, classId).getElement(),
				   				  elementPathValues);
    }
    
    public static String createDefaultValue( boolean isArrayOf, TWClassTreeElement klass, Map values)
    {
    	if( klass.isComplex() )
    	{
    		StringBuffer sb = new StringBuffer("var ");

    		// rootKlass is set around the write so that properties referring back to the root are
    		// skipped.
    		rootKlass = klass;
    		writeInitializationScript("autoObject",isArrayOf,klass,values, sb);
    		rootKlass = null;
    		sb.append("autoObject\n");
    		
    		return sb.toString();
    	}
    	else if( isArrayOf )
    	{
    		// A list of a simple class, named N with default 0, yields var autoObject = new
    		// tw.object.arrayOf.N(); then autoObject[0] = 0; then a last line autoObject.
    		StringBuffer sb = new StringBuffer("var ");

    		writeInitializationScript("autoObject",isArrayOf,klass,values, sb);
    		sb.append("autoObject\n");
    		
    		return sb.toString();
    	}
    	else
    	{
    		// A single value of a simple class needs no script, only the literal.
    		return getDefaultValue(klass);
    	}
    }
    
    /**
     * The caller has already written "var " before the first call, so the top-level line becomes a
     * declaration while nested calls write plain assignments.
     */
    private static void writeInitializationScript(String variableName, boolean isArrayOf, TWClassTreeElement klass, Map values, StringBuffer script)
    {
    	// instantiate variable
    	script.append(variableName);
    	script.append(" = new tw.object.");
    	if (isArrayOf) script.append("arrayOf.");
    	script.append(klass.getName()); 
    	script.append("();");
    	script.append('\n');
    	
        if( klass.isComplex() )
        {        	
        	// For a list of a complex class, element [0] is created and the properties below are
        	// written on it.
        	if (isArrayOf)
        	{
        		script.append(variableName);
        		script.append("[0] = new tw.object.");
        		script.append(klass.getName()); 
        		script.append("();");
        		script.append('\n');
        	}
        	
        	Iterator iter = klass.getProperties().iterator();
        	while( iter.hasNext() )
        	{
        		TWClassTreeElement.TWClassProperty pr = (TWClassTreeElement.TWClassProperty)iter.next();
        		// For example autoObject[0].street under a list root and autoObject.street
        		// otherwise; this path is also the key looked up in values.
        		String propertyName = variableName + (isArrayOf ? "[0]." : ".") + pr.getPropertyName();
        		// get actual type of the property (array or not)
				TWClassTreeElement propertyKlass = (TWClassTreeElement) AlraNoLibraryModel
														.getRepositoryServerNode()
														.findLibraryItem(klass.getVersioningContext(), pr.getPropertyClassRef())
														.getElement();
        		if (propertyKlass.isComplex())
        		{
					// The root class and every nested class still being written are guarded here,
					// so a cycle is not expanded again.
					if ( !propertyKlass.equals(rootKlass) && !expandingKlasses.contains(propertyKlass) )
					{
						// The class is added before recursing and removed in finally, so only
						// classes on the current recursion path are blocked, and sibling
						// properties of the same class are each expanded.
						expandingKlasses.add(propertyKlass);
						try
						{
							writeInitializationScript(propertyName, pr.isArray(), propertyKlass, values, script);
						}
						finally
						{
							expandingKlasses.remove(propertyKlass);
						}
					}
        		}
        		else
        		{
        			// A simple list property creates the list first and then gives element [0] a
        			// value.
        			if( pr.isArray() )
        			{
	            		script.append(propertyName);
	            		script.append(" = new tw.object.arrayOf.");
	                    script.append(propertyKlass.getName()); 
	                    script.append("();");
	            		script.append('\n');
        			}
        			
        			String propertyNameWithArray = propertyName + (pr.isArray() ? "[0]" : "");
        			
            		writeSimpleInitializationScript(propertyNameWithArray, propertyKlass, values, script);
        		}
        	}
        }        
        else if( isArrayOf )
        {
    		writeSimpleInitializationScript(variableName+"[0]",klass, values, script);
        }
        else
        {
        	// Only a simple class that is not a list reaches this branch, and createDefaultValue
        	// sends that case to getDefaultValue instead.
        	throw new RuntimeException("INTERNAL ERROR: simple class is not array in writeInitializationScript");
        }
    }
    
    private static void writeSimpleInitializationScript(String name, TWClassTreeElement klass, Map values, StringBuffer script)
    {
    	script.append(name);
    	script.append(" = ");
    	// The lookup uses the exact path written, such as autoObject.items[0], and an empty string
    	// counts as unset.
    	String val = (String)values.get(name);
        if( val == null || val.equals("") )
        	script.append(getDefaultValue(klass));
        else
        	script.append(val);
        script.append(";\n");
    }
    
    public static String getDefaultValue(TWClassTreeElement propertyKlass)
    {
    	return getDefaultValue(propertyKlass.getVersioningContext(), propertyKlass.getId());
    }
    
    public static String getDefaultValue(VersioningContext context, ID<POType.TWClass> id)
    {
        try
        {
            TWClass klass = TWClassFactory.getInstance().findByPrimaryKey(context, id);
            // Base types are checked in this order: dates and times both get new TWDate(), and any
            // unmatched type gets null.
            if( klass.isBaseTypeString() ) return "\"\"";
            else if( klass.isBaseTypeInteger() ) return "0";
            else if( klass.isBaseTypeDecimal() ) return "0.0";
            else if( klass.isBaseTypeDate() ) return "new TWDate()";
            else if( klass.isBaseTypeTime() ) return "new TWDate()"; //$NON-NLS-1$
            else if( klass.isBaseTypeSelection() )
            {
                // A selection gets its first option's value in quotes, or an empty string literal
                // when there are no options.
                SelectionValidator validator = (SelectionValidator)klass.getValidator();
                List options = validator.getSelectionOptions();
                if( options.size() > 0 )
                    return "\""+((Option)options.get(0)).getValue()+"\"";
                else
                    return "\"\"";
            }
            else if( klass.isBaseTypeBoolean() ) return "false";
            else
                return "null";
        }
        catch (Exception e)
        {
            // Failures are reported to the plugin handler and the value falls back to null instead
            // of propagating.
            AEPlugin.getAEPlugin().handleException(e);
            return "null";
        }
    }  
}
