/*
 * A tree element for a class artifact. It adds a BigDecimal type code, a list of typed properties,
 * referenced artifacts and a shared flag to the common tree fields. The type code drives isComplex
 * and allowCopy by comparison with TWClass constants. getValue answers "classType" and
 * "properties" itself and hands every other name to the base class. The nested TWClassProperty
 * describes one property as a name, a class reference and an array flag.
 */
package com.alvilin.client.delegate.common;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;
import java.util.Set;

public class TWClassTreeElement extends TWTreeElement<POType.TWClass> {
    private static final long serialVersionUID = 1L;
    private List<Reference<POType.Artifact>> referencedArtifacts;
    /**
     * Compared with BigDecimal.equals, which also compares scale, so a code must match the TWClass
     * constant's scale as well as its value to count as simple or complex.
     */
    private BigDecimal type;
    private List<TWClassProperty> properties;
    private boolean isShared;

    public TWClassTreeElement(
        VersioningContext context,
        ID<POType.TWClass> id,
        TWUUID versionId,
        TWUUID versionSummaryId,
        String name,
        String documentation,
        String guid,
        BigDecimal type,
        List<TWClassProperty> properties,
        List<Reference<POType.Artifact>> referencedArtifacts,
        Set<ValidationError> errors,
        Timestamp lastModified,
        ID<POType.User> userId,
        boolean isShared ) {
        super( context, id, versionId, versionSummaryId, name, documentation, guid, errors, lastModified, userId );
        this.type = type;
        // Both lists are kept by reference and not copied, so later changes by the caller show
        // through this element.
        this.properties = properties;
        this.referencedArtifacts = referencedArtifacts;
        this.isShared = isShared;
    }

    public BigDecimal getType() {
        return type;
    }
    
    /**
     * Copying is allowed only for the simple or the complex type code; any other code returns
     * false.
     */
    public boolean allowCopy() {
        return TWClass.SIMPLE_TYPE.equals(type) || isComplex();
    }
    
    public boolean isComplex() {
        return TWClass.COMPLEX_TYPE.equals(type);
    }
    
    public boolean isShared() {
        return isShared;
    }

    /**
     * The property name must be non-null, since equals is called on it. Names other than the two
     * handled here go to the base implementation.
     */
    @Override
    public Object getValue(String property) {
        if (property.equals( "classType" ))
            return getType();
        else if (property.equals( "properties" ))
            return getProperties();
        else
            return super.getValue(property);
    }
    
    public List<TWClassProperty> getProperties() {
        return this.properties;
    }

    /**
     * A mutable description of one property: a name, a reference to its class, and whether it
     * holds an array. It implements Serializable so the properties list can be serialized along
     * with the element.
     */
    public static class TWClassProperty implements Serializable {
        String propertyName;
        Reference<POType.TWClass> propertyClassRef;
        boolean isArray;

        public TWClassProperty( String name, Reference<POType.TWClass> classRef, boolean array ) {
            this.propertyName = name;
            this.propertyClassRef = classRef;
            this.isArray = array;
        }

        public boolean isArray() {
            return isArray;
        }

        public void setArray( boolean isArray ) {
            this.isArray = isArray;
        }

        public Reference<POType.TWClass> getPropertyClassRef() {
            return propertyClassRef;
        }

        public void setPropertyClassRef( Reference<POType.TWClass> classRef ) {
            this.propertyClassRef = classRef;
        }

        public String getPropertyName() {
            return propertyName;
        }

        public void setPropertyName( String propertyName ) {
            this.propertyName = propertyName;
        }
    }

    /**
     * @return the referenced artifacts, created empty if not yet set
     */
    public List<Reference<POType.Artifact>> getReferencedArtifacts() {
        // Created lazily on first access, and the same list is returned on later calls, so callers
        // can add references to it in place.
        if(referencedArtifacts == null)
            referencedArtifacts = CollectionsFactory.<Reference<POType.Artifact>>newArrayList();
        return referencedArtifacts;
    }
}
