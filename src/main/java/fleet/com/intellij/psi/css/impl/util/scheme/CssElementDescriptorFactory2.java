/*
 * Application service that answers case-insensitive lookups of CSS properties, functions,
 * pseudo-selectors, media features and named values. The answers come from a descriptor holder
 * built out of XML schemes on the class path. The holder is kept only through a soft reference:
 * getDescriptors returns it while it survives and otherwise calls reload, which reads every scheme
 * again with a fresh loader. Both methods synchronize on the instance, so only one thread rebuilds
 * at a time. The class also builds synthetic descriptors, namely toggle() and var() function
 * descriptors and single value descriptors, through small factory methods that fill in blank
 * common data.
 */
package fleet.com.intellij.psi.css.impl.util.scheme;

import fleet.com.intellij.openapi.application.ApplicationManager;
import fleet.com.intellij.openapi.diagnostic.Logger;
import fleet.com.intellij.openapi.util.text.StringUtil;
import fleet.com.intellij.psi.css.CssBundle;
import fleet.com.intellij.psi.css.CssMediaFeatureDescriptor;
import fleet.com.intellij.psi.css.CssPropertyDescriptor;
import fleet.com.intellij.psi.css.descriptor.BrowserVersion;
import fleet.com.intellij.psi.css.descriptor.BrowserVersion.Browser;
import fleet.com.intellij.psi.css.descriptor.CssContextType;
import fleet.com.intellij.psi.css.descriptor.CssElementDescriptor;
import fleet.com.intellij.psi.css.descriptor.CssFunctionDescriptor;
import fleet.com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;
import fleet.com.intellij.psi.css.descriptor.value.CssAnyValue;
import fleet.com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import fleet.com.intellij.psi.css.impl.CssTermTypes;
import fleet.com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;
import fleet.com.intellij.psi.css.impl.descriptor.CssFunctionDescriptorImpl;
import fleet.com.intellij.psi.css.impl.descriptor.value.CssAnyValueImpl;
import fleet.com.intellij.psi.css.impl.descriptor.value.CssFunctionInvocationValue;
import fleet.com.intellij.psi.css.impl.descriptor.value.CssGroupValue;
import fleet.com.intellij.psi.css.impl.descriptor.value.CssNameValue;
import fleet.com.intellij.psi.css.impl.descriptor.value.CssStringValue;
import fleet.com.intellij.psi.css.impl.descriptor.value.CssTextValue;
import fleet.com.intellij.psi.css.impl.descriptor.value.CssValueDescriptorData;
import fleet.com.intellij.reference.SoftReference;
import fleet.com.intellij.util.containers.ContainerUtil;
import fleet.com.intellij.util.containers.MultiMap;

import java.lang.ref.Reference;
import java.net.URL;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static fleet.com.intellij.psi.css.impl.util.scheme.CssSchemeConstants.EMPTY_STRING;

public class CssElementDescriptorFactory2 {
  private static final Logger LOG = Logger.getInstance(CssElementDescriptorFactory2.class);

  /**
   * Common data shared by every toggle() descriptor that
   * createToggleFunctionDescriptorFromPropertyDescriptor builds; it is allowed in any context and
   * lists no browser versions.
   */
  private static final CssCommonDescriptorData CSS_TOGGLE_FUNCTION_COMMON_DATA = new CssCommonDescriptorData("toggle",
                                                                                                              "toggle",
                                                                                                              new CssContextType[]{CssContextType.ANY},
                                                                                                              BrowserVersion.EMPTY_ARRAY,
                                                                                                              CssElementDescriptor.CssVersion.CSS_3_0,
                                                                                                              "http://dev.w3.org/csswg/css-values/#funcdef-toggle",
                                                                                                              "The toggle() expression allows descendant elements to cycle over a list of values instead of inheriting the same value.");

