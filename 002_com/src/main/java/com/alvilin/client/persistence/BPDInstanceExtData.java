package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.BPDInstanceExtDataAutoGen;

/**
 * Persistence object for one extended-data row of a BPD instance; the type column says how to read
 * the data byte array.
 */
public class BPDInstanceExtData extends BPDInstanceExtDataAutoGen
{
   public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2014."; //$NON-NLS-1$

   /**
    * Fixed serial version; changing it breaks deserialization of instances serialized earlier.
    */
   private static final long serialVersionUID = 1L;

   /**
    * TYPE_SCA_MESSAGE_PAYLOAD value is used to indicate the byte array in the data column contains serialized SCA payloads.  
    */
   public static final int TYPE_SCA_MESSAGE_PAYLOAD = 1;
}
