/*
 * A GEF command that sets how many columns the first row of a section has, from an Integer value.
 * execute adds or removes columns at the end of the row and updates the section's column count.
 * Before it changes anything, it saves detached copies of the existing columns. undo puts that
 * saved array back, and only does so if execute actually made a change.
 */
package com.alvilin.client.ae.forms.coachDesigner.commands;

import com.alvilin.client.ae.forms.coachDesigner.CoachDesignerEditor;
import com.alvilin.schema.coachdesigner.ColumnDocument;
import com.alvilin.schema.coachdesigner.SectionDocument;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.gef.commands.Command;

public class ChangeSectionColumnsCommand extends Command
   {

      private static final Logger logger = Logger.getLogger(ChangeSectionColumnsCommand.class);

      private final CoachDesignerEditor editor;
      private final XmlObject model;
      private final SectionDocument.Section section;
      private final Object oldValue;
      private final Object newValue;

      /**
       * This stays null until execute changes the count, and undo uses the null to do nothing.
       */
      private ColumnDocument.Column[] oldColumns;

      public ChangeSectionColumnsCommand(final CoachDesignerEditor editor,
                                     final XmlObject model,
                                     final SectionDocument.Section section,
                                     final Object oldvalue,
                                     final Object newvalue)
         {
            this.editor = editor;
            this.model = model;
            this.section = section;
            this.oldValue = oldvalue;
            this.newValue = newvalue;
         }

      @Override
      public void execute()
         {
            // newValue must be an Integer; only row 0 is read and changed.
            Integer s = (Integer)newValue;
            int cols = section.getRowArray(0).getColumnArray().length;
            if(s.intValue() != cols)
               {
                  oldColumns = section.getRowArray(0).getColumnArray();
                  for(int i = 0; i < oldColumns.length; i++)
                     oldColumns[i] = (ColumnDocument.Column)oldColumns[i].copy();
                  // For example, going from 3 to 1 removes index 2 and then index 1, so the first
                  // column stays; going from 3 to 5 appends two new columns.
                  if(s.intValue() < cols)
                     while(cols != s.intValue())
                        section.getRowArray(0).removeColumn(--cols);
                  else
                     for(; cols != s.intValue(); cols++)
                        section.getRowArray(0).addNewColumn();


                  section.setColumns(s);

                  editor.refreshObject(model);
               }

         }

      @Override
      public void undo()
         {
            if (oldColumns != null)
            {
               // The count and the columns are restored together so that the column attribute
               // matches the row again.
               section.setColumns(oldColumns.length);
               section.getRowArray(0).setColumnArray(oldColumns);
               editor.refreshObject(model);
            }
         }


   }
