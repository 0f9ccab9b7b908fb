/*
 * Adds coach behaviour on top of the inherited persistent record: ordering and labelling of
 * buttons, end states, resources, default values and import-time handling. Button views all start
 * from getCoachButtons, which copies the inherited list, drops nulls and sorts with
 * ButtonComparator. getCustomCoachButtons, getEndStates, getCoachButtonForEndState and isUnique
 * all read that view. On import, overlay may call generateXslOverrideAsset, which creates an empty
 * XSL managed asset under a non-clashing name, links it and clears the layout data.
 * updateExternalDependencies also rewrites reference text inside CoachDesignerXML resources.
 */
package com.alvilin.component.coach.persistence;

import com.gartaro.langutil.StringUtilities;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coach.persistence.autogen.CoachAutoGen;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UniqueNameContext;
import com.alvilin.core.UniqueNameGenerator;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.script.js.ScriptCache;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.jdom.Element;

public class Coach extends CoachAutoGen implements UniqueNameContext {
    /**
     * Used only by generateXslOverrideAsset, to log failures while listing or creating managed
     * assets; the second argument names the resource bundle for the message keys.
     */
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    private static final String CLASS_NAME = Coach.class.getName();

    /**
     * Sequence numbers of the "special" coach buttons.
     */
    public static final BigDecimal HELP_BUTTON_SEQ = BigDecimal.valueOf(-1L);
    /**
     * These negative sequence values double as keys into specialButtonsDisplayOrder, which
     * ButtonComparator uses when both buttons are special.
     */
    public static final BigDecimal STOP_BUTTON_SEQ = BigDecimal.valueOf(-2L);
    public static final BigDecimal BACK_BUTTON_SEQ = BigDecimal.valueOf(-3L);
    public static final BigDecimal FORWARD_BUTTON_SEQ = BigDecimal.valueOf(-4L);
    public static final BigDecimal POSTPONE_BUTTON_SEQ = BigDecimal.valueOf(-5L);
    /**
     * Used by overlay as the fallback layout when an imported coach needing a transform has no
     * layout reference.
     */
    public static final String COACH_DESIGNER_LAYOUT_GUID = "guid:562c5e319b0abdba:a1d638:101872107a5:-8000";

	/**
	 * Custom sequence order used to display special CoachButtons. Changing the
	 * values mapped here changes the display order of the buttons.
	 */
    private static Map<BigDecimal, BigDecimal> specialButtonsDisplayOrder = new HashMap<BigDecimal, BigDecimal>();

    static {
    	// Sorting ascending by these mapped values shows the special buttons as back, forward,
    	// stop, postpone, help. A plain sort on their own seq values would instead give postpone,
    	// back, stop, forward... in a different order.
    	specialButtonsDisplayOrder.put(BACK_BUTTON_SEQ, BigDecimal.valueOf(-5L));
    	specialButtonsDisplayOrder.put(FORWARD_BUTTON_SEQ, BigDecimal.valueOf(-4L));
    	specialButtonsDisplayOrder.put(STOP_BUTTON_SEQ, BigDecimal.valueOf(-3L));
    	specialButtonsDisplayOrder.put(POSTPONE_BUTTON_SEQ, BigDecimal.valueOf(-2L));
    	specialButtonsDisplayOrder.put(HELP_BUTTON_SEQ, BigDecimal.valueOf(-1L));
    }

	/**
    * Get the end states associated with the coach, one per displayed or special
    * button that is not deleted.
    */
    public List<EndState> getEndStates() throws AlraNoException {
        // Buttons come from the sorted, null-free copy, so end states follow display order.
        // Records marked removed are skipped, as are buttons that are neither displayed nor
        // special.
        List<EndState> result = new ArrayList<>();
        Collection<CoachButton> buttons = getCoachButtons();
        for (CoachButton button : buttons) {
            if (button.getRecordState() != RECORD_STATE_REMOVED && (button.getIsDisplayed() || button.getIsSpecial())) {
                EndState endState = new EndState(button.getEndStateId(), button.getButtonLabel());
                result.add(endState);
            }
        }
        return result;
    }

    /**
     * The label is generated before the button is added, with the coach as name context; isUnique
     * below rejects labels already used by another button.
     */
    public CoachButton addButton() {
        CoachButton btn = new CoachButton(this);
        btn.setButtonLabel(UniqueNameGenerator.getInstance().generateUniqueName(this, btn, "buttonLabel", false));
        addCoachButton(btn);
        return btn;
    }

    public CoachResource addResource() {
        CoachResource adding = new CoachResource(this);
        adding.setType("Text/HTML");
        // The concatenation always yields "Message1", so every resource created here starts with
        // the same virtual name.
        adding.setVirtualName("Message" + 1);
        addCoachResource(adding);
        return adding;
    }