  /**
   * Common data shared by every var() descriptor; it allows all context types and carries one
   * BrowserVersion entry for each of five browsers.
   */
  private static final CssCommonDescriptorData CSS_VAR_FUNCTION_COMMON_DATA = new CssCommonDescriptorData("var",
                                                                                                          "var",
                                                                                                          CssContextType.values(),
                                                                                                          new BrowserVersion[]{new BrowserVersion(
                                                                                                            Browser.CHROME, "49"),
                                                                                                            new BrowserVersion(
                                                                                                              Browser.SAFARI, "9.1"),
                                                                                                            new BrowserVersion(
                                                                                                              Browser.FIREFOX, "31"),
                                                                                                            new BrowserVersion(
                                                                                                              Browser.OPERA, "36"),
                                                                                                            new BrowserVersion(
                                                                                                              Browser.EDGE, "16")},
                                                                                                          CssElementDescriptor.CssVersion.CSS_3_0,
                                                                                                          "https://www.w3.org/TR/css-variables/#funcdef-var",
                                                                                                          "The var() function returns the value of a custom property.");
  /**
   * Resource names used by the no-argument constructor; reload resolves each one as xml/<name>
   * relative to this class's package and walks them in this order.
   */
  private static final String[] SCHEME_NAMES =
    new String[]{"css-cascade-4.xml", "css1.0.xml", "css3-gcpm.xml", "css2.0.xml", "css2.1.xml",
      "css3.0.xml", "css-values-4.xml", "css-overflow-3.xml", "css-box-3.xml", "css-page-floats.xml",
      "css3-page.xml", "custom-elements.xml", "css-images-4.xml", "css3-images.xml", "css3-line-grid.xml",
      "css3-mediaqueries.xml", "view-mode.xml", "css-device-adapt.xml", "css3-transitions.xml",
      "css3-animations.xml", "css-transforms-1.xml", "css-transforms-2.xml", "css-text-3.xml", "css-text-4.xml",
      "css-ruby-1.xml", "css3-speech.xml", "css-ui-4.xml", "css-counter-styles-3.xml", "css-lists-3.xml",
      "css3-filter-effects.xml", "css-scoping1.xml", "css-regions.xml", "css3-break.xml",
      "css3-flexbox.xml", "css3-grid.xml", "css-masking-1.xml", "css-shapes-1.xml",
      "css3-background.xml", "css-display-3.xml", "css3-fonts.xml", "css-fonts-4.xml",
      "fontface.xml", "css-text-decor-3.xml", "css-text-decor-4.xml", "css3-preslev.xml", "css-position-3.xml",
      "css-compositing-1.xml", "css3-align.xml", "ie.xml", "css3-writing-modes.xml",
      "jquery.xml", "mozilla.xml", "mso.xml", "opera.xml", "svg.xml", "webkit.xml",
      "css-scroll-snap.xml", "css-will-change.xml",
      "css-inline-3.xml", "appmanifest.xml", "css-color-4.xml",
      "css-selectors-4.xml", "css-pseudo-4.xml", "cssModules.xml", "css-contain-2.xml", "mediaqueries4.xml",
      "mediaqueries-5.xml", "css-logical-1.xml", "css-motion-1.xml", "css-overscroll-behavior.xml", "css-shadow-parts-1.xml",
      "css-size-adjust.xml", "css-sizing-3.xml", "css-sizing-4.xml", "css-scroll-anchoring-1.xml", "css-scrollbars-1.xml",
      "css-color-adjust-1.xml", "css-contain-3.xml", "css-color-5.xml", "css-content-3.xml",
      "css-properties-values-api-1.xml"};


  /**
   * Extra identifiers that getValueIdentifiers adds on top of the ones read from the schemes.
   */
  public final static Set<String> CUSTOM_VALUES = Set.of("rpx", "upx");

  /**
   * Names reload walks on every rebuild; the array given to the constructor is stored as given.
   */
  private final String[] mySchemesToLoad;

  /**
   * Obtained as an application service, so callers share one instance and therefore one cached
   * holder.
   */
  public static CssElementDescriptorFactory2 getInstance() {
    return ApplicationManager.getApplication().getService(CssElementDescriptorFactory2.class);
  }

  /**
   * Soft reference to the holder that reload built last; the garbage collector may clear it under
   * memory pressure, after which the next lookup rebuilds.
   */
  private Reference<CssDescriptorsHolder> myCssDescriptorsHolderRef;

