/*
 * Offers one content-assist proposal that turns the text before the cursor into a reference to a
 * localization key. `active` gates on the token type, and `completions` wraps the token in a
 * single `ResourceBundleCompletion`. When applied, the proposal trims trailing template markers
 * from the token text. It then opens `ResourceCompletionDialog` on the UI thread, over a model
 * preset with that text and, for a service editor, the editor and its first linked bundle group.
 * On OK it schedules `AddKeyJob` to store the key, replaces the text with a template expression
 * naming the group and key, and may offer to attach the group to the service.
 */
package com.alvilin.client.ae.javascript.contentassist;

import com.gartaro.annotation.UIThread;
import com.gartaro.jseditor.JSDocument;
import com.gartaro.jseditor.editor.contentassist.IJSContentAssistant;
import com.alvilin.client.ae.javascript.contentassist.addkey.AddKeyJob;
import com.alvilin.client.ae.javascript.contentassist.addkey.ResourceCompletionDialog;
import com.alvilin.client.ae.javascript.contentassist.addkey.ResourceCompletionModel;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.sm.forms.service.command.CreateVariableCommand;
import com.alvilin.client.persistence.ResourceProcessLink;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleGroupFactory;
import com.alvilin.client.persistence.common.Reference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.contentassist.ContextInformation;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.mozilla.javascript.parser.JSToken;

public class ResourceBundleCompletions implements IJSContentAssistant {

    /**
     * Enabled only for tokens whose type is 9999; any other token gets no proposal from this
     * assistant.
     */
    public boolean active(JSDocument doc, int documentOffset, JSToken token) {
        if (token.getToken() != 9999) {
            return false;
        }

        return true;
    }

    /**
     * Returns a raw list that always holds exactly one proposal, whatever the offset.
     */
    public List completions(JSDocument doc, int documentOffset, JSToken token) {
        List proposals = new ArrayList();

        proposals.add(new ResourceBundleCompletion(doc, documentOffset, token));
        return proposals;
    }

    public class ResourceBundleCompletion implements ICompletionProposal {
        /**
         * Help text shown as context information, built once per proposal.
         */
        IContextInformation contextInfo = new ContextInformation(null, "<p>Converts the current text area to a resource bundle text.</p>");

        private JSDocument doc;
        private JSToken token;

        /**
         * `documentOffset` is not kept; `apply` later takes the start of the replacement from the
         * token's own offset.
         */
        public ResourceBundleCompletion(JSDocument doc, int documentOffset, JSToken token) {
            this.doc = doc;
            this.token = token;
        }

        /**
         * Takes the token's source text and drops one trailing "<#=" and then one trailing "<#",
         * so "Hello <#=" becomes "Hello " and "Hi<#" becomes "Hi"; both checks run in turn, so
         * "a<#<#=" loses both markers.
         */
        public String getText() {
            String tokenString = doc.getProgram().getTokenString(token);

            if( tokenString.endsWith("<#=") ) {
                tokenString = tokenString.substring(0, tokenString.length() - 3);
            }
            if( tokenString.endsWith("<#") ) {
                tokenString = tokenString.substring(0, tokenString.length() - 2);
            }

            return tokenString;
        }

        /**
         * The length of the trimmed text, not of the whole token, sets how much of the document is
         * replaced, so a stripped marker stays after the inserted expression.
         */
        public void apply(IDocument document) {
            final String text = getText();

           // The dialog and the workbench lookups run on the SWT UI thread, so the work is
           // deferred there with `asyncExec`.
           Display.getDefault().asyncExec(new Runnable() {
                @UIThread
                public void run() {
                    IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
                    ResourceCompletionModel model = new ResourceCompletionModel();
                    model.setText(text);
                    
                    // Only a service editor supplies an editor and a default bundle group; from
                    // any other editor the dialog starts with no resource, and the attach check
                    // below is skipped.
                    if( editor instanceof MPServiceEditor ) {
                        model.setEditor((MPServiceEditor) editor);

                        TWProcess service = model.getEditor().getServiceModel().getService();
                        List links = service.getResourceProcessLinks();
                        if (links.size() > 0) {
                            // Presets the first linked group; with no links the resource stays
                            // unset until the user picks one.
                            model.setResource(((ResourceProcessLink) links.get(0)).getResourceBundleGroupId());
                        }
                    }

                    ResourceCompletionDialog dialog = new ResourceCompletionDialog(null, model);
                    // A cancel leaves the document untouched.
                    if( dialog.open() == Window.OK ) {
                        try {
                            // The job runs in the background, so the document is edited below
                            // without waiting for the key to be saved.
                            AddKeyJob job = new AddKeyJob(model);
                            job.schedule();
                            // The group is looked up again only to build the key, e.g. group name
                            // "Labels" and key "greeting" give "<#= tw.resource.Labels.greeting
                            // #>".
                            TWResourceBundleGroup rbg = TWResourceBundleGroupFactory.getInstance().findByPrimaryKey(AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(), model.getResource());
                            String key = "tw.resource." + rbg.getName() + "." + model.getKey();
                            document.replace(token.getOffset(), text.length(), "<#= " + key + " #>");

                            if( model.getEditor() != null ) {
                                testRBGAttached(model.getEditor(), model.getResource());
                            }

                        } catch (Exception e) {
                            // A failure in the lookup, the replace or the attach check is only
                            // printed; the dialog has already closed.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        /**
         * Returns at once if any resource link of the service already points to `ref`, compared
         * with `equals`; otherwise asks the user and, on yes, runs a command that adds `ref` to
         * the service as a resource variable.
         */
        protected void testRBGAttached(MPServiceEditor editor, Reference ref) {
            TWProcess service = editor.getServiceModel().getService();

            for( Iterator iter = service.getResourceProcessLinks().iterator(); iter.hasNext(); ){
            	ResourceProcessLink rpl = (ResourceProcessLink) iter.next();
            	if( rpl.getResourceBundleGroupId().equals(ref) ) {
            		return;
            	}
            }

            boolean attach = MessageDialog.openQuestion(null, "Bundle Group not attached", "The selected bundle group is currently not attached to the current Service." +
                    "Do you wish to attach it?");

            if( attach ) {
                editor.getServiceEditor().executeCommand(new CreateVariableCommand(service, CreateVariableCommand.RESOURCE, ref));
            }
        }


        /**
         * Null means the proposal sets no new selection after it is applied.
         */
        public Point getSelection(IDocument iDocument) {
            return null;
        }

        public String getAdditionalProposalInfo() {
            return null;
        }

        public String getDisplayString() {
            return "Convert to Resource Bundle";
        }

        public Image getImage() {
            return null;
        }

        public IContextInformation getContextInformation() {
            return contextInfo;
        }
    }
}
