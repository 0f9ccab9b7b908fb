/*
 * Builds the one-line editor by adjusting the style bits before the superclass sees them and by
 * rewriting inserted text.
 */
package com.gartaro.jseditor.widget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Composite;

/**
 * A one-line JavaScript expression editor: line breaks typed or pasted into it become blanks.
 */
public class JSSourceViewerSingleLineWidget extends JSSourceViewerWidget {

    public JSSourceViewerSingleLineWidget(Composite parent, int styles) {
        super(parent, (styles | SWT.SINGLE) & ~(SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.WRAP));
        getTextWidget().addVerifyListener(new VerifyListener() {
            public void verifyText(VerifyEvent e) {
                // "\r\n" counts as one break, so pasting a, CR, LF, b inserts "a b"; text without
                // breaks is left as typed.
                if (e.text != null && (e.text.indexOf('\n') >= 0 || e.text.indexOf('\r') >= 0)) {
                    e.text = e.text.replaceAll("\r\n|\r|\n", " ");
                }
            }
        });
    }
}
