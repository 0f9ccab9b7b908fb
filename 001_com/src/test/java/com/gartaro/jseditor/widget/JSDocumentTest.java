/*
 * Three tests exercise JSDocument and JSCompletionProcessor. The first sets a script containing a
 * syntax error, checks where the error is reported, and checks that getProgram keeps one program
 * until the text changes. The second turns on embedded mode and checks problem offsets and the
 * tokens reported inside and outside the <# #> blocks. The third attaches the document to a
 * TextViewer and checks the proposals offered for the word before the end of the text, and the
 * text after one is applied.
 */
package com.gartaro.jseditor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.gartaro.jseditor.JSDocument;
import com.gartaro.jseditor.JSProgram;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.mozilla.javascript.ast.ParseProblem;

/**
 * The script editor's document: the script parsed by Rhino with its problems at the document's
 * offsets (also in embedded mode, where only the blocks are script), and the completions offered
 * at the caret.
 */
public class JSDocumentTest
{
    @Test
    public void problemsAreFoundAtTheirOffsetsAndTheProgramFollowsTheText()
    {
        JSDocument doc = new JSDocument();
        doc.set("var a = 1;\nvar b = (a + ;\n");
        JSProgram program = doc.getProgram();
        // Two calls with no text change in between return the same program object.
        assertSame(program, doc.getProgram());
        List<ParseProblem> problems = program.getProblems();
        assertEquals(ParseProblem.Type.Error, problems.get(0).getType());
        int at = problems.get(0).getFileOffset();
        // indexOf(";\n", 11) starts searching at the second line, since index 11 is just past the
        // first line's newline, so the upper bound is the semicolon that ends line two. The error
        // offset must lie from the plus up to that semicolon.
        assertTrue("at " + at, at >= doc.get().indexOf("+") && at <= doc.get().indexOf(";\n", 11));

        doc.set("var a = 1;\nvar b = (a + 2);\n");
        // New text yields a new program, this time with no problems and with a syntax tree.
        assertNotSame(program, doc.getProgram());
        assertEquals(0, doc.getProgram().getProblems().size());
        assertNotNull(doc.getProgram().getSyntaxTree());
    }

    @Test
    public void embeddedModeParsesOnlyTheBlocksKeepingOffsets()
    {
        JSDocument doc = new JSDocument();
        doc.setUseEmbededMode(true);
        // The braces in "{ is }" lie outside every block, and the if statement is split across two
        // blocks with plain text between them.
        String text = "Dear <#= tw.local.name #>, your order { is } <# if (x) { #>shipped<# } #>.";
        doc.set(text);
        // Any problem reported for this text must be a warning, never an error.
        for (ParseProblem problem : doc.getProgram().getProblems())
            assertEquals(ParseProblem.Type.Warning, problem.getType());

        doc.set("Total: <#= 1 + #> euro");
        ParseProblem problem = doc.getProgram().getProblems().get(0);
        // The error in "1 + " is reported in document offsets, between the plus and the closing
        // #>, not counted from the start of the block.
        assertTrue(problem.getFileOffset() >= doc.get().indexOf("+") && problem.getFileOffset() <= doc.get().indexOf("#>"));

        // outside a block the token is the plain text since the last block
        doc.set(text);
        // The offset of " your" lies in plain text after the first block.
        assertEquals(JSProgram.TEXT_TOKEN, doc.getProgram().tokenAt(text.indexOf(" your")).getToken());
        // The token string runs from the end of the preceding block up to the offset asked for, so
        // it stops just before " order".
        assertEquals(", your", doc.getProgram().getTokenString(doc.getProgram().tokenAt(text.indexOf(" order"))));
        // Inside a block, the string is the dotted name up to the offset, which cuts off at "me",
        // giving "tw.local.na".
        assertEquals("tw.local.na", doc.getProgram().getTokenString(doc.getProgram().tokenAt(text.indexOf("me #>"))));
    }

    @Test
    public void completionsStartWithTheWordTyped()
    {
        Display display = Display.getDefault();
        Shell shell = new Shell(display);
        try
        {
            TextViewer viewer = new TextViewer(shell, SWT.NONE);
            JSDocument doc = new JSDocument();
            // The word before the caret is "ta", and only the declared name tally starts with it.
            doc.set("var total = 0;\nvar tally = 1;\nta");
            viewer.setDocument(doc);
            List<String> offered = new ArrayList<String>();
            JSCompletionProcessor processor = new JSCompletionProcessor();
            // The caret is at the document length, just after the typed word.
            for (ICompletionProposal p : processor.computeCompletionProposals(viewer, doc.getLength()))
                offered.add(p.getDisplayString());
            assertEquals("[tally]", offered.toString());

            doc.set("var total = 0;\nt");
            offered.clear();
            for (ICompletionProposal p : processor.computeCompletionProposals(viewer, doc.getLength()))
                offered.add(p.getDisplayString());
            // With "t" typed, keywords and variables come in one alphabetical list: five keywords
            // and total.
            assertEquals("[this, throw, total, true, try, typeof]", offered.toString());

            // applying a proposal replaces the word typed
            processor.computeCompletionProposals(viewer, doc.getLength())[2].apply(doc);
            assertEquals("var total = 0;\ntotal", doc.get());
        }
        finally
        {
            shell.dispose();
        }
    }
}
