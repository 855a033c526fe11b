// Stand-in for the host platform's JSXmlParser: the XML/JSX literal parser a JavaScript parser delegates tags to.
package fleet.com.intellij.lang.javascript.parsing;

import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.util.containers.Stack;

public interface JSXmlParser {
  /** For dialects without XML literals: no token starts a tag. */
  JSXmlParser DUMMY = new JSXmlParser() {
    @Override
    public boolean isXmlTagStart(IElementType currentToken) {
      return false;
    }

    @Override
    public boolean parseTag(Stack<String> tagNames) {
      return false;
    }
  };

  boolean isXmlTagStart(IElementType currentToken);

  boolean parseTag(Stack<String> tagNames);
}
