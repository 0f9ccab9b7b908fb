/*
 * Edits a line condition by showing one of three panels stacked in a TWOneFillLayout: a "Default
 * Line" label, a JavaScript source viewer for free-form text, or a simple form made of a left
 * expression, an operator combo and a right expression. The simple form is tried only when the
 * advanced-editors activity is disabled, and it is kept only if setValue's string splits into at
 * most three newline-separated parts; otherwise the whole text goes to the viewer. calculateValue
 * writes the simple form back in that same newline-separated layout, and updateValue reports it
 * through valueChanged. Changes to any document fire editing-started, losing focus fires
 * editing-ended, and settingValue suppresses editing-started while setValue loads text.
 */
package com.alvilin.client.ae.widgets.propertyeditors;

import com.gartaro.jseditor.JSDocument;
import com.gartaro.jseditor.widget.JSSourceViewerWidget;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWOneFillLayout;
import com.alvilin.client.ae.widgets.complex.JavaScriptExpressionField;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public abstract class AbstractLineConditionEditor extends LabelPropertyEditor {
	private static final Logger logger = Logger.getLogger(AbstractLineConditionEditor.class);

	Composite root;
	TWOneFillLayout rootLayout;

	Composite defaultComposite;
	Label defaultLabel;

	Composite advancedConditionLineEditor;
	JSSourceViewerWidget advancedCondition;

	Composite simpleConditionLineEditor;
	JavaScriptExpressionField pre;
	Combo middle;
	JavaScriptExpressionField post;

	/**
	 * The string last passed to setValue; setValue casts the value, so a non-String value fails
	 * there.
	 */
	String expr;

	/**
	 * When true, the default panel is shown whatever the simple or advanced state.
	 */
	private boolean isDefault = false;
	private boolean settingValue = false;
	/**
	 * Set from the activity in createEditorWidget and setValue, and cleared by updateExpression
	 * when the text does not fit the simple form; calculateValue uses it to decide which panel to
	 * read.
	 */
	private boolean tryUseSimple = false;

	/**
	 * The combo items are set from this list in the same order, so a selection index maps straight
	 * back to its operator; NONE sits at index 0.
	 */
	private ArrayList symbols = new ArrayList();

	/**
	 * Only the about-to-change callback acts; typing does not call updateValue here.
	 */
	private IDocumentListener docListener = new IDocumentListener() {
		public void documentAboutToBeChanged(DocumentEvent event) {
			if (!settingValue) {
				fireEditingStarted();
			}
		}

		public void documentChanged(DocumentEvent event) {
		}
	};

	public static final String EQUALS = "==";
	public static final String NONE = "NONE";
	public static final String EMPTY_STRING = "";

	public AbstractLineConditionEditor() {
		super();
	}

	public Control getControl() {
		return root;
	}

	private GridLayout createGridLayout() {
		GridLayout l = new GridLayout(1, false);
		l.marginHeight = 0;
		l.marginWidth = 0;
		return l;
	}

	protected void createEditorWidget(Composite parent, Map settings) {
		// Advanced-editors enabled means the simple form is never tried.
		tryUseSimple = !ActivityUtils.getActivity("alrano.activity.advancededitors").isEnabled();
		root = toolkit.createComposite(parent);
		root.setLayout(rootLayout = new TWOneFillLayout());
		root.setLayoutData(createEditorWidgetGridData(root, parent, settings));

		defaultComposite = toolkit.createComposite(root, SWT.BORDER);
		Composite c = toolkit.createComposite(defaultComposite);
		GridData cgd = new GridData(GridData.CENTER, GridData.CENTER, true, true);
		// Gives the default panel a minimum height of 50 so the centred label has room.
		cgd.heightHint = 50;
		c.setLayoutData(cgd);
		c.setLayout(createGridLayout());
		defaultComposite.setLayout(createGridLayout());
		defaultLabel = toolkit.createLabel(c, "Default Line");
		defaultLabel.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER, true, true));

		advancedConditionLineEditor = toolkit.createComposite(root, SWT.BORDER);
		advancedConditionLineEditor.setLayout(createGridLayout());
		advancedCondition = new JSSourceViewerWidget(advancedConditionLineEditor, SWT.V_SCROLL | SWT.H_SCROLL);
		advancedCondition.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		advancedCondition.getControl().addFocusListener(focusListener);
		JSDocument doc = advancedCondition.createDocument(EMPTY_STRING);
		doc.addDocumentListener(docListener);
		addLocalEditorJSCollections(doc);

		simpleConditionLineEditor = toolkit.createComposite(root, SWT.NONE);
		GridLayout gll = createGridLayout();
		gll.numColumns = 3;
		simpleConditionLineEditor.setLayout(gll);

		pre = new JavaScriptExpressionField(simpleConditionLineEditor, SWT.NONE);
		addLocalEditorJSCollections(pre.getDocument());
		pre.getDocument().addDocumentListener(docListener);
		pre.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
		pre.addFocusListener(focusListener);

		middle = new Combo(simpleConditionLineEditor, SWT.READ_ONLY | SWT.BORDER | SWT.FLAT);
		symbols.add(NONE);
		symbols.add(">");
		symbols.add(">=");
		symbols.add(EQUALS);
		symbols.add("!=");
		symbols.add("<=");
		symbols.add("<");
		middle.setItems((String[])symbols.toArray(new String[0]));
		// updateValue runs before the right field is enabled or disabled; NONE disables it because
		// calculateValue then ignores its text.
		middle.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				// Ignore
			}
			public void widgetSelected(SelectionEvent e) {
				updateValue();
				String cond = (String)symbols.get(middle.getSelectionIndex());
				if (cond.equals(NONE)) {
					post.setEnabled(false);
				} else {
					post.setEnabled(true);
				}
			}
		});
		middle.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER, false, false));

		post = new JavaScriptExpressionField(simpleConditionLineEditor, SWT.NONE);
		post.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
		post.getDocument().addDocumentListener(docListener);
		post.addFocusListener(focusListener);
		addLocalEditorJSCollections(post.getDocument());

		// Picks the first panel to show; no expression has been loaded yet.
		updateRootControl();
		editorWidget = root;
	}

	/**
	 * When the default flag is off and the simple form is being tried, the simple form is shown.
	 */
	private void updateRootControl() {
		if (root.isDisposed()) {
			return;
		}
		if (isDefault) {
			rootLayout.setShowControl(defaultComposite);
			defaultComposite.setVisible(true);
		} else {
			if (!tryUseSimple) {
				rootLayout.setShowControl(advancedConditionLineEditor);
			} else {
				rootLayout.setShowControl(simpleConditionLineEditor);
				simpleConditionLineEditor.setVisible(true);
			}
			// The viewer panel is made visible even when the simple panel is the one chosen by the
			// layout.
			advancedConditionLineEditor.setVisible(true);
		}
		root.layout();
		root.getParent().layout();
	}

	private void updateExpression() {
		String lhs = null;
		String cond = null;
		String rhs = null;

		if (root.isDisposed()) {
			return;
		}

		// Parses expr line by line: the first line, trimmed, is the left side unless it is itself
		// an operator; a second line that is not an operator becomes the right side with ==
		// assumed. "a\n>\nb\n" gives a, >, b; "x" gives x with NONE; "a\nb" gives a == b.
		if (tryUseSimple) {
			if (logger.isDebugEnabled()) logger.debug("updateExpression() 1 " + tryUseSimple + " lhs " + lhs + " cond " + cond + " rhs " + rhs);
			// A null or empty expr skips parsing and falls through to blank sides with NONE.
			if (expr != null && !expr.equals("")) {
				// StringTokenizer skips empty lines, so "\n\n" yields no tokens and drops to the
				// advanced viewer.
				StringTokenizer tk = new StringTokenizer(expr, "\n");

				if (tk.hasMoreTokens()) {
					lhs = tk.nextToken().trim();
					if (symbols.contains(lhs)) {
						cond = lhs;
						lhs = "";
					}
				} else {
					tryUseSimple = false;
				}

				if (logger.isDebugEnabled()) logger.debug("updateExpression() 2 " + tk.hasMoreTokens() + " " + tryUseSimple + " lhs " + lhs + " cond " + cond + " rhs " + rhs);
				if (tk.hasMoreTokens()) {
					if (cond == null) {
						// This token is not trimmed, so an operator line such as " > " is not
						// recognised and becomes the right side.
						cond = tk.nextToken();
						if (!symbols.contains(cond)) {
							rhs = cond;
							cond = EQUALS;
						}
					} else {
						rhs = tk.nextToken();
					}
				} else {
					if (cond == null) {
						cond = NONE;
					}
				}

				if (logger.isDebugEnabled()) logger.debug("updateExpression() 3 " + tk.hasMoreTokens() + " " + tryUseSimple + " lhs " + lhs + " cond " + cond + " rhs " + rhs);
				if (tk.hasMoreTokens()) {
					if (rhs == null) {
						rhs = tk.nextToken();
					} else {
						// A third part after the right side is already known, as in "a\nb\nc",
						// does not fit the simple form.
						tryUseSimple = false;
					}
				} else {
					if (rhs == null) {
						rhs = "";
					}
				}

				if (logger.isDebugEnabled()) logger.debug("updateExpression() 3 " + tk.hasMoreTokens() + " " + tryUseSimple + " lhs " + lhs + " cond " + cond + " rhs " + rhs);
				if (tk.hasMoreTokens()) {
					tryUseSimple = false;
				}
			}

			if (tryUseSimple) {
				if (lhs == null) {
					lhs = "";
				}
				if (cond == null) {
					cond = NONE;
				}
				if (rhs == null) {
					rhs = "";
				}
	
				int idx = symbols.indexOf(cond);
				if (idx >= 0) {
					pre.setText(lhs);
					post.setText(rhs);
					middle.select(idx);
					if (cond.equals(NONE)) {
						post.setEnabled(false);
					} else {
						post.setEnabled(true);
					}
	
					// In default mode the simple fields are still filled, but the default panel
					// stays in front.
					if (!isDefault) {
						rootLayout.setShowControl(simpleConditionLineEditor);
						simpleConditionLineEditor.setVisible(true);
					}
	
					root.layout();
					root.getParent().layout();
				} else {
					tryUseSimple = false;
				}
			}
		}

		// Both a failed parse and a disabled simple form load the raw text into the viewer;
		// tryUseSimple stays false until setValue re-reads the activity.
		if (!tryUseSimple) {
			if (advancedCondition.getDocument() != null) {
				advancedCondition.getDocument().set(expr);
				updateRootControl();
			}
		}
	}

	/**
	 * Each widget is checked for disposal on its own; read-only makes the text fields non-editable
	 * but disables the combo, which has no separate editable state.
	 */
	protected void updateControls(boolean enabled, boolean readOnly) {
		super.updateControls(enabled, readOnly);

		if (!root.isDisposed()) {
			root.setEnabled(enabled);
		}
		if (!defaultComposite.isDisposed()) {
			defaultComposite.setEnabled(enabled);
		}
		if (!defaultLabel.isDisposed()) {
			defaultLabel.setEnabled(enabled);
		}
		if (!advancedConditionLineEditor.isDisposed()) {
			advancedConditionLineEditor.setEnabled(enabled);
			advancedCondition.setEditable(!readOnly);
		}
		if (!simpleConditionLineEditor.isDisposed()) {
			simpleConditionLineEditor.setEnabled(enabled);
		}
		if (!middle.isDisposed()) {
			middle.setEnabled(enabled && !readOnly);
		}
		if (!pre.isDisposed()) {
			pre.setEnabled(enabled);
			pre.setEditable(!readOnly);
		}
		if (!post.isDisposed()) {
			post.setEnabled(enabled);
			post.setEditable(!readOnly);
		}
	}

	/**
	 * Switches panels at once without touching the loaded expression.
	 */
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
		updateRootControl();
	}

	public boolean isDefault() {
		return this.isDefault;
	}

	/**
	 * The activity is re-read on every call, so toggling it takes effect with the next value
	 * loaded.
	 */
	public void setValue(Object value) {
		super.setValue(value);

		// Re-check whether the advanced editors activity is enabled
		tryUseSimple = !ActivityUtils.getActivity("alrano.activity.advancededitors").isEnabled();

		try {
			settingValue = true;
			expr = (String) value;
			updateExpression();
		} finally {
			// The finally block clears the flag even when the cast or parsing throws, so later
			// user edits still fire editing-started.
			settingValue = false;
		}
	}

	protected abstract Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException;
	protected abstract boolean isChangeToEditedProperty(PropertyChangeEvent evt);

	public void updateValue() {
		valueChanged(calculateValue());
	}

	/**
	 * In simple mode pre "a", operator ">" and post "b" give "a\n>\nb\n", which setValue parses
	 * back to the same three parts; with NONE only the left text is returned.
	 */
	private String calculateValue() {
		if (tryUseSimple) {
			String cond = (String)symbols.get(middle.getSelectionIndex());
			if (cond.equals(NONE)) {
				return pre.getText();
			} else {
				return pre.getText() + "\n" + symbols.get(middle.getSelectionIndex()) + "\n" + post.getText() + "\n";
			}
		}
		// In advanced mode the viewer's text is returned unchanged.
		return advancedCondition.getDocument().get();
	}
	
	/**
	 * Attached to the viewer and to both expression fields, but not to the combo.
	 */
	private final FocusListener focusListener = new FocusListener() {
		public void focusGained(FocusEvent e) {
			// Ignore
		}
		public void focusLost(FocusEvent e) {
			fireEditingEnded();
		}
	};
}
