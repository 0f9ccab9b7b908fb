/*
 * Describes activity preconditions. Trigger type, document trigger mode and source folder
 * reference type are stored as Integer codes, next to folder path, server, trigger names, external
 * triggers, condition expressions and a matchAll flag. Three nested enums convert such codes with
 * getInt and fromInt, and each enum's fromInt throws IllegalArgumentException for unknown codes.
 */
package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.extension.BPDPreconditionExternalTrigger;
import com.alvilin.bpd.model.bpmn.BpmnIdentifiable;

import java.util.List;

/**
 * @lombardi.bom.schema.virtualproperty name="matchAll" type="model:boolean"
 */
public interface BPDPreconditions extends BPDConditionExpressionContainer, BpmnIdentifiable
{
   /**
    * Precondition kinds numbered 0 to 4. fromInt is the exact inverse of getInt for these values.
    */
   enum ActivityPreconditionType
   {
      NO_PRECONDITION(0),
      ANY_DOCUMENT_TYPE(1),
      SPECIFIC_DOCUMENT_TYPES(2),
      SPECIFIC_VARIABLES(3),
      EXPRESSIONS_ONLY(4);

      private final int value;

      private ActivityPreconditionType(int value)
      {
         this.value = value;
      }

      public int getInt()
      {
         return value;
      }

      /**
       * Maps a code back to its constant, for example 3 gives SPECIFIC_VARIABLES. Values outside 0
       * to 4 throw. Passing a null Integer, such as an unset getter result, fails with
       * NullPointerException on unboxing.
       */
      public static ActivityPreconditionType fromInt(int i)
      {
         switch (i)
         {
            case 0:
               return NO_PRECONDITION;
            case 1:
               return ANY_DOCUMENT_TYPE;
            case 2:
               return SPECIFIC_DOCUMENT_TYPES;
            case 3:
               return SPECIFIC_VARIABLES;
            case 4:
               return EXPRESSIONS_ONLY;
            default:
               throw new IllegalArgumentException("invalid precondition type value: " + i);
         }
      }
   }

   Integer getTriggerType();
   void setTriggerType(Integer triggerType);

   Integer getDocumentTriggerMode();
   void setDocumentTriggerMode(Integer mode);

   Integer getSourceFolderReferenceType();
   void setSourceFolderReferenceType(Integer type);

   String getSourceFolderRef();
   void setSourceFolderRef(String folderPath);

   String getSourceFolderServer();
   void setSourceFolderServer(String serverName);

   String[] getTriggers();
   void setTriggers(String[] triggers);

   List<BPDPreconditionExternalTrigger> getExternalTriggers();

   /**
    * Overrides the container's raw List return type with a typed list of expressions.
    */
   List<BPDConditionExpression> getExpressions();
   /**
    * The no-argument form returns a BPDConditionExpression. The two-argument form takes an
    * expression from the caller and the position to place it at.
    */
   BPDConditionExpression addExpression();
   void addExpression(int index, BPDConditionExpression expr);

   /**
    * Boxed Boolean, so callers must allow for null before unboxing.
    */
   Boolean getMatchAll();
   void setMatchAll(Boolean b);

   BPDPreconditionExternalTrigger addExternalTrigger();

   /**
    * Two modes coded 0 and 1. fromInt rejects any other value with IllegalArgumentException.
    */
   public static enum DocumentTriggerMode
   {
      LEGACY_CASE(0),
      EXTERNAL(1);

      private final int value;

      private DocumentTriggerMode(int value)
      {
         this.value = value;
      }

      public int getInt()
      {
         return value;
      }

      public static DocumentTriggerMode fromInt(int i)
      {
         switch (i)
         {
            case 0:
               return LEGACY_CASE;
            case 1:
               return EXTERNAL;
            default:
               throw new IllegalArgumentException("invalid document trigger mode: " + i);
         }
      }
   }

   public static enum FolderReferenceType
   {
      FOLDER_ID(0),
      FOLDER_PATH(1);

      private final int value;

      private FolderReferenceType(int value)
      {
         this.value = value;
      }

      public int getInt()
      {
         return value;
      }

      /**
       * Maps 0 to FOLDER_ID and 1 to FOLDER_PATH. Other values throw IllegalArgumentException.
       */
      public static FolderReferenceType fromInt(int i)
      {
         switch (i)
         {
            case 0:
               return FOLDER_ID;
            case 1:
               return FOLDER_PATH;
            default:
               throw new IllegalArgumentException("invalid folder reference value: " + i);
         }
      }
   }
}
