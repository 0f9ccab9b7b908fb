/*
 * Builds and drives the form designer canvas. It wraps a Draw2D FigureCanvas and a GEF palette in
 * a splitter, rebuilds the shape tree from a FormDocument model, and turns SWT drag-and-drop into
 * coach-designer control XML. During a drag, dragEnter creates a pending add control on the root
 * figure from whichever transfer is offered, and dragOver places it under the pointer. dragLeave
 * detaches it but remembers its parent and index, and drop puts it back if needed and hands the
 * object, its index and its parent model to the controller. Shapes are found again from model
 * objects either by identity or by matching id attributes, so refresh and selection can follow
 * model edits.
 */
package com.alvilin.client.ae.forms.coachDesigner;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.coachDesigner.shapes.AbstractShape;
import com.alvilin.client.ae.forms.coachDesigner.shapes.FormTitleShape;
import com.alvilin.client.ae.forms.coachDesigner.shapes.RootFormFigure;
import com.alvilin.client.ae.forms.coachDesigner.shapes.SectionShape;
import com.alvilin.client.ae.forms.coachDesigner.views.TWCoachFormTransfer;
import com.alvilin.client.ae.forms.editor.TWDiagramViewWithPalette;
import com.alvilin.client.ae.library.dnd.AlraNoLibraryDNDTransfer;
import com.alvilin.client.ae.library.dnd.AlraNoVariableDNDTransfer;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.model.DragableBindingImpl;
import com.alvilin.client.ae.sm.forms.service.palette.ServicePaletteEditPartFactory;
import com.alvilin.client.ae.sm.forms.service.view.CoachTransfer;
import com.alvilin.client.ae.util.ImageUtils;
import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.FormDocument;
import com.alvilin.schema.coachdesigner.LayoutDocument;
import com.alvilin.schema.coachdesigner.OutputTextDocument;
import com.alvilin.schema.coachdesigner.SectionDocument;
import com.alvilin.schema.coachdesigner.SqlDocument;
import com.alvilin.schema.coachdesigner.TableDocument;
import com.alvilin.server.ejb.repositoryservices.ManagedAssetsClientAPI;

import java.io.File;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Connects one controller to the canvas, palette and drop target. It keeps the per-drag state that
 * the drop listener methods share.
 */
public class CoachDesignCanvasView
{
  private static final Logger log = Logger.getLogger(CoachDesignCanvasView.class);

  private TWDiagramViewWithPalette splitter;
  private FigureCanvas designCanvas;
  /**
   * The root figure of the shape tree. getContents and setModel both replace it, so every lookup
   * walks whatever tree is current.
   */
  private RootFormFigure container;
  /**
   * Placeholder sections that exist only in the initial contents built by getContents. setModel
   * discards them.
   */
  private Shape firstSection;
  private Shape secondSection;
  private CoachDesignCanvasController controller;
  /**
   * The form being edited. Drops and moves at root level use its Form element as the parent model,
   * so setModel must run before those paths.
   */
  private FormDocument model;
  /**
   * The title shape for the form. setModel adds it first, and selectCoach selects it.
   */
  private FormTitleShape shape;
  /**
   * Filled by dragLeave and read by drop. These three fields hold the pending control taken off
   * the canvas, its former parent figure and its child index, so a drop after the pointer has left
   * can put it back in the same place.
   */
  private AbstractShape leavingControl;
  private IFigure leavingParent;
  private int leavingIndex;
  private PaletteViewer paletteViewer;

  public CoachDesignCanvasView(CoachDesignCanvasController controller)
  {
    this.controller = controller;
  }

  /**
   * Turns display coordinates into figure coordinates by first converting to canvas control
   * coordinates and then adding the viewport scroll offsets. For example, a control point (100,40)
   * with the view scrolled 0 across and 250 down becomes figure point (100,290).
   */
  public Point calculateMouseFigurePosition(int mx, int my)
  {
    org.eclipse.swt.graphics.Point swtpoint = designCanvas.toControl(mx, my);
    Point pos = new Point(swtpoint.x, swtpoint.y);

    pos.x += designCanvas.getViewport().getHorizontalRangeModel().getValue();
    pos.y += designCanvas.getViewport().getVerticalRangeModel().getValue();

    return pos;
  }
    
  /**
   * Looks up a class by reference and rethrows the checked AlraNoException as a runtime exception,
   * so createObject can call it without declaring throws.
   */
  private static TWClass getClass(VersioningContext context,
                                  Reference<POType.TWClass> ref)
  {
    try
    {
      return TWClassFactory.getInstance().
                                     findByPrimaryKey(context,ref);
    }
    catch(AlraNoException ex)
    {
      throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
    }
  }    

