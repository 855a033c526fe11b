// Stand-in for the host platform's DialectOptionHolder: the feature switches of a JavaScript dialect and its lexer.
package fleet.com.intellij.lang.javascript;

import fleet.com.intellij.lang.javascript.dialects.JSLanguageFeature;
import fleet.com.intellij.lexer.FlexLexer;

import java.util.EnumSet;
import java.util.Set;

/** Touches no token or element type while it initialises, so it may be created before them. */
public final class DialectOptionHolder {
  public static final DialectOptionHolder JS_1_5 = new DialectOptionHolder(false, false);
  public static final DialectOptionHolder ECMA_6 = new DialectOptionHolder(false, false);
  public static final DialectOptionHolder JSX = new DialectOptionHolder(true, false);
  public static final DialectOptionHolder TS = new DialectOptionHolder(false, true);

  private final boolean myJsx;
  private final boolean myTypeScript;
  private final Set<JSLanguageFeature> myFeatures = EnumSet.noneOf(JSLanguageFeature.class);

  private DialectOptionHolder(boolean jsx, boolean typeScript) {
    myJsx = jsx;
    myTypeScript = typeScript;
    if (jsx) myFeatures.add(JSLanguageFeature.E4X);
    if (typeScript) myFeatures.addAll(EnumSet.of(JSLanguageFeature.TYPES, JSLanguageFeature.GENERICS, JSLanguageFeature.INTERFACES,
                                                 JSLanguageFeature.ENUMS, JSLanguageFeature.VISIBILITY_MODIFIERS));
  }

  public boolean hasFeature(JSLanguageFeature feature) {
    return myFeatures.contains(feature);
  }

  /** A lexer for this dialect: JSX tags when the dialect has them, TypeScript words when it is TypeScript. */
  public FlexLexer createLexer(boolean highlightTagsAndAttrs, boolean parseJsDocTypes) {
    return new _JavaScriptLexer(myJsx, myTypeScript);
  }
}
