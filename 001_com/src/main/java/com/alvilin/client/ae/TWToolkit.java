package com.alvilin.client.ae;

import com.alvilin.client.ae.widgets.TWVisibleSupportComposite;
import com.alvilin.client.ae.widgets.complex.TWSection;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.TWCTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.CoolItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.forms.HyperlinkGroup;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.ScrolledPageBook;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TWSectionLoader;

import alrano.ae.product.widgets.TWEditorSideTabFolder;
import alrano.ae.product.widgets.TWEditorTabItem;

/**
 * com.alvilin.client.ae.TWToolkit.java
 * 
 * Factory class for creating SWT widgets.  Allows standard and Eclipse form 
 * versions of the widgets to be instantiated easily.  When created with a
 * FormToolkit instance, the form versions of the widgets are created.  The
 * following example shows how this class may be used to create a button:
 * 
 * FormToolkit toolkit = new FormToolkit(parent.getDisplay());
 * TWToolkit twToolkit = new TWToolkit(toolkit, parent.getDisplay());
 * Button button = twToolkit.createButton(parent, "label", SWT.PUSH);
 * 
 */
public class TWToolkit
{
    private static final Logger logger = Logger.getLogger(TWToolkit.class);
    
    private FormToolkit toolkit = null;
    private Display display = null;
    private HyperlinkGroup hyperlinkGroup;

    /**
     * Creates a toolkit with no FormToolkit, so every factory method below falls back to plain SWT
     * widgets. The methods that call the FormToolkit directly, with no null check, need the other
     * constructor.
     */
    public TWToolkit(Display display)
    {
        this.display = display;
    }
    
    /**
     * Creates the group on first use and then reuses it, so plain hyperlinks and FormText controls
     * made by this toolkit all share one set of hyperlink settings.
     */
    public HyperlinkGroup getHyperlinkGroup()
    {
        if (hyperlinkGroup == null) 
        {
            hyperlinkGroup = new HyperlinkGroup(display);
        }
        return hyperlinkGroup;
    }
    
    public FormToolkit getFormToolkit() {
    	return toolkit;
    }
    
    /**
     * With a non-null FormToolkit, widgets are created or adapted through it so they take the form
     * colors and behaviour. A null toolkit gives the same behaviour as the Display-only
     * constructor.
     */
    public TWToolkit(FormToolkit toolkit, Display display)
    {
        this.toolkit = toolkit;
        this.display = display;
    }
    
    /**
     * Creates a button
     * 
     * @param parent
     * @param text
     * @param style
     * @return
     */
    public Button createButton(Composite parent, String text, int style)
    {
        // Each create method follows the same rule: use the FormToolkit when there is one,
        // otherwise build the bare SWT widget with the requested style.
        if (toolkit != null)
        {
            return toolkit.createButton(parent, text, style);
        }
        else 
        {
            Button btn = new Button(parent, style);
            btn.setText(text);
            return btn;
        }
    }
    
    /**
     * Creates a plain composite
     * 
     * @param parent
     * @return
     */
    public Composite createComposite(Composite parent)
    {
    	return createComposite(parent,SWT.NONE);
    }

    /**
     * Always builds a TWVisibleSupportComposite, whichever constructor was used. The FormToolkit
     * only adapts it, so the concrete class is the same in both modes.
     */
    public Composite createComposite(Composite parent, int style)
    {
    	Composite composite = new TWVisibleSupportComposite(parent,style);
    	if (toolkit != null) {
      	  toolkit.adapt(composite);
        }
        return composite;
    }

    public Spinner createSpinner(Composite parent, int style) {
    	Spinner spinner = new Spinner(parent, style);
    	if (toolkit != null) {
    		toolkit.adapt(spinner);
        }
        return spinner;
    }
    
    /**
     * Creates a composite that may be used as a separator
     * 
     * @param parent
     * @return
     */
    public Composite createCompositeSeparator(Composite parent)
    {
        // Uses the FormToolkit with no null check, so this needs the FormToolkit constructor.
        return toolkit.createCompositeSeparator(parent);
    }
    