  /**
   * Same lookup and exception wrapping as the reference overload, but keyed by ID. The simple-type
   * branch of createObject uses this one.
   */
  private static TWClass getClass(VersioningContext context, ID<POType.TWClass> id)
  {
    try
    {
      return TWClassFactory.getInstance().
                                     findByPrimaryKey(context, id);
    }
    catch(AlraNoException ex)
    {
      throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
    }
  }
    
  
  /**
   * Builds a control XML for a dragged variable binding. A complex array becomes a table, a
   * complex non-array becomes a section, and a simple type becomes one leaf control chosen by its
   * base type. Array-valued properties get no cell or control. Every generated id ends in 0.
   */
  public static com.alvilin.schema.coachdesigner.ControlDocument.Control createObject(DragableBinding binding)
  {
    com.alvilin.schema.coachdesigner.ControlDocument.Control ctrl = ControlDocument.Factory.newInstance().addNewControl();

    TWClassTreeElement klass = binding.getTWClass();

    if (klass.getType().equals(TWClass.COMPLEX_TYPE))
    {
      if (binding.isArrayOf())
      {
        // an array => table

        com.alvilin.schema.coachdesigner.TableDocument.Table table = ctrl.addNewTable();
        SqlDocument.Sql sql = table.addNewSql();

        sql.setJndiName("\"jdbc/TeamWorksDB\"");

        // ctrl.getTable() returns the table added just above, so the single data row belongs to
        // it.
        com.alvilin.schema.coachdesigner.CellContainer cellContainer = ctrl.getTable().addNewDataRow();

        java.util.List<TWClassTreeElement.TWClassProperty> properties = klass.getProperties();
        java.util.Iterator<TWClassTreeElement.TWClassProperty> iter = properties.iterator();
        while (iter.hasNext())
        {
          TWClassTreeElement.TWClassProperty prop = iter.next();

          if (prop.isArray())
            continue; // array properties get no cell

          // add a cell to the data row for each property
          com.alvilin.schema.coachdesigner.CellDocument.Cell cell = cellContainer.addNewCell();
          ControlDocument.Control cellctrl = cell.addNewControl();

          // For a property firstName this gives the id TableCellfirstName0, the relative binding
          // .firstName and the column label First Name.
          cellctrl.setId("TableCell" + prop.getPropertyName() + "0");

          OutputTextDocument.OutputText outtext = cellctrl.addNewOutputText();
          outtext.setBinding("." + prop.getPropertyName());
          outtext.addNewLabel();
          outtext.getLabel().setStringValue(fixLabelText(prop.getPropertyName()));
          outtext.getLabel().setVisible(true);
        }

        table.setBinding(binding.getBinding());
        table.setSelectionType(TableDocument.Table.SelectionType.SINGLE);
        table.setShowSelectionControl(true);

        ctrl.setId("Table0");
      }
      else
      {
        // a structure => section container

        com.alvilin.schema.coachdesigner.SectionDocument.Section section = ctrl.addNewSection();
        // One column, and the loop below puts every control in it. createSection later derives the
        // column count from the first row's columns.
        section.setColumns(1);
        section.setBinding(binding.getBinding());
        section.addNewSectionTitle();
        section.getSectionTitle().setVisible(true);
        section.getSectionTitle().setStringValue(fixLabelText(binding.getName()));

        com.alvilin.schema.coachdesigner.RowDocument.Row row = section.addNewRow();

        com.alvilin.schema.coachdesigner.ColumnDocument.Column col = row.addNewColumn();

        java.util.List<TWClassTreeElement.TWClassProperty> properties = klass.getProperties();
        java.util.Iterator<TWClassTreeElement.TWClassProperty> iter = properties.iterator();
        while (iter.hasNext())
        {
          TWClassTreeElement.TWClassProperty prop = iter.next();
          // this is the property
          if (prop.isArray())
            continue;

          ControlDocument.Control columnControl = col.addNewControl();
          columnControl.setId("Ctrl" + prop.getPropertyName() + "0");

          // Each property gets its own binding relative to the section, so the control helpers
          // label and bind it by the property name.
          DragableBindingImpl bnd = new DragableBindingImpl();
          bnd.setName(prop.getPropertyName());
          bnd.setBinding("." + prop.getPropertyName());

          // pick the control type from the property's class
          TWClass variableClass = getClass(klass.getVersioningContext(), prop.getPropertyClassRef());
          if (variableClass == null)
          {
            createInputText(columnControl, bnd);
          }
          else if (variableClass.isBaseTypeBoolean())
          {
            createCheckbox(columnControl, bnd);
          }
          else if (variableClass.isBaseTypeSelection())
          {
            createSingleSelect(columnControl, bnd);
          }
          else if (variableClass.isBaseTypeDate())
          {
            createDateSelector(columnControl, bnd);
          }
          else
          {
            createInputText(columnControl, bnd);
          }
        }

        ctrl.setId("Section0");
      }
    }
    else
    {
      // A simple type is looked up by its own ID and goes through the same cascade as a section
      // property, but it fills the outer control directly.
      TWClass variableClass = getClass(klass.getVersioningContext(),klass.getId());
      if (variableClass == null)
      {
        createInputText(ctrl, binding);
      }
      else if (variableClass.isBaseTypeBoolean())
      {
        createCheckbox(ctrl, binding);
      }
      else if (variableClass.isBaseTypeSelection())
      {
        createSingleSelect(ctrl, binding);
      }
      else if (variableClass.isBaseTypeDate())
      {
        createDateSelector(ctrl, binding);
      }
      else
      {
        createInputText(ctrl, binding);
      }
    }

    return ctrl;
  }

