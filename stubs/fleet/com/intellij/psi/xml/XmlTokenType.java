// Stand-in for the host platform's XmlTokenType: the XML token types that JSX parsing shares.
package fleet.com.intellij.psi.xml;

import fleet.com.intellij.psi.tree.IElementType;

/**
 * Tokens here carry Language.ANY, while the platform's XML tokens belong to the XML language.
 */
public interface XmlTokenType {
  IElementType XML_START_TAG_START = new IElementType("XML_START_TAG_START", null);
  IElementType XML_END_TAG_START = new IElementType("XML_END_TAG_START", null);
  IElementType XML_TAG_END = new IElementType("XML_TAG_END", null);
  IElementType XML_EMPTY_ELEMENT_END = new IElementType("XML_EMPTY_ELEMENT_END", null);
  IElementType XML_TAG_NAME = new IElementType("XML_TAG_NAME", null);
  IElementType XML_NAME = new IElementType("XML_NAME", null);
  IElementType XML_EQ = new IElementType("XML_EQ", null);
  IElementType XML_ATTRIBUTE_VALUE_START_DELIMITER = new IElementType("XML_ATTRIBUTE_VALUE_START_DELIMITER", null);
  IElementType XML_ATTRIBUTE_VALUE_TOKEN = new IElementType("XML_ATTRIBUTE_VALUE_TOKEN", null);
  IElementType XML_ATTRIBUTE_VALUE_END_DELIMITER = new IElementType("XML_ATTRIBUTE_VALUE_END_DELIMITER", null);
}
