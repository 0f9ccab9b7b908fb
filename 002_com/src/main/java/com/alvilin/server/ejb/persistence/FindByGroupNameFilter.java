/*
 * Filter naming a group. The name is matched exactly, or as a prefix when startsWith is true, and
 * the one-argument constructor picks the exact form.
 */
package com.alvilin.server.ejb.persistence;

public class FindByGroupNameFilter implements Filter
{
   private String groupName;
   private final boolean startsWithFilter;
   
   public FindByGroupNameFilter(String groupName)
   {
      this(groupName, false);
   }

   /**
    * Stores groupName as given, null included.
    */
   public FindByGroupNameFilter(String groupName, boolean startsWith)
   {
      this.groupName = groupName;
      this.startsWithFilter = startsWith;
   }

   public String getGroupName()
   {
      return groupName;
   }

   /**
    * Whether the query filter is such as "groupName LIKE 'name%'"
    */
   public boolean isStartsWithFilter()
   {
      return this.startsWithFilter;
   }

   public String toString()
   {
      // The text leaves out startsWithFilter, so an exact filter and a prefix filter with the same
      // name print the same.
      return "FindByGroupNameFilter(groupName=" + groupName + ")";
   }

}