    /**
     * Creates a new object to be added to the canvas for the first dragged
     * item of type com.alvilin.client.ae.library.model.TWLibraryItem,
     * if it is a managed asset.
     * @param nodes Set of dragged nodes (TWLibraryItem) from the library navigator.
     * @return Control Canvas object for the given file or image; an empty control if the item is not a managed asset.
     */
  protected ControlDocument.Control createObjectFromTWLibraryItem(Set nodes)
  {
	  // The control is created before any checks, so an empty set and a non-asset item both return
	  // a control with no content.
	  ControlDocument.Control ctrl = ControlDocument.Factory.newInstance().addNewControl();

	  // If no objects to process, exit
	  if (nodes.size() == 0) return ctrl;

	  // Get the TWLibraryItem
	    TWLibraryItem<?> item = null;
	    // Takes the first TWLibraryItem in the set's iteration order and ignores any others.
	    for (Object obj : nodes)
	    {
	        if (obj instanceof TWLibraryItem)
	        {
	          item = (TWLibraryItem) obj;
	          break;
	        }
	    }
	    POType<?> poType = item.getElement().getElementType();
	    // Only managed assets get content. The item name decides between an image and a file
	    // attachment and is also used as the alt text or anchor text.
	    if (POType.ManagedAsset.equals(poType))
	    {
	        if (ImageUtils.hasImageExtension(item.getName()))
	        {
	          ctrl.addNewImage();
	          ctrl.getImage().setReference(Reference.toExternalString(item.getReferenceFromRoot()));
	          ctrl.getImage().setImageName(item.getName());
	          ctrl.getImage().setAltText(item.getName());									
	          ctrl.setId("Image0");
	        }
	        else
	        {
	        	ctrl.addNewFileAttachment();
	        	ctrl.getFileAttachment().setReference(Reference.toExternalString(item.getReferenceFromRoot()));
	        	ctrl.getFileAttachment().setFilename(item.getName());
	        	ctrl.getFileAttachment().setAnchorText(item.getName());
	        	ctrl.setId("FileAttachment0");
	        }
	    }

	return ctrl;
  }
  

  /**
   * Returns an empty control. A file drag uses it as a placeholder on enter, and drop fills it
   * once the file path is available in event.data.
   */
  static public ControlDocument.Control  createFileObject()
  {
      return ControlDocument.Factory.newInstance().addNewControl();
  }
  
  // splits a camel case name into capitalized words, e.g. OutOfOffice = Out Of Office
  static  public String fixLabelText(String pName)
  {
    pName = pName.substring(0,1).toUpperCase() + pName.substring(1);

    Pattern pattern = Pattern.compile("([A-Z][a-z0-9_]*)");
    Matcher m = pattern.matcher(pName + "");

    String label = null;
    while (m.find())
    {
      if (label == null)
        label = m.group(1);
      else
        label = label + " " + m.group(1);
    }

    return label != null ? label : pName;
  }

  /**
   * Binds a date selector to the binding, labels it with the fixed-up name plus a colon, and uses
   * the MM-dd-yyyy pattern.
   */
  private static void createDateSelector(ControlDocument.Control ctrl, DragableBinding binding)
  {
      ctrl.addNewDateSelector();
      ctrl.getDateSelector().setBinding(binding.getBinding());
      ctrl.getDateSelector().addNewLabel();
      ctrl.getDateSelector().getLabel().setStringValue(CoachDesignCanvasView.fixLabelText(binding.getName()) + ":");
      ctrl.getDateSelector().getLabel().setVisible(true);
      ctrl.getDateSelector().setBoundToDate(true);
      ctrl.getDateSelector().setDateFormat("MM-dd-yyyy");
      ctrl.setId("DateSelector0");
  }

  /**
   * This label uses the raw binding name plus a colon without fixLabelText, so priorityLevel shows
   * as priorityLevel:.
   */
  private static void createSingleSelect(ControlDocument.Control ctrl, DragableBinding binding)
  {
      ctrl.addNewSingleSelect();
      ctrl.getSingleSelect().setBinding(binding.getBinding());
      ctrl.getSingleSelect().addNewLabel();
      ctrl.getSingleSelect().getLabel().setStringValue(binding.getName() + ":");
      ctrl.getSingleSelect().getLabel().setVisible(true);
      ctrl.getSingleSelect().addNewVisualDropDown();
      ctrl.setId("SingleSelect0");
  }