    /**
     * Uses the FormToolkit with no null check, so this needs the FormToolkit constructor.
     */
    public ExpandableComposite createExpandableComposite(Composite parent, int expansionStyle)
    {
    	return toolkit.createExpandableComposite(parent, expansionStyle);
    }
    
    /**
     * Creates a combo box
     * 
     * @param parent
     * @param style
     * @return
     */
    public Combo createCombo(Composite parent, int style)
    {
        Combo combo = null;
        
        if (toolkit != null)
        {
            // In form mode SWT.BORDER is always added to the caller's style. The plain branch
            // keeps the style exactly as given.
            combo = new Combo(parent, style | SWT.BORDER);
            // The two flags are passed as (true, false), the trackFocus and trackKeyboard
            // parameters of FormToolkit.adapt.
            toolkit.adapt(combo, true, false );
        }
        else
        {
            combo = new Combo(parent, style);
        }
        return combo;
    }

    
    /**
     * Creates a form
     * 
     * @param parent
     * @return
     */
    public Form createForm(Composite parent)
    {
        // Uses the FormToolkit with no null check, so this needs the FormToolkit constructor.
        return toolkit.createForm(parent);
    }
    
    /**
     * Creates a FormText control
     * 
     * @param parent
     * @param trackForcus
     * @return
     */
    public FormText createFormText(Composite parent, boolean trackForcus)
    {
        if (toolkit != null)
        {
            return toolkit.createFormText(parent, trackForcus);
        }
        else
        {
            // The plain fallback ignores trackForcus and always wraps. It uses margins of 1
            // horizontally and 0 vertically, and the shared hyperlink group.
            FormText text = new FormText(parent, SWT.WRAP);
            text.marginWidth = 1;
            text.marginHeight = 0;
            text.setHyperlinkSettings(getHyperlinkGroup());
            return text;
        }
    }
    
    /**
     * Creates a hyperlink.
     * 
     * @param parent
     * @param text
     * @param style
     * @return
     */
    public Hyperlink createHyperlink(Composite parent, String text, int style)
    {
        if (toolkit != null)
        {
            return toolkit.createHyperlink(parent, text, style);
        }
        else
        {
            Hyperlink hl = new Hyperlink(parent, style);
            hl.setText(text);
            // Registering with the shared group gives plain hyperlinks the same hover and colour
            // settings as plain FormText.
            getHyperlinkGroup().add(hl);
            return hl;
        }
    }

    /**
     * Creates an image hyperlink
     * 
     * @param parent
     * @param style
     * @return
     */
    public ImageHyperlink createImageHyperlink(Composite parent, int style)
    {
        if (toolkit != null)
        {
            return toolkit.createImageHyperlink(parent, style);
        }
        else
        {
            // In plain mode the image hyperlink is not added to the hyperlink group, unlike
            // createHyperlink.
            return new ImageHyperlink(parent, style);
        }
    }
    
    /**
     * Creates a label control.  This method assumes the default style which 
     * is SWT.NONE.
     * 
     * @param parent
     * @param text
     * @return
     */
    public Label createLabel(Composite parent, String text)
    {
        if (toolkit != null)
        {
            return toolkit.createLabel(parent, text);
        }
        else 
        {
            Label l = new Label(parent, SWT.NONE);
            l.setText(text);
            return l;
        }
    }
    
    /**
     * Creates a label control
     * 
     * @param parent
     * @param text
     * @param style
     * @return
     */
    public Label createLabel(Composite parent, String text, int style)
    {
        if (toolkit != null)
        {
            return toolkit.createLabel(parent, text, style);
        }
        else 
        {
            Label l = new Label(parent, style);
            l.setText(text);
            return l;
        }
    }
    
    /**
     * Creates a page book
     * 
     * @param parent
     * @param style
     * @return
     */
    public ScrolledPageBook createPageBook(Composite parent, int style)
    {
        // Uses the FormToolkit with no null check, so this needs the FormToolkit constructor.
        return toolkit.createPageBook(parent, style);
    }
    
    /**
     * Creates a scrolled composite
     */
    public ScrolledComposite createScrolledComposite(Composite parent)
    {
    	// The default style scrolls in both directions.
    	return createScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
    }
    
