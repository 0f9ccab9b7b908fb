/*
 * Persistence object for a BPD resource link whose import step resolves the resource bundle group
 * reference from exported XML.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.BPDResourceLinkAutoGen;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import org.jdom.Element;

public class BPDResourceLink extends BPDResourceLinkAutoGen
{
   private static final long serialVersionUID = 8036445246942648299L;

   public BPDResourceLink()
   {
      super();
   }

   /**
    * Builds the link from a transfer helper by delegating to the generated superclass constructor.
    */
   public BPDResourceLink(BPDTransferDataHelper resourceLink)
   {
      super(resourceLink);
   }

   // Custom import logic for BPDResourceLink to map the ResourceBundleGroup reference
   @Override
   public void overlay(Element srcRoot, ExportImportContext cxt)
   throws ExportImportException
   {
      // Reads the "resourceBundleGroupId" child of srcRoot, resolves it as a ResourceBundleGroup
      // reference and stores it. Any exception from the lookup is rethrown as an
      // ExportImportException, the only checked type this method declares.
      try
      {
         this.setResourceBundleGroupId(ExportImportUtil.getReference(
               POType.ResourceBundleGroup, ExportImportUtil.getChildElement(srcRoot, "resourceBundleGroupId"))); //$NON-NLS-1$
      }
      catch (Exception ex)
      {
         throw ExportImportException
         .asExportImportException(ex);
      }
   }
}
