/*
 * Declares read access to a folder behavior that ties a linked process ID to a folder ID and a
 * name expression.
 */
package com.alvilin.bpd.extension;

import com.alvilin.bpd.model.runtime.BPDExpression;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public interface BPDCalledProcessFolderBehavior
{
   public static final String COPYRIGHT = "\n\n(C) Copyright Acme Widgets 2015.\n\n";
   
   public ID<POType.BPD> getLinkedProcessId();

   public String getFolderId();
   
   public BPDExpression getNameExpression();
}
