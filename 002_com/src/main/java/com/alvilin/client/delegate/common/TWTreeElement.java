/*
 * Carries the data shared by tree elements: a typed id, an optional root id, name, description,
 * versioning identifiers, validation errors, last-modified data, tags, tag-group values, link and
 * relationship types, and blueprint subscription data. Identity is element type plus id plus
 * versioning context, as equals compares them, while hashCode uses the id alone. Descriptions are
 * normalised through the storage rich-text formatter on the way in and rendered through a chosen
 * formatter on the way out, with a library lookup by id taking precedence over the stored text.
 * Tag, link and relationship collections start as immutable empties and are swapped for mutable
 * ones on first add.
 */
package com.alvilin.client.delegate.common;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.POType.BlueprintSubscription;
import com.alvilin.client.persistence.common.POType.User;
import com.alvilin.client.persistence.common.POType.WithUUID;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.utility.richtext.RichTextFormatter;
import com.alvilin.utility.richtext.RichTextFormatterFactory;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class TWTreeElement<T extends POType<T>> implements TWTreeNode<T>, Serializable
{
    private static final long serialVersionUID = 1833894454405550850L;

    private String name;
    private ID<T> elementId;

    /**
     * Reference to the root element this element belongs to, if any.
     */
    private ID rootElementId;
    private String guid;
    private String description;
    /**
     * Starts as the immutable empty list; addTag replaces it with a mutable list before the first
     * add.
     */
    private List<String> tags = Collections.emptyList();
    /**
     * One value per group; adding to a group replaces its previous value.
     */
    private Map<String, String> tagGroups = new HashMap<String, String>(); // <tagGroup, tagValue>
    private VersioningContext versioningContext;
    /**
     * Mutable default kept only by the three-argument constructor; the other constructors replace
     * it with a read-only view.
     */
    private Set<ValidationError> validationErrors = CollectionsFactory.newTreeSet();
    private TWUUID versionId;
    private TWUUID versionSummaryId;
    private Timestamp lastModified;
    private ID<User> lastModifiedBy;
    
    private ID<BlueprintSubscription> blueprintSubscriptionId;
    private String blueprintSubscriptionName;
    
    /**
     * Like tags, these empty defaults are replaced on first add by addRelationshipType and
     * addLinkType.
     */
    private List<String> relationShipTypes = Collections.emptyList();
    private Map<String, String> linkTypes = Collections.emptyMap(); // <linkType, linkName>
    
	public static <T extends WithUUID<T>> TWTreeElement<T> createFakeElement(T type, String name)
	{
		// Every element made here has the same fixed id string for its type and no versioning
		// context or version ids, so under equals two such elements of the same type are equal
		// whatever their names.
		return new TWTreeElement<T>(null, ID.<T>get(type, "46ab33d6-3cf8-4cd3-bb72-8258fbc340c6"),
				null, null, name, null, null, Collections.<ValidationError>emptySet());
	}

    /**
     * Leaves description, guid, version ids and root id null and keeps the mutable default
     * validation set.
     */
    public TWTreeElement(VersioningContext vContext, ID<T> id, String name)
    {
        versioningContext = vContext;
        this.elementId = id;
        this.name = name;

    }

    public TWTreeElement(VersioningContext vContext, ID<T> id, TWUUID versionId, TWUUID versionSummaryId, String name, String description, String guid, Set<ValidationError> validationErrors)
    {
        versioningContext = vContext;
        this.elementId = id;
        this.versionId = versionId;
        this.versionSummaryId = versionSummaryId;
        this.name = name;
        // Stores the description in storage rich-text form; getDescription later renders it with
        // another formatter.
        this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(description);
        this.guid = guid;
        // Read-only view over the caller's set; a null set makes this throw NullPointerException.
        this.validationErrors = Collections.unmodifiableSet(validationErrors);
    }

    public TWTreeElement(VersioningContext vContext, ID<T> id, TWUUID versionId, TWUUID versionSummaryId, String name, String description, String guid, Set<ValidationError> validationErrors, Timestamp lastModified, ID<User> lastModifiedBy)
    {
        this(vContext, id, versionId, versionSummaryId, name, description, guid, validationErrors);
        this.lastModified = lastModified;
        this.lastModifiedBy = lastModifiedBy;
    }

    public TWTreeElement(VersioningContext vContext, ID<T> id, ID rootId, TWUUID versionId, TWUUID versionSummaryId, String name, String description, String guid, Set<ValidationError> validationErrors, Timestamp lastModified, ID<User> lastModifiedBy)
    {
        this(vContext, id, versionId, versionSummaryId, name, description, guid, validationErrors, lastModified, lastModifiedBy);
        this.rootElementId = rootId;
    }

    /**
     * Get the name of the element.
     */
    public String getName()
    {
        return name;
    }

    /**
     * @return Display name of the element
     */
    public String getDisplayName()
    {
        return name;
    }


    /**
     * Get the description associated with this node.
     */
    public String getDescription()
    {
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    /**
     * Get the description associated with this node.
     */
    public String getDescription(RichTextFormatter formatter)
    {
        // A null formatter returns the rich text unformatted.
        if (formatter == null) return getRichDescription();
        return formatter.format(getRichDescription());
    }

	public String getRichDescription()
	{
		// A description found by id in LibraryNLS wins over the one stored on this element.
		String description = LibraryNLS.getDescription(getId());
        if (description == null) description = this.description;
		return description;
	}

    /**
     * Get the unique principal key for this element.
     */
    public ID<T> getId()
    {
        return this.elementId;
    }

    /**
     * Get id of the root element of the element, or null if none was set.
     */
    public ID getRootId()
    {
        return this.rootElementId;
    }

    public String toString()
    {
        // getExternalTypeName can throw, so toString also fails for a type without an external
        // name.
        return "type=" + getExternalTypeName() + ", elementId = " + elementId + ", name = " + name;
    }

    /**
     * Get the type of this element.
     */
    public POType<T> getElementType()
    {
        // Derived from the id, so an element with a null id fails here and in every method that
        // reads its type.
        return this.elementId.getType();
    }

    public String getExportImportType()
    {
		// Throws instead of returning null, so no caller receives a missing export type name.
		String result = getElementType().getExportName();
		if (result == null)
		{
			throw new RuntimeException("Undefined exportImportType for element type = "+getElementType());
		}
		return result;
    }
    
	/**
	 * @return the external name of this element type
	 */
	public String getExternalTypeName()
	{
		String result = this.elementId.getType().getExternalTypeName();
		if (result == null)
		{
			throw new RuntimeException("Undefined externalName for element type = "+getElementType());
		}
		return result;
	}
	
	public String getGuid()
	{
		return guid;
	}

    public void setGuid(String guid)
    {
        this.guid = guid;
    }
	
	public Set<ValidationError> getValidationErrors()
	{
		return validationErrors;
	}

    /**
     * Stored as given, not wrapped read-only as the constructors do.
     */
    public void setValidationErrors(Set<ValidationError> validationErrors) {
        this.validationErrors = validationErrors;
    }

    public boolean isValid()
    {
        return validationErrors.isEmpty();
    }

	
    public Object getValue(String property)
    {
		// Maps a property name to its getter, and unknown names give null; "type" yields the
		// external type name string and "description" the rich, unformatted text.
		if ("name".equals(property)) return getName();
		else if ("id".equals(property)) return getId();
		else if ("type".equals(property)) return getExternalTypeName();
		else if ("description".equals(property)) return getRichDescription();
		else if ("guid".equals(property)) return getGuid();
		else if ("displayName".equals(property)) return getDisplayName();
		else if ("validationErrors".equals(property)) return getValidationErrors();
		return null;
 	}

    @Override
	public boolean equals(Object obj)
	{
		if (obj instanceof TWTreeElement)
		{
			TWTreeElement<?> ele = (TWTreeElement<?>)obj;
			// Types are compared by identity. Two null versioning contexts count as matching.
			return getElementType() == ele.getElementType() && getId().equals(ele.getId())
					&& (getVersioningContext() == null ? ele.getVersioningContext() == null : getVersioningContext().equals(ele.getVersioningContext()));
		}
		return false;
	}
	
	@Override
	public int hashCode()
	{
		// Uses the id alone, which stays consistent with equals since equal elements always have
		// equal ids; elements with one id in different versioning contexts share a hash.
		return this.elementId.hashCode();
	}

	/**
     * Obtain the tags associated with this tree node.
     *
     * @return the list of tags.
     */
    public List<String> getTags()
    {
        // The view wraps the current list, and the first addTag swaps in a new list that views
        // taken earlier do not see.
        return Collections.unmodifiableList(tags);
    }

	public void removeTag(String tag)
	{
		// Removes every tag that matches ignoring case; for example, removing "Draft" from [draft,
		// Review] leaves [Review]. On the immutable empty default the iterator yields nothing, so
		// no removal is attempted.
		for (Iterator<String> itr = tags.iterator(); itr.hasNext(); )
		{
			if (itr.next().equalsIgnoreCase(tag))
			{
				itr.remove();
			}
		}
	}
	
    /**
     * Add a tag to this tree node, unless it already has it (ignoring case).
     * @param tag the new tag.
     */
	public void addTag(String tag)
	{
		// An empty list may be the shared immutable default, so it is replaced rather than added
		// to.
		if (tags.isEmpty())
        {
            tags = CollectionsFactory.newArrayList();
        } else
		{
			for (String t: tags)
			{
				if (t.equalsIgnoreCase(tag))
				{
					return;
				}
			}
		}
		tags.add(tag);
	}

    /**
     * @return true if this element has the specified tag, false otherwise
     */
	public boolean hasTag(String tag)
	{
		for (String t: tags)
			if (t.equalsIgnoreCase(tag))
			{
				return true;
			}
		return false;
	}

    public void addLinkType(String type, String name) {
        // Overwrites any existing name for the link type, while addRelationshipType keeps
        // duplicates in insertion order.
        if (linkTypes.isEmpty()) {
            linkTypes = CollectionsFactory.newHashMap();
        }
        linkTypes.put(type, name);
    }

    public void addRelationshipType(String type) {
        if (relationShipTypes.isEmpty()) {
            relationShipTypes = CollectionsFactory.<String>newLinkedList();
        }
        relationShipTypes.add(type);
    }

    public List<String> getRelationshipTypes() {
        return Collections.unmodifiableList(relationShipTypes);
    }

    public Map<String, String> getLinkTypes() {
        return Collections.unmodifiableMap(linkTypes);
    }

    public void addTagGroupValue(String tagGroup, String tagValue)
    {
        // A null group is ignored; a null value is stored.
        if (tagGroup != null) {
            tagGroups.put(tagGroup, tagValue);
        }
    }
		
	public void removeTagValue(String tagGroup, String tagValue)
	{
        // Removes the group only if its stored value matches ignoring case; a null tagValue throws
        // NullPointerException when the group exists.
        if ((tagGroups.containsKey(tagGroup)) && (tagValue.equalsIgnoreCase(tagGroups.get(tagGroup)))) {
            tagGroups.remove(tagGroup);
        }
	}

    public Collection<Pair<String,String>> getTagGroupValues()
    {
        // Fresh list on each call, so callers may change it freely; its order follows HashMap
        // iteration and is unspecified.
        List <Pair<String,String>> grpValuePairs = new ArrayList<Pair<String, String>>();

        for (Entry<String, String> entry : tagGroups.entrySet()) {
            grpValuePairs.add(Pair.create(entry.getKey(), entry.getValue()));
        }
        return grpValuePairs;
    }

    public boolean hasTagValue(String tagGroup, String tagValue) {
        // An absent group gives false because equalsIgnoreCase(null) is false; a null tagValue
        // throws NullPointerException.
        return tagValue.equalsIgnoreCase(tagGroups.get(tagGroup));
    }

    /**
     * @return the blueprint subscription id of this element.
     */
    public ID<BlueprintSubscription> getBlueprintSubscriptionId() {
        return blueprintSubscriptionId;
    }

    /**
     * Set the blueprint subscription id of this element.
     * @param blueprintId the blueprint subscription id
     */
    public void setBlueprintSubscriptionId(ID<BlueprintSubscription> blueprintId) {
        this.blueprintSubscriptionId = blueprintId;
    }
    
    public String getBlueprintSubscriptionName()
    {
        return blueprintSubscriptionName;
    }
    
    public void setBlueprintSubscriptionName(String blueprintSubscriptionName )
    {
        this.blueprintSubscriptionName = blueprintSubscriptionName;
    }
    

	public VersioningContext getVersioningContext()
	{
		return versioningContext;
	}

	public void setVersioningContext(VersioningContext versioningContext)
	{
		this.versioningContext = versioningContext;
	}

    public TWUUID getVersionId()
    {
        return versionId;
    }

    public void setVersionId(TWUUID id)
    {
        versionId = id;
    }

    public TWUUID getVersionSummaryId()
    {
        return versionSummaryId;
    }

    public void setVersionSummaryId(TWUUID id)
    {
        versionSummaryId = id;
    }

    public Timestamp getLastModified()
    {
        return lastModified;
    }

    public void setLastModified(Timestamp lastModified)
    {
        this.lastModified = lastModified;
    }

    public ID<User> getLastModifiedBy()
    {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(ID<User> lastModifiedBy)
    {
        this.lastModifiedBy = lastModifiedBy;
    }

    /**
	 * A comparator that compares 2 TWTreeElements by their name without respect to case.
	 */
	public static final Comparator<TWTreeElement> caseInsensitveNameComparator = new Comparator<TWTreeElement>() {
		public int compare(TWTreeElement o1 , TWTreeElement o2)
		{
			// Names differing only in case compare as 0, as with "Order" and "order"; a null name
			// throws NullPointerException.
			return o1.getName().compareToIgnoreCase(o2.getName());
		}
	};
}
