/*
 * Contract for a tree node with a typed id, an optional root id, versioning data, plain tags and
 * tag-group values; TWTreeElement implements it and matches tags and group values ignoring case.
 */
package com.alvilin.client.delegate.common;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;

import java.util.Collection;
import java.util.List;

public interface TWTreeNode<T extends POType<T>>
{
    ID<T> getId();

    /**
     * Raw ID, so the root's element type is not tied to this node's type parameter.
     */
    ID getRootId();

    POType<T> getElementType();


	String getName();
	String getDisplayName();
	List<String> getTags();
	void removeTag(String tag);
	void addTag(String tag);
    boolean hasTag(String tag);
    Collection<Pair<String,String>> getTagGroupValues();
    void addTagGroupValue(String tagGroup, String tagValue);
    boolean hasTagValue(String tagGroup, String tagValue);
    void removeTagValue(String tagGroup, String tagValue);

    public VersioningContext getVersioningContext();
    public TWUUID getVersionId();
}