  /**
   * Adds a boolean choice shown as checkboxes, with a fixed-up label ending in a colon.
   */
  private static void createCheckbox(ControlDocument.Control ctrl, DragableBinding binding)
  {
      ctrl.addNewBooleanChoice();
      ctrl.getBooleanChoice().setBinding(binding.getBinding());
      ctrl.getBooleanChoice().addNewLabel();
      ctrl.getBooleanChoice().getLabel().setStringValue(CoachDesignCanvasView.fixLabelText(binding.getName()) + ":");
      ctrl.getBooleanChoice().getLabel().setVisible(true);
      ctrl.getBooleanChoice().addNewVisualCheckboxes();

      ctrl.setId("BooleanChoice0");
  }

  /**
   * The fallback control: a bound input text with a fixed-up label ending in a colon.
   */
  private static void createInputText(ControlDocument.Control ctrl, DragableBinding binding)
  {
      ctrl.addNewInputText();
      ctrl.getInputText().setBinding(binding.getBinding());
      ctrl.getInputText().addNewLabel();
      ctrl.getInputText().getLabel().setStringValue(CoachDesignCanvasView.fixLabelText(binding.getName()) + ":");
      ctrl.getInputText().getLabel().setVisible(true);
        ctrl.setId("InputText0");
  }

  /**
   * Only the last path segment is stored as the image name, so /tmp/logo.png gives logo.png. The
   * asset reference is written in external string form.
   */
  private static void createImage(ControlDocument.Control ctrl, String path, Reference<POType.ManagedAsset> assetRef)
  {
    ctrl.addNewImage();

    File file = new File(path);
    String imageName = file.getName();

    ctrl.getImage().setImageName(imageName);
    ctrl.getImage().setReference(Reference.toExternalString(assetRef));
    ctrl.setId("Image0");
  }

  /**
   * The last path segment serves as both the filename and the anchor text of the attachment.
   */
  private static void createFileAttachment(ControlDocument.Control ctrl, String path, Reference<POType.ManagedAsset> assetRef)
  {
    ctrl.addNewFileAttachment();

    File file = new File(path);
    String filename = file.getName();

    ctrl.getFileAttachment().setFilename(filename);
    ctrl.getFileAttachment().setAnchorText(filename);
    ctrl.getFileAttachment().setReference(Reference.toExternalString(assetRef));
    ctrl.setId("FileAttachment0");

  }

  /**
   * The palette shares the service editor's edit domain and palette root, which are reached
   * through the controller. A CoachTransfer drag source lets palette entries be dragged onto the
   * canvas drop target.
   */
  protected void createPaletteViewer(Composite parent)
  {
    paletteViewer = new PaletteViewer();
    paletteViewer.createControl(parent);
    paletteViewer.addDragSourceListener(new CoachTransfer(paletteViewer));

    paletteViewer.setEditDomain(controller.getEditor().getMPServiceEditor().getServiceEditor().getEditDomain());
    paletteViewer.setEditPartFactory(new ServicePaletteEditPartFactory());
    paletteViewer.setPaletteRoot(controller.getEditor().getMPServiceEditor().getServiceEditor().getPaletteRoot());
  }
  
