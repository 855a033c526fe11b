// Stand-in for the host platform's Language: an id, an optional base language and its dialects.
package fleet.com.intellij.lang;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Language {
  public static final Language ANY = new Language("") {};

  private final Language myBaseLanguage;
  private final String myID;
  private final String[] myMimeTypes;
  private final List<Language> myDialects = new CopyOnWriteArrayList<>();

  protected Language(String id, String... mimeTypes) {
    this(null, id, mimeTypes);
  }

  protected Language(Language baseLanguage, String id, String... mimeTypes) {
    myBaseLanguage = baseLanguage;
    myID = id;
    myMimeTypes = mimeTypes;
    if (baseLanguage != null) baseLanguage.registerDialect(this);
  }

  public String getID() {
    return myID;
  }

  public String[] getMimeTypes() {
    return myMimeTypes;
  }

  public Language getBaseLanguage() {
    return myBaseLanguage;
  }

  public List<Language> getDialects() {
    return myDialects;
  }

  public void registerDialect(Language dialect) {
    if (!myDialects.contains(dialect)) myDialects.add(dialect);
  }

  public void unregisterDialect(Language dialect) {
    myDialects.remove(dialect);
  }

  public boolean isCaseSensitive() {
    return false;
  }

  @Override
  public String toString() {
    return "Language: " + myID;
  }
}
