/*
 * Edits a service's variables through a tree of private, input and output variables, plus linked
 * Epv and localization entries, with a detail pane for the selected node. postInitGUI creates the
 * tree's buttons and installs VariableTreeModel. It also wires tree selection into
 * setSelectedObject, which loads the matching detail editor and sets the remove and reorder
 * buttons. Variable callbacks from the service editor, model structure events and library changes
 * all end in refreshVariablesTree, and events from other threads are posted to the display thread
 * first. postInitGUI must run before any library event arrives, because the library listener
 * reaches the display through the Add Private button; cleanup unregisters that listener.
 */
package com.alvilin.client.ae.sm.forms.service.pages;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.pages.autogen.ServiceVariablesEditorPageViewAG;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.sm.forms.service.model.IServiceVariableChangeListener;
import com.alvilin.client.ae.sm.forms.service.model.variables.IServiceSelectableVariable;
import com.alvilin.client.ae.sm.forms.service.propertysheet.common.editors.EmbeddedSccriptHyperlinkEditor;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.complex.ButtonFacade;
import com.alvilin.client.ae.widgets.complex.TWTreeModel;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DefaultObjectEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.EpvProcessLink;
import com.alvilin.client.persistence.ResourceProcessLink;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.core.script.js.ReverseParseEmbededJScript;

