/*
 * Persistent model of a coach view, built on its generated base class. Its child lists (inline
 * scripts, resources, config options, binding types and localizations) are sorted by seq each time
 * they are read. internalFindDependencies parses the layout XML and walks its view refs and custom
 * HTML items through handleLayoutDependency and its helpers. One seen-set is shared across that
 * walk, so each referenced view, service or managed asset is listed once.
 * updateExternalDependencies goes the other way: it rewrites reference text in the stored layout
 * when dependencies move. The class also holds option-name constants, their defaults, enums for
 * option values and the encoding for HTML override strings.
 */
package com.alvilin.client.persistence;

import com.ibm.bpm.coachNG.BaseLayoutItem;
import com.ibm.bpm.coachNG.ConfigData;
import com.ibm.bpm.coachNG.ContentBoxContrib;
import com.ibm.bpm.coachNG.CustomHTML;
import com.ibm.bpm.coachNG.DocumentRoot;
import com.ibm.bpm.coachNG.ViewRef;
import com.ibm.bpm.coachNG.util.CoachNGResourceImpl;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.autogen.CoachViewAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UniqueNameContext;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Coach Views can represent descriptions of UI objects such as Coaches and Stages.
 *
 */
public class CoachView extends CoachViewAutoGen implements UniqueNameContext
{
   private static final long serialVersionUID = -1671826613768231136L;

   /**
    * Names of the built-in options. requiredOptions lists the first four, and
    * getOptionDefaultValue gives defaults for these five.
    */
   public static final String OPTION_NAME_LABEL = "@label";
   public static final String OPTION_NAME_LABEL_VISIBILITY = "@labelVisibility";
   public static final String OPTION_NAME_HELP_TEXT = "@helpText";
   public static final String OPTION_NAME_VISIBILITY = "@visibility";
   public static final String OPTION_NAME_BASE_TEXT_DIRECTION = "@baseTextDirection";
   public static final String OPTION_NAME_HTML_OVERRIDES = "@htmlOverrides";
   public static final String OPTION_NAME_CSS_CLASS_NAME = "@className";

   /**
    * The tables pair by index, so CHARS_TO_ENCODE[i] becomes STRING_ENCODINGS[i]. "%" comes first
    * so the '%' added by later steps is not encoded again; with "%" last, "," would end up as
    * "%252C". Entries are used as replaceAll regular expressions.
    */
   public static final String[] CHARS_TO_ENCODE   = new String[] { "%", ",", ":" };
   public static final String[] STRING_ENCODINGS = new String[] { "%25", "%2C", "%3A" };
   /**
    * Decoding runs in reverse order, with "%25" last. A literal "%2C" in the original is stored as
    * "%252C" and comes back as "%2C", not ",": "%252C" holds no "%2C" run, so only the final "%25"
    * step changes it.
    */
   public static final String[] CHARS_TO_DECODE   = new String[] { ",", ":", "%" };
   public static final String[] STRING_DECODINGS = new String[] { "%2C", "%3A", "%25" };

   /**
    * handleCustomHTMLDependency reads the content type and asset content options of a custom HTML
    * item.
    */
   public static final String OPTION_NAME_CUSTOM_HTML_CONTENT_TYPE = "@customHTML.contentType";
   public static final String OPTION_NAME_CUSTOM_HTML_TEXT_CONTENT = "@customHTML.textContent";
   public static final String OPTION_NAME_CUSTOM_HTML_VARIABLE_CONTENT = "@customHTML.variableContent";
   public static final String OPTION_NAME_CUSTOM_HTML_ASSET_CONTENT = "@customHTML.assetContent";
   public static final String OPTION_NAME_VISBILITY_SCRIPT = "@visibility.script";
   public static final String OPTION_NAME_CONTENT_BOX_LAYOUT_PREVIEW = "@contentBox.layoutPreview";
   public static final String OPTION_NAME_CONTENT_BOX_REPEATING_CONTENT_MANAGED_BY_VIEW = "@contentBox.repeatingContentManagedByView";