  /**
   * Builds the widgets only on the first call and returns the same splitter on later calls. The
   * canvas and the palette must both exist before the splitter is given them. The drop target
   * accepts the four transfers listed below.
   */
  public Control createControl(Composite parent)
  {
    if (splitter == null)
    {
      splitter = new TWDiagramViewWithPalette(parent);

      designCanvas = new FigureCanvas(splitter);
      designCanvas.setScrollBarVisibility(FigureCanvas.AUTOMATIC);
      designCanvas.setContents(getContents());
      designCanvas.setBackground(ColorConstants.white);

      createPaletteViewer(splitter);

      splitter.setDiagram(designCanvas);
      splitter.setPalette(paletteViewer.getControl());

      DropTarget dt = new DropTarget(designCanvas, DND.DROP_MOVE | DND.DROP_COPY | DND.DROP_DEFAULT);

      final TWCoachFormTransfer twformtransfer = TWCoachFormTransfer.getInstance();
      final AlraNoVariableDNDTransfer twvariabletransfer = AlraNoVariableDNDTransfer.getInstance();
      Transfer[] types = new Transfer[]{twformtransfer, twvariabletransfer, FileTransfer.getInstance(), AlraNoLibraryDNDTransfer.getInstance()};
      dt.setTransfer(types);

      dt.addDropListener(new DropTargetListener()
        {
          // A read-only editor refuses the drag. Otherwise each offered data type is checked
          // against the branches below. The loop does not stop at a match, so every matching type
          // runs its branch and the last one sets currentDataType.
          public void dragEnter(DropTargetEvent event)
          {
            if (controller.getEditor().isReadOnly())
            {
              event.detail = DND.DROP_NONE;
              return;
            }
            
            Point position = calculateMouseFigurePosition(event.x, event.y);

            if (log.isDebugEnabled())
            {
              log.debug("[CANVAS] dragEnter -- " + event + " clientArea = " + position);
            }

            for (int i = 0; i < event.dataTypes.length; i++)
            {
              if (twformtransfer.isSupportedType(event.dataTypes[i]))
              {
                event.detail = DND.DROP_COPY;
                event.currentDataType = event.dataTypes[i];
                
                // A control is added as it is. A section goes through createAddSection, and any
                // exception there is printed. A variable is first converted by createObject.
                switch (twformtransfer.getType())
                {
                  case TWCoachFormTransfer.TYPE_CONTROL:
                    container.createAddControl((ControlDocument.Control)twformtransfer.getObject());
                    break;
                  case TWCoachFormTransfer.TYPE_SECTION:
                    try
                    {
                      container.createAddSection((ControlDocument.Control)twformtransfer.getObject());
                    }
                    catch(Exception e)
                    {
                      e.printStackTrace();                
                    }
                    break;
                  case TWCoachFormTransfer.TYPE_VARIABLE: {
                    DragableBinding db = (DragableBinding)twformtransfer.getObject();
                    ControlDocument.Control obj = createObject(db);
                    if (log.isDebugEnabled()) log.debug("variable binding transfer.. obj == " + obj);
                    container.createAddControl(obj);
                  }
                }

                if (log.isDebugEnabled())
                {
                  log.debug("[CANVAS] dragEnter DONE -- " + event + " ");
                }
              }
              else if (twvariabletransfer.isSupportedType(event.dataTypes[i]))
              {
                event.detail = DND.DROP_COPY;
                event.currentDataType = event.dataTypes[i];
                // Only the first node in the transfer's collection becomes a control.
                DragableBinding db = (DragableBinding)twvariabletransfer.getNodes().toArray()[0];
                ControlDocument.Control obj = createObject(db);
                if (log.isDebugEnabled()) log.debug("variable binding transfer.. obj == " + obj);
                container.createAddControl(obj);
              }
              else if (FileTransfer.getInstance().isSupportedType(event.dataTypes[i]))
              {
                  // Only a placeholder is added here. The real image or attachment is built in
                  // drop, where the file paths arrive.
                  event.currentDataType = event.dataTypes[i];
                    container.createAddControl(createFileObject());
                    log.debug("Somebody dragged a file onto the canvas!");
              }
              else if (AlraNoLibraryDNDTransfer.getInstance().isSupportedType(event.dataTypes[i]))
              {
            	  // Library drags are refused unless the first library item is a managed asset.
            	  if (!isSupportedDraggablePOType(AlraNoLibraryDNDTransfer.getInstance().getNodes()))
                  {
                      event.detail = DND.DROP_NONE;
                      return;
                  }
              
                  event.currentDataType = event.dataTypes[i];
                  container.createAddControl(createObjectFromTWLibraryItem(AlraNoLibraryDNDTransfer.getInstance().getNodes()));
              }
            }
          }

          // Takes the pending control off the canvas, but only when it has a parent. Its parent
          // and index are kept so drop can restore it.
          public void dragLeave(DropTargetEvent event)
          {
            if (log.isDebugEnabled())
            {
              log.debug("[CANVAS] dragLeave -- " + event + " " + Display.getDefault().getCursorControl());
            }

            // remember where the control was, so a drop after leaving can put it back
            if (container.getAddControl() != null)
            {
              leavingControl = container.getAddControl();
              if (leavingControl.getParent() != null)
              {
                leavingParent = leavingControl.getParent();
                leavingIndex = leavingParent.getChildren().indexOf(leavingControl);

                container.removeAddControl();
              }
            }
          }

          public void dragOperationChanged(DropTargetEvent event)
          {
            if (log.isDebugEnabled())
            {
              log.debug("[CANVAS] dragOperationChanged -- " + event + " " + Display.getDefault().getCursorControl());
            }
          }

          // Runs on every pointer move. A read-only editor refuses the drag. Otherwise copy is
          // offered and the figure under the pointer decides placement. The canvas is redrawn at
          // the end whether or not anything moved.
          public void dragOver(DropTargetEvent event)
          {
            if (controller.getEditor().isReadOnly())
            {
                event.detail = DND.DROP_NONE;
                return;
            }
                
            event.feedback = DND.FEEDBACK_SELECT | DND.FEEDBACK_SCROLL;
            event.detail = DND.DROP_COPY;

            Point position = calculateMouseFigurePosition(event.x, event.y);
            IFigure f = container.findFigureAt(position);

            if (log.isDebugEnabled())
            {
              log.debug("[CANVAS] dragOver -- " + event + " z = " + position + " f = " + f);
            }

            // the mouse is over a leaf control or a section
            try
            {
              // A shape under the pointer handles the placement itself, which covers leaf controls
              // and sections.
              if (f instanceof AbstractShape)
              {
                ((AbstractShape)f).handleControlAdd(position);
              }
              else if (f == container)
              {
                // the pointer is over an area not covered by a layout
                SectionDocument.Section section = null;
                // On bare root area, a control that holds a Section is swapped for a section
                // shape, because only section shapes can sit directly on the root.
                if (container.getAddControl().getModel() instanceof ControlDocument.Control)
                {
                  section = ((ControlDocument.Control)(container.getAddControl().getModel())).getSection();
                }
                
                if (section != null && !(container.getAddControl() instanceof SectionShape))
                {
                  container.createAddSection((ControlDocument.Control)container.getAddControl().getModel());
                }

              
                if (container.getAddControl() instanceof SectionShape)
                {
                  SectionShape sh = (SectionShape)container.getAddControl();

                  // An empty root just takes the section. Otherwise findSectionPosition maps the
                  // pointer's y to a child index.
                  if (container.getChildren().size() == 0)
                  {
                    container.add(sh);
                  }
                  else
                  {
                    int pos = container.findSectionPosition(position.y);

                    // Index 0 is accepted only when the root has exactly one child. Otherwise only
                    // positive indexes move the section.
                    if (pos > 0 || ((container.getChildren().size() == 1 && pos == 0)))
                    {
                      // Skips the remove and add when the section already sits at that index, so
                      // repeated moves over the same spot do not rebuild the tree.
                      if (pos != container.getChildren().indexOf(sh))
                      {
                        if (sh.getParent() != null)
                          sh.getParent().remove(sh);

                        container.add(sh, pos);
                      }
                    }
                  }
                }
                else if (container.getAddControl().getParent() == null)
                {
                    // A non-section control that has not been placed anywhere cannot be dropped on
                    // bare root area.
                    event.detail = DND.DROP_NONE;
                }
              }
            }
            catch(Exception e)
            {
              e.printStackTrace();
            }

            designCanvas.redraw();
          }

          // Restores a control detached by dragLeave and fills a file placeholder. It then commits
          // the pending control through the controller, reselects it and marks the editor dirty.
          public void drop(DropTargetEvent event)
          {
            if (log.isDebugEnabled())
            {
              log.debug("[CANVAS] D R O P ! ! -- " + event + " " + twformtransfer.getObject());
            }

            if (container.getAddControl() == null)
            {
              // With nothing pending and nothing remembered from dragLeave, the drop does nothing.
              if (leavingControl == null || leavingParent == null)
              {
                if (log.isDebugEnabled())
                {
                  log.debug("[CANVAS] D R O P leavingControl = " + leavingControl + " leavingParent = " + leavingParent + " so no drop");
                }

                return;
              }

              container.setAddControl(leavingControl);
              leavingParent.add(leavingControl, leavingIndex);
            }

            if ( FileTransfer.getInstance().isSupportedType(event.currentDataType))
            {
                String[] files = (String[]) event.data;
                XmlObject xmlobj = container.getAddControl().getModel();
                if (xmlobj instanceof ControlDocument.Control)
                {
                    // Only the first dropped path is used. It becomes a web managed asset on the
                    // library branch. If that fails, the exception is reported and the drop is
                    // abandoned with the placeholder still pending.
                    if (files != null && files.length > 0)
                    {
                        String path = files[0];

                        VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
                        ID<POType.ManagedAsset> assetId = null;
                        try
                        {
                            assetId = ManagedAssetsClientAPI.createManagedAsset(path, context.getBranchId(), ManagedAsset.AssetType.WEB, null);
                        }
                        catch (AlraNoException e)
                        {
                            AEPlugin.getAEPlugin().handleException(e);
                            return;
                        }

                        Reference<POType.ManagedAsset> assetRef = Reference.getLocalReference(assetId);

                        // The placeholder control is filled in place, so the shape already on the
                        // canvas keeps its model object.
                        if (ImageUtils.hasImageExtension(path))
                        {
                            createImage((ControlDocument.Control)xmlobj, path, assetRef);
                        }
                        else
                        {
                            createFileAttachment((ControlDocument.Control)xmlobj, path, assetRef);
                        }
                    }
                }
            }


            AbstractShape addControl = container.getAddControl();

            // Only a control that has a parent is committed. The parent model is the enclosing
            // shape's model, or the form itself at root level.
            if (addControl.getParent() != null)
            {
              XmlObject obj = addControl.getModel();
              int index = addControl.getParent().getChildren().indexOf(addControl);

              XmlObject parent = null;
              if (addControl.getParent() instanceof AbstractShape)
              {
                parent = ((AbstractShape)addControl.getParent()).getModel();
              }
              else
                parent = model.getForm();

              
              // The controller returns the object it stored. Matching by id finds the shape
              // holding that object, and its model is synced into the dropped shape before the
              // pending state ends.
              XmlObject newObj = controller.partDragAdded(obj, index, parent);
              if (log.isDebugEnabled()) log.debug("[CANVAS] D R O P ! ! - after newObj created");
              addControl.syncModel(findShapeForModelUsingIds(newObj).getModel());
              container.endAddControl();

              controller.focusOnEditor();
              addControl.select();
              controller.setDirty();
            }
          }

          public void dropAccept(DropTargetEvent event)
          {
            if (log.isDebugEnabled())
            {
              log.debug("[CANVAS] dropAccept -- " + event + " " + Display.getDefault().getCursorControl());
            }
          }
        });
    }

    return splitter;
  }

