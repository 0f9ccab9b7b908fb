/*
 * Wraps one TWTreeElement as a library item of the repository server node. It pairs the element
 * with the Reference that locates it from the library root, the user's permission set, and local
 * flags (ghost, standalone, favorite, edited elsewhere, immutable). Most getters and the tag and
 * blueprint setters delegate to the element, and tag changes also update the RecentTagsRegistry.
 * isWritable combines the flags, the element's versioning context and the permissions.
 * itemTestAttribute answers named attribute tests against the element, the permissions, and the
 * repository node's roles and versioning context.
 */
package com.alvilin.client.ae.library.model;

import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.preferences.RecentTagsRegistry;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.delegate.common.TWTreeBPDElement;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.server.ejb.security.TWPermission;

import java.util.List;
import java.util.Set;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class TWLibraryItem<T extends POType<T>> extends TWAbstractLibraryItem<T>
{
    /**
     * Returned by getChildren: a library item is a leaf.
     */
    private static final Object[] EMPTY_ARRAY = new Object[0];
    /**
     * Adapter for mapping collections of items to their tree elements through getTreeElement.
     */
    public static final UnaryFunction<TWLibraryItem, TWTreeElement, RuntimeException> getItemElementFunction = new UnaryFunction<TWLibraryItem, TWTreeElement, RuntimeException>()
    {
        @Override
        public TWTreeElement execute(TWLibraryItem item) throws RuntimeException
        {
            return item.getTreeElement();
        }
    };

    private TWTreeElement<T> element;
    /**
     * Both constructors make its target id equal to the element's id.
     */
    private Reference<T> referenceFromRoot;
    private boolean ghost;
    private boolean standalone;
    private boolean favorite;
    private boolean editedElsewhere;
    /**
     * Stored as passed in, not copied, and read by isReadable, isWritable and the isReadOnly test.
     */
    private Set<TWPermission> permissions;
    /**
     * Checked first by isWritable; false by default, so an item is editable unless another flag or
     * the permissions forbid it.
     */
    private boolean immutable = false;

    /**
     * Builds the root reference from the path and the element's own id, so the two always agree.
     */
    public TWLibraryItem(RepositoryServerNode server, TWTreeElement<T> element, DependencyPath path, Set<TWPermission> permissions)
    {
        super(server);
        referenceFromRoot = new Reference<T>(path, element.getId());
        this.element = element;
        this.permissions = permissions;
    }

    /**
     * A reference whose target id differs from the element's id is rejected with
     * IllegalArgumentException before this class sets any field.
     */
    public TWLibraryItem(RepositoryServerNode server, TWTreeElement<T> element, Reference<T> ref, Set<TWPermission> permissions)
    {
        super(server);
        if (!Reference.getTargetId(ref).equals(element.getId()))
            throw new IllegalArgumentException("element id and ref id don't match [" + element + "," + ref + "]");
        this.referenceFromRoot = ref;
        this.element = element;
        this.permissions = permissions;
    }

    public VersioningContext getVersioningContext()
    {
        return element.getVersioningContext();
    }

    public ID<T> getId()
    {
        return element.getId();
    }

    /**
     * Pairs the element's versioning context with its id, naming one specific version; a new
     * object is built on each call.
     */
    public ResolvedID<T> getResolvedId()
    {
        return new ResolvedID<T>(getVersioningContext(), getId());
    }

    public void setReferenceFromRoot(Reference<T> reference)
    {
        this.referenceFromRoot = reference;
    }

    public Reference<T> getReferenceFromRoot()
    {
        return referenceFromRoot;
    }

    public TWTreeElement<T> getElement()
    {
        return element;
    }

    public String getGuid()
    {
        return element.getGuid();
    }

    public String getName()
    {
        return element.getName();
    }

    public String getDescription()
    {
        return element.getDescription();
    }

    /**
     * The first tag in the element's list counts as primary; an empty list gives null.
     */
    public String getPrimaryTag()
    {
    	List<String> tags = element.getTags();
    	if (tags.size() == 0)
    		return null;
    	else
    		return tags.get(0);
    }

    public String getTypeString()
    {
        // Returns null when no element is set.
        return element != null ? element.getExportImportType() : null;
    }

    /**
     * Any NullPointerException while resolving the descriptor or image falls back to the generic
     * layout element image.
     */
    public Image getTypeImage()
    {
        try
        {
            return AEPlugin.getAEPlugin().getImage(getImageDescriptor(this));
        }
        catch (NullPointerException npe)
        {
            return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_LAYOUT_ELEMENT);
        }
    }

    public boolean isFavorite()
    {
        return favorite;
    }

    public void setFavorite(boolean isFavorite)
    {
        favorite = isFavorite;
    }

    /**
     * Records the tag in the recent-tags registry before adding it to the element; removeTag
     * likewise updates both places.
     */
    public void addTag(String tag)
    {
    	RecentTagsRegistry.getInstance().addTagToRecentList(tag);
        element.addTag(tag);
    }

    public boolean hasTag(String tag)
    {
        return element.hasTag(tag);
    }

    public void removeTag(String tag)
    {
    	RecentTagsRegistry.getInstance().removeTagFromRecentList(tag);
    	element.removeTag(tag);
    }

    public List<String> getTags()
    {
    	return element.getTags();
    }

    public ID<POType.BlueprintSubscription> getBlueprintSubscriptionId()
    {
    	return element.getBlueprintSubscriptionId();
    }

    public void setBlueprintSubscriptionId(ID<POType.BlueprintSubscription> blueprintSubscriptionId)
    {
    	element.setBlueprintSubscriptionId(blueprintSubscriptionId);
    }

    public String getBlueprintSubscriptionName()
    {
    	return element.getBlueprintSubscriptionName();
    }

    public void setBlueprintSubscriptionName(String blueprintSubscriptionName)
    {
    	element.setBlueprintSubscriptionName(blueprintSubscriptionName);
    }

    public String getDisplayName()
    {
        return element.getDisplayName();
    }

    /**
     * Indicates if the element corresponding to this library item is readable
     * for the current user.
     *
     * @return {@code true} if this library item is readable, {@code false}
     * otherwise.
     * @see com.alvilin.server.ejb.security.TWPermission#READ
     * @see #getPermissions()
     */
    public boolean isReadable()
    {
        return getPermissions().contains(TWPermission.READ);
    }

    /**
     * Indicates if the element corresponding to this library item is writable.
     * The item must not be immutable, a ghost, standalone or edited elsewhere,
     * its versioning context must be the tip, and the current user must have
     * write permission.
     *
     * @return {@code true} if this library item is writable, or
     * {@code false} otherwise.
     * @see com.alvilin.server.ejb.security.TWPermission#WRITE
     * @see #isReadable()
     * @see #getPermissions()
     */
    public boolean isWritable()
    {
        return !isImmutable()
                && !isGhost()
                && !isStandalone()
                && getVersioningContext().isTip()
                && !isEditedElsewhere()
                && getPermissions().contains(TWPermission.WRITE);
    }

    public void setTreeElement(TWTreeElement<T> element) {
        this.element = element;
    }

    public TWTreeElement<T> getTreeElement() {
        return element;
    }

    /**
     * Ignores its argument and resolves the descriptor for this item's element through the library
     * extension factory.
     */
    public ImageDescriptor getImageDescriptor(Object object) {
        return TWLibraryExtensionFactory.getInstance().getImageDescriptor(element);
    }

    public String getLabel(Object o) { return element.getDisplayName(); }

    /**
     * Tests run in a fixed order. name, isReadOnly, type and role return at once.
     * isTrackingEnabled returns only for BPD or process elements and otherwise falls through.
     * Next, any value the element holds under the same name is compared case-insensitively as a
     * string. Only if that value is null are isValid, isTip and isWritable tried, and unknown
     * names give false. For example, isReadOnly with value "false" is true exactly when
     * isWritable() is true.
     */
    @Override
    protected boolean itemTestAttribute(Object target, String name, String value)
    {
        if (name.equals("name"))
            return value.equals(element.getName());
        else if (name.equals("isReadOnly"))
            return value.equalsIgnoreCase(Boolean.toString(!isWritable()));
        else if (name.equals("type"))
            if (element != null) //folder case
                return value.equalsIgnoreCase(element.getExternalTypeName());
            else
                return value.equalsIgnoreCase("folder");
        else if (name.equals("role"))
        {
            // The placeholder $collaborationAdmin is replaced by the configured collaboration
            // admin role name before the repository node's roles are checked.
            if (value.equals("$collaborationAdmin")) {
                value = TWConfiguration.getInstance().getCommon().getCollaboration().getCollaborationAdmin();
            }
            return AlraNoLibraryModel.getRepositoryServerNode().getRoles().contains(value);
        }
        else if (name.equals("isTrackingEnabled"))
        {
            if (element instanceof TWTreeBPDElement)
                return ((TWTreeBPDElement) element).isTrackingEnabled();
            else if (element instanceof TWTreeProcessElement)
                return ((TWTreeProcessElement)element).isTrackingEnabled();
        }
        if (element != null) {
            Object o = element.getValue(name);
            if (o != null)
                return o.toString().equalsIgnoreCase(value);
        }
        // isValid reads the target item's element, not this one, and gives false if the target is
        // not a TWLibraryItem or has no element.
        if (name.equals("isValid"))
        {
            if (target instanceof TWLibraryItem)
            {
                TWTreeElement ele = ((TWLibraryItem)target).getElement();
                if (ele != null)
                    return value.equalsIgnoreCase(Boolean.toString(ele.isValid()));
            }
        }
        else if (name.equals("isTip"))
        {
            // Uses the repository node's current library versioning context, not this item's
            // context.
            return AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext().isTip();
        }
        else if (name.equals("isWritable")) {
            return isWritable();
        }
        return false;
    }

    public Object[] getChildren(Object o) {
        return EMPTY_ARRAY;
    }

    public String toString()
    {
        return "[TWLibraryItem name=" + element.getName() + ", id=" + element.getId() + ", type=" + element.getElementType() + "]";
    }

    /**
     * The ghost, standalone and edited-elsewhere flags are set by callers, and each one makes
     * isWritable return false.
     */
    public boolean isGhost()
    {
        return ghost;
    }

    public void setGhost(boolean ghost)
    {
        this.ghost = ghost;
    }

    public boolean isStandalone()
    {
        return standalone;
    }

    public void setStandalone(boolean standalone)
    {
        this.standalone = standalone;
    }

    public boolean isEditedElsewhere()
    {
        return editedElsewhere;
    }

    public void setEditedElsewhere(boolean editedElsewhere)
    {
        this.editedElsewhere = editedElsewhere;
    }

    public Set<TWPermission> getPermissions()
    {
        return permissions;
    }

    public void setPermissions(Set<TWPermission> permissions)
    {
        this.permissions = permissions;
    }

    public boolean isImmutable()
    {
        return immutable;
    }

    public void setImmutable(boolean immutable)
    {
        this.immutable = immutable;
    }
}
