package com.alvilin.client.persistence.common.validator.javascript;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.mozilla.javascript.Token;
import org.mozilla.javascript.ast.AstNode;
import org.mozilla.javascript.ast.FunctionCall;
import org.mozilla.javascript.ast.KeywordLiteral;
import org.mozilla.javascript.ast.Name;
import org.mozilla.javascript.ast.NodeVisitor;
import org.mozilla.javascript.ast.PropertyGet;
import org.mozilla.javascript.ast.VariableDeclaration;
import org.mozilla.javascript.ast.VariableInitializer;

/**
 * The AstNodeVisitor class parses the passed in abstract syntax tree from
 * rhino into paths, delegates validation to the ValidatorExtension, and adds
 * validation errors when appropriate.
 */
public class AstNodeVisitor implements NodeVisitor {

    private static final String CLASS_NAME = AstNodeVisitor.class.getName();
    private static Logger logger  = Logger.getLogger(CLASS_NAME, "WLEPIIMessages");
    private String scriptName; // for reporting errors
    private String currentVariableDeclaration;
    /**
     * Null means no dotted path is being built, and a member or this expression starts a new one.
     */
    private Path currentPath;
    /**
     * Holds the variable-to-path aliases found in this script, and it lives as long as the visitor
     * does.
     */
    private Scope scope = new Scope();
    private ValidatorExtension validatorExtension;
    private Collection<ValidationError> validationErrors;
    private TWModelObject modelObject;

	public AstNodeVisitor(String scriptName,
						  TWModelObject modelObject,
						  Collection<ValidationError> validationErrors,
						  ValidatorExtension validatorExtension) {
		this.scriptName = scriptName;
		this.modelObject = modelObject;
		this.validationErrors = validationErrors;
		this.validatorExtension = validatorExtension;
	}

	/* (non-Javadoc)
	 * @see org.mozilla.javascript.ast.NodeVisitor#visit(org.mozilla.javascript.ast.AstNode)
	 */
	public boolean visit(AstNode node) {

		if(node == null) {
			return false;
		}
		// switch statement to parse selected node types, otherwise return true
		// to visit children
		switch(node.getType()) {
			// These are Rhino token types, and each case casts the node to the AST
			// class used for that token.
			case Token.THIS: // this expression
				return visitThisExpression((KeywordLiteral)node);
			case Token.NAME: // identifier
				return visitIdentifier((Name)node);
			case Token.VAR: // variable declaration
				return visitVariableDeclaration((VariableDeclaration)node);
			case Token.GETPROP: // member expression
				return visitMemberExpression((PropertyGet)node);
			case Token.CALL: // call expression
				return visitCallExpression((FunctionCall)node);
			// Returning false from any case stops Rhino from walking that node's children, because
			// the handler walks them itself.
			default:
				return true; // continue visiting children
		}
	}

	private boolean visitCallExpression(FunctionCall callExpression) {

		logger.entering(CLASS_NAME, "visitCallExpression");
		try {
			// visit the callee - it can be a member expression, identifier,
			// or this expression
			visit(callExpression.getTarget());

			// visit the parameters to call
			Path oldPath = currentPath;
			// Each argument starts with a null path so it is validated as a separate expression,
			// and the caller's path is put back afterwards.
			for(int i = 0; i < callExpression.getArguments().size(); i++) {
				currentPath = null;
				visit(callExpression.getArguments().get(i));
			}
			currentPath = oldPath;

			return false;
		} finally {
			logger.exiting(CLASS_NAME, "visitCallExpression");
		}
	}

	private boolean visitIdentifier(Name identifier) {

		logger.entering(CLASS_NAME, "visitIdentifier");
		try {
			// A bare name outside a path, such as a lone variable, is not recorded or validated.
			if(currentPath != null) { // could be property reference, not a path
				currentPath.pushSegment(identifier);
			}
			return false;
		} finally {
			logger.exiting(CLASS_NAME, "visitIdentifier");
		}
	}

