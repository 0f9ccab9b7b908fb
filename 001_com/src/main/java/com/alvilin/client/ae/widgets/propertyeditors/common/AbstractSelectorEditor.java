/*
 * Provides a property editor row that shows one selected item as an icon and link text, with
 * Select..., New and detach controls beside it. createEditorWidget reads boolean settings, builds
 * the controls and wires each one to a do* hook that subclasses override; getWorkbenchAdapter
 * supplies the label and icon. setSelectedItem, or asyncSetSelectedItem from other threads, stores
 * the item, updates the detach state, refreshes the text through updateFormText and raises an
 * error for unreachable library items. The editor owns one Image made from the adapter's
 * descriptor; updateImage replaces it, and it is disposed with the composite.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersionDetails;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.StringUtilities;

import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.model.IWorkbenchAdapter;

import alrano.ae.product.TWThemeResources;

public abstract class AbstractSelectorEditor extends LabelPropertyEditor
{
   /**
    * Setting to disable the hyperlink of the selected item.
    */
   public static final String SETTING_NO_HYPERLINK = "noHyperlink";

   /**
    * Logger
    */
   private static final Logger logger = Logger.getLogger(AbstractSelectorEditor.class);

   /**
    * Shows the owning project's name, highlighted, when a library item belongs to a different
    * project than the current library.
    */
   protected ImageHyperlink toolkitName;
   
   protected Button select;

   protected Button createNew;

   protected ToolItem detach;   

   protected Label typeImageLabel;
   /**
    * Main link showing the selected item's label; its underline doubles as the link-enabled flag.
    */
   protected ImageHyperlink formText;   
      
   
   private Composite widget;
   
   /**
    * Background of toolkitName captured before any highlight and restored at every updateFormText.
    */
   private Color oldBackground;

   /**
    * Image owned by this editor, created from the adapter descriptor; updateImage and the dispose
    * listener dispose it.
    */
   private Image image = null;

   protected Object selectedItem;

   /**
    * Display flags, set only from settings in createEditorWidget and false otherwise.
    */
   private boolean hideNew = false;
   
   private boolean hideSelect = false;

   private boolean showDetach;
   
   private boolean noHyperlink = false; 

   protected void createEditorWidget( Composite parent, Map settings )
   {
      // A setting counts only when its value equals the string "true"; an absent key or any other
      // value leaves the flag false.
      if (settings.containsKey("hideNew") && settings.get("hideNew").equals("true"))
         hideNew = true;
      
      if (settings.containsKey("hideSelect") && settings.get("hideSelect").equals("true"))
         hideSelect = true;

      if (settings.containsKey("showDetach") && settings.get("showDetach").equals("true"))
         showDetach = true;
      
      if (settings.containsKey(SETTING_NO_HYPERLINK) && settings.get(SETTING_NO_HYPERLINK).equals("true"))
         noHyperlink = true;
      
      widget = toolkit.createComposite( parent );
      editorWidget = widget;
      editorWidget.setLayoutData( createEditorWidgetGridData(editorWidget, parent, settings ));

      GridLayout gridLayout = toolkit.createEditorGridLayout();
      gridLayout.numColumns = 7;
      widget.setLayout( gridLayout );

      
      // ==================================
      // Composite content
      // ----------------------------------
      typeImageLabel = toolkit.createLabel(widget, "");    
      typeImageLabel.setVisible( true );
      typeImageLabel.setImage( null );
            
      formText = toolkit.createImageHyperlink( widget, SWT.CENTER );
      // With noHyperlink the listener is never added, so setLinkEnabled then changes only the
      // underline. Otherwise activation fires on mouse down and only while the link is underlined.
      if (!noHyperlink) {
         formText.addMouseListener(new MouseListener() {
            public void mouseDown(MouseEvent e) {
               if (isLinkEnabled()) {
                  doLinkActivated();
               }
            }

            public void mouseUp(MouseEvent e) {
            }

            public void mouseDoubleClick(MouseEvent e) {
            }
         });
      }
      formText.setLayoutData(new GridData( GridData.BEGINNING, GridData.CENTER, false, false, 1, 1 ));

      toolkitName = toolkit.createImageHyperlink( widget, SWT.CENTER );
      GridData gd = new GridData( GridData.BEGINNING, GridData.CENTER, true, false, 1, 1 );
      gd.heightHint = 16;
      toolkitName.setLayoutData( gd );    
      // Saved right after creation, before any highlight is applied.
      oldBackground = toolkitName.getBackground();      
      select = toolkit.createButton( widget, "Select...", SWT.NONE );
      // A hidden button gets no layout data and is made invisible, but its selection listener is
      // still attached.
      if( !hideSelect )
         select.setLayoutData( new GridData( GridData.BEGINNING, GridData.CENTER, false, false, 1, 1 ) );
      else
         select.setVisible( false );
      select.addSelectionListener( new SelectionAdapter()
         {
         public void widgetSelected( SelectionEvent e )
         {
            doSelect();
         }
      } );
      createNew = toolkit.createButton( widget, "New", SWT.NONE );
      if( !hideNew )
         createNew.setLayoutData( new GridData( GridData.BEGINNING, GridData.CENTER, false, false, 1, 1 ) );
      else
         createNew.setVisible( false );
      createNew.addSelectionListener( new SelectionAdapter()
         {
         public void widgetSelected( SelectionEvent e )
         {
            doCreateNew();
         }
      });
      ToolBar buttonToolbar = toolkit.createToolBar( widget, SWT.FLAT );
      detach = toolkit.createToolItem( buttonToolbar, SWT.PUSH );
      detach.setImage( AEPlugin.getAEPlugin().getImage( AEConstants.IMAGE_COMMON_REMOVE_16x16 ));
      if( showDetach )
         buttonToolbar.setLayoutData( new GridData( GridData.BEGINNING, GridData.CENTER, false, false, 1, 1 ) );
      else
         buttonToolbar.setVisible( false );
      detach.addSelectionListener( new SelectionAdapter()
         {
            public void widgetSelected(SelectionEvent e)
            {
               doDetach();
            }
         }
      );      
      
      widget.layout();  

      // Disposing the composite releases the owned image before calling the subclass hook.
      widget.addDisposeListener( new DisposeListener()
      {
         public void widgetDisposed( DisposeEvent e )
         {
            if( image != null )
               image.dispose();
            image = null;
            doDispose();
         }         
      });
   }
   
   protected void updateFormText()
   {
      if (formText.isDisposed())
      {
         // The widgets may already be disposed, e.g. when this is reached by async dispatch.
         return;
      }

      if( typeImageLabel != null )
         typeImageLabel.setImage( null );

      // Reset to the unhighlighted state before deciding what to show.
      toolkitName.setBackground( oldBackground );

      if(selectedItem != null) {

         // get the workbench adapter for adapting the item
         IWorkbenchAdapter adapter = getWorkbenchAdapter(selectedItem);

         // Both are hidden first. updateImage shows the image label again if the adapter provides
         // an icon, and the library branch below may show both.
         typeImageLabel.setVisible( false );
         toolkitName.setVisible( false );

         // Each refresh creates a new image from the descriptor; updateImage disposes the previous
         // one.
         if (adapter.getImageDescriptor(selectedItem) != null)
            updateImage(adapter.getImageDescriptor(selectedItem).createImage());

         String name = adapter.getLabel(selectedItem);
         formText.setText(name);
         updateTooltip(name);

         formText.layout();
         formText.redraw();

         String att = "";
         // The check is on the adapter, not the item. When the item's versioning context belongs
         // to a different project than the library's, the project name is shown highlighted; for
         // the same project toolkitName is shown empty. Without a context toolkitName stays
         // hidden.
         if( adapter instanceof TWLibraryItem )
         {
            RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();
            ID<POType.Project> projectID = rsn.getLibraryVersionDetails().getProjectId();

            TWLibraryItem item = (TWLibraryItem) adapter;
            VersioningContext context = item.getVersioningContext();
            if( context != null )
            {
               VersionDetails details = rsn.getVersionDetails(context);
               if (!projectID.equals(details.getProjectId()))
               {
                  
                  typeImageLabel.setVisible( true );
                  att += details.getProjectName();
                  toolkitName.setText( att );
                  toolkitName.setBackground( TWThemeResources.getInstance().color( TWThemeResources.ThemeColor.PART_HIGHLIGHT_SELECTCOLOR ));
                  toolkitName.setVisible( true );
               }
               else
               {
                  typeImageLabel.setVisible( true );
                  toolkitName.setText( "" );
                  toolkitName.setVisible( true );
               }
            }
         }
      }
      else
      {
         // With no selection the label's image is cleared, but the image field still owns the
         // previous image until the next updateImage or disposal.
         formText.setText("<none>");
         formText.setToolTipText(null);
         toolkitName.setText( null );
      }

      formText.getParent().layout();
   }

   /**
    * Takes ownership of newImage and disposes the previous one; a null image hides the label.
    */
   protected void updateImage(Image newImage)
   {
      if (image != null)
      {
         image.dispose();
         image = null;
      }
      image = newImage;

      typeImageLabel.setImage(image);
      typeImageLabel.setVisible(image != null);
   }

   /**
    * The underline is the only stored link-enabled state, and isLinkEnabled reads it back.
    */
   protected void setLinkEnabled(boolean b)
   {
      formText.setUnderlined(b);
   } 

   /**
    * @return true if the link of the widget is enabled
    */
   protected boolean isLinkEnabled()
   {
      return formText.isUnderlined();
   } 
   
   protected void updateTooltip(String tooltip)
   {
      if (logger.isDebugEnabled())
      {
         logger.debug("updateTooltip: " + tooltip);
      }
      formText.setToolTipText(getTooltip(tooltip));
   }   
   
   /**
    * Hook for subclasses to reshape the tooltip; the default returns the label unchanged.
    */
   protected String getTooltip(String tooltip)
   {
      return tooltip;
   }
   
   /**
    * Escapes "&" first so the entities added for "<" and ">" are not escaped again; e.g. "a<b"
    * becomes "a&lt;b".
    */
   protected String fixString(String label)
   {   
      label = StringUtilities.replaceString(label, "&", "&amp;",false);
      label = StringUtilities.replaceString(label, "<", "&lt;",false);
      label = StringUtilities.replaceString(label, ">", "&gt;",false);
      return label;
   }   
   
   /**
    * Each control is checked for disposal before use. Select, New and detach need enabled and not
    * read-only, and detach also needs a selection; toolkitName and the composite follow enabled
    * alone. For example, enabled true with readOnly true leaves the composite enabled but the
    * buttons disabled.
    */
   protected void updateControls(boolean enabled, boolean readOnly)
   {
      if( !toolkitName.isDisposed() )
         toolkitName.setEnabled(enabled);
      boolean enabledAndWritable = enabled & !readOnly;
      if (!select.isDisposed())
         select.setEnabled(enabledAndWritable);
      if( !widget.isDisposed())
         widget.setEnabled( enabled );
      if( !createNew.isDisposed())
         createNew.setEnabled( enabledAndWritable );
      if (!detach.isDisposed())
         detach.setEnabled(enabledAndWritable && selectedItem != null);
   }
   
   /**
    * Unlike updateControls, this ignores the read-only state; detach still needs a selected item.
    */
   public void setButtonsEnabled(boolean enabled)
   {
      if (!select.isDisposed())
         select.setEnabled(enabled);
      if( !createNew.isDisposed())
         createNew.setEnabled( enabled );
      if( !detach.isDisposed() )
         detach.setEnabled(enabled && selectedItem != null);
   }
   
   protected Button getSelectButton( )
   {
      return select;
   }
   
   protected void doCreateNew()
   {
      // Do nothing - sub-classes can override this
   }
   
   protected void doDetach()
   {
      // Do nothing - sub-classes can override this
   }

   /**
    * Must return an adapter for any non-null selection, because updateFormText uses the result
    * without a null check.
    */
   protected abstract IWorkbenchAdapter getWorkbenchAdapter(Object element);

   protected void doSelect()
   {
      // Do nothing - sub-classes can override this
   }
   
   protected void doDispose()
   {
      // Do nothing - sub-classes can override this
   }
   
   protected void doLinkActivated()
   {
      // Do nothing - sub-classes can override this
   }
   
   protected Object getSelectedItem()
   {
      return selectedItem;
   }
   
   
   /**
    * Order matters: the detach state is computed from the new item, the text is refreshed, and
    * earlier validation errors are cleared. An unreachable error from a previous ghost item
    * therefore does not remain once the item changes.
    */
   protected void setSelectedItem( Object object ) {

      this.selectedItem = object;
      
      if (!detach.isDisposed())
         detach.setEnabled(isEnabled() && !isReadOnly() && selectedItem != null);
      updateFormText();
      clearValidationErrors();
      if (object instanceof TWLibraryItem && ((TWLibraryItem)object).isGhost())
      {
         String itemName = ((TWLibraryItem)object).getName();
         showValidationError(new ValidationError(3,
                                                 null,
                                                 null,
                                                 "",
                                                 itemName + " is unreachable"));
      }
   }

   /**
    * Posts setSelectedItem to the display thread and returns at once. By the time it runs the
    * widgets may be disposed, which updateFormText and the detach check tolerate.
    */
   protected void asyncSetSelectedItem( final Object object )
   {
      toolkitName.getDisplay().asyncExec(new Runnable()
      {
         @UIThread
         public void run()
         {
            setSelectedItem(object);
         }
      });
   }
}
