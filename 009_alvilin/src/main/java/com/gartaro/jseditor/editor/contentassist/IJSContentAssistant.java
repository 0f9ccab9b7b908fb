package com.gartaro.jseditor.editor.contentassist;

import com.gartaro.jseditor.JSDocument;

import java.util.List;

import org.mozilla.javascript.parser.JSToken;

/**
 * A contribution to the content assist of the JavaScript editor, registered with the extension
 * point com.gartaro.jseditor.contentAssistants. For the token at the caret it tells whether it
 * applies and gives its completion proposals (ICompletionProposal).
 */
public interface IJSContentAssistant {

    boolean active(JSDocument doc, int documentOffset, JSToken token);

    /**
     * Returns a raw List whose elements are completion proposals for the given offset and token.
     */
    List completions(JSDocument doc, int documentOffset, JSToken token);
}