	private boolean visitMemberExpression(PropertyGet memberExpression) {

		logger.entering(CLASS_NAME, "visitMemberExpression");
		try {
			boolean needsValidation = false;
			// Only the outermost member expression has needsValidation set, so a path like a.b.c
			// is validated once as a whole and not at each dot.
			if(currentPath == null) {
				// new path is started, current path is set to null after validation
				needsValidation = true;
				currentPath = new Path();
			}

			// depth-first traversal of the left side first
			visit(memberExpression.getLeft());

			// don't attempt to validate function calls
			if(isFunctionCall(memberExpression)) {
				// When the right side is a called method, the method name is left out of the path,
				// so a.b.f() validates the path a.b.
				if(logger.isLoggable(Level.FINE)) {
					logger.log(Level.FINE, "Script: " + scriptName + ". Reference: " + currentPath +
						" Not validating function call: " + ((Name)memberExpression.getRight()).getIdentifier() + "()");
				}
			} else { // visit the property reference of the member expression
				visit(memberExpression.getRight());
			}
			if(needsValidation) { // local variable keeps track of first entry
				if(logger.isLoggable(Level.FINE)) {
					logger.log(Level.FINE, "Script: " + scriptName + ". Reference: " + currentPath);
				}
				MessageObject messageObject = validatorExtension.validatePath(scope, currentPath);
				if(messageObject != null) {
					// A message with IGNORE severity is dropped and does not become a validation
					// error.
					if (messageObject.getSeverity() != JavascriptValidator.ValidatorContants.IGNORE) {
						if(logger.isLoggable(Level.FINE)) {
							logger.log(Level.FINE, "Script: " + scriptName + ". Validation failed for " + currentPath);
						}
						addValidationError(messageObject);
					}
				}

				// if we're in a variable declaration, save off the path after validation
				if(currentVariableDeclaration != null) {
					scope.putVariablePath(currentVariableDeclaration, currentPath);
					if(logger.isLoggable(Level.FINE)) {
						logger.log(Level.FINE, "Script: " + scriptName + ". " +
							currentVariableDeclaration + " is an alias for " + currentPath);
					}
				}

				// The path is cleared only by the outermost call, after validation and alias
				// saving, which ends this dotted expression.
				currentPath = null; // signal that we're done with this dot expression
			}

			return false;
		} finally {
			logger.exiting(CLASS_NAME, "visitMemberExpression");
		}
	}

	private boolean visitThisExpression(KeywordLiteral thisExpression) {

		logger.entering(CLASS_NAME, "visitThisExpression");
		try {
			// A lone this outside a path is not recorded or validated, like a bare name.
			if(currentPath != null) { // could be property reference, not a path
				currentPath.pushSegment(thisExpression);
			}

			return false;
		} finally {
			logger.exiting(CLASS_NAME, "visitThisExpression");
		}
	}

	private boolean visitVariableDeclaration(VariableDeclaration variableDeclaration) {

		logger.entering(CLASS_NAME, "visitVariableDeclaration");
		try {
			// multiple variables could be declared in one declaration statement
			List<VariableInitializer> declarations = variableDeclaration.getVariables();
			for(int i = 0; i < declarations.size(); i++) {
				VariableInitializer decl = declarations.get(i);
				// set the current variable so we can store off the path during validation
				if(decl.getTarget() instanceof Name &&
				   ((Name)decl.getTarget()).getIdentifier() != null) {
					currentVariableDeclaration = ((Name)decl.getTarget()).getIdentifier();
					if(decl.getInitializer() != null)
					   visit(decl.getInitializer());
					if(logger.isLoggable(Level.FINE)) {
						logger.log(Level.FINE, "Script: " + scriptName + ". Var: " + currentVariableDeclaration);
					}
					// Cleared after each declaration so paths that follow are not stored as
					// aliases for it.
					currentVariableDeclaration = null;
				}
			}
			return false;
		} finally {
			logger.exiting(CLASS_NAME, "visitVariableDeclaration");
		}
	}

	private void addValidationError (MessageObject messageObject) {

		// determine type of error from the severity
		final String msg;
		// The default case uses an empty message key with error level 3, and visitMemberExpression
		// already filters out IGNORE before this is called.
		int errType = 3;
		switch(messageObject.getSeverity()) {
			case ERROR:
				errType = 3;
				msg = "com.alvilin.client.persistence.common.validator.JavascriptValidator.SCRIPT_CONTAINS_ERRORS";
				break;
			case WARNING:
				errType = 2;
				msg = "com.alvilin.client.persistence.common.validator.JavascriptValidator.SCRIPT_CONTAINS_WARNINGS";
				break;
			default: // ignore
				errType = 3;
				msg = "";
				break;
		}

		// log out the message and section
		if(logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, "addValidationError", "Error in script: "+ scriptName +
				". Severity = " + messageObject.getSeverity() + ". Line: " + messageObject.getLine());
			logger.logp(Level.FINE, CLASS_NAME, "addValidationError", "Message = " + messageObject.getMessage());
		}

		// add the validation error for this script
		ValidationError.addError(validationErrors, errType, modelObject, "Javascript", msg, VEMessages.getMessage(msg, new Object[]{scriptName}));
	}

	/**
	 * This is true only when the right side is a name and this expression is the target of the
	 * parent call, so it is false for an argument like f(a.b).
	 */
	private boolean isFunctionCall(PropertyGet expression) {

		// the right side is a name and the expression is the target of a call
		return expression.getRight() != null && expression.getParent() != null
			&& expression.getRight().getType() == Token.NAME
			&& expression.getParent().getType() == Token.CALL
			&& expression.equals(((FunctionCall)expression.getParent()).getTarget());
	}
}
