/*
 * Builds parser error messages of the form "Expected X" and "Unexpected X" from text, element
 * types or token sets. Single-token messages are memoized in concurrent maps keyed by the token
 * text. Repeated errors therefore share one string, and the maps can be used from parses running
 * in parallel.
 */
package fleet.com.jetbrains.php.lang.parser;

import fleet.com.intellij.openapi.util.NlsContexts;
import fleet.com.intellij.openapi.util.NlsSafe;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class PhpParserErrors {
  private static final Map<String, String> expectedCache = new ConcurrentHashMap<>();
  private static final Map<String, String> unexpectedCache = new ConcurrentHashMap<>();
  private static final Map<TokenSet, CharSequence> errorCache = new ConcurrentHashMap<>();

  private PhpParserErrors() {
  }

  @NlsContexts.ParsingError
  @NotNull
  public static String expected(@Nls String token) {
    return expectedCache.computeIfAbsent(token, k -> "Expected " + token);
  }

  @NlsContexts.ParsingError
  @NotNull
  private static String unexpected(@NotNull String token) {
    return unexpectedCache.computeIfAbsent(token, k -> "Unexpected " + token);
  }

  @NotNull
  @Nls
  @NlsContexts.ParsingError
  public static String expected(IElementType token) {
    return expected(getPresentableName(token));
  }

  @NotNull
  @NlsSafe
  private static String getPresentableName(IElementType token) {
    // A null token gives an empty name, so its message is only the "Expected " or "Unexpected "
    // prefix.
    return token != null ? token.toString() : "";
  }

  @NotNull
  @NlsContexts.ParsingError
  public static String unexpected(IElementType token) {
    return unexpected(getPresentableName(token));
  }

  @NotNull
  @NlsContexts.ParsingError
  public static String expected(TokenSet tokenSet) {
    return "Expected " + setToString(tokenSet);
  }

  /**
   * Joins the names of the set's types with " or " in the set's order; tokens named A, A and B
   * give "A or B". Text already stored in errorCache for the set is returned as it is.
   */
  @NotNull
  private static CharSequence setToString(@NotNull TokenSet tokenSet) {
    CharSequence cachedString = errorCache.get(tokenSet);
    if (cachedString != null) {
      return cachedString;
    }

    Set<String> stringSet = new ObjectOpenHashSet<>();
    StringBuilder buffer = new StringBuilder();
    for (IElementType token : tokenSet.getTypes()) {
      String tokenText = getPresentableName(token);
      // Empty names are skipped, and a repeated name is dropped because add returns false for it,
      // so the result never has a doubled name or a dangling " or ".
      if (tokenText.length() == 0 || !stringSet.add(tokenText)) {
        continue;
      }

      if (buffer.length() != 0) {
        buffer.append(" or ");
      }
      buffer.append(tokenText);
    }

    return buffer.toString();
  }

  @Nls
  public static String getExpressionExpectedMessage() {
    return "Expected expression";
  }

  @Nls
  public static String getClassReferenceExpectedMessage() {
    return "Expected class reference";
  }
}