  private synchronized CssDescriptorsHolder getDescriptors() {
    CssDescriptorsHolder cssDescriptorsHolder = SoftReference.dereference(myCssDescriptorsHolderRef);
    // When no holder is available, the whole scheme list is read again before the lookup is
    // answered.
    return cssDescriptorsHolder != null ? cssDescriptorsHolder : reload();
  }

  @NotNull
  public Collection<CssPseudoSelectorDescriptor> findPseudoSelector(@NotNull String name) {
    // Lower-casing the name makes lookups case-insensitive: findPseudoSelector("Hover") and
    // findPseudoSelector("hover") hit the same key, because the loader lower-cases ids the same
    // way.
    return getDescriptors().pseudoSelectors.get(StringUtil.toLowerCase(name));
  }

  @NotNull
  public Collection<CssPropertyDescriptor> findProperty(@NotNull String name) {
    // Goes through getProperties, which resolves the same holder that the other finders use.
    return getProperties().get(StringUtil.toLowerCase(name));
  }

  @NotNull
  public Collection<CssFunctionDescriptor> findFunction(@NotNull String name) {
    return getDescriptors().functions.get(StringUtil.toLowerCase(name));
  }

  @NotNull
  public Collection<CssMediaFeatureDescriptor> findMediaFeature(@NotNull String name) {
    return getDescriptors().mediaFeatures.get(StringUtil.toLowerCase(name));
  }

  public Set<String> getAllNamedValues() {
    return getDescriptors().namedValues.keySet();
  }

  @NotNull
  public Collection<CssValueDescriptor> findNamedValue(@NotNull String name, @Nullable CssValueDescriptor parent) {
    // With a parent, each matching descriptor is passed through withParent and the mapped list is
    // returned. Without one, the holder's own collection for the name is returned.
    if (parent != null) {
      return ContainerUtil
        .map(getDescriptors().namedValues.get(StringUtil.toLowerCase(name)),
             descriptor -> CssValueDescriptorModificator.withParent(descriptor, parent));
    }
    return getDescriptors().namedValues.get(StringUtil.toLowerCase(name));
  }

  @NotNull
  public MultiMap<String, CssPseudoSelectorDescriptor> getPseudoSelectors() {
    // This and the other map getters return the holder's own multimap. After a reload, a map
    // returned earlier still belongs to the old holder.
    return getDescriptors().pseudoSelectors;
  }

  @NotNull
  public MultiMap<String, CssFunctionDescriptor> getFunctions() {
    return getDescriptors().functions;
  }

  @NotNull
  public MultiMap<String, CssPropertyDescriptor> getProperties() {
    return getDescriptors().properties;
  }

  @NotNull
  public MultiMap<String, CssMediaFeatureDescriptor> getMediaFeatures() {
	return getDescriptors().mediaFeatures;
  }

  @NotNull
  public Set<String> getValueIdentifiers() {
    // Copies the scheme identifiers into a new set before adding CUSTOM_VALUES, so the holder's
    // set is not changed and each caller gets a set of its own.
    Set<String> result = new HashSet<>(getDescriptors().valueIdentifiers);
    result.addAll(CUSTOM_VALUES);
    return result;
  }

  @NotNull
  public CssFunctionDescriptor createToggleFunctionDescriptorFromPropertyDescriptor(@NotNull CssPropertyDescriptor propertyDescriptor) {
    // Passes minOccur 1, maxOccur -1 and comma separation to withQuantifiers for the property's
    // value descriptor, then pairs the result with the shared toggle data and the TOGGLE term
    // type.
    return new CssFunctionDescriptorImpl(
      CSS_TOGGLE_FUNCTION_COMMON_DATA,
      CssValueDescriptorModificator.withQuantifiers(propertyDescriptor.getValueDescriptor(), 1, -1, true),
      CssTermTypes.TOGGLE);
  }

