/*
 * Colors the whole text with one rule-based scanner registered for the default content type only,
 * and hands content assist to a JSCompletionProcessor. Each call of getPresentationReconciler or
 * getContentAssistant builds new objects. The scanner's colors are system colors of the default
 * display, and its keyword list is JSCompletionProcessor.KEYWORDS.
 */
package com.gartaro.jseditor.widget;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.EndOfLineRule;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.NumberRule;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WordRule;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * JavaScript coloring (keywords, strings, comments, numbers) and content assist for the editor
 * widgets.
 */
class JSSourceViewerConfiguration extends SourceViewerConfiguration {

    @Override
    public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
        PresentationReconciler reconciler = new PresentationReconciler();
        // One damager-repairer both finds the changed region and recolors it; with only the
        // default content type set, all text goes through the same scanner.
        DefaultDamagerRepairer dr = new DefaultDamagerRepairer(createScanner());
        reconciler.setDamager(dr, IDocument.DEFAULT_CONTENT_TYPE);
        reconciler.setRepairer(dr, IDocument.DEFAULT_CONTENT_TYPE);
        return reconciler;
    }

    @Override
    public IContentAssistant getContentAssistant(ISourceViewer sourceViewer) {
        ContentAssistant assistant = new ContentAssistant();
        assistant.setContentAssistProcessor(new JSCompletionProcessor(), IDocument.DEFAULT_CONTENT_TYPE);
        // Auto-activation fires on the processor's '.' after 300 ms, and the proposal popup
        // overlays the text.
        assistant.enableAutoActivation(true);
        assistant.setAutoActivationDelay(300);
        assistant.setProposalPopupOrientation(IContentAssistant.PROPOSAL_OVERLAY);
        return assistant;
    }

    private static RuleBasedScanner createScanner() {
        // System colors belong to the display, so these tokens need no disposal.
        Display display = Display.getDefault();
        IToken keyword = new Token(new TextAttribute(display.getSystemColor(SWT.COLOR_DARK_MAGENTA), null, SWT.BOLD));
        IToken string = new Token(new TextAttribute(display.getSystemColor(SWT.COLOR_BLUE)));
        IToken comment = new Token(new TextAttribute(display.getSystemColor(SWT.COLOR_DARK_GREEN)));
        IToken number = new Token(new TextAttribute(display.getSystemColor(SWT.COLOR_DARK_BLUE)));

        // Matches whole identifiers: one in KEYWORDS gets the keyword token, any other gets
        // Token.UNDEFINED and keeps the default color, so "format" is not colored as "for".
        WordRule words = new WordRule(new IWordDetector() {
            public boolean isWordStart(char c) {
                return Character.isJavaIdentifierStart(c);
            }

            public boolean isWordPart(char c) {
                return Character.isJavaIdentifierPart(c);
            }
        }, Token.UNDEFINED);
        for (String word : JSCompletionProcessor.KEYWORDS) {
            words.addWord(word, keyword);
        }

        RuleBasedScanner scanner = new RuleBasedScanner();
        // Rules are tried in this order and the first match wins: comments come before strings, so
        // the quote in "// it's" stays comment; identifiers cannot start with a digit, so "42"
        // reaches the number rule; '\' escapes a quote inside a string.
        scanner.setRules(new IRule[] {
            new EndOfLineRule("//", comment),
            new MultiLineRule("/*", "*/", comment),
            new SingleLineRule("\"", "\"", string, '\\'),
            new SingleLineRule("'", "'", string, '\\'),
            words,
            new NumberRule(number),
        });
        return scanner;
    }
}