   /**
    * Defaults derived from enum names give "SHOW" for label visibility and "DEFAULT" for
    * visibility and base text direction; label and help text default to the empty string.
    */
   public static final String OPTION_NAME_LABEL_DEFAULT = "";
   public static final String OPTION_NAME_LABEL_VISIBILITY_DEFAULT = LABEL_VISIBILITY.SHOW.name();
   public static final String OPTION_NAME_HELP_TEXT_DEFAULT = "";
   public static final String OPTION_NAME_VISIBILITY_DEFAULT = VISIBILITY.DEFAULT.name();
   public static final String OPTION_NAME_BASE_TEXT_DIRECTION_DEFAULT = BASE_TEXT_DIRECTION.DEFAULT.name();

   /**
    * Arrays.asList gives a fixed-size list, so add or remove throws UnsupportedOperationException.
    * Base text direction has a default but is not in this list.
    */
   public static final Collection<String> requiredOptions = Arrays.asList(new String[] { OPTION_NAME_LABEL, OPTION_NAME_LABEL_VISIBILITY, OPTION_NAME_HELP_TEXT, OPTION_NAME_VISIBILITY });

   /**
    * The stored number of each position differs from declaration order: TOP_HEADER is declared
    * second but stored as 5. Persisted values must therefore go through getValue and
    * valueOf(Integer), not ordinal().
    */
   public enum LABEL_POSITION
   {
      TOP(0),
      TOP_HEADER(5),
      RIGHT(1),
      BOTTOM(2),
      LEFT(3),
      CENTER(4);// under the normal label position

      private final int fValue;

      public int getValue()
      {
         return fValue;
      }

      LABEL_POSITION(int value)
      {
         this.fValue = value;
      }

      /**
       * Maps a stored number back to its constant by value. Null and any number outside 0 to 5
       * give TOP; for example, valueOf(5) is TOP_HEADER and valueOf(9) is TOP.
       */
      public static LABEL_POSITION valueOf(Integer value)
      {
         if(value == null)
         {
            return LABEL_POSITION.TOP;
         }
         else
         {
            switch (value)
            {
               case 0: return LABEL_POSITION.TOP;
               case 1: return LABEL_POSITION.RIGHT;
               case 2: return LABEL_POSITION.BOTTOM;
               case 3: return LABEL_POSITION.LEFT;
               case 4: return LABEL_POSITION.CENTER;
               case 5: return LABEL_POSITION.TOP_HEADER;
               default: return LABEL_POSITION.TOP;
            }
         }
      }
   }

   public enum VISIBILITY
   {
      DEFAULT,
      REQUIRED,
      EDITABLE,
      READONLY,
      NONE,
      HIDDEN, // This is no longer the old hidden which can bind to a null value.  Instead it is the new "Always Hidden".
      SCRIPT
   }

   /**
    * Only ASSET, chosen through the content type option, makes a custom HTML item add a
    * dependency.
    */
   public enum CUSTOM_HTML_CONTENT_TYPE
   {
      TEXT,
      VARIABLE,
      ASSET
   }

   /**
    * Compared by name with a config option's property type. addViewRefDependency treats the values
    * given for SERVICE options as references.
    */
   public enum OPTION_PROPERTY_TYPE
   {
      SERVICE,
      OBJECT
   }

   public enum CONTENT_BOX_LAYOUT_PREVIEW
   {
      VERTICAL,
      HORIZONTAL,
      TABLE,
      ONE_AT_A_TIME
   }
   
   public enum BASE_TEXT_DIRECTION
   {
      DEFAULT,
      CONTEXTUAL,
      LTR,
      RTL
   }
   
   public enum LABEL_VISIBILITY
   {
      SHOW,
      HIDE
   }

   /**
    * The same pattern holds for the getters below. A null field is replaced by an empty list that
    * is kept; otherwise the field's list is sorted in place by seq, nulls last, on every call. The
    * live list is returned, so a caller's changes to it change the view, and an order held from an
    * earlier call may shift.
    */
   @Override
   public List<CoachViewInlineScript> getInlineScripts()
   {
      if (inlineScripts == null)
      {
         inlineScripts = CollectionsFactory.newArrayList();
      }
      else
      {
         Collections.sort(inlineScripts);
      }
      return inlineScripts;
   }

