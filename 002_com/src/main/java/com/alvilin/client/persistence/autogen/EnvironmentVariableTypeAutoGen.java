/*
 * Holds the persistent fields of an environment variable type (an id, a name and a rich-text
 * description) and exposes them both through typed getters and setters and through string-keyed
 * property access. Each setter routes through firePropertyChange, which records the property name
 * in changedProperties so that isPropertyModified and toString can report it until
 * clearLocalModificationState resets the set. The description is scanned for managed-asset
 * attachment links: getExternalDependencies reports them as PODependency entries, and
 * updateExternalDependencies rewrites them in place. Name and description reads via
 * getPropertyValue prefer localized text keyed by the id's external string, falling back to the
 * stored field.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.EnvironmentVariableType;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.LocalizablePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.utility.richtext.DescriptionDependencyResolver;
import com.alvilin.utility.richtext.RichTextFormatter;
import com.alvilin.utility.richtext.RichTextFormatterFactory;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class EnvironmentVariableTypeAutoGen extends AbstractRootPO<POType.EnvironmentVariableType> implements Serializable, NamedPO, DescribedPO, UnversionedPO, LocalizablePO
{
    /**
     * These constants are the keys for string-based property access, the names used for validators
     * and modification tracking, and the element names written by toXML.
     */
    public static final String PROPERTY_ENV_VAR_TYPE_ID = "envVarTypeId";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_DESCRIPTION = "description";
    /**
     * {@inheritDoc}
     */
    public ID<POType.EnvironmentVariableType> getId()
    {
        // The id is stored only in envVarTypeId, so generic id access goes through the typed
        // accessors, and setId fires the envVarTypeId property change.
        return getEnvVarTypeId();
    }

    /**
     * {@inheritDoc}
     */
    public void setId(ID<POType.EnvironmentVariableType> newValue)
    {
        setEnvVarTypeId(newValue);
    }

    @Override
    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
    }

    @Override
    public void setVersioningContext(VersioningContext context)
    {
        super.setVersioningContext(context);
    }

    /**
     * Return a list of dependencies this object has on other PO's.
     * @return List of PODependency objects.
     */
    public List<PODependency> getExternalDependencies()
    {
        // Only the description can yield dependencies here; the object's own id is passed as the
        // source of each dependency found.
        List<PODependency> ret = CollectionsFactory.newArrayList();

        /* enumerate all mandatory dependencies */
        internalFindDependencies(envVarTypeId, "", ret);

        return ret;
    }

    

   /**
   *@return Description rendered for rich display
   */
   public String getRichDescription() {
         // This uses the HTML formatter, whereas the no-argument getDescription uses plain text;
         // both format the same stored value.
         return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
   }

