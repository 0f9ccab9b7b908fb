/*
 * Identifies built-in projects by exact, case-sensitive comparison of the short name with fixed
 * codes, and reports every project as governed.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ProjectAutoGen;

public class Project extends ProjectAutoGen
{

   /**
    * equals is called on the literal, so a null short name gives false instead of throwing.
    */
   public boolean isSystemData()
   {
      return "TWSYS".equals(getShortName());
   }

   public boolean isSystemGovernance()
   {
      return "TWSYSG".equals(getShortName());
   }

   public boolean isSystemContent()
   {
      return "SYSCM".equals(getShortName());
   }
   
   public boolean isProcessPortal()
   {
      return "TWP".equals(getShortName());
   }
   
   public boolean isSharePointToolkit()
   {
      return "TWFSTK".equals(getShortName());
   }

   public boolean isSystemCoaches()
   {
      return "SYSC".equals(getShortName());
   }
   public boolean isSystemDashboards()
   {
      return "SYSD".equals(getShortName());
   }

   /**
    * Returns true for every project, whatever its short name.
    */
   @Override
   public boolean getIsGoverned()
   {
      return true;
   }

}
