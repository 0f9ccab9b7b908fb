/*
 * Builds a composite that holds a JFace tree viewer, with an optional column of push buttons
 * chosen by a bitmask, each wrapped in a ButtonFacade. The model serves as both content provider
 * and label provider, and its labels pass through the workbench decorator. A custom element
 * comparer makes the viewer match elements by class plus an equivalence object, so separate
 * instances of one logical element count as the same node. Standard buttons sit in a map keyed by
 * flag, and every created button, standard or custom, is also collected for setReadOnly.
 */
package com.alvilin.client.ae.widgets.complex;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.bpmn.BpmnIdentifiable;
import com.alvilin.client.ae.AEWorkbenchAdapterFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.model.WorkbenchEquivalenceAdapter;

import java.util.Collection;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Implements a tree component which is capable of displaying a contextual
 * set of buttons to represent the top level of some sophistocated operations.
 *
 */
public class TWTree extends Composite
{
  private TreeViewer tree;
  private Composite buttonComposite;
  private TWToolkit toolkit;
  private TWTreeModel model;

  /**
   * These flags have the same bit values as TWTable's, and bit 0 is not used.
   */
  public static final int BUTTON_ADD = 1<<1;
  public static final int BUTTON_EDIT = 1<<2;
  public static final int BUTTON_REMOVE = 1<<3;
  public static final int BUTTON_UP = 1<<4;
  public static final int BUTTON_DOWN = 1<<5;
  public static final int BUTTON_CUSTOM = 1<<13;
  
  /**
   * buttons holds only the standard buttons, keyed by flag; allButtons holds every facade made by
   * createButton, custom ones included.
   */
  private Map<Integer,ButtonFacade> buttons = CollectionsFactory.newHashMap();
  private Collection<ButtonFacade> allButtons = CollectionsFactory.newArrayList();
  

  /**
   * Create a new TWTree. All widgets are created in a grid where the TreeViewer
   * takes up the entire grid cell. The button composite is placed inside the
   * second grid cell.
   *
   * @param parent Parent composite
   * @param toolkit Toolkit used to create the widgets
   * @param model Tree model
   * @param style SWT style for Tree.
   * @param buttons Bitmask indicating which specific buttons are required
   */
  public TWTree(Composite parent, TWToolkit toolkit, TWTreeModel model, int style, int buttons)
  {
    super(parent, SWT.NONE);

    this.toolkit = toolkit;
    this.model = model;

    if (toolkit.getFormToolkit() != null)
    { // If FormToolkit is available, adapt the composite and make sure paint is correct
        toolkit.getFormToolkit().adapt(this);
    }
    // The grid has two columns when any button bit is set; the button column itself is built only
    // for a positive mask.
    GridLayout gl = new GridLayout(1 + (buttons != 0 ? 1 : 0), false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    setLayout(gl);

    tree = new TreeViewer(this, SWT.BORDER | SWT.FULL_SELECTION | style);
    tree.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

    if (buttons > 0)
    {
      buttonComposite = toolkit.createComposite(this);
      buttonComposite.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 1, 1));

      gl = new GridLayout(1, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      buttonComposite.setLayout(gl);
    }
    
    // A null model leaves the viewer with no providers or input; setModel can supply them later.
    if (model != null)
    {
      tree.setContentProvider(model);
      tree.setLabelProvider(new DecoratingLabelProvider(model, PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator()));
      tree.setInput(model);
    }
   
    if (buttons > 0)
    {
      // Add, Edit and Remove start enabled here, and only Up and Down start disabled.
      if ((buttons & BUTTON_ADD) == BUTTON_ADD)
        this.buttons.put(BUTTON_ADD, createButton("Add"));
      if ((buttons & BUTTON_EDIT) == BUTTON_EDIT)
        this.buttons.put(BUTTON_EDIT, createButton("Edit"));
      if ((buttons & BUTTON_REMOVE) == BUTTON_REMOVE)
        this.buttons.put(BUTTON_REMOVE, createButton("Remove"));
      if ((buttons & BUTTON_UP) == BUTTON_UP)
      {
        ButtonFacade upButton = createButton("Up");
        upButton.setEnabled(false);
        this.buttons.put(BUTTON_UP, upButton);
      }
      if ((buttons & BUTTON_DOWN) == BUTTON_DOWN)
      {
        ButtonFacade downButton = createButton("Down");
        downButton.setEnabled(false);
        this.buttons.put(BUTTON_DOWN, downButton);
      }
    }

    // Only Edit and Remove follow the selection here: they are disabled when nothing is selected
    // and enabled otherwise.
    tree.addSelectionChangedListener(new ISelectionChangedListener()
    {

      public void selectionChanged(SelectionChangedEvent event)
      {
        if (tree.getTree().getSelectionCount() == 0)
        {
          ButtonFacade btn;
          if ((btn = getStandardButton( BUTTON_EDIT )) != null)
            btn.setEnabled( false);
          if ((btn = getStandardButton( BUTTON_REMOVE )) != null)
            btn.setEnabled( false);
        }
        else
        {
          ButtonFacade btn;
          if ((btn = getStandardButton( BUTTON_EDIT )) != null)
            btn.setEnabled( true );
          if ((btn = getStandardButton( BUTTON_REMOVE )) != null)
            btn.setEnabled( true );
        }
      }
    });

    tree.setComparer(new IElementComparer()
    {

      // Checks the object for WorkbenchEquivalenceAdapter first, then for BpmnIdentifiable, then
      // its workbench adapter, and falls back to the object itself. The result must not be null,
      // because equals and hashCode call methods on it.
      private Object getEquivalenceObject(Object o)
      {
        if (o instanceof WorkbenchEquivalenceAdapter)
          return ((WorkbenchEquivalenceAdapter) o).getEquivalenceObject(o);
        else if (o instanceof BpmnIdentifiable)
          return ((BpmnIdentifiable) o).getBpmnId();
        else
        {
          IWorkbenchAdapter adapter = getWorkbenchAdapter( o );
          // additional check in case o was adaptable and the adapter was an WorkbenchEquivalenceAdapter 
          if ((adapter != null) && (adapter instanceof WorkbenchEquivalenceAdapter))
            return ((WorkbenchEquivalenceAdapter) adapter).getEquivalenceObject(o);
          else
            return o;
        }
      }

      private IWorkbenchAdapter getWorkbenchAdapter(Object o)
      {
        // Non-adaptable objects are looked up by class in AEWorkbenchAdapterFactory, falling back
        // to the platform adapter manager; adaptable objects supply their own adapter.
        if (!(o instanceof IAdaptable))
        {
          final Object a = AEWorkbenchAdapterFactory.getInstance().getWorkbenchAdapter(o.getClass());
          return (IWorkbenchAdapter)(((a == null)) ?  Platform.getAdapterManager().getAdapter(o, IWorkbenchAdapter.class) : a);
        }
        return ((IAdaptable) o).getAdapter(IWorkbenchAdapter.class);
      }

      // Two elements match only when they share a class and their equivalence objects are equal;
      // for example, two separate objects of one BpmnIdentifiable class with the same BPMN id
      // compare equal.
      public boolean equals(Object a, Object b)
      {
        return a.getClass().equals( b.getClass() ) && getEquivalenceObject( a ).equals( getEquivalenceObject( b ) );
      }

      // Agrees with equals: the class hash times 31 plus the equivalence object's hash, so
      // matching elements always get the same hash.
      public int hashCode(Object o)
      {
        return o.getClass().hashCode() * 31 + getEquivalenceObject( o ).hashCode();
      }
    });

    layout();
  }

