/*
 * Represents one node of a DependencyTree: an element held as a local reference to its ID within a
 * versioning context, plus a selection flag. It keeps no relative lists itself; getDependents and
 * getDependsOn look them up in the owning tree by the resolved ID, which is rebuilt from the
 * context and reference on each call. Equality and hashing use only the ID and the versioning
 * context.
 */
package com.alvilin.data.refactoring;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.io.Serializable;
import java.util.Collection;

public class RefactoringItem<T extends POType<T>> implements Serializable
{
    private static final long serialVersionUID = -87748353970823447L;
    private DependencyTree tree;
    private Reference<T> targetReference;
    private VersioningContext versioningContext;
    private boolean isSelected;
    
    private RefactoringItem() { }

    /**
     * All three arguments are required; a null one raises IllegalArgumentException with no
     * message.
     */
    RefactoringItem(VersioningContext context, ID<T> elementId, DependencyTree tree)
    {
        if (context == null || elementId == null || tree == null)
        {
            throw new IllegalArgumentException();
        }
        this.targetReference = Reference.getLocalReference(elementId);
        this.versioningContext = context;
        this.tree = tree;
    }

    /**
     * Returns the tree's live list for this node's resolved ID, so edits to it change the tree,
     * and the first call creates an empty entry there.
     */
    public Collection<RefactoringItem> getDependents()
    {
        return tree.getDependents(getResolvedId());                
    }

    public Collection<RefactoringItem> getDependsOn()
    {
        return tree.getDependsOn(getResolvedId());
    }

    public ID<T> getId()
    {
        return Reference.getTargetId(targetReference);
    }

    public ResolvedID<T> getResolvedId()
    {
        return Reference.resolve(versioningContext, targetReference);
    }

    public T getType()
    {
        return this.targetReference.getType();
    }

    public Reference getTargetReference()
    {
        return targetReference;
    }

    public VersioningContext getVersioningContext()
    {
        return versioningContext;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setSelected(boolean selected)
    {
        this.isSelected = selected;
    }

    /**
     * Counts only depends-on items in the same versioning context; unselected items from other
     * contexts are ignored, and an empty list gives false.
     */
    public boolean hasUnselectedDependsOn()
    {
        for (RefactoringItem item : getDependsOn()) {
            if (!item.isSelected() && item.getVersioningContext().equals(this.versioningContext)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasSelectedDependsOn()
    {
        for (RefactoringItem item : getDependsOn()) {
            if (item.isSelected() && item.getVersioningContext().equals(this.versioningContext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Built from the same two values that equals compares, so the selection flag and the owning
     * tree play no part in hashing.
     */
    @Override
    public int hashCode()
    {
        return (getId().hashCode() ^ versioningContext.hashCode());
    }

    @Override
    public boolean equals(Object o)
    {
        if(this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;
        
        RefactoringItem item = (RefactoringItem) o;            
        if (!(item.getId().equals(this.getId()))) return false;
        if (!(item.versioningContext.equals(this.versioningContext))) return false;
        return true;
    }
}
