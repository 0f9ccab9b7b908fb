/*
 * Combines team conditions that must all hold and renders them as a JavaScript if statement that
 * returns the rule's action. Each condition's expression is joined with &&. Code generation yields
 * an empty string when any condition lacks a team. validate reports the first condition without a
 * participant id.
 */
package com.ibm.bpm.coachNG.visibility;

import java.util.ArrayList;
import java.util.List;

public class TeamVisibilityRule extends VisibilityRule
{

   /**
    * Starts as an empty list. The setter stores the given list itself in place of this one.
    */
   protected List<TeamCondition> team_conditions;

   public TeamVisibilityRule()
   {
      team_conditions = new ArrayList<TeamCondition>();
   }

   public List<TeamCondition> getTeam_conditions()
   {
      return team_conditions;
   }

   public void setTeam_conditions(List<TeamCondition> team_conditions)
   {
      this.team_conditions = team_conditions;
   }

   @Override
   public String getCodeGenString()
   {
      String toReturn = ""; //$NON-NLS-1$

      boolean isPrintable = isPrintable();

      if (isPrintable)
      {
         toReturn = "if ("; //$NON-NLS-1$

         // With two conditions A and B the result is "if (A && \n\tB){\n\treturn 'action';\n}\n".
         // The separator goes only between conditions, never after the last.
         for (int i = 0; i < team_conditions.size(); i++)
         {
            TeamCondition currentTC = team_conditions.get(i);
            toReturn += currentTC.getCodeGenString();
            // add the '&&' to the end to make sure they are ANDed
            if (i < team_conditions.size() - 1)
            {
               toReturn += " && \n\t"; //$NON-NLS-1$
            }
         }

         toReturn += "){\n\t"; //$NON-NLS-1$
         toReturn += "return '" + action + "';\n"; //$NON-NLS-1$ //$NON-NLS-2$
         toReturn += "}\n"; //$NON-NLS-1$
      }

      return toReturn;
   }
   
   @Override
   public boolean isPrintable()
   {
      boolean nullFlag  = false;
      // The loop stops at the first condition whose team is null. An empty list counts as
      // printable.
      for (int i = 0; !nullFlag && i < team_conditions.size(); i++)
      {
         if (team_conditions.get(i).getTeam() == null)
         {
            nullFlag = true;
         }
      }
      
      return !nullFlag;
   }

   @Override
   public String validate()
   {
      // This checks the participant id, while isPrintable checks the team. A null result means no
      // problem was found.
      for (TeamCondition teamCondition: team_conditions)
      {
         if (teamCondition.getParticipantId()==null)
         {
            return "Missing value for participant.";
         }
      }

      return null;
   }

}