   @Override
   public List<CoachViewResource> getResources()
   {
      if (resources == null)
      {
         resources = CollectionsFactory.newArrayList();
      }
      else
      {
         Collections.sort(resources);
      }
      return resources;
   }

   /**
    * isUnique and addViewRefDependency iterate this list, so an option added to it counts at once.
    */
   @Override
   public List<CoachViewConfigOption> getConfigOptions()
   {
      if (configOptions == null)
      {
         configOptions = CollectionsFactory.newArrayList();
      }
      else
      {
         Collections.sort(configOptions);
      }
      return configOptions;
   }

   @Override
   public List<CoachViewBindingType> getBindingTypes()
   {
      if (bindingTypes == null)
      {
         bindingTypes = CollectionsFactory.newArrayList();
      }
      else
      {
         Collections.sort(bindingTypes);
      }
      return bindingTypes;
   }

   @Override
   public List<CoachViewLocalization> getLocalizations()
   {
      if (localizations == null)
      {
         localizations = CollectionsFactory.newArrayList();
      }
      else
      {
         Collections.sort(localizations);
      }
      return localizations;
   }

   @Override
   public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
   {
      // Dependencies from the base class come first. The layout is parsed only when present, so a
      // view without a layout reports only those.
      super.internalFindDependencies(sourceId, location, l);
      if (getLayout() != null)
      {         
         DocumentRoot root = CoachNGResourceImpl.loadLayoutDocument(getLayout());
         handleLayoutDependency(sourceId, location, l, root, getVersioningContext());
      }
   }

   /**
    * One seenRefs set serves the whole walk, so a view or asset used several times produces a
    * single dependency, at the location of its first occurrence. Only top-level ViewRef and
    * CustomHTML items are examined. View refs are placed under location + "layout/" and top-level
    * custom HTML under location + "customHtml/".
    */
   public static void handleLayoutDependency(ID sourceId, String location, List<PODependency> l, DocumentRoot root, VersioningContext context)
   {
      Set seenRefs = CollectionsFactory.newHashSet();
      for (BaseLayoutItem item : root.getLayout().getLayoutItem())
      {
         if (item instanceof ViewRef)
         {
            ViewRef viewRef = (ViewRef) item;
            handleViewRefDependency(sourceId, location+"layout/", viewRef, seenRefs, l, context);
         }
         else if (item instanceof CustomHTML)
         {
            CustomHTML customHTML = (CustomHTML) item;
            handleCustomHTMLDependency(sourceId, location+"customHtml/", customHTML, seenRefs, l, context);
         }
      }
   }

   /**
    * Adds the view itself, then recurses into each content box contribution. Each nesting level
    * appends "contrib/": a view nested twice under a top view is recorded under
    * "layout/contrib/contrib/", and custom HTML inside a top view's contribution under
    * "layout/customHtml/".
    */
   private static void handleViewRefDependency(ID sourceId, String location, ViewRef viewRef, Set seenRefs, List<PODependency> l, VersioningContext context)
   {
      addViewRefDependency(sourceId, location, viewRef, seenRefs, l, context);

      for (ContentBoxContrib contrib : viewRef.getContentBoxContrib())
      {
         for (BaseLayoutItem contribItem : contrib.getContributions())
         {
            if (contribItem instanceof ViewRef)
            {
               ViewRef contribViewRef = (ViewRef) contribItem;
               handleViewRefDependency(sourceId, location+"contrib/", contribViewRef, seenRefs, l, context);
            }
            else if (contribItem instanceof CustomHTML)
            {
               CustomHTML customHTML = (CustomHTML) contribItem;
               CoachView.handleCustomHTMLDependency(sourceId, location+"customHtml/", customHTML, seenRefs, l, context);
            }
         }
      }
   }