    /**
     * Creates a scrolled composite
     * 
     * @param parent
     * @param style
     * @return
     */
    public ScrolledComposite createScrolledComposite(Composite parent, int style)
    {
    	ScrolledComposite comp = new ScrolledComposite (parent, style);
    	// With both expand flags set, the content is stretched to fill the viewport. The caller
    	// still has to set the content and, if needed, a minimum size to get scrollbars.
    	comp.setExpandHorizontal(true);
    	comp.setExpandVertical(true);
    	if (toolkit != null)
        {
            toolkit.adapt(comp);
        }
        return comp;
    }
    
    /**
     * Creates a scrolled form
     * 
     * @param parent
     * @return
     */
    public ScrolledForm createScrolledForm(Composite parent)
    {
        // Uses the FormToolkit with no null check, so this needs the FormToolkit constructor.
        return toolkit.createScrolledForm(parent);
    }
    
    /**
     * Styles a TWSection by hand the way the FormToolkit styles sections. It reads toolkit colors,
     * so it needs a non-null toolkit. It is private and is not called inside this class.
     */
    private TWSection createTWSectionToolKit(Composite parent, int sectionStyle)
    {
    	final TWSection section = new TWSection(parent, sectionStyle);
        FormColors colors = toolkit.getColors();
        section.setBackground(colors.getBackground());
        section.setForeground(colors.getForeground());
        section.setMenu(parent.getMenu());
        section.setFont(JFaceResources.getFontRegistry().get(JFaceResources.BANNER_FONT));
        // Title-bar colors are set up only when Section.TITLE_BAR is in the style.
        // initializeSectionToolBarColors must run before TB_BG and TB_BORDER are read.
        if ((sectionStyle & Section.TITLE_BAR) != 0) {
            colors.initializeSectionToolBarColors();
            section.setTitleBarBackground(colors.getColor(FormColors.TB_BG));
            section.setTitleBarBorderColor(colors.getColor(FormColors.TB_BORDER));
            section.setTitleBarGradientBackground(colors.getColor(FormColors.TB_BG));
        }
		return section;
    }
    
    public Section createSection(Composite parent, int sectionStyle)
    {
        Section section = null;
        
        if (toolkit != null)
        {
        	// In form mode the Section comes from TWSectionLoader, not from the FormToolkit's own
        	// createSection.
        	section = TWSectionLoader.createTWSection(parent, sectionStyle, toolkit);
       	}
        else
        {
            section = new Section(parent, sectionStyle);
        }
        
        return section;
    }
    
    public TWSection createTWSection(Composite parent, int sectionStyle)
    {
        TWSection section = null;
        
        if (toolkit != null)
        {
        	// Form-mode TWSections are created through TWSection.createSection with the toolkit.
        	// The plain branch applies no colors or fonts.
        	section = TWSection.createSection(parent, sectionStyle, toolkit);
        }
        else
        {
            section = new TWSection(parent,sectionStyle);
        }
        
        return section;
    }
    
    /**
     * Creates a separator label
     * 
     * @param parent
     * @param style
     * @return
     */
    public Label createSeparator(Composite parent, int style)
    {
        if (toolkit != null)
        {
            return toolkit.createSeparator(parent, style);
        }
        else
        {
            // SWT.SEPARATOR is always added, so callers pass only orientation or shadow bits.
            return new Label(parent, SWT.SEPARATOR | style);
        }
    }
    
    /**
     * Creates a table
     * 
     * @param parent
     * @param style
     * @return
     */
    public Table createTable(Composite parent, int style)
    {
        if (toolkit != null)
        {
            return toolkit.createTable(parent, style);
        }
        else
        {
            return new Table(parent, style);
        }
    }
    
    /**
     * Creates a simple text control
     * 
     * @param parent
     * @param value
     * @return
     */
    public Text createText(Composite parent, String value)
    {
        if (toolkit != null)
        {
            // Always SWT.NONE. Use the three-argument overload for borders or multi-line text.
            return toolkit.createText(parent, value, SWT.NONE);
        }
        else
        {
            Text text = new Text(parent, SWT.NONE);
            text.setText(value);
            return text;
        }
    }
    