  @NotNull
  public CssFunctionDescriptor createVarFunctionDescriptorFromPropertyDescriptors(@NotNull CssValueDescriptor propertyValueDescriptor) {
    // Builds the tree for var(name[, default]). The root ALL group occurs exactly once and holds a
    // required name value. After it comes a group occurring 0 to 1 times that holds a literal
    // comma followed by the given value descriptor. The children are added in the order they are
    // written.
    CssGroupValue rootGroup = createGroupValue(CssGroupValue.Type.ALL, 1, 1, null, null);
    final CssNameValue nameValue =
      createNameValueDescriptor(null, CssBundle.message("custom.property.name.value.presentable.name"), 1, 1, rootGroup);
    rootGroup.addChild(nameValue);

    CssGroupValue defaultValueGroup = createGroupValue(CssGroupValue.Type.ALL, 0, 1, rootGroup, null);
    final CssTextValue commaTextValue = createTextValueDescriptor(",", 1, 1, defaultValueGroup);
    defaultValueGroup.addChild(commaTextValue);
    // The given descriptor goes through withParent with defaultValueGroup, the same parent the
    // comma value was created with.
    defaultValueGroup.addChild(CssValueDescriptorModificator.withParent(propertyValueDescriptor, defaultValueGroup));

    rootGroup.addChild(defaultValueGroup);

    return new CssFunctionDescriptorImpl(CSS_VAR_FUNCTION_COMMON_DATA, rootGroup, CssTermTypes.VAR);
  }

  /**
   * Uses the full SCHEME_NAMES list; the varargs constructor lets a caller load a smaller set
   * instead.
   */
  public CssElementDescriptorFactory2() {
    this(SCHEME_NAMES);
  }

  public CssElementDescriptorFactory2(String... schemesToLoad) {
    mySchemesToLoad = schemesToLoad;
  }

  /**
   * Each rebuild uses a new loader and therefore a new holder, so descriptors from an earlier
   * holder are never mixed in. Because the method is public and synchronized, a caller can force a
   * rebuild, and concurrent getDescriptors calls wait until it finishes.
   */
  public synchronized CssDescriptorsHolder reload() {
    CssDescriptorsLoader loader = new CssDescriptorsLoader();
    for (String name : mySchemesToLoad) {
      // A relative name resolves against this class's package. A missing resource is only logged
      // as a warning and the other schemes still load, so the result is a holder with fewer
      // descriptors rather than an error.
      URL url = getClass().getResource("xml/" + name);
      if (url == null) {
        LOG.warn("Cannot find CSS scheme: " + name);
      }
      else {
        loader.loadDescriptors(url);
      }
    }
    CssDescriptorsHolder holder = loader.getDescriptors();
    // The reference is stored before returning, so later getDescriptors calls reuse this holder
    // until it is collected.
    myCssDescriptorsHolderRef = new java.lang.ref.SoftReference<>(holder);
    return holder;
  }

  // ---------------------------------------
  // FACTORY METHODS FOR VALUE DESCRIPTORS
  // ---------------------------------------
  public CssGroupValue createGroupValue(@NotNull CssGroupValue.Type type,
                                        int minOccur,
                                        int maxOccur,
                                        @Nullable CssValueDescriptor parent,
                                        @Nullable CssValueDescriptor commaValue) {
    // Group values get a blank name and description, no contexts or browsers, and an unknown
    // version. Only minOccur, maxOccur and parent in the value data shape them; for example, 0 and
    // 1 make the default group in var() optional.
    CssCommonDescriptorData commonDescriptorData =
      new CssCommonDescriptorData(EMPTY_STRING, EMPTY_STRING, CssContextType.EMPTY_ARRAY, BrowserVersion.EMPTY_ARRAY, CssElementDescriptor.CssVersion.UNKNOWN, null,
                                  EMPTY_STRING);
    CssValueDescriptorData valueDescriptorData =
      new CssValueDescriptorData(false, minOccur, maxOccur, null, null, parent, null, false);

    return CssGroupValue.create(commonDescriptorData, valueDescriptorData, true, commaValue, type);
  }

