/*
 * Shows an organization expression as an editable sentence: a lead-in, a clickable "all"/"any"
 * choice, one fragment per rule produced by OrganizationExpressionRuleAdapter, and an "Add Rule
 * ..." hover that offers commands creating new rules. The constructor attaches listeners to the
 * expression and its rules so the editor redraws when a rule's properties change or when rules are
 * added or removed. dispose detaches those same listener instances, so it belongs at the end of
 * the adapter's life. Every model change made here goes through the helper as a HelperCommand with
 * a matching undo, and the rule-creation commands nest the command built by addRule inside their
 * own.
 */
package com.alvilin.client.ae.widgets.orgexpr;

import com.alvilin.client.ae.widgets.complex.sentence.ContentBuilder;
import com.alvilin.client.ae.widgets.complex.sentence.ContentPredicate;
import com.alvilin.client.ae.widgets.complex.sentence.ContentSource;
import com.alvilin.client.ae.widgets.complex.sentence.SimpleSentenceHover;
import com.alvilin.client.ae.widgets.complex.sentence.TWModelObjectBoundContent;
import com.alvilin.client.ae.widgets.propertyeditors.common.SentenceEditor;
import com.alvilin.client.persistence.OrganizationExpression;
import com.alvilin.client.persistence.OrganizationExpressionCustomRule;
import com.alvilin.client.persistence.OrganizationExpressionParticipantRule;
import com.alvilin.client.persistence.OrganizationExpressionRule;
import com.alvilin.client.persistence.OrganizationExpressionUserAttributeRule;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

public class OrganizationExpressionSentenceAdapter extends TWModelObjectBoundContent {
	/**
	 * May be null; then no listeners are attached, generateContent writes nothing and dispose does
	 * nothing.
	 */
	private OrganizationExpression organizationExpression;
	private final OrganizationExpressionEditor editor;

	private OrganizationExpressionHelper helper;
	/**
	 * Defaults to false; it is read each time NewRuleList.addToHover runs, and only when true is
	 * the "Swimlane" command offered.
	 */
	private boolean taskRoutingOptionsEnabled;

	public OrganizationExpressionSentenceAdapter(OrganizationExpressionHelper helper, OrganizationExpression model, OrganizationExpressionEditor editor) {
		this.helper = helper;
		this.organizationExpression = model;
		this.editor = editor;
		// The model is passed to the superclass before any listener is attached.
		super.setModelObject(model);

		if (model != null) {
			if (model.getRules() != null) {
				// Rules present now get the refresh listener here; rules added later get it from
				// structureListener.objectAdded.
				for (Iterator iterator = model.getRules().iterator(); iterator.hasNext();) {
					OrganizationExpressionRule rule = (OrganizationExpressionRule) iterator.next();
					rule.addPropertyChangeListener(refreshPropertyListener);
				}
			}
			model.addStructureChangeListener(structureListener);
		}
	}

	SentenceEditor getEditor() {
		return editor;
	}