    /**
     * These three property names are served from this class's filtered and sorted views; any other
     * name goes to the inherited lookup.
     */
    public Object getPropertyValue(String propertyName) {
        if ("coachResources".equals(propertyName)) {
            return getCoachResources();
        } else if ("coachButtons".equals(propertyName)) {
            return getCoachButtons();
        } else if ("customCoachButtons".equals(propertyName)) {
            return getCustomCoachButtons();
		} else {
			return super.getPropertyValue(propertyName);
		}
    }

	/**
	 * Returns the sorted non-special buttons, such as the user-defined ones, as a raw List; the
	 * underlying button list is not modified.
	 */
	public List getCustomCoachButtons() {
        // get all buttons
		List<CoachButton> buttons = new ArrayList<CoachButton>(getCoachButtons());

		// sort the buttons
		Collections.sort(buttons, new ButtonComparator());

		// remove special buttons from consideration
		Iterator<CoachButton> iter = buttons.iterator();
		while (iter.hasNext()) {
			CoachButton btn = iter.next();
			if (btn.getIsSpecial()) {
				iter.remove();
			}
		}
		return buttons;
	}

    /**
     * Every caller gets its own sorted list without nulls, so sorting and removal here never
     * reorder or change the stored collection.
     */
    public List<CoachButton> getCoachButtons() {
        // make defensive copy so we don't rearrange the persistent ones
        List<CoachButton> buttons = new ArrayList<CoachButton>(super.getCoachButtons());

        // remove null entries
        Iterator<CoachButton> iter = buttons.iterator();
        while (iter.hasNext()) {
            CoachButton btn = iter.next();
            if (btn == null) {
                iter.remove();
            }
        }

        Collections.sort(buttons, new ButtonComparator());

        return buttons;
    }

    /**
     * Expects every pair of special buttons to carry seq values that are keys in
     * specialButtonsDisplayOrder; otherwise the map lookup yields null before compareTo.
     */
    private class ButtonComparator implements Comparator<CoachButton> {
        /**
         * Compare two CoachButton instances. Buttons without a seq sort last. Otherwise:
         * <ol>
         * <li>both are special: compare per "special order"
         * <li>seq values of the same sign: compare seq values
         * <li>seq values of different signs: the one with the greater sign comes first
         * </ol>
         */
        public int compare(CoachButton cond1, CoachButton cond2) {
            BigDecimal seq1 = cond1.getSeq();
            BigDecimal seq2 = cond2.getSeq();
            if (seq1 == null) {
                return 1;
            } else if (seq2 == null) {
                return -1;
            } else if (cond1.getIsSpecial() && cond2.getIsSpecial()) {
            	BigDecimal display1 = specialButtonsDisplayOrder.get(seq1);
            	BigDecimal display2 = specialButtonsDisplayOrder.get(seq2);
            	return display1.compareTo(display2);
            } else if (seq1.signum() == seq2.signum()) {
                return seq1.compareTo(seq2);
            } else {
                // Only one button is special or neither is, so special buttons with negative seq
                // values sort after all custom buttons with positive seq values.
                return (seq1.signum() > seq2.signum()) ? -1 : 1;
            }
        }
    }

    public TWComponentPO cloneTWComponentPO() throws AlraNoException {
        return (TWComponentPO) clonePO();
    }

    /**
     * Transient, so the cache is not kept with the object's serialized state and is rebuilt lazily
     * on the next request.
     */
    private transient ScriptCache compiledScripts;

    /**
     * Synchronized so concurrent first callers share one cache; the optimization level is read
     * from configuration only when the cache is first built.
     */
    public synchronized ScriptCache getCompiledJSCache() {
        if (compiledScripts == null) {
            compiledScripts = new ScriptCache(TWConfiguration.getInstance().getCommon().getJavascriptEngine()
                .getCoachOptimizationLevel());
        }
        return compiledScripts;
    }

    public void assignDefaultValues(String processItemName) throws AlraNoException {
        setTitle(processItemName);
        // Reads the "DefaultLayout" parameter of the "Coach" process item component from
        // configuration.
        String defaultLayoutName = TWConfiguration.getInstance().getCommon().getProcessItemComponents().getComponentByName("Coach").getParameterValue("DefaultLayout");
        Reference<POType.Layout> defaultLayout = ReferenceHelper.getLayoutByName(getVersioningContext(),defaultLayoutName);
        // When no layout of that name is found, any existing layout reference is left as it is.
        if (defaultLayout != null) 
            setLayoutRef(defaultLayout);
    }

