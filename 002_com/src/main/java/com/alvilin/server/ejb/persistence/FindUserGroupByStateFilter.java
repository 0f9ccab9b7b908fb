/*
 * Filter holding a group state as a nullable Integer. It is set by the constructor and can be
 * replaced through the setter.
 */
package com.alvilin.server.ejb.persistence;

public class FindUserGroupByStateFilter implements Filter
{
   private Integer groupState;
   
   public FindUserGroupByStateFilter(Integer groupState)
   {
      this.groupState = groupState;
   }

   public Integer getGroupState()
   {
      return groupState;
   }

   public void setGroupState(Integer groupState)
   {
      this.groupState = groupState;
   }
}