   /**
    * Updates references (dependencies) in the layout model.  Only the last path segment of each reference is
    * replaced.  Returns the updated model, or null if nothing changed.
    */
   public static String handleUpdateReferencesInLayoutModel(String model, Map<Reference, Reference> dependencyUpdates)
   {
      // Entries are applied in turn to the already-rewritten model, so text inserted by one entry
      // can be matched by a later one.
      boolean haveUpdates = false;

      for (Reference oldRef : dependencyUpdates.keySet())
      {
         // A reference whose external text is "a/b/c" is matched as "c"; text without '/' is used
         // whole. replace then changes every occurrence of that segment in the model.
         String oldRefText = Reference.toExternalString(oldRef);
         if (oldRefText != null && oldRefText.lastIndexOf("/") != -1)
            oldRefText = oldRefText.substring(oldRefText.lastIndexOf("/") + 1);
         String newRefText = Reference.toExternalString(dependencyUpdates.get(oldRef));
         if (newRefText != null && newRefText.lastIndexOf("/") != -1 )
            newRefText = newRefText.substring(newRefText.lastIndexOf("/") + 1);
         if (model.contains(oldRefText))
         {
            model = model.replace(oldRefText, newRefText);
            haveUpdates = true;
         }
      }

      // Returning null instead of the unchanged model tells updateReferencesInXmlResources not to
      // call setLayout.
      if (haveUpdates)
      {
         return model;
      }
      else
      {
         return null;
      }
   }

   /**
    * Null, empty or dot-free strings are ignored and return null. Otherwise a leading '/' is
    * dropped and the text is looked up as an ID through the versioning context, falling back to
    * parsing it as an external reference. The dependency path is location + the type's external
    * name + ":" + the reference text. The reference is returned even when already seen, so callers
    * can still use it.
    */
   private static Reference addPODependency(ID sourceId, String location, Set seenRefs, List<PODependency> l, String refString, VersioningContext context)
   {
      Reference ref = null;
      if (refString != null && !refString.isEmpty() && refString.indexOf('.') >= 0)
      {
         // Try to resolve the reference by ID
         if (refString.startsWith("/"))
         {
            // Remove leading slash
            refString = refString.substring(1);
         }
         ref = ReferenceHelper.breadthFirstIdSearch(context, ID.fromExternalString(refString));
         if (ref == null)
         {
            // ID search found nothing, so fall back to the external string
            ref = Reference.fromExternalString(refString);
         }
         // seenRefs is shared across the whole layout, so a reference already recorded adds
         // nothing more.
         if (seenRefs.add(ref) && ref != null)
         {
            String path = location + ref.getType().getExternalTypeName() + ":" + Reference.toExternalString(ref);
            PODependency dep = new PODependency(sourceId, path, ref);
            l.add(dep);
         }
      }
      return ref;
   }

   /**
    * Adds the referenced view, then loads the target view to find more references in this view
    * ref's settings. These are the values given for options the target marks as SERVICE, and the
    * binding when the target has a binding type whose class is named "URL". When the target cannot
    * be loaded, only the target itself is added.
    */
   private static void addViewRefDependency(final ID sourceId, final String location, final ViewRef viewRef, final Set seenRefs, final List<PODependency> l, final VersioningContext context)
   {
      // A view ref without a view UUID adds nothing.
      if (null == viewRef.getViewUUID())
         return;
      // When the coach view ref is added to the layout, the target coach view is added as a dependency.
      Reference<POType.CoachView> ref = addPODependency(sourceId, location, seenRefs, l, viewRef.getViewUUID(), context);

      // If there is a service option we need a seperate dependency relationship
      if (null != ref)
      {
         try
         {
            // The lookup may throw AlraNoException. The catch below drops it and keeps the target
            // dependency already added.
            final CoachView resolvedView = CoachViewFactory.getInstance().findByPrimaryKey(context, ref);
            if (null != resolvedView && viewRef.getConfigData() != null && !viewRef.getConfigData().isEmpty())
            {
               Set<String> serviceOpts = new HashSet<String>();
               List<CoachViewConfigOption> options = resolvedView.getConfigOptions();
               if (null != options)
               {
                  for (CoachViewConfigOption nextOpt : options)
                  {
                     // Collects the names of options whose property type equals "SERVICE"; options
                     // with a null name are skipped.
                     if (nextOpt.getName() != null && OPTION_PROPERTY_TYPE.SERVICE.toString().equals(nextOpt.getPropertyType()))
                        serviceOpts.add(nextOpt.getName());
                  }
               }

               for (ConfigData nextData : viewRef.getConfigData())
               {
                  if (serviceOpts.contains(nextData.getOptionName()))
                  {
                     String value = nextData.getValue();
                     // Values starting with "tw.options." are not treated as references. Other
                     // values go through addPODependency, which also ignores values that contain
                     // no '.'.
                     if (value != null && !value.startsWith("tw.options."))
                        addPODependency(sourceId, location, seenRefs, l, value, context);
                  }
               }
            }
            // If there are dependencies on Managed Assets we do the same treatment as above
            if (null != resolvedView && viewRef.getBinding() != null)
            {
               List<CoachViewBindingType> bindingTypes = resolvedView.getBindingTypes();
               // The same binding string may be offered once per binding type, but seenRefs keeps
               // a single dependency.
               for (CoachViewBindingType coachViewBindingType : bindingTypes)
               {
                  TWClass twClass = TWClassFactory.getInstance().findQuietlyByPrimaryKey(resolvedView.getVersioningContext(), coachViewBindingType.getClassId());
                  String viewBinding = viewRef.getBinding();
                  // The binding counts as an asset reference when it starts with the managed-asset
                  // type id as rendered by String.valueOf.
                  boolean isRefURLBinding = viewBinding.startsWith(String.valueOf(POType.ManagedAsset.getId()));
                  if(isRefURLBinding && twClass != null && "URL".equals(twClass.getName()))
                  {
                     String pathInZip = null;
                     // Only the text before the first '!' is passed on as the reference, so "X!Y"
                     // resolves "X".
                     if(viewBinding != null && viewBinding.indexOf("!")!=-1)
                     {
                        String[] parts = viewBinding.split("!");
                        viewBinding = parts[0];
                        pathInZip = parts[1];
                     }
                     addPODependency(sourceId, location, seenRefs, l, viewBinding, context);
                  }
               }
            }
         }
         catch (AlraNoException exc)
         {
         //ignore, can't resolve view
         }
      }
   }