    public boolean requiredFieldsFilled() {
        // Title and layout reference are the two fields assignDefaultValues fills in.
        return getTitle() != null && getLayoutRef() != null;
    }

    /**
     * The label is preferred, then the hint, then the inherited text. An end state with no
     * matching button is shown as a placeholder holding its id.
     */
    public String displayEndState(EndState state) {
        CoachButton button = getCoachButtonForEndState(state);
        if (button == null) {
            return "<missing button id='" + state.getId() + "'>";
        } else if (button.getButtonLabel() != null) {
            return button.getButtonLabel();
        } else if (button.getButtonHint() != null) {
            return button.getButtonHint();
        } else {
            return super.displayEndState(state);
        }
    }

    public CoachButton getCoachButtonForEndState(EndState state) {
        for (CoachButton cb : getCoachButtons()) {
            // Returns the first match in display order. Each button checked must have a non-null
            // end state id, because equals is called on it.
            if (cb.getEndStateId().equals(state.getId())) {
                return cb;
            }
        }
        return null;
    }

	@Override
	public void removeCoachButton(CoachButton button) {
		super.removeCoachButton(button);
		// Keeps the coach's end states in step with its buttons when a button is removed.
		removeEndState(new EndState(button.getEndStateId(), button.getButtonLabel()));
	}

	@Override
	public void unlistCoachButton(CoachButton button) {
		super.unlistCoachButton(button);
		// Same end state cleanup as removeCoachButton, applied when a button is unlisted.
		removeEndState(new EndState(button.getEndStateId(), button.getButtonLabel()));
	}

