// Stand-in for the host platform's OCLexer: a C/C++/Objective-C scanner emitting the provider's token types.
package fleet.com.intellij.cidr.cpp.lexer;

import fleet.com.intellij.lexer.Lexer;
import fleet.com.intellij.psi.TokenType;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.jetbrains.cidr.lang.OCLanguageKind;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * State 0 scans code and recognizes directives at line starts: the directive token ({@code #} and the name) is
 * followed by one content token for the rest of the logical line. States 8 (directive content) and 12 (pragma
 * content) scan code where {@code #} is a punctuator; state 10 (include content) first reads a header path.
 */
public class OCLexer extends Lexer {
  private static final int DIRECTIVE_CONTENT = 8;
  private static final int INCLUDE_CONTENT = 10;
  private static final Pattern INTEGER = Pattern.compile(
    "(0[xX][0-9a-fA-F']+|0[bB][01']+|0[0-7']*|[1-9][0-9']*)([uUlLzZ]*|_\\w+)");
  private static final Pattern FLOAT = Pattern.compile(
    "([0-9][0-9']*\\.?[0-9']*|\\.[0-9][0-9']*)([eE][+-]?[0-9]+)?([fFlL]|[fF](16|32|64|128)|bf16|_\\w+)?");

  private final boolean myForHighlighting;
  private final boolean myCpp;
  private final CidrTokenTypeProvider myTypes;
  /** The keyword, directive and punctuator tables, built once per provider, language kind and extension choice. */
  private static final Map<List<Object>, List<Map<String, IElementType>>> ourTables = new ConcurrentHashMap<>();
  private final Map<String, IElementType> myKeywords;
  private final Map<String, IElementType> myDirectives;
  private final Map<String, IElementType> myPunctuators;

  private CharSequence myBuffer;
  private int myStart;
  private int myEnd;
  private int myState;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;
  /** The content type due after the directive just scanned, until the line ends. */
  private IElementType myPendingContent;

  public OCLexer(CidrLexerSettings settings) {
    OCLanguageKind kind = settings.getLanguageKind();
    CidrTokenTypeProvider p = myTypes = settings.getTokenTypeProvider();
    myForHighlighting = settings.isForHighlighting();
    myCpp = kind.isCpp();
    List<Map<String, IElementType>> tables = ourTables.computeIfAbsent(
      List.of(p, kind, settings.isMsvcExtensionsAllowed()), key -> List.of(new HashMap<>(), new HashMap<>(), new HashMap<>()));
    myKeywords = tables.get(0);
    myDirectives = tables.get(1);
    myPunctuators = tables.get(2);
    synchronized (tables) {
      if (myKeywords.isEmpty()) fillTables(p, kind, settings.isMsvcExtensionsAllowed());
    }
  }

  private void fillTables(CidrTokenTypeProvider p, OCLanguageKind kind, boolean msvc) {
    keyword(p.getAUTO_KEYWORD(), "auto");
    keyword(p.getBREAK_KEYWORD(), "break");
    keyword(p.getCASE_KEYWORD(), "case");
    keyword(p.getCHAR_KEYWORD(), "char");
    keyword(p.getCONST_KEYWORD(), "const", "__const");
    keyword(p.getCONTINUE_KEYWORD(), "continue");
    keyword(p.getDEFAULT_KEYWORD(), "default");
    keyword(p.getDO_KEYWORD(), "do");
    keyword(p.getDOUBLE_KEYWORD(), "double");
    keyword(p.getELSE_KEYWORD(), "else");
    keyword(p.getENUM_KEYWORD(), "enum");
    keyword(p.getEXTERN_KEYWORD(), "extern");
    keyword(p.getFLOAT_KEYWORD(), "float");
    keyword(p.getFOR_KEYWORD(), "for");
    keyword(p.getGOTO_KEYWORD(), "goto");
    keyword(p.getIF_KEYWORD(), "if");
    keyword(p.getINLINE_KEYWORD(), "inline", "__inline", "__inline__");
    keyword(p.getINT_KEYWORD(), "int");
    keyword(p.getLONG_KEYWORD(), "long");
    keyword(p.getREGISTER_KEYWORD(), "register");
    keyword(p.getRESTRICT_KEYWORD(), "restrict", "__restrict", "__restrict__");
    keyword(p.getRETURN_KEYWORD(), "return");
    keyword(p.getSHORT_KEYWORD(), "short");
    keyword(p.getSIGNED_KEYWORD(), "signed", "__signed", "__signed__");
    keyword(p.getSIZEOF_KEYWORD(), "sizeof");
    keyword(p.getSTATIC_KEYWORD(), "static");
    keyword(p.getSTRUCT_KEYWORD(), "struct");
    keyword(p.getSWITCH_KEYWORD(), "switch");
    keyword(p.getTYPEDEF_KEYWORD(), "typedef");
    keyword(p.getUNION_KEYWORD(), "union");
    keyword(p.getUNSIGNED_KEYWORD(), "unsigned");
    keyword(p.getVOID_KEYWORD(), "void");
    keyword(p.getVOLATILE_KEYWORD(), "volatile", "__volatile", "__volatile__");
    keyword(p.getWHILE_KEYWORD(), "while");
    keyword(p.getALIGNAS_KEYWORD(), "_Alignas");
    keyword(p.getALIGNOF_KEYWORD(), "_Alignof", "__alignof", "__alignof__");
    keyword(p.getATOMIC_KEYWORD(), "_Atomic");
    keyword(p.get_BOOL_KEYWORD(), "_Bool");
    keyword(p.get_COMPLEX_KEYWORD(), "_Complex");
    keyword(p.getGENERIC_KEYWORD(), "_Generic");
    keyword(p.get_IMAGINARY_KEYWORD(), "_Imaginary");
    keyword(p.getNORETURN_KEYWORD(), "_Noreturn");
    keyword(p.getSTATIC_ASSERT_C_KEYWORD(), "_Static_assert");
    keyword(p.getTHREAD_LOCAL_C_KEYWORD(), "_Thread_local");
    keyword(p.getCPP_PRAGMA_KEYWORD(), "_Pragma");
    keyword(p.get_NULLABLE_KEYWORD(), "_Nullable");
    keyword(p.get_NONNULL_KEYWORD(), "_Nonnull");
    keyword(p.get_NULL_UNSPECIFIED_KEYWORD(), "_Null_unspecified");
    keyword(p.get_NULLABLE_RESULT_KEYWORD(), "_Nullable_result");
    keyword(p.get__ATTRIBUTE_KEYWORD(), "__attribute", "__attribute__");
    keyword(p.get__ASM_KEYWORD(), "__asm", "__asm__");
    keyword(p.getTYPEOF_KEYWORD(), "typeof", "__typeof", "__typeof__");
    keyword(p.get__THREAD_KEYWORD(), "__thread");
    keyword(p.get__REAL__KEYWORD(), "__real__");
    keyword(p.get__IMAG__KEYWORD(), "__imag__");
    keyword(p.get__AUTO_TYPE_KEYWORD(), "__auto_type");
    keyword(p.get__BUILTIN_AVAILABLE_KEYWORD(), "__builtin_available");
    keyword(p.getINT128_T_KEYWORD(), "__int128", "__int128_t");
    keyword(p.getUINT128_T_KEYWORD(), "__uint128_t");
    if (myCpp) {
      keyword(p.getALIGNAS_CPP_KEYWORD(), "alignas");
      keyword(p.getALIGNOF_CPP_KEYWORD(), "alignof");
      keyword(p.get__ASM_KEYWORD(), "asm");
      keyword(p.getBOOL_CPP_KEYWORD(), "bool");
      keyword(p.getCATCH_KEYWORD(), "catch");
      keyword(p.getCHAR8_T_CPP_KEYWORD(), "char8_t");
      keyword(p.getCHAR16_T_CPP_KEYWORD(), "char16_t");
      keyword(p.getCHAR32_T_CPP_KEYWORD(), "char32_t");
      keyword(p.getCLASS_KEYWORD(), "class");
      keyword(p.getCONCEPT_CPP_KEYWORD(), "concept");
      keyword(p.getCONST_CAST_CPP_KEYWORD(), "const_cast");
      keyword(p.getCONSTEVAL_CPP_KEYWORD(), "consteval");
      keyword(p.getCONSTEXPR_CPP_KEYWORD(), "constexpr");
      keyword(p.getCONSTINIT_CPP_KEYWORD(), "constinit");
      keyword(p.getCO_AWAIT_CPP_KEYWORD(), "co_await");
      keyword(p.getCO_RETURN_CPP_KEYWORD(), "co_return");
      keyword(p.getCO_YIELD_CPP_KEYWORD(), "co_yield");
      keyword(p.getDECLTYPE_CPP_KEYWORD(), "decltype");
      keyword(p.getDELETE_CPP_KEYWORD(), "delete");
      keyword(p.getDYNAMIC_CAST_CPP_KEYWORD(), "dynamic_cast");
      keyword(p.getEXPLICIT_CPP_KEYWORD(), "explicit");
      keyword(p.getFALSE_CPP_KEYWORD(), "false");
      keyword(p.getFRIEND_CPP_KEYWORD(), "friend");
      keyword(p.getMUTABLE_CPP_KEYWORD(), "mutable");
      keyword(p.getNAMESPACE_CPP_KEYWORD(), "namespace");
      keyword(p.getNEW_CPP_KEYWORD(), "new");
      keyword(p.getNOEXCEPT_KEYWORD(), "noexcept");
      keyword(p.getNULL_CPP_KEYWORD(), "nullptr");
      keyword(p.getOPERATOR_CPP_KEYWORD(), "operator");
      keyword(p.getPRIVATE_KEYWORD(), "private");
      keyword(p.getPROTECTED_KEYWORD(), "protected");
      keyword(p.getPUBLIC_KEYWORD(), "public");
      keyword(p.getREINTERPRET_CAST_CPP_KEYWORD(), "reinterpret_cast");
      keyword(p.getREQUIRES_CPP_KEYWORD(), "requires");
      keyword(p.getSTATIC_ASSERT_KEYWORD(), "static_assert");
      keyword(p.getSTATIC_CAST_CPP_KEYWORD(), "static_cast");
      keyword(p.getTEMPLATE_CPP_KEYWORD(), "template");
      keyword(p.getTHIS_CPP_KEYWORD(), "this");
      keyword(p.getTHREAD_LOCAL_KEYWORD(), "thread_local");
      keyword(p.getTHROW_KEYWORD(), "throw");
      keyword(p.getTRUE_CPP_KEYWORD(), "true");
      keyword(p.getTRY_KEYWORD(), "try");
      keyword(p.getTYPEID_CPP_KEYWORD(), "typeid");
      keyword(p.getTYPENAME_CPP_KEYWORD(), "typename");
      keyword(p.getUSING_CPP_KEYWORD(), "using");
      keyword(p.getVIRTUAL_CPP_KEYWORD(), "virtual");
      keyword(p.getWCHAR_T_CPP_KEYWORD(), "wchar_t");
      keyword(p.get__NULL_KEYWORD(), "__null");
      keyword(p.getUNDERLYING_TYPE_KEYWORD(), "__underlying_type");
    }
    // Bare Objective-C words such as YES or nullable stay identifiers, so C++ names spelled so are not lost.
    if (kind.isObjC()) {
      keyword(p.getINTERFACE_KEYWORD(), "@interface");
      keyword(p.getIMPLEMENTATION_KEYWORD(), "@implementation");
      keyword(p.getPROTOCOL_KEYWORD(), "@protocol");
      keyword(p.getEND_KEYWORD(), "@end");
      keyword(p.getPRIVATE_KEYWORD(), "@private");
      keyword(p.getPACKAGE_KEYWORD(), "@package");
      keyword(p.getOPTIONAL_KEYWORD(), "@optional");
      keyword(p.getREQUIRED_KEYWORD(), "@required");
      keyword(p.getPROTECTED_KEYWORD(), "@protected");
      keyword(p.getPUBLIC_KEYWORD(), "@public");
      keyword(p.getTRY_KEYWORD(), "@try");
      keyword(p.getTHROW_KEYWORD(), "@throw");
      keyword(p.getCATCH_KEYWORD(), "@catch");
      keyword(p.getFINALLY_KEYWORD(), "@finally");
      keyword(p.getCLASS_KEYWORD(), "@class");
      keyword(p.getSELECTOR_KEYWORD(), "@selector");
      keyword(p.getAVAILABLE_KEYWORD(), "@available");
      keyword(p.getENCODE_KEYWORD(), "@encode");
      keyword(p.getSYNCHRONIZED_KEYWORD(), "@synchronized");
      keyword(p.getAUTO_RELEASE_POOL_KEYWORD(), "@autoreleasepool");
      keyword(p.getPROPERTY_KEYWORD(), "@property");
      keyword(p.getSYNTHESIZE_KEYWORD(), "@synthesize");
      keyword(p.getDYNAMIC_KEYWORD(), "@dynamic");
      keyword(p.getCOMPATIBILITY_ALIAS_KEYWORD(), "@compatibility_alias");
      keyword(p.getIMPORT_MODULE_KEYWORD(), "@import");
      keyword(p.getSTRONG_KEYWORD(), "__strong");
      keyword(p.getWEAK_KEYWORD(), "__weak");
      keyword(p.getUNSAFE_UNRETAINED_KEYWORD(), "__unsafe_unretained");
      keyword(p.getAUTORELEASING_KEYWORD(), "__autoreleasing");
      keyword(p.getBRIDGE_KEYWORD(), "__bridge");
      keyword(p.getBRIDGE_RETAINED_KEYWORD(), "__bridge_retained");
      keyword(p.getBRIDGE_TRANSFER_KEYWORD(), "__bridge_transfer");
      keyword(p.getBLOCK_KEYWORD(), "__block");
      keyword(p.getKINDOF_KEYWORD(), "__kindof");
      keyword(p.getCOVARIANT_KEYWORD(), "__covariant");
      keyword(p.getCONTRAVARIANT_KEYWORD(), "__contravariant");
    }
    if (msvc) {
      keyword(p.get__INT8_KEYWORD(), "__int8");
      keyword(p.get__INT16_KEYWORD(), "__int16");
      keyword(p.get__INT32_KEYWORD(), "__int32");
      keyword(p.get__INT64_KEYWORD(), "__int64");
      keyword(p.get__WCHAR_T_KEYWORD(), "__wchar_t");
      keyword(p.get__PTR32_KEYWORD(), "__ptr32");
      keyword(p.get__PTR64_KEYWORD(), "__ptr64");
      keyword(p.get__SPTR_KEYWORD(), "__sptr");
      keyword(p.get__UPTR_KEYWORD(), "__uptr");
      keyword(p.get__UNALIGNED_KEYWORD(), "__unaligned");
      keyword(p.get__FORCEINLINE_KEYWORD(), "__forceinline");
      keyword(p.get__UUIDOF_CPP_KEYWORD(), "__uuidof");
      keyword(p.get__DECLSPEC_KEYWORD(), "__declspec");
      keyword(p.get__STDCALL_KEYWORD(), "__stdcall", "_stdcall");
      keyword(p.get__THISCALL_KEYWORD(), "__thiscall");
      keyword(p.get__FASTCALL_KEYWORD(), "__fastcall", "_fastcall");
      keyword(p.get__CDECL_KEYWORD(), "__cdecl", "_cdecl");
      keyword(p.get__PRAGMA_KEYWORD(), "__pragma");
    }
    if (kind.isCuda()) {
      keyword(p.getCUDA_HOST_KEYWORD(), "__host__");
      keyword(p.getCUDA_GLOBAL_KEYWORD(), "__global__");
      keyword(p.getCUDA_DEVICE_KEYWORD(), "__device__");
      keyword(p.getCUDA_NOINLINE_KEYWORD(), "__noinline__");
      keyword(p.getCUDA_FORCEINLINE_KEYWORD(), "__forceinline__");
      keyword(p.getCUDA_CONSTANT_KEYWORD(), "__constant__");
      keyword(p.getCUDA_SHARED_KEYWORD(), "__shared__");
      keyword(p.getCUDA_MANAGED_KEYWORD(), "__managed__");
    }

    directive(p.getIF_DIRECTIVE(), "if");
    directive(p.getIFDEF_DIRECTIVE(), "ifdef");
    directive(p.getIFNDEF_DIRECTIVE(), "ifndef");
    directive(p.getELIF_DIRECTIVE(), "elif");
    directive(p.getELIFDEF_DIRECTIVE(), "elifdef");
    directive(p.getELIFNDEF_DIRECTIVE(), "elifndef");
    directive(p.getELSE_DIRECTIVE(), "else");
    directive(p.getENDIF_DIRECTIVE(), "endif");
    directive(p.getINCLUDE_DIRECTIVE(), "include");
    directive(p.getINCLUDE_NEXT_DIRECTIVE(), "include_next");
    directive(p.getIMPORT_DIRECTIVE(), "import");
    directive(p.getDEFINE_DIRECTIVE(), "define");
    directive(p.getUNDEF_DIRECTIVE(), "undef");
    directive(p.getLINE_DIRECTIVE(), "line");
    directive(p.getERROR_DIRECTIVE(), "error");
    directive(p.getWARNING_DIRECTIVE(), "warning");
    directive(p.getPRAGMA_DIRECTIVE(), "pragma");

    punctuator(p.getLBRACKET(), "[");
    punctuator(p.getRBRACKET(), "]");
    punctuator(p.getLBRACE(), "{");
    punctuator(p.getRBRACE(), "}");
    punctuator(p.getLPAR(), "(");
    punctuator(p.getRPAR(), ")");
    punctuator(p.getDOT(), ".");
    punctuator(p.getDEREF(), "->");
    punctuator(p.getPLUSPLUS(), "++");
    punctuator(p.getMINUSMINUS(), "--");
    punctuator(p.getAND(), "&");
    punctuator(p.getMUL(), "*");
    punctuator(p.getPLUS(), "+");
    punctuator(p.getMINUS(), "-");
    punctuator(p.getTILDE(), "~");
    punctuator(p.getEXCL(), "!");
    punctuator(p.getDIV(), "/");
    punctuator(p.getPERC(), "%");
    punctuator(p.getLTLT(), "<<");
    punctuator(p.getGTGT(), ">>");
    punctuator(p.getLT(), "<");
    punctuator(p.getGT(), ">");
    punctuator(p.getLTEQ(), "<=");
    punctuator(p.getGTEQ(), ">=");
    punctuator(p.getEQEQ(), "==");
    punctuator(p.getEXCLEQ(), "!=");
    punctuator(p.getXOR(), "^");
    punctuator(p.getOR(), "|");
    punctuator(p.getANDAND(), "&&");
    punctuator(p.getOROR(), "||");
    punctuator(p.getQUEST(), "?");
    punctuator(p.getCOLON(), ":");
    punctuator(p.getSEMICOLON(), ";");
    punctuator(p.getELLIPSIS(), "...");
    punctuator(p.getEQ(), "=");
    punctuator(p.getMULTEQ(), "*=");
    punctuator(p.getDIVEQ(), "/=");
    punctuator(p.getPERCEQ(), "%=");
    punctuator(p.getPLUSEQ(), "+=");
    punctuator(p.getMINUSEQ(), "-=");
    punctuator(p.getLTLTEQ(), "<<=");
    punctuator(p.getGTGTEQ(), ">>=");
    punctuator(p.getANDEQ(), "&=");
    punctuator(p.getXOREQ(), "^=");
    punctuator(p.getOREQ(), "|=");
    punctuator(p.getCOMMA(), ",");
    punctuator(p.getHASH(), "#");
    punctuator(p.getHASHHASH(), "##");
    if (myCpp) {
      punctuator(p.getCOLON2X(), "::");
      punctuator(p.getDOT_MUL(), ".*");
      punctuator(p.getDEREF_MUL(), "->*");
      punctuator(p.getSPACESHIP(), "<=>");
    }
  }

  private void keyword(IElementType type, String... spellings) {
    for (String spelling : spellings) myKeywords.put(spelling, type);
  }

  private void directive(IElementType type, String name) {
    myDirectives.put(name, type);
  }

  private void punctuator(IElementType type, String spelling) {
    myPunctuators.put(spelling, type);
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myStart = startOffset;
    myEnd = endOffset;
    myState = initialState;
    myPendingContent = null;
    myTokenEnd = startOffset;
    advance();
  }

  @Override
  public int getState() {
    return myState;
  }

  @Override
  public IElementType getTokenType() {
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
  }

  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }

  @Override
  public void advance() {
    myTokenStart = myTokenEnd;
    if (myTokenStart >= myEnd) {
      myTokenType = null;
      return;
    }
    myTokenType = scan(myTokenStart);
    if (myState == INCLUDE_CONTENT && myTokenType != TokenType.WHITE_SPACE) myState = DIRECTIVE_CONTENT;
  }

  private char at(int i) {
    return i < myEnd ? myBuffer.charAt(i) : 0;
  }

  private static boolean isBlank(char c) {
    return c == ' ' || c == '\t' || c == '\f' || c == 0x0B;
  }

  private static boolean isIdentifierPart(char c) {
    return c == '_' || c == '$' || Character.isLetterOrDigit(c);
  }

  private int identifierEnd(int i) {
    while (i < myEnd && isIdentifierPart(at(i))) i++;
    return i;
  }

  /** The end of the logical line from i (before its line break), skipping continuations and block comments. */
  private int lineEnd(int i) {
    while (i < myEnd) {
      char c = at(i);
      if (c == '\n' || c == '\r') return i;
      if (c == '\\' && (at(i + 1) == '\n' || at(i + 1) == '\r')) i += at(i + 1) == '\r' && at(i + 2) == '\n' ? 3 : 2;
      else if (c == '/' && at(i + 1) == '*') i = blockCommentEnd(i);
      else i++;
    }
    return myEnd;
  }

  private int blockCommentEnd(int i) {
    for (i += 2; i < myEnd; i++) {
      if (at(i) == '*' && at(i + 1) == '/') return i + 2;
    }
    return myEnd;
  }

  private IElementType token(int end, IElementType type) {
    myTokenEnd = end;
    return type;
  }

  private IElementType scan(int p) {
    char c = at(p);
    if (myPendingContent != null) {
      if (!isBlank(c) && c != '\n' && c != '\r') {
        int end = lineEnd(p);
        while (isBlank(at(end - 1))) end--;
        IElementType content = myPendingContent;
        myPendingContent = null;
        return token(end, content);
      }
      if (!isBlank(c)) myPendingContent = null;
    }
    if (Character.isWhitespace(c)) {
      int i = p;
      while (i < myEnd && Character.isWhitespace(at(i)) && (myPendingContent == null || isBlank(at(i)))) i++;
      return token(i, TokenType.WHITE_SPACE);
    }
    char next = at(p + 1);
    if (c == '\\' && (next == '\n' || next == '\r')) {
      return token(p + (next == '\r' && at(p + 2) == '\n' ? 3 : 2), myTypes.getEOL_ESCAPE());
    }
    if (c == '/' && next == '/') {
      boolean doc = myForHighlighting && (at(p + 2) == '/' || at(p + 2) == '!');
      int end = p;
      while (end < myEnd && at(end) != '\n' && at(end) != '\r') {
        end += at(end) == '\\' && at(end + 1) == '\r' && at(end + 2) == '\n' ? 3 : at(end) == '\\' ? 2 : 1;
      }
      return token(Math.min(end, myEnd), doc ? myTypes.getDOXYGEN_EOL_COMMENT() : myTypes.getEOL_COMMENT());
    }
    if (c == '/' && next == '*') {
      int end = blockCommentEnd(p);
      boolean doc = myForHighlighting && end - p > 4 && (at(p + 2) == '*' || at(p + 2) == '!');
      return token(end, doc ? myTypes.getDOXYGEN_BLOCK_COMMENT() : myTypes.getBLOCK_COMMENT());
    }
    if (c == '#' && myState == 0 && atLineStart(p)) return scanDirective(p);
    if (myState == INCLUDE_CONTENT && (c == '<' || c == '"')) {
      int i = p + 1;
      char close = c == '<' ? '>' : '"';
      while (i < myEnd && at(i) != close && at(i) != '\n' && at(i) != '\r') i++;
      return token(i < myEnd && at(i) == close ? i + 1 : i, myTypes.getHEADER_PATH_LITERAL());
    }
    if (Character.isDigit(c) || c == '.' && Character.isDigit(next)) return number(p);
    if (isIdentifierPart(c)) {
      int end = identifierEnd(p);
      String word = myBuffer.subSequence(p, end).toString();
      char quote = at(end);
      if (quote == '"' && word.matches("(u8|[uUL])?R")) return rawString(p, end + 1);
      if ((quote == '"' || quote == '\'') && word.matches("u8|[uUL]")) return quoted(end, quote);
      IElementType keyword = myKeywords.get(word);
      return token(end, keyword != null ? keyword : myTypes.getIDENTIFIER());
    }
    if (c == '"' || c == '\'') return quoted(p, c);
    if (c == '@') {
      int end = identifierEnd(p + 1);
      IElementType keyword = myKeywords.get(myBuffer.subSequence(p, end).toString());
      return keyword != null ? token(end, keyword) : token(p + 1, myTypes.getAT());
    }
    for (int length = 3; length > 0; length--) {
      if (p + length > myEnd) continue;
      IElementType punctuator = myPunctuators.get(myBuffer.subSequence(p, p + length).toString());
      if (punctuator != null) return token(p + length, punctuator);
    }
    return token(p + 1, TokenType.BAD_CHARACTER);
  }

  private boolean atLineStart(int p) {
    int i = p - 1;
    while (i >= myStart && isBlank(at(i))) i--;
    return i < myStart || at(i) == '\n' || at(i) == '\r';
  }

  private IElementType scanDirective(int p) {
    int nameStart = p + 1;
    while (isBlank(at(nameStart))) nameStart++;
    int nameEnd = identifierEnd(nameStart);
    myPendingContent = myTypes.getDIRECTIVE_CONTENT();
    if (nameEnd == nameStart) return token(p + 1, myTypes.getEMPTY_DIRECTIVE());
    String name = myBuffer.subSequence(nameStart, nameEnd).toString();
    if (name.equals("include") || name.equals("include_next") || name.equals("import")) {
      myPendingContent = myTypes.getINCLUDE_DIRECTIVE_CONTENT();
    }
    else if (name.equals("pragma")) {
      myPendingContent = myTypes.getPRAGMA_DIRECTIVE_CONTENT();
    }
    IElementType type = myDirectives.get(name);
    return token(nameEnd, type != null ? type : myTypes.getUNKNOWN_DIRECTIVE());
  }

  private IElementType number(int p) {
    int i = p;
    while (i < myEnd) {
      char c = at(i);
      if ("eEpP".indexOf(c) >= 0 && (at(i + 1) == '+' || at(i + 1) == '-')) i += 2;
      else if (c == '\'' && isIdentifierPart(at(i + 1))) i += 2;
      else if (isIdentifierPart(c) || c == '.') i++;
      else break;
    }
    String text = myBuffer.subSequence(p, i).toString();
    boolean hex = text.startsWith("0x") || text.startsWith("0X");
    if (hex && (text.indexOf('.') >= 0 || text.indexOf('p') >= 0 || text.indexOf('P') >= 0)) {
      return token(i, myTypes.getHEX_FLOAT_LITERAL());
    }
    if (INTEGER.matcher(text).matches()) return token(i, myTypes.getINTEGER_LITERAL());
    if (!hex && (text.indexOf('.') >= 0 || text.indexOf('e') >= 0 || text.indexOf('E') >= 0)) {
      return token(i, FLOAT.matcher(text).matches() ? myTypes.getFLOAT_LITERAL() : myTypes.getWRONG_FLOAT_LITERAL());
    }
    return token(i, myTypes.getWRONG_INTEGER_LITERAL());
  }

  /** A character or string literal opening at p, ended by the quote or the line end, with its suffix. */
  private IElementType quoted(int p, char quote) {
    int i = p + 1;
    while (i < myEnd && at(i) != quote && at(i) != '\n' && at(i) != '\r') i += at(i) == '\\' ? 2 : 1;
    i = Math.min(i, myEnd);
    if (at(i) == quote) i = myCpp ? identifierEnd(i + 1) : i + 1;
    return token(i, quote == '"' ? myTypes.getSTRING_LITERAL() : myTypes.getCHARACTER_LITERAL());
  }

  /** A raw string literal whose delimiter starts at p; wrong if the delimiter is bad or the literal unterminated. */
  private IElementType rawString(int start, int p) {
    int paren = p;
    while (paren < myEnd && paren - p <= 16 && "()\\\" \t\n\r".indexOf(at(paren)) < 0) paren++;
    if (at(paren) != '(' || paren - p > 16) return token(lineEnd(p), myTypes.getWRONG_RAW_STRING_LITERAL());
    String closing = ")" + myBuffer.subSequence(p, paren) + "\"";
    for (int i = paren + 1; i + closing.length() <= myEnd; i++) {
      if (myBuffer.subSequence(i, i + closing.length()).toString().equals(closing)) {
        return token(identifierEnd(i + closing.length()), myTypes.getRAW_STRING_LITERAL());
      }
    }
    return token(myEnd, myTypes.getWRONG_RAW_STRING_LITERAL());
  }
}