   /**
    * When an option name occurs more than once, the last value wins. A dependency is added only
    * when both values are set and the type is "ASSET". A type string that names no constant makes
    * valueOf throw IllegalArgumentException.
    */
   private static void handleCustomHTMLDependency(ID sourceId, String location, CustomHTML customHTML, Set seenRefs, List<PODependency> l, VersioningContext context)
   {      
      List<ConfigData> configData = customHTML.getConfigData();

      String contentType = null;
      String contentAsset = null;

      for (ConfigData data : configData)
      {
         if (OPTION_NAME_CUSTOM_HTML_CONTENT_TYPE.equals(data.getOptionName()))
         {
            contentType = data.getValue();
         }
         else if (OPTION_NAME_CUSTOM_HTML_ASSET_CONTENT.equals(data.getOptionName()))
         {
            contentAsset = data.getValue();
         }
      }

      if (contentAsset != null && contentType != null && CUSTOM_HTML_CONTENT_TYPE.valueOf(contentType) == CUSTOM_HTML_CONTENT_TYPE.ASSET)
      {
         addCustomHTMLDependency(sourceId, location+"asset/", contentAsset, seenRefs, l, context);
      }
   }

   /**
    * Unlike addPODependency, the asset string is resolved only by ID search, with no '.' check, no
    * leading '/' removal and no fallback, so an asset the search cannot find adds nothing.
    */
   private static void addCustomHTMLDependency(ID sourceId, String location, String contentAssetRef, final Set seenRefs, final List<PODependency> l, final VersioningContext context)
   {
      Reference<POType.ManagedAsset> ref = ReferenceHelper.breadthFirstIdSearch(context, ID.fromExternalString( contentAssetRef));
      if (seenRefs.add(ref) && ref != null)
      {
         String path = location + ref.getType().getExternalTypeName() + ":" + Reference.toExternalString(ref);
         PODependency dep = new PODependency(sourceId, path, ref);
         l.add(dep);
      }
   }

   /**
    * Only config option names are checked. A name clashes when another option of this view,
    * compared by identity so the source itself is skipped, has the same name. For example, with
    * options "a" and "b", renaming "b" to "a" gives false. Any other source is accepted.
    */
   @Override
   public boolean isUnique(String name, Object source, String propertyName)
   {
      if (source instanceof CoachViewConfigOption)
      {
         // Ensure that the server side names for config options are unique
         for (Iterator iter = getConfigOptions().iterator(); iter.hasNext(); )
         {
            CoachViewConfigOption item = (CoachViewConfigOption) iter.next();
            if (item != source && name.equals(item.getName()))
            {
               return false;
            }
         }
      }
      return true;
   }

