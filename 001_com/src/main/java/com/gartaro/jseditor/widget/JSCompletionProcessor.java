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

/**
 * Proposals at the caret: those of the registered content assistants that apply to the token
 * there, then the keywords and the names used in the script that start with the word being typed.
 */
class JSCompletionProcessor implements IContentAssistProcessor {

    static final String[] KEYWORDS = {
        "break", "case", "catch", "continue", "default", "delete", "do", "else", "false", "finally",
        "for", "function", "if", "in", "instanceof", "new", "null", "return", "switch", "this", "throw",
        "true", "try", "typeof", "undefined", "var", "void", "while", "with",
    };

    private static final Pattern NAME = Pattern.compile("[\\p{L}_$][\\p{L}\\p{N}_$]*");

    public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int offset) {
        IDocument document = viewer.getDocument();
        List<ICompletionProposal> proposals = new ArrayList<ICompletionProposal>();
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
        while (start > 0 && Character.isJavaIdentifierPart(text.charAt(start - 1))) {
            start--;
        }
        String prefix = text.substring(start, offset);
        TreeSet<String> names = new TreeSet<String>();
        for (String keyword : KEYWORDS) {
            names.add(keyword);
        }
        Matcher m = NAME.matcher(text);
        while (m.find()) {
            if (m.end() != offset) {
                names.add(m.group());
            }
        }
        for (String name : names) {
            if (name.startsWith(prefix) && !name.equals(prefix)) {
                proposals.add(new CompletionProposal(name, start, prefix.length(), name.length()));
            }
        }
        return proposals.toArray(new ICompletionProposal[proposals.size()]);
    }

    public IContextInformation[] computeContextInformation(ITextViewer viewer, int offset) {
        return null;
    }

    public char[] getCompletionProposalAutoActivationCharacters() {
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
