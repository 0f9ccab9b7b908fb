/*
 * Editor input that opens the ad-hoc report editor on the diagram of a given BPD editor. The
 * diagram object is read once in the constructor, but getName and getToolTipText read its name on
 * each call.
 */
package com.alvilin.client.ae.analyzer.analysis.reporteditor;

import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class ManualBusinessDataEditorInput implements IEditorInput
{

   private BPDBusinessProcessDiagram diagram;
   MPBPDEditor bpdEditor;

   public ManualBusinessDataEditorInput(MPBPDEditor bpdEditor)
   {
      this.bpdEditor = bpdEditor;
      this.diagram = bpdEditor.getModel().getDiagram();
   }

   public boolean exists()
   {
      // Always reports existing, because the input wraps a diagram that is already in memory.
      return true;
   }

   public ImageDescriptor getImageDescriptor()
   {
      return null;
   }

   public String getName()
   {
      return "Ad-hoc Report - " + diagram.getName();
   }

   public IPersistableElement getPersistable()
   {
      // A null persistable means the workbench does not save this input across sessions.
      return null;
   }

   public String getToolTipText()
   {
      return "Ad-hoc Report Analysis of Business Process " + diagram.getName();
   }

   public Object getAdapter(Class adapter)
   {
      return null;
   }

   public BPDBusinessProcessDiagram getDiagram()
   {
      return diagram;
   }

}
