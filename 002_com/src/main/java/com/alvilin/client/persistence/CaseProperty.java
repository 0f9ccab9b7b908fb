package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.CasePropertyAutoGen;

/**
 * POJO persistence class for CASE_PROPERTY.
 * 
 */
public class CaseProperty extends CasePropertyAutoGen
{

   /**
    * CASE_TYPE and DOCUMENT_TYPE are the two values used for the polymorphic type of a
    * CaseProperty.
    */
   private static final long serialVersionUID = 4301847514338936172L;

   /**
    * For a given CaseProperty of PolymorphicType.                
    */
   public static final java.math.BigDecimal CASE_TYPE = java.math.BigDecimal.valueOf(1L);

   /**
    * For a given CaseProperty of PolymorphicType.                
    */
   public static final java.math.BigDecimal DOCUMENT_TYPE = java.math.BigDecimal.valueOf(2L);
}
