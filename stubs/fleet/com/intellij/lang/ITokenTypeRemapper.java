// Stand-in for the host platform's ITokenTypeRemapper: rewrites the type of a lexed token.
package fleet.com.intellij.lang;

import fleet.com.intellij.psi.tree.IElementType;

public interface ITokenTypeRemapper {
  /** The type to use for the token [start, end) of the builder's text, whose lexed type is source. */
  IElementType filter(IElementType source, int start, int end, CharSequence text);
}