   /**
    * Returns the default for the five built-in options and null for any other name, such as a
    * view's own options. optionName must not be null.
    */
   public String getOptionDefaultValue(String optionName)
   {
      // if the options list doesn't have a choice in it the defaults needs to be one already selected if applicable
      if (optionName.equals(OPTION_NAME_LABEL))
      {
         return OPTION_NAME_LABEL_DEFAULT;
      }
      else if (optionName.equals(OPTION_NAME_LABEL_VISIBILITY))
      {
         return OPTION_NAME_LABEL_VISIBILITY_DEFAULT;
      }
      else if (optionName.equals(OPTION_NAME_HELP_TEXT))
      {
         return OPTION_NAME_HELP_TEXT_DEFAULT;
      }
      else if (optionName.equals(OPTION_NAME_VISIBILITY))
      {
         return OPTION_NAME_VISIBILITY_DEFAULT;
      }
      else if (optionName.equals(OPTION_NAME_BASE_TEXT_DIRECTION))
      {
         return OPTION_NAME_BASE_TEXT_DIRECTION_DEFAULT;
      }
      return null;
   }

   @Override
   public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
   {
      // |= evaluates both sides, so the layout is rewritten even when the base class already
      // reported changes. The result is true if either step changed something.
      boolean haveUpdates = super.updateExternalDependencies(dependencyUpdates);
      haveUpdates |= updateReferencesInXmlResources(dependencyUpdates);
      return haveUpdates;
   }

   /**
    * Only the layout XML is rewritten here, and setLayout is called only when a replacement
    * happened.
    */
   private boolean updateReferencesInXmlResources(Map<Reference, Reference> dependencyUpdates)
   {
      boolean haveUpdates = false;
      // layout model
      if (this.getLayout() != null)
      {
         String layoutModel = this.getLayout();
         String newModel = handleUpdateReferencesInLayoutModel(layoutModel, dependencyUpdates);
         if (newModel != null)
         {
            this.setLayout(newModel);
            haveUpdates = true;
         }
      }
      return haveUpdates;
   }

   /**
    * Applies the replacement pairs in array order. When the tables are null, empty or of unequal
    * length, the input is returned unchanged.
    */
   private static String encode(String orig, String[] charsToEncode, String[] encodedChars)
   {

      if (null == charsToEncode || null == encodedChars || charsToEncode.length == 0
         || encodedChars.length == 0 || charsToEncode.length != encodedChars.length)
         return orig;
      for (int i = 0; i < encodedChars.length; i++)
         orig = orig.replaceAll(charsToEncode[i], encodedChars[i]);
      return orig;
   }

   /**
    * "a,b:c%" becomes "a,b:c%25", then "a%2Cb:c%25", then "a%2Cb%3Ac%25"; decodeHTMLOverrides
    * turns it back.
    */
   public static String encodeHTMLOverrides(String orig)
   {
      return encode(orig, CoachView.CHARS_TO_ENCODE, CoachView.STRING_ENCODINGS);
   }

   /**
    * Decoding is encode with the tables swapped, so the order of the decoding tables decides the
    * result.
    */
   private static String decode(String orig, String[] stringsToDecode, String[] decodedChars)
   {
      return encode(orig, stringsToDecode, decodedChars);
   }

   public static String decodeHTMLOverrides(String orig)
   {
      return decode(orig, CoachView.STRING_DECODINGS, CoachView.CHARS_TO_DECODE);
   }

   /**
    * The view keeps no list of its dynamic styles (each is saved on its own); listeners are told that
    * the style is gone.
    */
   public void unlistDynamicStyle(CoachViewDynamicStyle obj)
   {
      fireObjectRemoved(obj);
   }

   /**
    * Does the same as unlistDynamicStyle: it only fires fireObjectRemoved for the style.
    */
   public void removeDynamicStyle(CoachViewDynamicStyle obj)
   {
      fireObjectRemoved(obj);
   }
}
