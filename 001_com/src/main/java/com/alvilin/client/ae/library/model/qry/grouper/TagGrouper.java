package com.alvilin.client.ae.library.model.qry.grouper;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.ILibraryGrouper;

import java.util.Collections;
import java.util.List;

/**
 * Groups library items by tag: an item shows under each of its tags, an item without tags under
 * "Untagged".
 */
public class TagGrouper implements ILibraryGrouper
{
  private static final String UNTAGGED = "Untagged";

  public List<String> groupItem(TWLibraryItem item)
  {
    List<String> tags = item.getTags();
    // A null tag list and an empty one both count as untagged.
    if (tags == null || tags.isEmpty())
    {
      return Collections.singletonList(UNTAGGED);
    }
    // The item's tag list is returned as it is, so an item with two tags shows in both groups.
    return tags;
  }

  public String getDisplayName()
  {
    return "Tag";
  }
}
