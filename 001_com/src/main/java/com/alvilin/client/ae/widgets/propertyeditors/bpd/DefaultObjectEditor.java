/*
 * Edits the default-value script of a process variable, process parameter or diagram local
 * variable. The script is shown either as raw JavaScript in a source viewer or, for complex or
 * array class types, as a two-column property tree. setValue resolves the variable's class through
 * updateKlass and then tries parseScript. If the advanced-editors activity is off and the script
 * has the generated autoObject form, the parsed assignments fill the values map and the tree is
 * shown; otherwise the text goes into the source viewer. Tree edits write into values and
 * regenerate simpleScript, which getValue returns while the tree is active. Activity and library
 * listeners re-run setValue with a forced update.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.gartaro.annotation.UIThread;
import com.gartaro.jseditor.JSDocument;
import com.gartaro.jseditor.widget.JSSourceViewerSingleLineWidget;
import com.gartaro.jseditor.widget.JSSourceViewerWidget;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.view.BPDViewLocalVariable;
import com.alvilin.client.ae.javascript.JavaScriptProtoHelper;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.util.DefaultValueUtils;
import com.alvilin.client.ae.widgets.TWOneFillLayout;
import com.alvilin.client.ae.widgets.propertyeditors.InputRejectedPropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener;
import com.alvilin.client.ae.widgets.propertyeditors.TextLabelPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.contentassist.ContentAssistEvent;
import org.eclipse.jface.text.contentassist.ICompletionListener;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistantExtension2;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.activities.ActivityEvent;
import org.eclipse.ui.activities.IActivityListener;

/**
 * Listens to the advanced-editors activity so it can switch between tree and source views, and to
 * the repository library so it can rebuild the tree when the edited class changes.
 */
public class DefaultObjectEditor extends TextLabelPropertyEditor implements IActivityListener, AlraNoLibraryListener {

    private static final Logger logger = Logger.getLogger(DefaultObjectEditor.class);

    JSSourceViewerWidget sourceWidget;

    /**
     * Property values parsed from or typed into the tree, keyed by "autoObject" plus the
     * SimpleData qualified name, e.g. "autoObject.city" or "autoObject[0].city"; replaced with a
     * fresh map on every effective setValue.
     */
    HashMap values = new HashMap();

    /**
     * Read in parseScript to detach peel from each entry; entries are expected to be
     * JavaScriptExpressionPropertyEditor instances.
     */
    HashMap editors = new HashMap();

    Set labels = new HashSet();

    /**
     * Holds at most the id of the current top-level class, set by setKlass, so libraryChanged can
     * tell whether a library change concerns this editor.
     */
    Set classes = new HashSet();

    private static Font textFont = JFaceResources.getFont(JFaceResources.TEXT_FONT);

    TWOneFillLayout rootLayout;

    Composite root;

    TreeViewer simpleContentViewer;

    /**
     * True while the property tree is the active view; getValue and the cell editor wiring both
     * depend on it.
     */
    private boolean tryUseSimple = true;

    /**
     * Set during setValue so that programmatic document changes are not reported as user edits by
     * the document listener.
     */
    private boolean settingValue = false;

    /**
     * Whether the variable is an array of klass; decides whether the tree input is an
     * ArrayMarkerData and is passed to DefaultValueUtils when regenerating the script.
     */
    private boolean isArrayOf = false;

    private TWClassTreeElement klass = null;

    /**
     * Last value handed out by getValue, taken from simpleScript or the source document.
     */
    private String lastValue;

	private SimpleDataContentProvider simpleContentProvider;

	/**
	 * Variable name used as the tree root's name; only updated when the model object has a class
	 * id.
	 */
	private String varName;

	private ValueCellEditor valueCellEditor;

    /**
     * Captures the model object now but defers the rebuild to the display's async queue, where the
     * current value is re-read, the class re-resolved and setValue forced so the tree reflects the
     * changed class definition.
     */
    private void refreshEditors() {
        final Object data = getData();
        Display.getDefault().asyncExec(new Runnable() {
        	@UIThread
            public void run() {
                Object value = getValue();
                updateKlass((TWModelObject) data);
                setValue(value, true);
            };
        });
    }
    
