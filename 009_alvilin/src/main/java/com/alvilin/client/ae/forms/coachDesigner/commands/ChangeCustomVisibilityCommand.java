/*
 * A GEF command that sets the first server script of a control's or a layout's visibility element
 * to a new string, and can undo that. The constructor records the current first script as the old
 * value before anything changes. execute and undo share setServerScriptValue, which creates the
 * visibility element and its first server script when they are missing and then asks the editor to
 * refresh the object. Undo either restores the recorded string or, when there was none, removes
 * the first server script entry.
 */
package com.alvilin.client.ae.forms.coachDesigner.commands;

import com.alvilin.client.ae.forms.coachDesigner.CoachDesignerEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.LayoutDocument;

import org.apache.log4j.Logger;
import org.eclipse.gef.commands.Command;

public class ChangeCustomVisibilityCommand extends Command
   {

      private static final Logger logger = Logger.getLogger(ChangeCustomVisibilityCommand.class);

      private final CoachDesignerEditor editor;
      /**
       * Only one of control and layout is set, depending on which constructor ran;
       * setServerScriptValue and undo branch on control being null.
       */
      private ControlDocument.Control control;
      private LayoutDocument.Layout layout;
      /**
       * The string of the first server script at construction time, or null when there was no
       * visibility element or no server script.
       */
      private final Object oldValue;
      private final Object newValue;

      public ChangeCustomVisibilityCommand(final CoachDesignerEditor editor,
                                     final ControlDocument.Control control,
                                     final Object newvalue)
         {
            this.editor = editor;
            this.control = control;
            // The old value is read here, before execute runs, so that undo can tell whether
            // execute created the entry or overwrote one.
            if (control.getVisibility() != null && control.getVisibility().getServerScriptArray().length != 0)
               oldValue = control.getVisibility().getServerScriptArray(0).getStringValue();
            else
               oldValue = null;
            this.newValue = newvalue;
         }

      public ChangeCustomVisibilityCommand(final CoachDesignerEditor editor,
                                           final LayoutDocument.Layout layout,
                                           final Object newvalue)
         {
            this.editor = editor;
            this.layout = layout;
            if (layout.getVisibility() != null && layout.getVisibility().getServerScriptArray().length != 0)
               oldValue = layout.getVisibility().getServerScriptArray(0).getStringValue();
            else
               oldValue = null;
            this.newValue = newvalue;
         }

      @Override
      public void execute()
         {
            // The cast means newValue must be a String or null, otherwise execute throws
            // ClassCastException.
            String s = (String)newValue;
            setServerScriptValue(s);
         }

      private void setServerScriptValue(String s)
         {
            if (control != null)
               {
                  // The visibility element and the server script entry are both created on demand.
                  if (control.getVisibility() == null)
                     control.addNewVisibility();
                  if (control.getVisibility().getServerScriptArray().length == 0)
                     control.getVisibility().addNewServerScript();
                  // Only index 0 is written, so any further server scripts are left unchanged.
                  control.getVisibility().getServerScriptArray(0).setStringValue(s);
                  editor.refreshObject(control);
               }
            else
               {
                  if (layout.getVisibility() == null)
                     layout.addNewVisibility();
                  if (layout.getVisibility().getServerScriptArray().length == 0)
                     layout.getVisibility().addNewServerScript();
                  layout.getVisibility().getServerScriptArray(0).setStringValue(s);
                  editor.refreshObject(layout);

               }
         }

      @Override
      public void undo()
         {
            // For example, if the control had no visibility element, execute created one with one
            // script, and undo removes that script but keeps the now-empty visibility element.
            if (oldValue == null)
               {
                  if (control != null)
                     {
                        // The length check keeps undo from failing when the script list is already
                        // empty.
                        if (control.getVisibility().getServerScriptArray().length > 0)
                           control.getVisibility().removeServerScript(0);
                     }
                  else
                     if (layout.getVisibility().getServerScriptArray().length > 0)
                        layout.getVisibility().removeServerScript(0);
               }
            else
               setServerScriptValue((String)oldValue);
         }


   }