    /**
     * Builds a context menu on the tree and returns its manager. setRemoveAllWhenShown empties the
     * menu before each showing, so the listener adds the "additions" separator again every time,
     * giving contributions a group to attach to.
     */
    public MenuManager createPopupMenuManager()
    {
        //Create a menu manager
        MenuManager menuManager = new MenuManager();
        //Create a menu from the manager
        Menu menu = menuManager.createContextMenu( tree.getTree());
        //listen for when the menu is about to show
        menuManager.addMenuListener(
            new IMenuListener()
            {
                public void menuAboutToShow( IMenuManager manager )
                {
                    //add a new separator
                    manager.add( new Separator( "additions" ) );
                    System.out.println("About to show " + manager);
                }
            } );
        menuManager.setRemoveAllWhenShown( true );
        tree.getTree().setMenu( menu );
      return menuManager;
    }

    public TreeViewer getTreeViewer()
  {
    return tree;
  }

  /**
   * Needs the button column, which exists only for a positive mask. Each facade is added to
   * allButtons, so setReadOnly reaches standard and custom buttons alike.
   */
  public ButtonFacade createButton(String txt)
  {
    Button btn = toolkit.createButton(buttonComposite, txt, SWT.PUSH);
    btn.setLayoutData(new GridData(SWT.FILL,GridData.CENTER,true,false,1,1));
    buttonComposite.layout();
    ButtonFacade rc = new ButtonFacade(btn);
    allButtons.add(rc);
    return rc;
  }

  public ButtonFacade getStandardButton(int button)
  {
    return buttons.get(button);
  }

  public TWTreeModel getModel()
  {
    return model;
  }

  /**
   * Replaces the providers and input, then refreshes. Here the label provider is the model itself,
   * without the decorator the constructor adds.
   */
  public void setModel(TWTreeModel model)
  {
    this.model = model;
    tree.setContentProvider(model);
    tree.setLabelProvider(model);
    tree.setInput(model);
    tree.refresh();
  }
  
  /**
   * Passes the flag to every facade; the tree viewer itself is not changed.
   */
  public void setReadOnly(boolean readOnly)
  {
    for (ButtonFacade button : allButtons)
      button.setReadOnly( readOnly);
  }
}
