/*
 * Filter holding a group type as a nullable Integer. It is set by the constructor and can be
 * replaced through the setter.
 */
package com.alvilin.server.ejb.persistence;

public class FindUserGroupByTypeFilter implements Filter
{
   private Integer groupType;
   
   public FindUserGroupByTypeFilter(Integer groupType)
   {
      this.groupType = groupType;
   }

   public Integer getGroupType()
   {
      return groupType;
   }

   public void setGroupType(Integer groupType)
   {
      this.groupType = groupType;
   }
}