import java.beans.PropertyChangeEvent;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ServiceVariablesEditorPageView extends ServiceVariablesEditorPageViewAG implements PropertyView
{
    private static final Logger logger = Logger.getLogger(ServiceVariablesEditorPageView.class);

    /**
     * These button facades are created in postInitGUI and are null until then. addEpv is created
     * only when the advanced variable management activity is enabled, and otherwise stays null.
     */
    ButtonFacade addPrivate;
    ButtonFacade addInput;
    ButtonFacade addOutput;
    ButtonFacade addEpv;
    ButtonFacade addResource;
    ButtonFacade remove;
    ButtonFacade upButton;
    ButtonFacade downButton;
    private MPServiceEditor editor;
    /**
     * Holds the model object behind the current tree selection, not the tree node itself, or null.
     * objectRemoved compares against it by identity.
     */
    private Object selectedObject;
    /**
     * Refreshes the tree only for library changes to classes, Epvs or layouts, and ignores a null
     * item. The refresh is posted with asyncExec so it runs on the display thread even when the
     * library event arrives on another thread.
     */
    private AlraNoLibraryListener classListener = new AlraNoLibraryListener()
    {
        public void libraryChanged (int change, final TWLibraryItem item)
        {
            if (item != null && (item.getType ().equals (POType.TWClass) || item.getType ().equals (POType.Epv) || item.getType ().equals (POType.Layout)))
            {
                addPrivate.getControl ().getDisplay ().asyncExec (new Runnable()
                {
                    @UIThread
                    public void run ()
                    {
                        refreshVariablesTree ();
                    }
                });
            }
        }
    };

    /**
     * Registers a listener on the service editor so that adding, removing or changing any variable
     * refreshes the tree. Only the add callback also logs, at debug level.
     */
    public ServiceVariablesEditorPageView (TWToolkit twtoolkit, MPServiceEditor editor)
    {

        super(twtoolkit);
        this.editor=editor;
        IServiceVariableChangeListener vareditorlistener=new IServiceVariableChangeListener()
        {

            public void varAdded(Object var)
            {
                if(logger.isDebugEnabled())
                    logger.debug("varAdded: "+var);
                refreshVariablesTree();
            }



            public void varRemoved(Object var)
            {
                refreshVariablesTree();

            }

            public void varChanged(Object var)
            {
                refreshVariablesTree();
            }

        };
        this.editor.addVariableModelChangeListener(vareditorlistener);

    }

    /**
     * Runs the superclass cleanup first, then removes the library listener that postInitGUI
     * registered.
     */
    public void cleanup ()
    {
        super.cleanup ();
        AlraNoLibraryModel.getRepositoryServerNode ().removeLibraryListener (classListener);
    }

    /**
     * Buttons are created on the tree in this order, and Link Epv is inserted only when the
     * advanced activity is enabled.
     */
    public void postInitGUI (Composite parent)
    {
        TreeEditor editor = (TreeEditor) getVariables ();
        addPrivate=editor.getTWTree().createButton("Add Private");
        addInput=editor.getTWTree().createButton("Add Input");
        addOutput=editor.getTWTree().createButton("Add Output");



        if(ActivityUtils.isActivityEnabled("alrano.activity.varmanagement.adv")){
            addEpv=editor.getTWTree().createButton("Link Epv");
        }
        addResource=editor.getTWTree().createButton("Link Localization");
        remove=editor.getTWTree().createButton("Remove");
        upButton=editor.getTWTree().createButton("Move Up");
        downButton=editor.getTWTree().createButton("Move Down");

        // The model is set before the popup menu and listeners are attached. Remove, Move Up and
        // Move Down start disabled because nothing is selected yet.
        editor.getTWTree().setModel(new VariableTreeModel());
        editor.getTWTree ().createPopupMenuManager();
        remove.setEnabled(false);
        upButton.setEnabled(false);
        downButton.setEnabled(false);

        // Only IServiceSelectableVariable nodes yield a model object. Any other node, such as a
        // grouping node, yields null, which clears every detail editor and disables remove.
        editor.getTWTree ().getTreeViewer().addSelectionChangedListener( new ISelectionChangedListener()
        {
            @Override
            public void selectionChanged ( SelectionChangedEvent event )
            {
                Object o = ( (IStructuredSelection ) event.getSelection() ).getFirstElement();
                if ( o instanceof IServiceSelectableVariable )
                    setSelectedObject( ( (IServiceSelectableVariable)o).getSelectedObject() );
                else
                    setSelectedObject( null );
            }
        } );

        AlraNoLibraryModel.getRepositoryServerNode ().addLibraryListener (classListener);

        // Opens the tree four levels deep when the page is first shown.
        editor.getTWTree ().getTreeViewer ().expandToLevel(4);

        ((EmbeddedSccriptHyperlinkEditor)getConvValue()).setMpserviceeditor(this.editor);
        ((EmbeddedSccriptHyperlinkEditor)getPconvValue()).setMpserviceeditor(this.editor);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        if (evt.getSource() instanceof TWProcessVariable && !"classId".equals(evt.getPropertyName()) && "isArrayOf".equals(evt.getPropertyName())) {
        }
        if (evt.getSource() instanceof TWProcessParameter && !"classId".equals(evt.getPropertyName()) && "isArrayOf".equals(evt.getPropertyName())) {
        }
    }
    /**
     * Returns true only when the script reverse-parses without throwing anything, including any
     * Throwable. The result decides whether the conversion link is shown for a default value.
     */
    private boolean canReverse(String script){
        ReverseParseEmbededJScript reverseParser;
        try{
           reverseParser= new ReverseParseEmbededJScript();
           reverseParser.reverseParseSript(script);
        }catch(Throwable t){
           return false;
        }
        return true;
    }
    /**
     * Acts only when the parameter's has-default flag disagrees with whether the default editor is
     * enabled. In that case it first writes the stored default into a DefaultObjectEditor, then
     * makes the enabled state follow the flag. For example, flag true with the editor disabled
     * loads the value and then enables the editor. If the two already match, nothing is reloaded.
     */
    private void updateParameterHasDefault ()
    {
        if (param.getHasDefault () != getPdefaultValue ().isEnabled ())
        {
            if (getPdefaultValue () instanceof DefaultObjectEditor)
            {
                DefaultObjectEditor defaultValueEditor = (DefaultObjectEditor) getPdefaultValue ();
                defaultValueEditor.setValue (param.getDefaultValue (), true);
            }
            getPdefaultValue ().setEnabled (param.getHasDefault ());
        }
        // The conversion link is visible only when a default exists and that default
        // reverse-parses; otherwise it is hidden.
        if(param.getHasDefault ()){
            getPconvValue().setVisible(canReverse(param.getDefaultValue ()));
        }else{
           getPconvValue().setVisible(false);
        }
        ((EmbeddedSccriptHyperlinkEditor)getPconvValue()).setVarName("tw.local."+param.getName());
        // Lays out the parent again with all its descendants, so the visibility change takes
        // effect on screen.
        getPconvValue().getControl().getParent().layout(true, true);
        updatePageUI ();
    }

    /**
     * Does the same as the parameter version but for variables, except that the conversion link is
     * explicitly enabled before its visibility is decided.
     */
    private void updateVariableHasDefault ()
    {
        if (variable.getHasDefault () != getDefaultValue ().isEnabled ())
        {
            if (getDefaultValue () instanceof DefaultObjectEditor)
            {
                DefaultObjectEditor defaultValueEditor = (DefaultObjectEditor) getDefaultValue ();
                defaultValueEditor.setValue (variable.getDefaultValue (), true);
            }
            getDefaultValue ().setEnabled (variable.getHasDefault ());
        }
        ((EmbeddedSccriptHyperlinkEditor)getConvValue()).setVarName("tw.local."+variable.getName());
        getConvValue().setEnabled(true);
        if(variable.getHasDefault()){
            getConvValue().setVisible(canReverse(variable.getDefaultValue ()));
        }else{
           getConvValue().setVisible(false);
        }        
        getConvValue().getControl().getParent().layout(true, true);
        
        updatePageUI ();
    }

    /**
     * Posted to the default display. The tree is refreshed first, so the new object's adapter has
     * a tree item to select. A parameter then gets focus in the parameter name field and anything
     * else gets focus in the variable name field. Nothing is selected or focused if the adapter is
     * not an IServiceSelectableVariable.
     */
    public void objectAdded(final TWModelObjectStructureChangeEvent evt) {
         Display.getDefault().asyncExec(new Runnable() {

            @UIThread
            public void run() {
                refreshVariablesTree();
                Object o=editor.getVarAdapter(evt.getModelObject());
                if(logger.isDebugEnabled()){
                    logger.debug("objectAdded: "+o+" , mo="+evt.getModelObject());
                }
                if(o instanceof IServiceSelectableVariable){
                    ((TreeEditor) getVariables()).setSelectedValue(o,1);
                    if(evt.getModelObject() instanceof TWProcessParameter){
                            ((FreeTextPropertyEditor) getPname()).forceFocus();
                    }else{
                            ((FreeTextPropertyEditor) getName()).forceFocus();
                    }
                }
            }

        });
    }


    /**
     * Runs on the caller's thread. The detail pane is cleared only when the removed object is the
     * selected one, compared by identity.
     */
    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        refreshVariablesTree();
        if(evt.getModelObject()==selectedObject)
            setSelectedObject(null);
    }

    /**
     * Refreshes the whole viewer from the model, so adapters that were added or removed appear or
     * disappear.
     */
    public void refreshVariablesTree(){
        ((TreeEditor)getVariables()).getTWTree().getTreeViewer().refresh();
     }


    /**
     * Drops a stale default. A parameter whose has-default flag is off but which still holds a
     * value has that value set to null on the model object itself before it is passed on. A null
     * parameter passes straight through.
     */
    protected void set_param(TWProcessParameter param) {

        if (param!= null && !param.getHasDefault() && param.getDefaultValue() != null){
            param.setDefaultValue(null);
        }
        super.set_param(param);
    }

    /**
     * Applies the same stale-default rule to variables before handing them to the superclass.
     */
    protected void set_variable(TWProcessVariable variable) {

        if (variable!= null && !variable.getHasDefault() && variable.getDefaultValue() != null){
            variable.setDefaultValue(null);
        }
        super.set_variable(variable);
    }

    /**
     * All four detail editors are reset to null first, so only the editor for the new object's
     * type ends up filled. Remove is enabled for any non-null selection.
     */
    public void setSelectedObject(Object selectedObject)
    {
        this.selectedObject = selectedObject;
        upButton.setEnabled(false);
        downButton.setEnabled(false);
        set_variable(null);
        set_param(null);
        set_epv(null);
        set_resource(null);
        boolean reorderingEnabled=false;
        remove.setEnabled(selectedObject!=null);
        if (selectedObject instanceof TWProcessVariable)
        {
            reorderingEnabled=true;
            set_variable((TWProcessVariable) selectedObject);
            updateVariableHasDefault ();
        }
        if (selectedObject instanceof TWProcessParameter)
        {
            reorderingEnabled=true;
            set_param((TWProcessParameter) selectedObject);
            // Output parameters hide the default section entirely, while input parameters re-sync
            // their default editor.
            if(((TWProcessParameter) selectedObject).isOutputParameter()){
                getPDefault().setVisible(false);
            }else{
                updateParameterHasDefault ();
            }
        }
        if (selectedObject instanceof EpvProcessLink)
        {
            reorderingEnabled=true;
            set_epv((EpvProcessLink) selectedObject);
        }
        if (selectedObject instanceof ResourceProcessLink)
        {
            reorderingEnabled=true;
            set_resource((ResourceProcessLink) selectedObject);
        }

        Tree tree = ((TreeEditor)getVariables()).getTWTree ().getTreeViewer ().getTree();
        int itemCount=0;
        int index=0;
        // Finds the selected item's position among its parent's children. A top-level item has no
        // parent item, which raises NullPointerException, and an empty selection raises
        // ArrayIndexOutOfBoundsException; either one disables reordering.
        try{
            TreeItem selectedItem = tree.getSelection()[0];
            TreeItem parent= selectedItem.getParentItem();
            itemCount=parent.getItemCount();
            index=parent.indexOf(selectedItem);
        }catch(NullPointerException npe){
            reorderingEnabled=false;
        }catch(ArrayIndexOutOfBoundsException ae){
            reorderingEnabled=false;
        }

        // Example with three siblings: at index 0 only Move Down is enabled, at index 2 only Move
        // Up, and at index 1 both. An item that is its parent's only child can't move, so both
        // buttons are disabled.
        if(reorderingEnabled && itemCount>1 ){
            if(index==0){
               upButton.setEnabled(false);
               downButton.setEnabled(true);
            }else if(index==itemCount-1){
                upButton.setEnabled(true);
                downButton.setEnabled(false);
            }else{
                upButton.setEnabled(true);
                downButton.setEnabled(true);
            }
        }else{
           upButton.setEnabled(false);
           downButton.setEnabled(false);
        }

        // Refreshes the page once all editors and button states are set.
        updateUI ();
    }

    /**
     * Returns null when the advanced variable management activity was disabled at postInitGUI.
     */
    public ButtonFacade getAddEpv() {
        return addEpv;
    }

    public ButtonFacade getAddResource() {
        return addResource;
    }

    public ButtonFacade getAddInput() {
        return addInput;
    }

    public ButtonFacade getAddOutput() {
        return addOutput;
    }

    public ButtonFacade getAddPrivate() {
        return addPrivate;
    }

    public ButtonFacade getRemove() {
        return remove;
    }

    public ButtonFacade getUpButton(){
        return upButton;
    }

    public ButtonFacade getDownButton(){
        return downButton;

    }

    /**
     * Moves the tree selection by offset among the siblings of the selected item, for example -1
     * for the previous item or +1 for the next. It needs a selected item that has a parent item,
     * and selIdx+offset must lie within that parent's children. It then fires a synthetic
     * SWT.Selection, because SWT setSelection raises no event by itself; the event lets selection
     * listeners update the detail pane as if the user had clicked.
     */
    public void selectSibling(int offset){
        Tree tree = ((TreeEditor)getVariables()).getTWTree ().getTreeViewer ().getTree();
        TreeItem[] items =tree.getSelection();
        TreeItem sel=items[0];
        TreeItem parent= sel.getParentItem();
        int selIdx=parent.indexOf(sel);
        TreeItem newSel=parent.getItem(selIdx+offset);
        tree.setSelection(new TreeItem[] {newSel});

        Event event = new Event();
        event.widget=tree;
        event.type=SWT.Selection;
        tree.notifyListeners(SWT.Selection,event);
    }

    /**
     * Tree model with the single root editor.getVariableRoot(). Content comes from
     * TWWorkbenchContentProvider, and each label, colour and font call is delegated to one
     * TWWorkbenchLabelProvider.
     */
    private class VariableTreeModel extends TWWorkbenchContentProvider implements TWTreeModel
    {
        TWWorkbenchLabelProvider lp = new TWWorkbenchLabelProvider();

        public Object[] getElements(Object element)
        {
            return new Object[] {editor.getVariableRoot()};
        }

        public Image getImage (Object element)
        {
            return lp.getImage (element);
        }

        public String getText (Object element)
        {
            return lp.getText (element);
        }

        public void addListener (ILabelProviderListener listener)
        {
            lp.addListener (listener);
        }

        public boolean isLabelProperty (Object element, String property)
        {
            return lp.isLabelProperty (element, property);
        }

        public void removeListener (ILabelProviderListener listener)
        {
            lp.removeListener (listener);
        }

        public Color getForeground (Object element)
        {
            return lp.getForeground (element);
        }

        public Color getBackground (Object element)
        {
            return lp.getBackground (element);
        }

        public Font getFont (Object element)
        {
            return lp.getFont (element);
        }
    }
}