    public boolean isUnique(String name, Object source, String propertyName) {
        // Only button labels are constrained. The source may be a button instance or the
        // CoachButton class token, and any other source is always unique. propertyName is not
        // consulted.
        if (!(source instanceof CoachButton) && (source != CoachButton.class)) {
            return true;
        }

        for (CoachButton btn : getCoachButtons()) {
            // The source button itself is skipped, so a button may keep its own label; buttons
            // without a label never clash.
            if (btn != source && btn.getButtonLabel() != null && btn.getButtonLabel().equals(name)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Coaches always save their execution context.
     */
    public boolean shouldAlwaysSaveExecutionContext() {
        return true;
    }


    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        // The inherited overlay runs first, so layoutData and the layout reference read below
        // already reflect the imported element.
        super.overlay(element, exportImportContext);

        // When a coach transform is required, replace the CoachDesigner layout data with a new generated XSL override
        // and fall back to the coach designer layout if no layout is set
        if (exportImportContext.isCoachTransformRequired()) {
            Element xslElement = ExportImportUtil.getChildElement(element, "layoutData");
            if (xslElement != null) {
                // The trimmed layoutData text is treated as a file name and becomes the base name
                // of the generated XSL asset.
                generateXslOverrideAsset(exportImportContext.getVersioningContext(), xslElement.getTextTrim());
            }
            if (getLayoutRef() == null) {
                Reference<POType.Layout> layoutRef = ReferenceHelper.findSystemDataByGuid(exportImportContext.getVersioningContext(), POType.Layout, COACH_DESIGNER_LAYOUT_GUID);
                setLayoutRef(layoutRef);
            }
        }
    }

	/**
	 * Treats the given name as a possible file name and strips any path and
	 * extension from it.
	 * 
	 * For example, if assetName contained /foo/bar/flow.coach, return
	 * flow.
	 * @param assetName
	 * @return name without path or extension
	 */
	private String evaluateAssetName(String assetName) {
		// Trace: "/foo/bar/flow.coach" has its last slash at index 8, leaving "flow.coach", which
		// is cut at the first dot to "flow". Both slash kinds are checked. A name ending in a
		// slash keeps its path, and "a.b.c" becomes "a".
		int slashPos = assetName.lastIndexOf("/");
		int backwardSlashpos = assetName.lastIndexOf("\\");
		if (slashPos > -1 || backwardSlashpos > -1) {
			int pos = slashPos > backwardSlashpos ? slashPos : backwardSlashpos;
			if(pos < assetName.length()-1) {
				assetName = assetName.substring(pos + 1);
			}
		}
		if(assetName.contains(".")) {
			assetName = assetName.substring(0,assetName.indexOf("."));
		}
		return assetName;
	}


	private void generateXslOverrideAsset(VersioningContext context, String assetName) throws ExportImportException {
		// An empty name creates no asset and leaves the coach unchanged.
		if (!StringUtilities.isEmpty(assetName)) {
			assetName = evaluateAssetName(assetName);
			Set<String> prefixMatches = CollectionsFactory.newHashSet();
			List<ManagedAsset> assets = CollectionsFactory.newArrayList();
			boolean conflict = false;

			try {
				// If listing fails, the error is logged and the empty list stays in place, so no
				// conflict is detected and the plain name is used.
				assets = ManagedAssetFactory.getInstance().findAll(context);
			} catch (AlraNoException e) {
				WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_EXC_RETRIEVE_LIST_MNGD_ASSETS", new Object[] { e }, e);
			}

			// determine if the assetName is likely to be unique given the assets on the server
			for(ManagedAsset asset: assets) {
				String anotherAssetName = evaluateAssetName(asset.getName());
				// Matching ignores case on both the exact name and the prefix, and compares names
				// after the same path and extension stripping.
				if(assetName.equalsIgnoreCase(anotherAssetName)) {
					conflict = true;
				}
				if(anotherAssetName.toLowerCase().startsWith(assetName.toLowerCase())) {
					prefixMatches.add(anotherAssetName.toLowerCase());
				}
			}
			// if there is a conflict, assetName is changed to a non-conflicting variation
			if(conflict) {
				long suffix;
				// Example: with existing assets "flow" and "flow2", "flow" conflicts and
				// prefixMatches holds {flow, flow2}. Suffix 2 is taken, so 3 is chosen and the
				// result is "flow3.xsl".
				for(suffix = 2;prefixMatches.contains((assetName+suffix).toLowerCase());suffix++) {
				}
				assetName += suffix + ".xsl";
			} else {
				assetName += ".xsl";
			}

			ManagedAsset xslAsset = ManagedAssetFactory.getInstance().createManagedAsset();
			xslAsset.setName(assetName);
			xslAsset.setAssetType(ManagedAsset.AssetType.DESIGN);
			xslAsset.setAssetTypeCode("D");
			xslAsset.setMimeType("application/xslt+xml");
			try {
                RepositoryServicesDelegate repoSvc = RepositoryServicesDelegateFactory.getInstance().newInstance();
                // The asset starts with empty content, and the UUID returned for the stored data
                // is recorded on the asset before it is saved.
                TWUUID twuuid = repoSvc.setAssetData(context, xslAsset, new byte[0]);
                xslAsset.setAssetUuid(twuuid);
				ManagedAssetFactory.getInstance().save(context, xslAsset);

				// The saved asset is looked up again by name to get a reference. xslRef and
				// layoutData change only if every step before them succeeds; a failure is logged
				// and the coach is left as it was.
				Reference<POType.ManagedAsset> ref = ReferenceHelper.breadthFirstNameSearch(context, POType.ManagedAsset, assetName);
				setXslRef(ref);
				// Removing layout data since it should not be here with xsl overrides
				setLayoutData(null);
			} catch (AlraNoException e) {
				WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_EXC_CREATING_EMPTY_MNGD_ASSET", new Object[] { e }, e);
			}
		}
	}

	@Override
	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
		boolean haveUpdates = super.updateExternalDependencies(dependencyUpdates);
		// The compound |= does not short-circuit, so the XML resources are always updated even
		// when the inherited update already reported changes.
		haveUpdates |= updateReferencesInXmlResources(dependencyUpdates);
		return haveUpdates;
	}

	/**
	 * Replaces the updated references inside the XML coach resources.
	 * 
	 * @param dependencyUpdates
	 * @return Whether updateReferencesInXmlResources has any updates
	 */
	private boolean updateReferencesInXmlResources(Map<Reference, Reference> dependencyUpdates) {
		boolean haveUpdates = false;

		for (CoachResource resource : getXmlResources()) {
			// Only resources containing one of the three reference markers are scanned; each must
			// have non-null resource data.
			if (resource.getResourceData().contains("tw:reference") ||
					resource.getResourceData().contains("tw:CssOverrideReference")||
					resource.getResourceData().contains("tw:participantReference")) {
				for (Reference oldRef : dependencyUpdates.keySet()) {
					String oldRefText = Reference.toExternalString(oldRef);
					String newRefText = Reference.toExternalString(dependencyUpdates.get(oldRef));
					if (resource.getResourceData().contains(oldRefText)) {
						// Every occurrence of the old reference's external form is replaced.
						// Replacements run one map entry after another on the updated text.
						resource.setResourceData(resource.getResourceData().replace(oldRefText, newRefText));
						haveUpdates = true;
					}
				}
			}
		}

		return haveUpdates;
	}

	private List<CoachResource> getXmlResources() {
		List<CoachResource> xmlResources = new ArrayList<CoachResource>();
		for (CoachResource resource : getCoachResources()) {
			// Selection is by exact virtual name; each resource must have a non-null virtual name,
			// because equals is called on it.
			if (resource.getVirtualName().equals("CoachDesignerXML")) {
				xmlResources.add(resource);
			}
		}
		return xmlResources;
	}
}
