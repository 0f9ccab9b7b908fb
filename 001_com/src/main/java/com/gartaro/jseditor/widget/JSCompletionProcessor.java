/*
 * Gathers proposals in a fixed order: first what the plug-in's content assistants return for the
 * token at the caret, then proposals taken from the text. A backward scan from the caret takes the
 * dotted word being typed. With a dot, resolve and prototype map its leading names onto the
 * document's object model, and that object's members are offered. Without a dot, keywords, model
 * variables and words of the text are pooled, sorted and filtered by the typed prefix.
 */
package com.gartaro.jseditor.widget;

import com.gartaro.jseditor.JSDocument;
import com.gartaro.jseditor.JSEditorPlugin;
import com.gartaro.jseditor.editor.contentassist.IJSContentAssistant;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;
import org.mozilla.javascript.parser.JSToken;
import org.mozilla.javascript.parser.model.IBlock;
import org.mozilla.javascript.parser.model.IDefinedObject;
import org.mozilla.javascript.parser.model.IObjectMember;
import org.mozilla.javascript.parser.model.IObjectProtoCollection;
import org.mozilla.javascript.parser.model.JSObjectModel;

/**
 * Proposals at the caret: those of the registered content assistants that apply to the token
 * there; after a dotted path (e.g. "tw.local."), the members of the object the path leads to in
 * the document's object model; otherwise the variables of the model, the keywords and the names
 * used in the script. All start with the word being typed.
 */
class JSCompletionProcessor implements IContentAssistProcessor {

    /**
     * Also read by the coloring scanner, so a word added here is both proposed and shown bold.
     */
    static final String[] KEYWORDS = {
        "break", "case", "catch", "continue", "default", "delete", "do", "else", "false", "finally",
        "for", "function", "if", "in", "instanceof", "new", "null", "return", "switch", "this", "throw",
        "true", "try", "typeof", "undefined", "var", "void", "while", "with",
    };

    /**
     * Words pooled from the whole text, strings and comments included.
     */
    private static final Pattern NAME = Pattern.compile("[\\p{L}_$][\\p{L}\\p{N}_$]*");

    public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int offset) {
        IDocument document = viewer.getDocument();
        List<ICompletionProposal> proposals = new ArrayList<ICompletionProposal>();
        // Assistants run only for a JSDocument while the plug-in is running (getDefault is null
        // after stop); each object they return is cast to ICompletionProposal.
        if (document instanceof JSDocument && JSEditorPlugin.getDefault() != null) {
            JSDocument jsDocument = (JSDocument) document;
            JSToken token = jsDocument.getProgram().tokenAt(offset);
            for (IJSContentAssistant assistant : JSEditorPlugin.getDefault().getContentAssistants()) {
                if (assistant.active(jsDocument, offset, token)) {
                    for (Object proposal : assistant.completions(jsDocument, offset, token)) {
                        proposals.add((ICompletionProposal) proposal);
                    }
                }
            }
        }
        String text = document.get();
        int start = offset;
        // For "x = tw.local.na" with the caret after "na", start stops at "t", path is
        // "tw.local.na", dot is 8 and prefix is "na"; with no dot, dot is -1 and the prefix is the
        // whole path.
        while (start > 0 && (Character.isJavaIdentifierPart(text.charAt(start - 1)) || text.charAt(start - 1) == '.')) {
            start--;
        }
        String path = text.substring(start, offset);
        int dot = path.lastIndexOf('.');
        String prefix = path.substring(dot + 1);
        int prefixStart = offset - prefix.length();
        JSObjectModel model = document instanceof JSDocument ? ((JSDocument) document).getObjectModel() : null;
        // Returns early: after a dot no keywords or text words are offered, and a path that does
        // not resolve leaves only the assistants' proposals.
        if (dot >= 0) {
            IDefinedObject object = model == null ? null : resolve(model, path.substring(0, dot).split("\\."));
            if (object != null) {
                for (Object o : object.getMembers(prefix)) {
                    IObjectMember member = (IObjectMember) o;
                    String name = member.getName();
                    String display = member.getType() == null ? name : name + " : " + member.getType();
                    // Only the prefix is replaced, and the cursor ends after the inserted name.
                    proposals.add(new CompletionProposal(name, prefixStart, prefix.length(), name.length(), null,
                        display, null, member.getDocumentation()));
                }
            }
            return proposals.toArray(new ICompletionProposal[proposals.size()]);
        }
        // Sorted, with one copy of a name found in several sources.
        TreeSet<String> names = new TreeSet<String>();
        for (String keyword : KEYWORDS) {
            names.add(keyword);
        }
        if (model != null) {
            for (IBlock block = model.getImportedBlock(); block != null; block = block.getParent()) {
                for (IObjectMember member : block.getMembers()) {
                    names.add(member.getName());
                }
            }
        }
        Matcher m = NAME.matcher(text);
        while (m.find()) {
            // Skips the word being typed, which ends at the caret.
            if (m.end() != offset) {
                names.add(m.group());
            }
        }
        for (String name : names) {
            // An empty prefix keeps every name; a name equal to the prefix would insert nothing,
            // so it is left out.
            if (name.startsWith(prefix) && !name.equals(prefix)) {
                proposals.add(new CompletionProposal(name, prefixStart, prefix.length(), name.length()));
            }
        }
        return proposals.toArray(new ICompletionProposal[proposals.size()]);
    }

    /**
     * The prototype of the object that the path (variable, then members) leads to, or null.
     */
    private static IDefinedObject resolve(JSObjectModel model, String[] path) {
        String type = null;
        // Innermost block first; a match whose type is null does not stop the search, which goes
        // on into outer blocks.
        for (IBlock block = model.getImportedBlock(); block != null && type == null; block = block.getParent()) {
            for (IObjectMember member : block.getMembers()) {
                if (member.getName().equals(path[0])) {
                    type = member.getType();
                    break;
                }
            }
        }
        IDefinedObject object = prototype(model, type);
        // For ["tw", "local"], tw's type gives a prototype and its member local gives the one
        // returned; a missing member or type ends in null.
        for (int i = 1; i < path.length && object != null; i++) {
            IObjectMember member = object.getMember(path[i]);
            object = member == null ? null : prototype(model, member.getType());
        }
        return object;
    }

    private static IDefinedObject prototype(JSObjectModel model, String type) {
        if (type == null) {
            return null;
        }
        // The first collection that knows the type wins.
        for (IObjectProtoCollection collection : model.getObjectPrototypeCollections()) {
            IDefinedObject object = collection.getObjectPrototype(type);
            if (object != null) {
                return object;
            }
        }
        return null;
    }

    public IContextInformation[] computeContextInformation(ITextViewer viewer, int offset) {
        return null;
    }

    public char[] getCompletionProposalAutoActivationCharacters() {
        // A '.' opens proposals after the delay set in JSSourceViewerConfiguration.
        return new char[] {'.'};
    }

    public char[] getContextInformationAutoActivationCharacters() {
        return null;
    }

    public String getErrorMessage() {
        return null;
    }

    public IContextInformationValidator getContextInformationValidator() {
        return null;
    }
}