	/**
	 * A single shared instance, so dispose can remove exactly the object that was added to each
	 * rule.
	 */
	final PropertyChangeListener refreshPropertyListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			editor.refresh();
		}
	};
	private TWModelObjectStructureChangeListener structureListener = new TWModelObjectStructureChangeListener() {
		// The new object gets the refresh listener first, so its later property edits also redraw;
		// the disposed check skips redrawing a control that no longer exists.
		public void objectAdded(TWModelObjectStructureChangeEvent evt) {
			evt.getModelObject().addPropertyChangeListener(refreshPropertyListener);
			if (!editor.getControl().isDisposed()) {
				editor.refresh();
			}
		}

		public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
			if (!editor.getControl().isDisposed()) {
				editor.refresh();
			}
		}
	};

	// rulesSetOperator: 0 = all rules must match, 1 = any rule may match
	final ContentPredicate OCCURRENCE_ANY = new ContentPredicate() {
		@Override
		public boolean evaluate() {
			// Read on every call, so the hover marks whichever operator the model holds now; a
			// value other than 0 or 1 satisfies neither predicate.
			return 1 == organizationExpression.getRulesSetOperator();
		}
	};

	final ContentPredicate OCCURRENCE_ALL = new ContentPredicate() {
		@Override
		public boolean evaluate() {
			return 0 == organizationExpression.getRulesSetOperator();
		}
	};

	/**
	 * Supplies the two choices of the all/any hover, each paired with the predicate that marks it
	 * as selected.
	 */
	private class AllOrAnyOptionList implements SimpleSentenceHover.HoverProvider {
		public void addToHover(SimpleSentenceHover.HoverBuilder builder) {
			addOption(builder, "all", OCCURRENCE_ALL, 0);
			addOption(builder, "any", OCCURRENCE_ANY, 1);
		}
		
		/**
		 * The Integer is handed to the helper as the new value of the rulesSetOperator property
		 * when the option is picked.
		 */
		private void addOption(SimpleSentenceHover.HoverBuilder builder, String text, ContentPredicate selected, final Integer occurrenceType) {
			builder.addOption(text, selected, new Runnable() {
				@Override
				public void run() {
					helper.setTWModelObjectProperty(organizationExpression, "rulesSetOperator", occurrenceType);
				}
			});
		}
	}

	/**
	 * Each command creates a rule of one kind with matchType 0 and adds it through addRule,
	 * wrapped in a command so the helper can undo it.
	 */
	private class NewRuleList implements SimpleSentenceHover.HoverProvider {
		public void addToHover(SimpleSentenceHover.HoverBuilder builder) {
			if (taskRoutingOptionsEnabled) {
				builder.addCommand("Swimlane", new Runnable() {
					@Override
					public void run() {
						// The command keeps the rule it created in a field, so undo removes that
						// same instance.
						HelperCommand command = new HelperCommand() {
							private OrganizationExpressionParticipantRule rule;
							
							@Override
							public void execute() {
								rule = new OrganizationExpressionParticipantRule();
								rule.setMatchType(0);
								// A swimlane entry is a participant rule flagged as the lane
								// participant, while "Participant Rule" below sets the flag false
								// and starts with no participant reference.
								rule.setLaneParticipant(true);
								addRule(rule);
							}
							
							@Override
							public void undo() {
								rule.remove();
							}
						};
						
						helper.execute(command);
					}
				});
			}
			builder.addCommand("Participant Rule", new Runnable() {				
				@Override
				public void run() {
					HelperCommand command = new HelperCommand() {
						OrganizationExpressionParticipantRule rule;
												
						@Override
						public void execute() {
							rule = new OrganizationExpressionParticipantRule();
							rule.setMatchType(0);
							rule.setParticipantRef(null);
							rule.setLaneParticipant(false);
							
							addRule(rule);
						}

						@Override
						public void undo() {
							rule.remove();
						}
					};
					helper.execute(command);
					
				}
			});
			
			builder.addCommand("User Attribute Rule", new Runnable() {				
				@Override
				public void run() {
					HelperCommand command = new HelperCommand() {
						OrganizationExpressionUserAttributeRule rule;
												
						@Override
						public void execute() {
							rule = new OrganizationExpressionUserAttributeRule();
							rule.setMatchType(0);
							// New user attribute rules start with comparator 0, alongside
							// matchType 0.
							rule.setUserAttributeComparator(0);
							addRule(rule);
						}

						@Override
						public void undo() {
							rule.remove();
						}
					};
					helper.execute(command);					
				}
			});
			
			builder.addCommand("Expression Rule", new Runnable() {				
				@Override
				public void run() {
					HelperCommand command = new HelperCommand() {
						OrganizationExpressionCustomRule rule;
												
						@Override
						public void execute() {
							rule = new OrganizationExpressionCustomRule();
							rule.setMatchType(0);
							addRule(rule);
						}

						@Override
						public void undo() {
							rule.remove();
						}
					};
					helper.execute(command);					
				}
			});
		}
	}

	/**
	 * Runs the add as its own helper command; execute calls super.execute before adding and undo
	 * removes the rule before calling super.undo, so the two steps mirror each other.
	 */
	private void addRule(OrganizationExpressionRule rule) {
		HelperCommand command = new HelperCommand() {
			private OrganizationExpressionRule oldRule = rule;
			
			@Override
			public void execute() {
				super.execute();
				organizationExpression.addRule(rule);
			}
			
			@Override
			public void undo() {
				oldRule.remove();
				super.undo();
			}
		};

		helper.execute(command);
		
	}

	/**
	 * Renders the current operator word as a hover whose options come from AllOrAnyOptionList.
	 */
	private class OccurrenceTypeSelector implements ContentSource {
		private String text;

		public OccurrenceTypeSelector(String text) {
			this.text = text;
		}

		public void generateContent(ContentBuilder builder) {
			builder.object(new SimpleSentenceHover(builder, text, new AllOrAnyOptionList()));
		}
	}

	/**
	 * With no description, operator 0 and two rules this yields "Users matching ", an "all" hover,
	 * " of the following rules:", the two rule fragments, a line break and the "Add Rule ..."
	 * hover; with description "Approvers" and operator 1 the start becomes "Approvers are users
	 * who match " and the hover reads "any".
	 */
	public void generateContent(ContentBuilder builder) {

		// Returning before super.generateContent means a null expression contributes nothing at
		// all.
		if (organizationExpression == null) {
			return;
		}

		super.generateContent(builder);

		if (organizationExpression != null) {

			if (editor.getDescription() == null) {
				builder.text("Users matching ");
			}
			else {
				builder.text(editor.getDescription() + " are users who match ");
			}

			String s;
			// Any nonzero operator is shown as "any".
			if (organizationExpression.getRulesSetOperator() == 0) {
				s = "all";
			}
			else {
				s = "any";
			}

			OccurrenceTypeSelector selector = new OccurrenceTypeSelector(s);
			selector.generateContent(builder);

			builder.text(" of the following rules:");

			if (organizationExpression.getRules() != null) {
				for (Iterator iterator = organizationExpression.getRules().iterator(); iterator.hasNext();) {
					OrganizationExpressionRule rule = (OrganizationExpressionRule) iterator.next();
					// A new rule adapter is built for each rule on every generation and is given
					// this adapter as its owner.
					OrganizationExpressionRuleAdapter rulePredicate = new OrganizationExpressionRuleAdapter(rule, this);
					rulePredicate.generateContent(builder);
				}
			}
			builder.text("\n");

			builder.object(new SimpleSentenceHover(builder, "Add Rule ...", new NewRuleList()));
		}
	}

	public OrganizationExpressionHelper getHelper() {
		return helper;
	}

	public boolean isTaskRoutingOptionsEnabled() {
		return taskRoutingOptionsEnabled;
	}

	public void setTaskRoutingOptionsEnabled(boolean taskRoutingOptionsEnabled) {
		this.taskRoutingOptionsEnabled = taskRoutingOptionsEnabled;
	}

	/**
	 * Removes refreshPropertyListener from the expression and from each rule it holds now, then
	 * the structure listener, mirroring what the constructor and objectAdded attached.
	 */
	public void dispose() {
		if (organizationExpression != null) {
			organizationExpression.removePropertyChangeListener(refreshPropertyListener);
			if (organizationExpression.getRules() != null) {
			    for (Iterator iterator = organizationExpression.getRules().iterator(); iterator.hasNext();) {
			        OrganizationExpressionRule rule = (OrganizationExpressionRule) iterator.next();
			        rule.removePropertyChangeListener(refreshPropertyListener);
			    }
			}
			organizationExpression.removeStructureChangeListener(structureListener);
		}
	}
}