    /**
     * Returns false for an empty set. Otherwise it returns true only when the first TWLibraryItem
     * found wraps a managed asset, so the result matches what createObjectFromTWLibraryItem fills
     * in.
     */
    protected boolean isSupportedDraggablePOType(Set nodes)
    {
        if (nodes.size() == 0)
            return false;

        TWLibraryItem<?> item = null;
        for (Object obj : nodes)
        {
            if (obj instanceof TWLibraryItem)
            {
                item = (TWLibraryItem) obj;
                break;
            }
        }
        POType poType = item.getElement().getElementType();

        return POType.ManagedAsset.equals(poType);
    }

    public FigureCanvas getDesignCanvas()
  {
    return designCanvas;
  }

  public TWDiagramViewWithPalette getSplitter()
  {
    return splitter;
  }

  /**
   * Initial canvas contents: a fresh root with two sized placeholder sections, the three-column
   * one added after the two-column one. setModel replaces all of it.
   */
  protected IFigure getContents()
  {
    container = new RootFormFigure(this);

    secondSection = new SectionShape(2);
    secondSection.setSize(50, 30);
    container.add(secondSection);

    firstSection = new SectionShape(3);
    firstSection.setSize(60, 30);
    container.add(firstSection);

    return container;
  }

  /**
   * Reports a finished move to the controller. The new index comes from the shape's current
   * position, and the original index and parent come from the caller. A parent that is not a shape
   * stands for the form element.
   */
  public void controlDragEnded(AbstractShape shape, int moveControlOriginalIndex,
                               IFigure moveControlOriginalParent)
  {
    if (log.isDebugEnabled())
    {
      log.debug("controlDragEnded(...)");
    }

    XmlObject obj = shape.getModel();
    XmlObject newparent = null;
    int newindex = shape.getParent().getChildren().indexOf(shape);
    if (shape.getParent() instanceof AbstractShape)
      newparent = ((AbstractShape)shape.getParent()).getModel();
    else
      newparent = model.getForm();

    XmlObject origparent = null;

    if (moveControlOriginalParent instanceof AbstractShape)
    {
      origparent = ((AbstractShape)moveControlOriginalParent).getModel();
    }
    else
    {
      origparent = model.getForm();
    }

    controller.partDragEnded(obj, newindex, moveControlOriginalIndex, newparent, origparent);
  }