    /**
     * Creates a text control
     * 
     * @param parent
     * @param value
     * @param style
     * @return
     */
    public Text createText(Composite parent, String value, int style)
    {
        if (toolkit != null)
        {
            return toolkit.createText(parent, value, style);
        }
        else
        {
            Text text = new Text(parent, style);
            text.setText(value);
            return text;
        }
    }
    
    /**
     * Creates a tree control
     * 
     * @param parent
     * @param style
     * @return
     */
    public Tree createTree(Composite parent, int style)
    {
        // Uses the FormToolkit with no null check, so this needs the FormToolkit constructor.
        return toolkit.createTree(parent, style);
    }

    /**
     * Creates a standard grid layout object for use in the various 
     * "editors" in the AE.  note that this factory method does not
     * take a composite and call setLayout on it... this is so the
     * caller can modify the GridLayout object if he or she wishes
     * before doing this.
     * 
     */
    public GridLayout createEditorGridLayout()
    {
        // Three columns of unequal width, no outer margin, and 5 pixels between cells.
        GridLayout gl = new GridLayout(3, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 5;
        gl.verticalSpacing = 5;
        return gl;
    }
    
    /**
     * Creates a standard grid data object for use in the AE editors.
     * 
     * @param gl
     * @return
     */
    public GridData createEditorGridData(GridLayout gl)
    {
        // The cell fills and takes extra width. The layout argument is not read.
        GridData gd = new GridData();
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalAlignment = SWT.FILL;
        gd.verticalAlignment = SWT.BEGINNING;
        gd.horizontalIndent = 0;
        gd.verticalAlignment = 0;
        return gd;
    }
    
    public CTabFolder createTabFolder(Composite parent, int style) {
    	CTabFolder folder = new CTabFolder(parent, style);
    	if (toolkit != null)
        {
            toolkit.adapt(folder);
        }
    	return folder; 
    }
    
    public CTabItem createTabItem(CTabFolder parent, String text) {
    	// Tabs are TWCTabItem instances with style SWT.NONE. The tab folder itself is adapted in
    	// createTabFolder, not here.
    	CTabItem cti = new TWCTabItem(parent, SWT.NONE);
    	cti.setText(text);
    	return cti;
    }
    
    public TWEditorSideTabFolder createSideTabFolder(Composite parent, int style) {
    	TWEditorSideTabFolder folder = new TWEditorSideTabFolder(parent, style);
    	if (toolkit != null)
        {
            toolkit.adapt(folder);
        }
    	return folder; 
    }
    
    public TWEditorTabItem createSideTabItem(TWEditorSideTabFolder parent, String text) {
    	TWEditorTabItem cti = new TWEditorTabItem(parent, text);
    	// Each new side tab item is made visible as soon as it is created.
    	cti.setVisible(true);
    	return cti;
    }

    public ToolBar createToolBar(Composite parent, int style) {
    	ToolBar toolBar = new ToolBar(parent, style);
    	if (toolkit != null)
        {
            toolkit.adapt(toolBar);
        }
    return toolBar; 
    }

    public ToolItem createToolItem(ToolBar parent, int style) {
    	return new ToolItem(parent, style);
    }

    public CoolBar createCoolBar(Composite parent, int style) {
    	CoolBar coolbar = new CoolBar(parent, style);
    	if (toolkit != null)
        {
            toolkit.adapt(coolbar);
        }
    return coolbar; 
    }

    public CoolItem createCoolItem(CoolBar parent, int style) {
    	return new CoolItem(parent, style);
    }

    public boolean isPlatformCarbon() {
    	// Compares against SWT's platform id. "carbon" is the older Mac OS X SWT port.
    	return SWT.getPlatform().equals("carbon");
    }
    
    public boolean isPlatformWindows() {
    	return SWT.getPlatform().equals("win32");
    }

    /**
     * Returns a platform-dependent top margin for labels.
     */
    public int getLabelTopMargin() {
    	// The string is built only when debug logging is on.
    	if (logger.isDebugEnabled()) logger.debug("getLabelTopMargin() platform is " + SWT.getPlatform());
    	// Windows gives 10, carbon gives 4, and every other platform gives 0.
    	if (isPlatformWindows()) {
    		return 10;
		}
		else if (isPlatformCarbon()) {
			return 4;
		}
		else {
			return 0;
		}
    }
}
