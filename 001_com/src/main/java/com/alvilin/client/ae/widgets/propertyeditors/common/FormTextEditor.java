package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.propertyeditors.AbstractPropertyEditor;

import java.util.Map;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormText;

/**
 * A property editor that displays forms text.
 */
public class FormTextEditor extends AbstractPropertyEditor {

   /**
    * Shows the fixed "text" setting as form text; the editor never lets the user change it.
    */
   private FormText formText;
   private String text;

   @Override
   public void createControl( Composite parent, TWToolkit toolkit, Map settings ) {  
      super.createControl( parent, toolkit, settings );  
      formText = toolkit.createFormText( parent, false );
      // Spans three grid columns, width hint 300.
      GridData gd = new GridData( GridData.FILL, GridData.CENTER, true,false,3, 1 );
      gd.widthHint = 300;
      formText.setLayoutData( gd );
      text = (String) settings.get( "text" );
      // The two true flags ask FormText to parse the text as markup and to expand URLs into links.
      formText.setText( text, true, true );
   }

   @Override
   public void updateValue() { 
      // Sends the setup text back as the value, so the value always stays that fixed string.
      setValue( text );
   }

   @Override
   public Control getControl() {
      return formText;
   }
   
   public FormText getFormText(){
      return formText;
   }

   /**
    * @return returns the text that will be set on this label
    */
   public String getText() {
      return text;
   }
   
   /**
    * also shows or hides the form text
    * @param flag is visible?
    */
   @Override
   public void setVisible(boolean flag) {
     super.setVisible(flag);
     if(!formText.isDisposed()) formText.setVisible(flag);

   } 

}