  /**
   * Throws away the old shape tree after clearing its selection. It adds the title shape at index
   * 0, then one section shape per layout in document order, and only then swaps the canvas
   * contents. The rebuild time is logged at debug level.
   */
  void setModel(FormDocument model)
  {
    if (log.isDebugEnabled())
    {
      log.debug("setModel(...)");
    }

    forceUnselect();

    long startTime = System.currentTimeMillis();

    this.model = model;

    container = new RootFormFigure(this);

    shape = new FormTitleShape();
    shape.setParent(container);
    shape.setView(this);
    shape.syncModel(model.getForm());
    container.add(shape);

    LayoutDocument.Layout[] layouts = model.getForm().getLayoutArray();
    for (int i = 0; i < layouts.length; i++)
    {
        createSection(layouts[i],false);
    }

    designCanvas.setContents(container);

    if (log.isDebugEnabled())
    {
      log.debug("Full Model Rebuild & Paint took " + (System.currentTimeMillis() - startTime));
    }
  }

  /**
   * Selects the coach itself by routing its title shape through setSelection. Nothing happens
   * before setModel has run.
   */
  void selectCoach()
  {
    // .. select the coach itself
    if (shape != null)
      setSelection(shape);
  }

  /**
   * Clears the selection on the current root, if one has been built.
   */
  public void forceUnselect()
  {
    if (container != null)
      container.setSelectedControl(null);
  }

  /**
   * The column count is read from the first row of the layout's section, so a section with no rows
   * fails here. A detached shape is left for the caller to place, and its model is synced after
   * any adding.
   */
  public SectionShape createSection(LayoutDocument.Layout layout, boolean detached)
  {
    SectionShape sh = new SectionShape(layout.getSection().getRowArray(0).getColumnArray().length);
    sh.setView(this);
    if (!detached)
    {
      container.add(sh);
    }
    sh.syncModel(layout);
    return sh;
  }

  /**
   * Notifies the controller that a figure in the form designer was selected.
   *
   * @param selected the selected figure, or null for no selection
   */
  public void setSelection(IFigure selected)
  {
    // The figure is cast to AbstractShape, so any other figure type fails with ClassCastException.
    if (selected != null)
    {
      controller.fireFigureSelected(((AbstractShape)selected).getModel());
    }
    else
    {
      controller.fireFigureSelected(null);
    }
  }

