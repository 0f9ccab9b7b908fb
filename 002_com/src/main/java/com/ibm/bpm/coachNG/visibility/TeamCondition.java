/*
 * Holds one team-based visibility condition, made of a participant id, a team and a reference
 * string, and renders it as a JavaScript boolean expression. The expression tests whether the
 * participant id matches the member or manager entry of the coach context team. The inherited
 * numeric operator is mapped to a TeamOperator through a static id table. The participant id is
 * escaped before it is placed inside a single-quoted JavaScript literal.
 */
package com.ibm.bpm.coachNG.visibility;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;

public class TeamCondition extends VisibilityCondition
{
   private String refStr;

   public String getRefStr()
   {
      return refStr;
   }

   public void setRefStr(String refStr)
   {
      this.refStr = refStr;
   }

   private String participantId;
   private String team;

   public String getParticipantId()
   {
      return participantId;
   }

   public void setParticipantId(String participantId)
   {
      this.participantId = participantId;
   }

   public String getTeam()
   {
      return team;
   }

   public void setTeam(String team)
   {
      this.team = team;
   }

   @JsonIgnore
   public String getCodeGenString()
   {
      String toReturn = ""; //$NON-NLS-1$

      // The inherited operator id is looked up in TeamOperator's table. For example, 2 selects
      // MANAGER.
      TeamOperator variableOperatorById = TeamOperator.getTeamOperatorById(operator);
      // Escaping is needed because the id is placed between single quotes. A null id comes back as
      // null, and string concatenation then writes the text null between the quotes.
      String participant = escapeJsString(getParticipantId());
      // The NOT_ cases emit the same call prefixed with '!'. For example, id abc with MEMBER gives
      // coachUtil.isIdMatched(context.bpm.team.member, 'abc').
      switch (variableOperatorById)
      {
      case MEMBER:
         toReturn = "coachUtil.isIdMatched(context.bpm.team.member, '" + participant + "')"; //$NON-NLS-1$ //$NON-NLS-2$
         break;
      case NOT_MEMBER:
         toReturn = "!coachUtil.isIdMatched(context.bpm.team.member, '" + participant + "')"; //$NON-NLS-1$ //$NON-NLS-2$
         break;
      case MANAGER:
         toReturn = "coachUtil.isIdMatched(context.bpm.team.manager, '" + participant + "')"; //$NON-NLS-1$ //$NON-NLS-2$
         break;
      case NOT_MANAGER:
         toReturn = "!coachUtil.isIdMatched(context.bpm.team.manager, '" + participant + "')"; //$NON-NLS-1$ //$NON-NLS-2$
         break;
      }

      return toReturn;
   }

   private static String escapeJsString(String value)
   {
      if (value == null)
      {
         return null;
      }
      StringBuilder sb = new StringBuilder(value.length());
      for (int i = 0; i < value.length(); i++)
      {
         char c = value.charAt(i);
         switch (c)
         {
         case '\\': sb.append("\\\\"); break; //$NON-NLS-1$
         case '\'': sb.append("\\'"); break; //$NON-NLS-1$
         case '"': sb.append("\\\""); break; //$NON-NLS-1$
         case '\n': sb.append("\\n"); break; //$NON-NLS-1$
         case '\r': sb.append("\\r"); break; //$NON-NLS-1$
         case '<': sb.append("\\u003C"); break; //$NON-NLS-1$
         case '>': sb.append("\\u003E"); break; //$NON-NLS-1$
         // U+2028 and U+2029 count as line terminators in JavaScript source, so left raw they
         // would end the string literal.
         case '\u2028': sb.append("\\u2028"); break; //$NON-NLS-1$
         case '\u2029': sb.append("\\u2029"); break; //$NON-NLS-1$
         default:
            if (c < 0x20)
            {
               sb.append(String.format("\\u%04X", (int) c)); //$NON-NLS-1$
            }
            else
            {
               sb.append(c);
            }
         }
      }
      return sb.toString();
   }

   /**
    * Each constant pairs a lowercase label, which toString returns, with the numeric id that
    * conditions store.
    */
   public enum TeamOperator
   {
      MEMBER("member", 0), //$NON-NLS-1$
      NOT_MEMBER("not_member", 1), //$NON-NLS-1$
      MANAGER("manager", 2), //$NON-NLS-1$
      NOT_MANAGER("not_manager", 3); //$NON-NLS-1$

      private String name;
      private int id;
      /**
       * The static block fills this map once, after all constants exist. An id with no constant
       * yields null from the lookup.
       */
      private static Map<Integer, TeamOperator> idMap = new HashMap<Integer, TeamCondition.TeamOperator>();
      
      static 
      {
         for (TeamOperator operator: TeamOperator.values())
         {
            idMap.put(operator.getId(), operator);
         }
      }

      TeamOperator(String name, int id)
      {
         this.name = name;
         this.id = id;
      }

      public String getName()
      {
         return name;
      }

      public String toString()
      {
         return this.getName();
      }

      /**
       * Changing the id here does not update idMap, so getTeamOperatorById still finds the
       * constant under its original id.
       */
      public void setId(int id)
      {
         this.id = id;
      }

      public int getId()
      {
         return id;
      }
      
      public static TeamOperator getTeamOperatorById(int id)
      {
         return idMap.get(id);
      }
   }

}
