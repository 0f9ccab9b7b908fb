/*
 * Validates the names of library items. The constructor picks one of two modes from the element
 * type. JSLIMITED types (classes, global variables, EPVs, web services, tracking groups, timing
 * intervals) must first pass the inherited JavaScript-identifier checks, while other types get
 * only the name rules in do_isPartiallyValid. validate then adds a blank check and a uniqueness
 * check against root library items of the same type on the repository server node. For tracking
 * groups it also adds a case-insensitive uniqueness check and
 * SimpleTrackingGroupPropertyValidator. The node field lets an element being renamed match itself
 * without being reported as a duplicate.
 */
package com.alvilin.client.ae.library;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.JSIdentifierPropertyValidator;
import com.alvilin.client.persistence.common.validator.SimpleTrackingGroupPropertyValidator;

import java.util.Collection;

import org.apache.log4j.Logger;

public class LibraryNamePropertyValidator extends JSIdentifierPropertyValidator
{

	private static final Logger logger = Logger.getLogger(LibraryNamePropertyValidator.class);	
	
	public final static int JSLIMITED   = 1;
	public final static int NAMELIMITED = 2;

	private int            validationType;
	private POType           treeElementType;
	private TWTreeNode     node;
	
	JSIdentifierPropertyValidator validator = new JSIdentifierPropertyValidator();	
	
	/**
	 * Returns true if the string contains a double quote, single quote, backslash, forward slash
	 * or backtick. A null string throws NullPointerException.
	 */
	public static boolean containsIllegalChar(String str)
    {
        if(str.indexOf('"')<0 && str.indexOf('\'')<0 && str.indexOf('\\')<0 && str.indexOf('/')<0 && str.indexOf('`')<0)
            return false;
        return true;
    }
	
	public LibraryNamePropertyValidator(POType type)
	{
		this.treeElementType = type;
		setValidationType(type);
	}

    public LibraryNamePropertyValidator(TWTreeNode twNode)
    {
        this(twNode.getElementType());
        node = twNode;
    }
    
    /**
     * When an element is supplied, its own type takes precedence over the given type. With a null
     * element the given type is used and node stays null, so no existing item is exempt from the
     * uniqueness check.
     */
    public LibraryNamePropertyValidator(POType type, TWTreeElement el)
    {
        this(el!=null?el.getElementType():type);
        node = el;
    }

	private void setValidationType(POType type)
	{
		if (type.equals(POType.TWClass) ||
			type.equals(POType.GlobalVariable) || 
			type.equals(POType.Epv)  ||
			type.equals(POType.WebService) ||
			type.equals(POType.TrackingGroup) ||
			type.equals(POType.TimingInterval))
			validationType = JSLIMITED;
		else
			validationType = NAMELIMITED;
	}
	
	/**
	 * Collects every failing rule rather than stopping at the first. The one exception is a failed
	 * identifier check in JSLIMITED mode, which returns at once. A 60-character name that starts
	 * with a space yields both the whitespace error and the length error.
	 */
	protected boolean do_isPartiallyValid(String name, Collection<ValidationError> validationErrors)
	{
		if ((validationType == JSLIMITED) && !super.do_isPartiallyValid(name,validationErrors))
		{
			return false;
		}

        boolean result = true;		
		
        if ((name.length() > 0) && (name.charAt(0) == ' '))
        {
    		addStandardError(validationErrors, ".nospacestart", "Name cannot start with whitespace.");
            result = false;
        }
        
        // Up to 54 characters are accepted; a 55-character name fails.
        if (name.length() > 54)
        {
            addStandardError(validationErrors, ".toolong", "Name cannot be longer than 54 characters.");
            result = false;
        }
        
        if (containsIllegalChar(name))
        {
    		addStandardError(validationErrors, ".illegalchars", "Name cannot contain any of the characters \",',`,\\,/,^");
            result = false;
        }
        
        return result;
    }
	
	public void validate(Object value, Collection<ValidationError> validationErrors)
	{
		String name = (String)value;
		
        /**
         * Run all the earlier validators
         */
		if (validationType == JSLIMITED)
		{
			// Outside JSLIMITED mode only the name rules run here; the superclass identifier
			// checks are skipped.
			super.validate(name,validationErrors);

		} else {
			do_isPartiallyValid(name,validationErrors);
		}
		
		/**
		 * Validate that the string is not blank.
		 */
		if (name == null || name.length() == 0 || name.trim().length() == 0) {
			addStandardError(validationErrors, ".musthave", "Name cannot be empty.");
		}

        // The lookup matches the exact name within the same element type. A match counts as a
        // duplicate only when it wraps a different element than node, compared by reference.
        TWLibraryItem libItem = AlraNoLibraryModel.getRepositoryServerNode().findRootLibraryItemByName(name,treeElementType);
        if(libItem!=null && libItem.getElement()!=node)
        {
        	addStandardError(validationErrors, ".notunique", "Name has to be unique.");
        }
                
        /**
         * Validate the tracking group
         */
        if (logger.isDebugEnabled())
        {
        	logger.debug("treeElementType = " + treeElementType);
        }
        if (treeElementType.equals(POType.TrackingGroup))
        {
        	Collection<TWLibraryItem<POType.TrackingGroup>> libraryItems = AlraNoLibraryModel.getRepositoryServerNode().getLibraryItemsByType(POType.TrackingGroup);
       		for (TWLibraryItem item : libraryItems)
       		{
        		if (logger.isDebugEnabled())
                {
                    logger.debug("item.getName() = " + item.getName());
                	logger.debug("name           = " + name);
                	logger.debug("item.getId()   = " + item.getId());
                	if (node != null)
                	{
                		logger.debug("node.getId()   = " + node.getId());
                	}
                }

           		// The item being edited is skipped by id, so renaming it to a different letter
           		// case is not flagged. Only the first clash is reported, then the loop stops.
           		if (((node != null) && node.getId().equals(item.getId())))
        		{
        			continue;
        		}
           		
        		if (item.getName().equalsIgnoreCase(name))
        		{
        			addStandardError(validationErrors, ".notunique", "Name has to be case-insensitive unique with other Tracking Groups.");
        			break;
        		}
       		}
       		SimpleTrackingGroupPropertyValidator trackingGroupValidator = new SimpleTrackingGroupPropertyValidator();
       		trackingGroupValidator.validate(name, validationErrors);
        }
	}	
}