    /**
     * Builds a bordered root composite whose one-fill layout shows one of two children: the
     * property tree or the multi-line JavaScript source viewer.
     */
    protected void createEditorWidget(Composite parent, Map settings)
    {
        root = toolkit.createComposite(parent, SWT.BORDER);
        // Fixed height hint in pixels for the editor area, applied to the layout data below.
        int multiLineHeight = 150;
        GridData data = createEditorWidgetGridData(root, parent, settings);
        data.heightHint = multiLineHeight;
        root.setLayoutData(data);
        root.setLayout(rootLayout = new TWOneFillLayout());

        createJavaScriptExpressionModifier();
        
        simpleContentViewer = new TreeViewer(root, SWT.V_SCROLL | SWT.FULL_SELECTION);
        sourceWidget = new JSSourceViewerWidget(root, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
        sourceWidget.createDocument("");
        JavaScriptProtoHelper.addBasicAlraNoProtos(((JSDocument) sourceWidget.getDocument()).getObjectModel());
        addLocalEditorJSCollections((JSDocument) sourceWidget.getDocument());
        // The source document gets the basic prototypes and local collections so code assist has
        // the same model as the tree cell editor.
        sourceWidget.getDocument().addDocumentListener(new IDocumentListener() {
            public void documentAboutToBeChanged(DocumentEvent event) {
                // Only a change while the source viewer has focus and no setValue is in progress
                // counts as the user starting to edit.
                if (!settingValue && sourceWidget.getStyledTextWidget().isFocusControl()) {
                    updateTextActions();
                    fireEditingStarted();
                }
            }

            public void documentChanged(DocumentEvent event) {
            }
        });
        sourceWidget.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                updateTextActions();
            }
        });
        // Focus tracking makes the source viewer the active text field for shared text actions;
        // losing focus ends the editing session.
        sourceWidget.getStyledTextWidget().addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                registerActiveTextField(sourceWidget);
            }

            public void focusLost(FocusEvent e) {
            	unregisterActiveTextField();
                fireEditingEnded();
            }
        });
        editorWidget = root;

        ((TWOneFillLayout) root.getLayout()).setShowControl(sourceWidget.getControl());

        parent.layout();

        // Listeners are added here and removed in the dispose listener below, so the static
        // activity and repository node do not keep calling a disposed editor.
        ActivityUtils.getActivity("alrano.activity.advancededitors").addActivityListener(this);

        AlraNoLibraryModel.getRepositoryServerNode().addLibraryListener(this);

        root.addDisposeListener(new DisposeListener() {

            public void widgetDisposed(DisposeEvent e) {
                ActivityUtils.getActivity("alrano.activity.advancededitors").removeActivityListener(DefaultObjectEditor.this);
                AlraNoLibraryModel.getRepositoryServerNode().removeLibraryListener(DefaultObjectEditor.this);
            }
            
        });
        
        addTextContextMenu(sourceWidget.getStyledTextWidget());

        simpleContentViewer.setColumnProperties(new String[] {"Property", "Value" });
        Tree tree = simpleContentViewer.getTree();
		TreeColumn col1 = new TreeColumn(tree, SWT.LEFT);
		col1.setText("Property");
		col1.setWidth(120);
		tree.setHeaderVisible(true);
		TreeColumn col2 = new TreeColumn(tree, SWT.LEFT);
		col2.setText("Value");
		col2.setWidth(250);

        // Level 2 expands the root elements and their direct children when the input is set.
        simpleContentViewer.setAutoExpandLevel(2);
        simpleContentViewer.setContentProvider((simpleContentProvider = new SimpleDataContentProvider()));
        simpleContentViewer.setLabelProvider(new SimpleDataLabelProvider());
        // Only the Value column has a cell editor; the Property column stays read-only.
        simpleContentViewer.setCellEditors(new CellEditor[] { null, (valueCellEditor = new ValueCellEditor(tree)) });
        simpleContentViewer.setCellModifier(new ICellModifier() {
        	// Only leaf rows are editable, since rows with children show an empty value and have
        	// no single value to store.
        	public boolean canModify(Object element, String property) {
        		return !DefaultObjectEditor.this.isReadOnly() &&  !((SimpleData) element).hasChildren();
        	}
        
        	public Object getValue(Object element, String property) {
        		return ((SimpleData) element).getValue();
        	}
        	
			// JFace passes the TreeItem here rather than the element, so the SimpleData is taken
			// from the item's data.
			public void modify(Object element, String property, Object value) {
				SimpleData sd = (SimpleData) ((TreeItem) element).getData();
				sd.setValue((String) value);
				// Every edit rebuilds the whole script from the values map, then reports it
				// through valueChanged so listeners see the regenerated text.
				simpleScript = DefaultValueUtils.createDefaultValue(isArrayOf, klass, values); 
				valueChanged(DefaultObjectEditor.this.getValue());
				simpleContentViewer.refresh(sd);
			}
        });
    }

    /**
     * Resolves the class, array flag and name for the three supported model types and enables the
     * editor only when the variable has a default. Without a class id the class is cleared; with
     * null data the editor is also disabled. The tree input is rebuilt afterwards in every case.
     */
    public void updateKlass(TWModelObject data) {
        if (data instanceof BPDViewLocalVariable) {
            if (((BPDViewLocalVariable) data).getClassId() != null) {
                // Local variables take their versioning context from the owning diagram.
                VersioningContext context = ((BPDBusinessProcessDiagram) ((BPDViewLocalVariable) data).getParent().getDiagram()).getVersioningContext();
                setKlass(AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(context, ((BPDViewLocalVariable) data).getClassId()));
                isArrayOf = ((BPDViewLocalVariable) data).getArrayOf();
                varName = ((BPDViewLocalVariable) data).getName();
            } else {
                setKlass(null);
                isArrayOf = false;
            }
            setEnabled(((BPDViewLocalVariable) data).getHasDefault());
        } else if (data instanceof TWProcessVariable) {
            if (((TWProcessVariable) data).getClassId() != null) {
                VersioningContext context = ((TWProcessVariable) data).getVersioningContext();
                // Process variables and parameters fall back to the parent's versioning context
                // when they carry none themselves.
                if (context == null) {
                    context = ((TWProcessVariable) data).getParent().getVersioningContext();
                }
                setKlass(AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(context, ((TWProcessVariable) data).getClassId()));
                isArrayOf = ((TWProcessVariable) data).getIsArrayOf();
                varName = ((TWProcessVariable) data).getName();
            } else {
                setKlass(null);
                isArrayOf = false;
            }
            setEnabled(((TWProcessVariable) data).getHasDefault());
        } else if (data instanceof TWProcessParameter) {
            if (((TWProcessParameter) data).getClassId() != null) {
                VersioningContext context = ((TWProcessParameter) data).getVersioningContext();
                if (context == null) {
                    context = ((TWProcessParameter) data).getParent().getVersioningContext();
                }
                setKlass(AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(context, ((TWProcessParameter) data).getClassId()));
                isArrayOf = ((TWProcessParameter) data).getIsArrayOf();
                varName = ((TWProcessParameter) data).getName();
            } else {
                setKlass(null);
                isArrayOf = false;
            }
            setEnabled(((TWProcessParameter) data).getHasDefault());
        } else if (data == null) {
            setKlass(null);
            isArrayOf = false;
            setEnabled(false);
        }
        
        // A new input object is created each time, which also drops the cached children of the
        // previous input; arrays get an ArrayMarkerData root so their properties appear under a
        // "[0]" row.
        if (!simpleContentViewer.getControl().isDisposed()) {
        	if (!isArrayOf) {
        		simpleContentViewer.setInput(new SimpleData(varName, klass, null));
        	} else {
        		simpleContentViewer.setInput(new ArrayMarkerData(varName, klass, null));
        	}
        	
        	simpleContentViewer.refresh();
        }
    }

    /**
     * Keeps klass and the classes set in step: classes is emptied first, so it never holds a stale
     * id after the class is cleared or replaced.
     */
    private void setKlass(TWLibraryItem<POType.TWClass> klass) {
        classes.clear();
        if (klass != null) {
            this.klass = (TWClassTreeElement) klass.getElement();
            classes.add(this.klass.getId());
        } else {
            this.klass = null;
        }
    }
    
    /**
     * Switches the one-fill layout to the active view and re-lays out both root and its parent,
     * since the visible child changes size.
     */
    private void updateRootControl() {
        if (!tryUseSimple) {
            rootLayout.setShowControl(sourceWidget.getControl());
            sourceWidget.getControl().setVisible(true);
        } else {
        	// Refreshes the JavaScript model of the cell editor's document each time the tree is
        	// shown, so value cells get the same code assist as the source viewer.
        	valueCellEditor.setupJS();
            rootLayout.setShowControl(simpleContentViewer.getControl());
            simpleContentViewer.getControl().setVisible(true);
        }
        root.layout();
        root.getParent().layout();
    }
   
    /**
     * Disposed controls are skipped because updateControls can still be called after the root
     * composite is gone.
     */
    protected void updateControls(boolean enabled, boolean readOnly)
    {
        super.updateControls(enabled, readOnly);
        if (!root.isDisposed())
        {
        	sourceWidget.setEnabled(enabled);
        	sourceWidget.setEditable(!readOnly);
            simpleContentViewer.getTree().setEnabled(enabled);
        }
    }

    public void setValue(Object value)
    {
    	setValue(value, false);
    }

    /**
     * The forced variant is used by listeners that must rebuild the view even when the script text
     * is unchanged.
     */
    public void setValue(Object value, boolean forceUpdate)
    {
        super.setValue(value);
        // The class is resolved before choosing a view, since that choice depends on klass and
        // isArrayOf.
        updateKlass((TWModelObject) getData());
        if (!root.isDisposed()) {
            // getValue returns what the active view currently holds, so this comparison is against
            // the displayed script, not the value just stored by the superclass.
            Object currentValue = getValue();
            if (forceUpdate
                    || (currentValue == null) || !currentValue.equals(value)) {
            	// Seeds simpleScript with the raw value so getValue returns it unchanged until a
            	// tree cell is edited.
            	simpleScript = (String) value;
                try
                {
                    settingValue = true;
                    // The tree is attempted only while the advanced-editors activity is disabled.
                    tryUseSimple = !ActivityUtils.getActivity("alrano.activity.advancededitors").isEnabled();
                    values = new HashMap();
                    // The tree is used only for a known class that is complex or an array and
                    // whose script parses; parseScript fills values as a side effect, so the map
                    // must be reset just before.
                    if (tryUseSimple && klass != null
                            && (klass.isComplex() || isArrayOf) && parseScript(value)) {
                    } else {
                        // Any failure falls back to the source viewer with the script text, or an
                        // empty document for null.
                        tryUseSimple = false;
                        if (value != null) {
                            sourceWidget.getDocument().set((String) value);
                        } else {
                            sourceWidget.getDocument().set("");
                        }
                    }
                    updateRootControl();
                    isCurrentlyEditing = false;
                }
                finally
                {
                    settingValue = false;
                }
            }
        }
        // The tree is refreshed even when the value was unchanged, so its labels reread the values
        // map.
        if (simpleContentViewer != null && !simpleContentViewer.getControl().isDisposed() && tryUseSimple) {
            simpleContentViewer.refresh();
        }
    }
    
    /**
     * Forwards editing start and end from nested expression editors and commits the value when one
     * of them loses focus.
     */
    private final PropertyEditorEventListener peel = new PropertyEditorEventListener()
    {
        public void startedEditing(PropertyEditorEvent event)
        {
            fireEditingStarted();
        }

        public void endedEditing(PropertyEditorEvent event)
        {
            fireEditingEnded();
        }

        public void inputRejected(InputRejectedPropertyEditorEvent event)
        {
        }

        public void propertyEditorFocusLost(PropertyEditorEvent event)
        {
        	updateValue();
        }

        public void propertyEditorResized(PropertyEditorEvent event)
        {
        }
    };

	/**
	 * Script representing the tree's state; set from the incoming value in setValue and
	 * regenerated after each cell edit.
	 */
	private String simpleScript;

    // Only scripts in the generated "autoObject" form can be shown in the property tree
    private boolean parseScript(Object value) {
        // Returns false for null. An empty string gives no lines and passes; a single line only
        // has to pass firstLineOk.
        if (value == null) {
            return false;
        }
        // StringTokenizer skips empty tokens, so blank lines between statements are ignored.
        List lines = getLines((String) value);
        if (lines.size() > 0) {
            if (firstLineOk((String) lines.get(0))) {
            } else {
                return false;
            }
        }
        if (lines.size() > 1) {
            // Only the lines between the first and the last must be "autoObject... = ..."
            // assignments; any other middle line rejects the whole script.
            for (int i = 1; i < lines.size() - 1; i++) {
                String line = (String) lines.get(i);
                if (line.startsWith("autoObject")) {
                    if (line.indexOf(' ') < 0) {
                        return false;
                    }
                    // The name ends at the first space, so spaces inside the assigned value are
                    // kept, e.g. "autoObject.city = \"New York\";" gives name "autoObject.city"
                    // and value "\"New York\"".
                    String name = line.substring(0, line.indexOf(' '));
                    line = line.substring(line.indexOf(' '));
                    if (line.startsWith(" = ")) {
                        String val = line.substring(3);
                        // With && binding tighter than ||, a line is skipped as a constructor
                        // either when the name ends in "[0]" and the value starts with "new
                        // tw.object.", or when the value starts with "new tw.object.arrayOf.".
                        if (name.endsWith("[0]") && val.startsWith("new tw.object.") 
                        		|| val.startsWith("new tw.object.arrayOf.")) {
                        } else {
                            if (val.endsWith(";")) {
                                val = val.substring(0, val.length() - 1);
                            }
                            // The trailing semicolon is removed so the stored value matches what
                            // the cell editor shows and edits.
                            values.put(name, val);
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            // A multi-line script must end with the bare "autoObject" line, which returns the
            // built object.
            String lastLine = (String) lines.get(lines.size() - 1);
            if (!lastLine.equals("autoObject")) {
                return false;
            }
            simpleContentViewer.refresh();
        }
        // Accepting the script detaches peel from any stored expression editors.
        if (editors != null) {
            Iterator it = editors.values().iterator();
            while (it.hasNext()) {
                JavaScriptExpressionPropertyEditor editor = (JavaScriptExpressionPropertyEditor) it.next();
                editor.removePropertyEditorEventListener(peel);
            }
        }
        return true;
    }

    /**
     * Accepts an empty line, an empty string literal, 0, a new TWDate, or the "var autoObject =
     * new tw.object." constructor line.
     */
    private boolean firstLineOk(String line) {
        return line.equals("") || line.equals("\"\"") || line.equals("0")
                || line.equals("new TWDate()")
                || line.startsWith("var autoObject = new tw.object.");
    }

    /**
     * Returns no lines for null or "", which parseScript treats as a script that passes.
     */
    private List getLines(String value) {
        ArrayList ret = new ArrayList();
        if (value == null) {
            return ret;
        }
        if (value.equals("")) {
            return ret;
        }
        // Splits only on "\n"; a "\r" from CRLF text stays at the end of each token, so a last
        // line "autoObject\r" would not equal "autoObject".
        StringTokenizer tok = new StringTokenizer(value, "\n");
        while (tok.hasMoreTokens()) {
            ret.add(tok.nextToken());
        }
        return ret;
    }

    /**
     * Reports whatever the active view currently holds as the new value.
     */
    public void updateValue()
    {
    	valueChanged(getValue());
    }

    public Object getValue()
    {
        // The tree view counts only with a resolved class; otherwise the source document is the
        // source of truth.
        if (tryUseSimple && klass != null) {
            if (logger.isDebugEnabled()) {
                logger.debug("script == [" + simpleScript + "]");
            }
            lastValue = simpleScript;
        } else {
            lastValue = sourceWidget.getDocument().get();
        }
        return lastValue;
    }
    
    /**
     * One row of the property tree. Its position in the class structure yields its key in the
     * values map, and both getValue and setValue go through that key.
     */
    class SimpleData {

        TWClassTreeElement klass;

        Object parent;

        String name;

        private boolean isArray = false;

        /**
         * Child rows are built once and cached; a fresh root is created in updateKlass whenever
         * the class may have changed.
         */
        private Object[] children;

        public SimpleData(String name, TWClassTreeElement klass, Object parent) {
            this.name = name;
            this.klass = klass;
            this.parent = parent;
        }

        /**
         * Stores the raw text under "autoObject" plus the qualified name; e.g. property city under
         * the root becomes "autoObject.city".
         */
        public void setValue(String value) {
            values.put("autoObject" + getQualifiedName(), value);
        }

        public Object getValue() {
            Object v = values.get("autoObject" + getQualifiedName());
            if (v == null) {
            	// Rows without a parsed or typed value show the default that DefaultValueUtils
            	// gives for the row's class.
            	v = DefaultValueUtils.getDefaultValue(klass.getVersioningContext(), klass.getId());
            }
            return v;
        }

        public SimpleData(String name, TWClassTreeElement klass, Object parent,
                boolean isArray) {
            this.name = name;
            this.klass = klass;
            this.parent = parent;
            this.isArray = isArray;
        }

        /**
         * An array property always reports children, because it expands to a single "[0]" marker
         * row.
         */
        public boolean hasChildren() {
            if (isArray) {
                return true;
            } else {
                return ((klass.getProperties() != null) && (klass
                        .getProperties().size() > 0));
            }
        }

        /**
         * For an array property the only child is an ArrayMarkerData with this row as parent,
         * whose own children are the element class's properties. Properties whose class cannot be
         * found in the library are left out.
         */
        public Object[] getChildren() {
            if (isArray) {
                return new Object[] { new ArrayMarkerData(name, klass,
                        this) };
            }
            if ((klass != null)&&(klass.getProperties() != null)) {
                if (children == null) {
                    ArrayList arr = new ArrayList();
                    Iterator iter = klass.getProperties().iterator();
                    while (iter.hasNext()) {
                        TWClassTreeElement.TWClassProperty prop = (TWClassTreeElement.TWClassProperty) iter.next();
                        TWLibraryItem<POType.TWClass> twli = AlraNoLibraryModel
                                .getRepositoryServerNode().findLibraryItem(
                                        klass.getVersioningContext(),
                                        prop.getPropertyClassRef());
                        if (twli != null) {
                            TWClassTreeElement propertyKlass = (TWClassTreeElement) twli.getElement();
                            arr.add(new SimpleData(prop.getPropertyName(),
                                    propertyKlass, this, prop.isArray()));
                        }

                    }
                    children = arr.toArray();
                }
                return children;
            } else {
                return new Object[0];
            }
        }

        public String getName() {
            return name;
        }

        /**
         * The root contributes "", so each level adds "." plus its name: property city of the root
         * gives ".city", and street under address gives ".address.street".
         */
        public String getQualifiedName() {
            if (parent != null) {
                return ((SimpleData) parent).getQualifiedName() + "."
                        + getName();
            } else {
                return "";
            }
        }

    }

    /**
     * Stands for element zero of an array. It has no property name of its own and appends "[0]"
     * directly to its parent's qualified name.
     */
    class ArrayMarkerData extends SimpleData {
        public ArrayMarkerData(String name, TWClassTreeElement klass,
                Object parent) {
            super(name, klass, parent);
        }

        public String getName() {
            return "[0]";
        }

        /**
         * Without a parent the name is just "[0]", so an array variable's city property gets the
         * key "autoObject[0].city"; under property items it would be "autoObject.items[0].city".
         */
        public String getQualifiedName() {
            if (parent != null) {
                return ((SimpleData) parent).getQualifiedName() + getName();
            } else {
                return getName();
            }
        }
    }

    /**
     * Feeds the tree from the SimpleData input; the input row itself is not shown, only its
     * children or an array marker.
     */
    class SimpleDataContentProvider implements ITreeContentProvider {

        SimpleData root;

        /**
         * Marker row shown for an array input, created lazily and reset whenever the input
         * changes.
         */
        SimpleData arrayRoot;

        public Object[] rgetChildren(Object element) {
            if (element instanceof SimpleData) {
                return ((SimpleData) element).getChildren();
            } else {
                return null;
            }
        }

        public Object getParent(Object element) {
            if (element instanceof SimpleData) {
                return ((SimpleData) element).parent;
            } else {
                return null;
            }
        }

        public boolean hasChildren(Object element) {
            if (element instanceof SimpleData) {
                return ((SimpleData) element).hasChildren();
            } else {
                return false;
            }
        }

        /**
         * For an array input, one parentless "[0]" marker is returned as the only top-level row;
         * otherwise the input's property rows are shown directly, and with no input the tree is
         * empty.
         */
        public Object[] rgetElements(Object input) {
            if (root != null) {
                if ((root instanceof ArrayMarkerData) && (input != arrayRoot)) {
                    if (arrayRoot == null) {
                        arrayRoot = new ArrayMarkerData(root.name, root.klass,
                                null);
                    }
                    return new Object[] { arrayRoot };
                } else {
                    return root.getChildren();
                }
            } else {
                return new Object[0];
            }
        }

        public void dispose() {
        }

        /**
         * Resets arrayRoot so a new array input gets its own marker row.
         */
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
            root = (SimpleData) newInput;
            arrayRoot  = null;
        }

		public Object[] getChildren(Object obj) {
			return rgetChildren(obj);
		}

		/**
		 * Concatenates the toString of each element with no separator.
		 */
		private String showArr(Object[] ret) {
			String r = "";
			for (int i = 0; i < ret.length; i++) {
				Object object = ret[i];
				r += object.toString();
			}
			return r;
		}

		public Object[] getElements(Object obj) {
			return rgetElements(obj);
		}

    }

    /**
     * Column 0 shows the row name; column 1 shows the value in the JFace text font, left empty for
     * rows that have children.
     */
    class SimpleDataLabelProvider implements ITableLabelProvider,
            ITableFontProvider, ITableColorProvider, ILabelProvider {

        public Image getColumnImage(Object element, int columnIndex) {
                return null;
        }

        public String getColumnText(Object element, int columnIndex) {
            SimpleData o = (SimpleData) element;
            if (columnIndex == 0) {
                return o.getName();
            }
            // Parent rows have no value of their own, and their getValue would return a default
            // that does not apply.
            if (o.hasChildren()) {
                return "";
            }
            return (String) o.getValue();
        }

        public void addListener(ILabelProviderListener listener) {
        }

        public void dispose() {
        }

        public boolean isLabelProperty(Object element, String property) {
            return false;
        }

        public void removeListener(ILabelProviderListener listener) {
        }

        public org.eclipse.swt.graphics.Font getFont(Object element,
                int columnIndex) {
            if (columnIndex == 1) {
                return textFont;
            }
            return null;
        }

        public Color getBackground(Object element, int columnIndex) {
            return null;
        }

        public Color getForeground(Object element, int columnIndex) {
            return null;
        }

		public Image getImage(Object obj) {
			return null;
		}

		public String getText(Object obj) {
			return ((SimpleData)obj).getName();
		}

    }

    /**
     * Reads the value from the view active before the switch, then forces setValue so the script
     * is shown again in the view the new activity state selects.
     */
    public void activityChanged(ActivityEvent activityEvent)
    {
        Object value = getValue();
        tryUseSimple = !ActivityUtils.getActivity("alrano.activity.advancededitors").isEnabled();
        setValue(value, true);
    }

    /**
     * Ignores null items and anything that is not a class; a change to the class recorded by
     * setKlass triggers a deferred rebuild.
     */
    public void libraryChanged(int change, TWLibraryItem item)
    {
        if ((item == null) || !item.getType().equals(POType.TWClass)) {
            return;
        }
        if (classes.contains(item.getId())) {
            refreshEditors();
        }
    }
    
    /**
     * Single-line JavaScript cell editor for tree values. It keeps focus in the cell while a
     * content-assist popup is open, so choosing a proposal does not close the editor.
     */
    public class ValueCellEditor extends CellEditor {

		private JSSourceViewerSingleLineWidget expression;
		
		/**
		 * True between the start and end of a content-assist session; read by the focus listener
		 * to decide whether losing focus should close the cell editor.
		 */
		private boolean assistSessionStarted = false;
		
		public ValueCellEditor(Composite parent) {
			super(parent);
		}
		
		/**
		 * Wraps configure and unconfigure so a completion listener is added when the assistant
		 * supports it and removed again with it.
		 */
		protected Control createControl(Composite composite) {
			expression = new JSSourceViewerSingleLineWidget(composite, SWT.NONE) {
				private ICompletionListener completionListener;

				public void configure(SourceViewerConfiguration configuration) {
					super.configure(configuration);
					// Each assist event pulls focus back into the cell, since the popup takes
					// focus away from the text widget.
					if(fContentAssistant instanceof IContentAssistantExtension2){
						((IContentAssistantExtension2)fContentAssistant).addCompletionListener(completionListener = new ICompletionListener() {
							public void assistSessionEnded(ContentAssistEvent event) {
								assistSessionStarted = false;
								setFocusTo(expression);
							}
							public void assistSessionStarted(ContentAssistEvent event) {
								//remember we've started a content assist session so we can manually handle focus correctly
								assistSessionStarted = true;
								setFocusTo(expression);
							}
							public void selectionChanged(ICompletionProposal proposal, boolean smartToggle) {
								//if we had a selection popup we need to focus after it closes
								//but if a pop up is just a tooltip then the user expects to remain focus in the cell editor
								setFocusTo(expression);
							}
						});
					}
				}
				
				public void unconfigure() {
					if(fContentAssistant instanceof IContentAssistantExtension2){
						((IContentAssistantExtension2)fContentAssistant).removeCompletionListener(completionListener);
						completionListener = null;
					}
					super.unconfigure();
				}
			};
			expression.createDocument("");
			// Losing focus during an assist session is undone; outside a session it goes through
			// the normal CellEditor focusLost path, which applies the value and closes the editor.
			expression.getStyledTextWidget().addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent event) {
					//if the user has an auto suggest pop up we don't want the cell editor to close
					if (assistSessionStarted) {
						setFocusTo(expression);
					}
					else {
						ValueCellEditor.this.focusLost();
					}
					//else we'll let the super mechanics work and capture the new value and close the cell editor
				}
			});
			return expression.getControl();
		}
		
		    /**
	     * Set focus to the source viewer.  This automates work around for
	     * JS's auto suggest mechanism messing with user focus when a the proposal is chosen
	     */
	    private void setFocusTo(JSSourceViewerSingleLineWidget expression) {
        	// Focus is only set on a live, visible widget, since the cell editor may already be
        	// hidden or disposed when an assist event arrives.
        	StyledText widget = expression.getStyledTextWidget();
			if(!widget.isDisposed() && widget.isVisible())
				widget.setFocus();		
	    }

		/**
		 * Adds the basic prototypes and local collections to this cell editor's document, as
		 * createEditorWidget does for the source viewer; called before the tree is shown.
		 */
		public void setupJS() {
			JSDocument doc = (JSDocument) expression.getDocument();
			JavaScriptProtoHelper.addBasicAlraNoProtos(doc.getObjectModel());
			addLocalEditorJSCollections(doc);
		}
		
		/**
		 * Returns the document text, or null when no document exists yet.
		 */
		protected Object doGetValue() {
			if(expression.getDocument()==null){
				if (logger.isDebugEnabled()) {
					logger.debug("getText: document == null!! "+this);
				}
				return null;
			}
			return expression.getDocument().get();
		}

		protected void doSetFocus() {
			if(expression != null){
				expression.getControl().setFocus();
			}
		}
		
		/**
		 * Non-string values, null included, clear the cell text.
		 */
		protected void doSetValue(Object object) {
			if(expression == null){
				System.err.println(">>theControl is null in ValueCellEditor.doSetValue");
				return;
			}
			if(object instanceof String)
				expression.getDocument().set((String)object);
			else
				expression.getDocument().set("");
		}

	}

}
