// Stand-in for the host platform's Language: an id, an optional base language and its dialects.
package fleet.com.intellij.lang;

public abstract class Language {
  public static final Language ANY = new Language("") {};

  private final Language myBaseLanguage;
  private final String myID;

  protected Language(String id, String... mimeTypes) {
    this(null, id, mimeTypes);
  }

  protected Language(Language baseLanguage, String id, String... mimeTypes) {
    myBaseLanguage = baseLanguage;
    myID = id;
  }

  public Language getBaseLanguage() {
    return myBaseLanguage;
  }

  /** Nothing here asks a language for its dialects, so no list of them is kept. */
  public void registerDialect(Language dialect) {
  }

  public void unregisterDialect(Language dialect) {
  }

  public boolean isCaseSensitive() {
    return false;
  }

  @Override
  public String toString() {
    return "Language: " + myID;
  }
}