/**
 * get the description for property <code>description</code> in a given format.
 * @param formatter implementation of formatter of the interface <code>RichTextFormatter</code>
 * @return the description as formatted by the given formatter
 */
    public String getDescription(RichTextFormatter formatter) {
       // The raw stored description is passed to the caller's formatter, so the formatter must not
       // be null.
       return formatter.format(description);
    }

    public final POType getPOType()
    {
        return POType.EnvironmentVariableType;
    }

    /**
     * The resolver maps each attached asset id to an optional branch id; each entry yields one
     * dependency, and a null or empty map adds nothing to the list.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) 
   {
        String currentDescription = description;
      
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve( currentDescription );
        if( attachments!=null && attachments.size()>0 ) {
          for( ID<POType.ManagedAsset> assetId: attachments.keySet() ) {
            ID<POType.Branch> targetId = attachments.get(assetId);
            AttachmentReference reference;
            // A branch id, when present, is carried into the reference; otherwise the reference
            // names only the asset.
            if( targetId != null ) {
                reference = new AttachmentReference(DependencyPath.EMPTY_PATH,assetId,targetId);
            }else {
                reference = new AttachmentReference(DependencyPath.EMPTY_PATH,assetId);
            }
            // The location string is the fixed prefix, then the asset id's external string, then
            // the attachmentRef suffix, so each dependency points at one specific attachment.
            String newLocation = "managedAsset:"+ID.toExternalString(assetId)+"/attachmentRef";
            //set the path to be updated       
           PODependency dependency = new PODependency( sourceId, newLocation, reference);                                    
           dependencies.add( dependency);                            
          }
          

        } 
      
   }

   /**
    * Update the external dependencies in this object by replacing the managed asset links in the description.
    * @param dependencyUpdates map of old reference to new
    * @return true if the description was changed
    */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        boolean rc = false;
      
        String currentDescription = description;
        String updatedDoc = currentDescription;
      
      
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;

        // find the managed files to update links
        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
        // Only keys that are managed-asset references are kept, and only when the mapped value is
        // a different object; the check compares by identity, so an equal but distinct replacement
        // still counts as an update.
        Set keys = dependencyUpdates.keySet();
        for(Object thisKey : keys)
        {
           if ( thisKey instanceof Reference             && 
            POType.ManagedAsset.equals(((Reference)thisKey).getType()) &&
            thisKey != dependencyUpdates.get(thisKey)    )
           {
             managedFileDependencyUpdates.put( (Reference)thisKey, dependencyUpdates.get(thisKey) );
           }
        }

        // The description is resolved only when there is at least one asset update, and links are
        // rewritten only if it actually contains attachments.
        if ( managedFileDependencyUpdates!=null && !managedFileDependencyUpdates.isEmpty() ) {
         
          attachments = DescriptionDependencyResolver.resolve(currentDescription);
          if( attachments!=null && !attachments.isEmpty() )
          {
            updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, currentDescription, this );
          }

        }
      
        // The result is true only when the rewritten text differs from the old text; a null result
        // leaves the description untouched.
        if ( updatedDoc!=null && !updatedDoc.equals( currentDescription ) )
        {
            // The field is assigned directly rather than through setDescription, so no property
            // change is fired and the storage formatter is not applied.
            description = updatedDoc;
            rc = true;
        }        
      
        return rc;
    }
   

   /**
    * Each validator is built on first request and then cached in its transient field, so later
    * calls return the same instance; unknown names fall through to the superclass.
    */
   public TWPropertyValidator getPropertyValidator(String propertyName)
   {
        if (propertyName.equals( PROPERTY_ENV_VAR_TYPE_ID ))
        {
            if (envVarTypeIdValidator == null)
            {
                envVarTypeIdValidator = new BigDecimalPropertyValidator();
                envVarTypeIdValidator.setPropertyName(propertyName);
                envVarTypeIdValidator.setModelObject(this);
            }
            return envVarTypeIdValidator;
        }
        else if (propertyName.equals( PROPERTY_NAME ))
        {
            if (nameValidator == null)
            {
                nameValidator = new StringPropertyValidator();
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
                
                // Names are capped at 64 characters here; the description validator is given no
                // length limit.
                nameValidator.setLength( 64 );
                
            }
            return nameValidator;
        }
        else if (propertyName.equals( PROPERTY_DESCRIPTION ))
        {
            if (descriptionValidator == null)
            {
                descriptionValidator = new StringPropertyValidator();
                descriptionValidator.setPropertyName(propertyName);
                descriptionValidator.setModelObject(this);
                
            }
            return descriptionValidator;
        }
        else
        {
            return super.getPropertyValidator(propertyName);
        }
   }

    public Collection<String> getPropertyNames()
    {
        // This depends on the superclass returning a mutable collection, to which the three local
        // property names are appended.
        Collection<String> result = super.getPropertyNames();
        result.add( PROPERTY_ENV_VAR_TYPE_ID );
        result.add( PROPERTY_NAME );
        result.add( PROPERTY_DESCRIPTION );
        return result;
    }

   public Object getPropertyValue(String propertyName)
   {
        if (propertyName.equals( PROPERTY_ENV_VAR_TYPE_ID ))
        {
            return envVarTypeId;
        } 
        else if (propertyName.equals( PROPERTY_NAME ))
        {
            // Localized text for the current user's locale takes priority; the stored field is
            // returned only when the lookup yields null.
            String nameNL = getPropertyValue( propertyName, LocaleUtils.getCurrentUserLocale() );
            if( nameNL!=null )
            {
                return nameNL;
            }
            return name;
        } 
        else if (propertyName.equals( PROPERTY_DESCRIPTION ))
        {
            String descriptionNL = getPropertyValue( propertyName, LocaleUtils.getCurrentUserLocale() );
            if( descriptionNL!=null )
            {
                return descriptionNL;
            }
            return description;
        }
        else
        {
            return super.getPropertyValue(propertyName);
        }
    }

    public String getPropertyValue(String propertyName, Locale locale)
    {
        if (propertyName.equals( PROPERTY_NAME ))
        {
            // The lookup key is the id's external string followed by the property suffix, so
            // localized text is tied to the id rather than to the stored name.
            return LibraryNLS.getString(ID.toExternalString(getId()) + ".name" , locale );
        } 
        else if (propertyName.equals( PROPERTY_DESCRIPTION ))
        {
            return LibraryNLS.getString(ID.toExternalString(getId()) + ".description" , locale );
        } 
        else
        {
            return super.getPropertyValue(propertyName,locale);
        }
    }

   public boolean setPropertyValue(String propertyName, Object propertyValue)
   {
        if (propertyName.equals( PROPERTY_ENV_VAR_TYPE_ID ))
        {
            // The casts are not checked beforehand, so a value of the wrong class fails with a
            // ClassCastException; for the three local properties the method returns true.
            setEnvVarTypeId((ID<POType.EnvironmentVariableType>)  propertyValue );
            return true;
        } 
        else if (propertyName.equals( PROPERTY_NAME ))
        {
            setName((String)  propertyValue );
            return true;
        } 
        else if (propertyName.equals( PROPERTY_DESCRIPTION ))
        {
            setDescription((String)  propertyValue );
            return true;
        } 
        else
        {
            return super.setPropertyValue(propertyName, propertyValue);
        }
   }

   public void clearLocalModificationState()
   {
        super.clearLocalModificationState();
        // After the superclass clears its own state, a fresh empty set means isPropertyModified
        // reports false for every property.
        changedProperties = CollectionsFactory.newHashSet();
   }

   protected void firePropertyChange(String propName, Object oldValue, Object newValue)
   {
        // Listeners are notified first, even when the value is unchanged.
        super.firePropertyChange(propName, oldValue, newValue);
        // Marking is skipped only when both values are non-null and equal: setting the name from
        // "a" to "a" leaves the flag alone, but setting null to null still marks the property
        // modified.
        if (oldValue != null && newValue != null && oldValue.equals(newValue))
        {
            return;
        }
        setPropertyModified(propName, true);
   }

    protected void setPropertyModified(String property, boolean modified)
    {
        // The set stays null until the first modification, so this creates it on demand.
        if (changedProperties == null)
        {
            changedProperties = CollectionsFactory.newHashSet();
        }
        if (modified)
            changedProperties.add(property);
        else
            changedProperties.remove(property);
    }

    public boolean isPropertyModified(String property)
    {
        // A null set means that nothing has been modified.
        return ((changedProperties != null) && changedProperties.contains(property));
    }

    public void setRecordStateRecursively(int newState)
    {
        super.setRecordStateRecursively(newState);
    }

    public ID<POType.EnvironmentVariableType> getEnvVarTypeId()
    {
        return envVarTypeId;
    }

    public void setEnvVarTypeId(ID<POType.EnvironmentVariableType>  newValue)
    {
        ID<POType.EnvironmentVariableType>  oldValue = envVarTypeId;

        envVarTypeId = newValue;
        firePropertyChange( PROPERTY_ENV_VAR_TYPE_ID, oldValue, newValue);
    } 

    public String getName()
    {

        return name;
    }

    public void setName( String  newValue)
    {
        // The superclass's setName runs before the local field is updated and the change is fired.
        super.setName(newValue);
        String  oldValue = name;

        name = newValue;
        firePropertyChange( PROPERTY_NAME, oldValue, newValue);
    } 

   /**
   * Returns description with the default formatter.
   */
    public String getDescription()
    {

        // The stored text is rendered through the plain-text formatter, so callers do not get the
        // raw stored form.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT) );
    }

   /**
   * Set new value for description; once loaded, the value is run through formatter 2.
   */
    public void setDescription( String  newValue)
    {
        String  oldValue = description;

        // Once the loaded flag is set, input is normalized through the storage formatter; before
        // that it is stored exactly as given.
        if( loaded ) {
            description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        }else {
            description = newValue;
        }
        // Listeners and change tracking receive the stored value, which may differ from newValue
        // after formatting.
        firePropertyChange( PROPERTY_DESCRIPTION, oldValue, description);
    } 

    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        // Each property is printed with its modified flag, for example name(true) = X, followed by
        // the superclass's own text.
        buf.append( PROPERTY_ENV_VAR_TYPE_ID + "(" + isPropertyModified(PROPERTY_ENV_VAR_TYPE_ID) + ") = " + envVarTypeId);
        buf.append( ", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + name);
        buf.append( ", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description);
        buf.append( ", " + super.toString());
        return buf.toString();
    }

    public void toXML(Element root)
    {
        // The three local elements are written in this fixed order (id, name, description) before
        // the superclass appends its own content.
        root.addContent(createElementWithContent(PROPERTY_ENV_VAR_TYPE_ID, envVarTypeId));
        root.addContent(createElementWithContent(PROPERTY_NAME, name));
        root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));

        super.toXML(root);
    }

    

    /**
     * Validators are transient, so they are not serialized; getPropertyValidator rebuilds them
     * when first asked.
     */
    protected ID<POType.EnvironmentVariableType>  envVarTypeId;
    protected transient BigDecimalPropertyValidator envVarTypeIdValidator;
    protected String  name;
    protected transient StringPropertyValidator   nameValidator;
    protected String  description;
    protected transient StringPropertyValidator   descriptionValidator;
    /**
     * This set holds the names of properties changed since the last clearLocalModificationState,
     * and it is serialized with the object.
     */
    protected Set<String> changedProperties;

    /**
     * Return a new abstract PO properly initialized.
     * Note: the versioning context, name and description are copied from this object,
     * and recordState is set to 1.
     * @return cloned AbstractPO
     * @throws AlraNoException
     */
	public AbstractPO clonePO() throws AlraNoException {

		// The id is not copied, so the clone stays distinct from this object.
		EnvironmentVariableType envVarType = new EnvironmentVariableType();

		envVarType.setVersioningContext(getVersioningContext());
		envVarType.setName(name);
		// The description passes through the new object's setDescription, so it is reformatted
		// only if that object's loaded flag is set.
		envVarType.setDescription(description);

		envVarType.setRecordState(RECORD_STATE_NEW);

		return envVarType;
	}

}
