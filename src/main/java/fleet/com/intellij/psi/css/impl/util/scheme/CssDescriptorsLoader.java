/*
 * Reads XML scheme documents into one CssDescriptorsHolder that the loader creates at construction
 * and keeps for its whole life. Each loadDescriptors call walks only the direct children of the
 * document root. It turns pseudo-element and pseudo-class tags into descriptors, stored in the
 * holder's pseudoSelectors multimap under the lower-cased id attribute, and skips every other tag.
 * Repeated calls add to the same holder, so the caller loads every URL first and then takes the
 * result from getDescriptors.
 */
package fleet.com.intellij.psi.css.impl.util.scheme;

import fleet.com.intellij.openapi.diagnostic.Logger;
import fleet.com.intellij.openapi.util.JDOMUtil;
import fleet.com.intellij.openapi.util.text.StringUtil;
import fleet.com.intellij.psi.css.impl.descriptor.CssPseudoClassDescriptorImpl;
import fleet.com.intellij.psi.css.impl.descriptor.CssPseudoElementDescriptorImpl;

import java.io.IOException;
import java.net.URL;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jetbrains.annotations.NotNull;

import static fleet.com.intellij.psi.css.impl.util.scheme.CssSchemeConstants.ID_ATTRIBUTE;
import static fleet.com.intellij.psi.css.impl.util.scheme.CssSchemeConstants.PSEUDO_CLASS_TAG;
import static fleet.com.intellij.psi.css.impl.util.scheme.CssSchemeConstants.PSEUDO_ELEMENT_TAG;

public class CssDescriptorsLoader {

  /**
   * Filled by every loadDescriptors call and returned as-is by getDescriptors, so loads made after
   * a caller has taken the holder still show up in it.
   */
  private final CssDescriptorsHolder myDescriptors;
  private static final Logger LOG = Logger.getInstance(CssDescriptorsLoader.class);

  public CssDescriptorsLoader() {
    myDescriptors = new CssDescriptorsHolder();
  }

  public void loadDescriptors(@NotNull URL url)  {
    try {
      Element root = JDOMUtil.load(url);
      for (Element elementDescriptor : root.getChildren()) {
        checkCancelled();
        String name = elementDescriptor.getName();
        if (PSEUDO_ELEMENT_TAG.equals(name)) {
          loadPseudoElementDescriptor(elementDescriptor);
        }
        else if (PSEUDO_CLASS_TAG.equals(name)) {
          loadPseudoClassDescriptor(elementDescriptor);
        }
      }
    }
    catch (JDOMException e) {
      // The document is parsed whole before the loop starts, so a parse or I/O failure adds
      // nothing from this URL. It is logged with the URL path instead of being thrown, and the
      // holder keeps whatever earlier calls added, so the caller can go on with the next URL.
      LOG.error("Error loading " + url.getPath(), e);
    }
    catch (IOException e) {
      LOG.error("Error loading " + url.getPath(), e);
    }
  }

  private void checkCancelled() {
  }

  @NotNull
  public CssDescriptorsHolder getDescriptors() {
    return myDescriptors;
  }

  private void loadPseudoClassDescriptor(@NotNull Element element) {
    String id = element.getAttributeValue(ID_ATTRIBUTE);
    // The id is lower-cased so that the factory's lookups, which also lower-case the name, match
    // regardless of case. In a multimap, an id that appears again in another scheme adds a second
    // descriptor under the key.
    myDescriptors.pseudoSelectors.putValue(StringUtil.toLowerCase(id), new CssPseudoClassDescriptorImpl());
  }

  private void loadPseudoElementDescriptor(@NotNull Element element) {
    String id = element.getAttributeValue(ID_ATTRIBUTE);
    // Pseudo-elements share the pseudo-selector map with pseudo-classes, keyed by the same lower-cased id.
    myDescriptors.pseudoSelectors.putValue(StringUtil.toLowerCase(id), new CssPseudoElementDescriptorImpl());
  }
}
