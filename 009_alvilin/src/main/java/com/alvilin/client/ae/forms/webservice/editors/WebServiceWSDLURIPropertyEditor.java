/*
 * Shows a property value as a clickable hyperlink whose text and href follow the value, and opens
 * the href in a browser through BrowserControl when the link is activated. createEditorWidget
 * builds the link from the "default" setting. setValue keeps the text and href in step, and it
 * does nothing before the link exists or after it is disposed. updateValue reports the link's
 * current text back through valueChanged.
 */
package com.alvilin.client.ae.forms.webservice.editors;

import com.alvilin.client.ae.util.BrowserControl;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;

public class WebServiceWSDLURIPropertyEditor extends LabelPropertyEditor {
	
	private static final Category logger = Category.getInstance(WebServiceWSDLURIPropertyEditor.class);
	
    protected Hyperlink hyperlink;

	protected void createEditorWidget(Composite parent, Map settings) {
    	// A missing "default" setting gives an empty link instead of null text.
    	String text = (String) settings.get( "default" );
    	if ( text == null ) {
    		text = "";
    	}
        // editorWidget and hyperlink point to the same widget, so base-class code that works on
        // editorWidget acts on this link.
        editorWidget = hyperlink = toolkit.createHyperlink(parent, text, SWT.NONE);
        hyperlink.setHref(text);
    	GridData gd = createEditorWidgetGridData(editorWidget, parent, settings);
    	// Overrides whatever height createEditorWidgetGridData chose with a fixed hint of 20.
    	gd.heightHint = 20;
		hyperlink.setLayoutData(gd);
		hyperlink.addHyperlinkListener( new IHyperlinkListener() {
			public void linkActivated(HyperlinkEvent e) {
				if ( logger.isDebugEnabled() ) {
					logger.debug( "linkActivated: href=" +e.getHref()+ ", text=" +((Hyperlink)e.getSource()).getText() );
				}
				Object href = e.getHref();
				// A null or empty href opens nothing; a set value of null leaves the href empty.
				if ( href != null ) {
					String url = href.toString();
		            if (url.length() > 0) {
		                BrowserControl.displayURL(url);
		            }
				}
			}

			public void linkEntered(HyperlinkEvent e) {
			}

			public void linkExited(HyperlinkEvent e) {
			}
        });
    }

    @Override
    public void setValue(Object value) {
    	// Values arriving before createEditorWidget or after disposal are dropped, so
    	// super.setValue is not reached either.
    	if ( hyperlink == null || hyperlink.isDisposed() ) {
    		return;
    	}
        super.setValue(value);
    	// A null value clears both text and href, so the link cannot still open the previous
    	// address.
    	if (value != null){
    		hyperlink.setText(value.toString());
    		hyperlink.setHref(value.toString());
    	}
    	else {
    		hyperlink.setText("");
    		hyperlink.setHref("");
    	}
    }

	@Override
	public void updateValue() {
		// Needs createEditorWidget to have run, since hyperlink is read without a null check.
		valueChanged( hyperlink.getText() );
	}
}
