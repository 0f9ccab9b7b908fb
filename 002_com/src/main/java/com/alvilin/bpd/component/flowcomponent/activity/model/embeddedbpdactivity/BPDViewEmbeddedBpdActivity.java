/*
 * Names the embedded process activity as the editor sees it, adding nothing.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity;

public interface BPDViewEmbeddedBpdActivity extends BPDEmbeddedBpdActivity {
}