  public CssTextValue createTextValueDescriptor(@NotNull String text, int minOccur, int maxOccur, CssValueDescriptor parent) {
    // The literal text serves as both name and presentable name; for example, "," becomes the
    // separator value in var().
    CssCommonDescriptorData commonDescriptorData =
      new CssCommonDescriptorData(text, text, CssContextType.EMPTY_ARRAY, BrowserVersion.EMPTY_ARRAY, CssElementDescriptor.CssVersion.UNKNOWN, null,
                                  EMPTY_STRING);
    CssValueDescriptorData valueDescriptorData =
      new CssValueDescriptorData(true, minOccur, maxOccur, null, null, parent, null, false);

    return new CssTextValue(text, commonDescriptorData, valueDescriptorData);
  }

  public CssNameValue createNameValueDescriptor(@Nullable String id,
                                                @Nullable String presentableName,
                                                int minOccur,
                                                int maxOccur,
                                                CssValueDescriptor parent) {
    // A null presentable name falls back to the bundle's generic name label, which then serves as
    // both name and presentable name.
    presentableName = StringUtil.notNullize(presentableName, CssBundle.message("name.value.presentable.name"));
    CssCommonDescriptorData commonDescriptorData =
      new CssCommonDescriptorData(presentableName, presentableName, CssContextType.EMPTY_ARRAY, BrowserVersion.EMPTY_ARRAY, CssElementDescriptor.CssVersion.UNKNOWN, null,
                                  EMPTY_STRING);
    CssValueDescriptorData valueDescriptorData =
      new CssValueDescriptorData(true, minOccur, maxOccur, null, null, parent, null, false);

    return new CssNameValue(id, true, commonDescriptorData, valueDescriptorData);
  }

  public CssAnyValue createAnyValueDescriptor(int minOccur, int maxOccur, CssValueDescriptor parent) {
    // Uses the bundle's label as both name and presentable name, since an any-value has no text of
    // its own.
    final String presentableName = CssBundle.message("any.value.presentable.name");
    CssCommonDescriptorData commonDescriptorData =
      new CssCommonDescriptorData(presentableName, presentableName, CssContextType.EMPTY_ARRAY, BrowserVersion.EMPTY_ARRAY, CssElementDescriptor.CssVersion.UNKNOWN, null,
                                  EMPTY_STRING);
    CssValueDescriptorData valueDescriptorData =
      new CssValueDescriptorData(true, minOccur, maxOccur, null, null, parent, null, false);

    return new CssAnyValueImpl(commonDescriptorData, valueDescriptorData);
  }

  public CssStringValue createStringValueDescriptor(@Nullable String value, int minOccur, int maxOccur, CssValueDescriptor parent) {
    // A given value is shown in double quotes, so abc becomes "abc"; a null value falls back to
    // the bundle's string label.
    final String presentableName = value != null
                            ? StringUtil.wrapWithDoubleQuote(value)
                            : CssBundle.message("string.value.presentable.name");
    CssCommonDescriptorData commonDescriptorData =
      new CssCommonDescriptorData(presentableName, presentableName, CssContextType.EMPTY_ARRAY, BrowserVersion.EMPTY_ARRAY, CssElementDescriptor.CssVersion.UNKNOWN, null,
                                  EMPTY_STRING);
    CssValueDescriptorData valueDescriptorData =
      new CssValueDescriptorData(true, minOccur, maxOccur, null, null, parent, null, false);

    return new CssStringValue(value, commonDescriptorData, valueDescriptorData);
  }

  public CssFunctionInvocationValue createFunctionInvocationValueDescriptor(@NotNull String functionName,
                                                                            int minOccur,
                                                                            int maxOccur,
                                                                            CssValueDescriptor parent) {
    // The function name serves as both name and presentable name of the invocation descriptor.
    CssCommonDescriptorData commonDescriptorData =
      new CssCommonDescriptorData(functionName, functionName, CssContextType.EMPTY_ARRAY, BrowserVersion.EMPTY_ARRAY, CssElementDescriptor.CssVersion.UNKNOWN, null,
                                  EMPTY_STRING);
    CssValueDescriptorData valueDescriptorData =
      new CssValueDescriptorData(true, minOccur, maxOccur, null, null, parent, null, false);

    return new CssFunctionInvocationValue(functionName, commonDescriptorData, valueDescriptorData);
  }
}
