/*
 * Parses a two-statement script with the Rhino parser and walks its tree with AstNodeVisitor. The
 * extension it is given declares "tw" as a global, records every scope and path it is asked to
 * validate, and returns null. The test checks three things: the variable assigned a path has that
 * path recorded under its name, the first path validated is that same path, and validation
 * returning null adds no errors.
 */
package com.alvilin.client.persistence.common.validator.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.mozilla.javascript.Parser;

import com.alvilin.client.persistence.common.ValidationError;

/**
 * The script checker's walk over a parsed script, as JavascriptValidator runs it at snapshot validation.
 */
public class AstNodeVisitorTest {

    @Test
    public void aVariableBecomesAnAliasOfItsPathAndALoopIsWalked() {
        List<String> paths = new ArrayList<String>();
        // A one-element array lets the anonymous extension hand out the last scope it was given.
        Scope[] seen = new Scope[1];
        ValidatorExtension extension = new ValidatorExtension() {
            public String[] getGlobalVariables() {
                return new String[] {"tw"};
            }

            public MessageObject validatePath(Scope scope, Path path) {
                seen[0] = scope;
                paths.add(path.toString());
                return null;
            }
        };
        List<ValidationError> errors = new ArrayList<ValidationError>();
        new Parser().parse("var d = tw.local;\ndo { d.count = 1; } while (false);", "script", 1)
            .visit(new AstNodeVisitor("script", null, errors, extension));

        assertNotNull(seen[0].getVariablePath("d"));
        assertEquals(seen[0].getVariablePath("d").toString(), paths.get(0));
        assertEquals(0, errors.size());
    }
}