  /**
   * First tries to find a shape holding this exact object and resyncs it. If none does, it finds
   * the shape by id and gives it the new object. When neither search finds a shape, it throws.
   */
  public void refreshObject(Object modelObject)
  {
    AbstractShape figure = findShapeForModel(modelObject);
    if (log.isDebugEnabled())
      log.debug("CoachDesignCanvasView -- refreshObject -- " + modelObject + " > " + figure);

    if (figure != null)
      figure.syncModel();
    else
    {
      figure = findShapeForModelUsingIds(modelObject);
      if (figure == null)
        throw new RuntimeException("INTERNAL_ERROR: Could not find figure for modelObject " + modelObject);
      figure.syncModel((XmlObject)modelObject);
    }

    container.repaint();
  }

  /**
   * The matching rule used by the single recursive search. The three finders below supply
   * identity, id, or id-plus-form rules.
   */
  private interface EqualityChecker
  {
    boolean areEqual(Object first, Object second);
  }

  private AbstractShape findShapeForModel(Object modelObject)
  {
    return findShapeForModel(container.getChildren(), modelObject, new EqualityChecker()
    {
      public boolean areEqual(Object o1, Object o2)
      {
        return o1 == o2;
      }
    });
  }

  private AbstractShape findShapeForModelUsingIds(Object modelObject)
  {
    return findShapeForModel(container.getChildren(), modelObject, new EqualityChecker()
    {
      public boolean areEqual(Object o1, Object o2)
      {
        return areIdsEqual(o1, o2);
      }
    });
  }

  /**
   * Both objects must be non-null and both must have an id, so two elements without ids never
   * count as equal.
   */
  private boolean areIdsEqual(Object o1, Object o2)
  {
    if (o1 == null || o2 == null)
      return false;

    String id1 = getIdAttr((XmlObject)o1);
    String id2 = getIdAttr((XmlObject)o2);

    if (id1 != null && id2 != null)
      return id1.equals(id2);

    return false;
  }

  /**
   * Any two Form objects count as equal whatever their ids, which lets the title shape match a
   * form from another document instance.
   */
  private AbstractShape findEquivalentShape(Object modelObject)
  {
    return findShapeForModel(container.getChildren(), modelObject, new EqualityChecker()
    {
      public boolean areEqual(Object o1, Object o2)
      {
        if (o1 instanceof FormDocument.Form && o2 instanceof FormDocument.Form)
          return true;
        return areIdsEqual(o1, o2);
      }
    });
  }

  /**
   * Also requires the same runtime class, so an equal id on a different element type is rejected.
   * Returns the canvas's own model object, not the argument.
   */
  public Object selectEquivalentObject(XmlObject object)
  {
    AbstractShape shape = findEquivalentShape(object);

    if (shape != null
        && shape.getModel().getClass().equals(object.getClass()))
    {
      shape.select();

      return shape.getModel();
    }

    return null;
  }

  /**
   * Walks tokens from the element's own start. The first START token is the element itself and its
   * attributes follow it, so reaching a second START means a child element and no id. For example,
   * a Control carrying id Table0 with a Table child gives Table0. The cursor is always disposed.
   */
  private String getIdAttr(XmlObject obj)
  {
    XmlCursor cursor = obj.newCursor();

    boolean foundFirst = false;
    try
    {
      do
      {
        if (cursor.isStart())
        {
          // we have an object not an array, so should see
          // <Object a=1,b=2,.../>
          // but if we find another start, there is no id
          if (foundFirst)
            return null;
          foundFirst = true;
        }
        else
        {
          // test for id
          if (cursor.isAttr() && cursor.getName().getLocalPart().equals("id"))
            return cursor.getTextValue();
        }
        cursor.toNextToken();
      }
      while(cursor.hasNextToken());
    }
    finally
    {
      cursor.dispose();
    }

    return null;
  }

  /**
   * Searches depth-first, checking each figure before its children and stopping at the first
   * match. Figures that are not shapes are not compared but are still searched into.
   */
  private AbstractShape findShapeForModel(java.util.List figures, Object modelObject, EqualityChecker equalityChecker)
  {
    java.util.Iterator iter = figures.iterator();
    while (iter.hasNext())
    {
      IFigure element = (IFigure)iter.next();
      if (element instanceof AbstractShape)
      {
        if (equalityChecker.areEqual(((AbstractShape)element).getModel(), modelObject))
          return (AbstractShape)element;
      }

      AbstractShape found = findShapeForModel(element.getChildren(), modelObject, equalityChecker);
      if (found != null)
        return found;
    }

    return null;
  }

  /**
   * Returns the model of the selected control, or null when nothing is selected. The root must
   * already exist.
   */
  public Object getSelected()
  {
    Shape sh = this.container.getSelectedControl();

    if (sh != null)
      return ((AbstractShape)sh).getModel();
    return null;
  }

  public CoachDesignCanvasController getController()
  {
    return controller;
  }
}
