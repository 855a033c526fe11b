// Stand-in for the host platform's OCLexer: a C/C++/Objective-C scanner emitting the provider's token types.
package fleet.com.intellij.cidr.cpp.lexer;

import fleet.com.intellij.lexer.Lexer;
import fleet.com.intellij.psi.TokenType;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.jetbrains.cidr.lang.OCLanguageKind;

import java.util.HashMap;
import java.util.Map;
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
  private final Map<String, IElementType> myKeywords = new HashMap<>();
  private final Map<String, IElementType> myDirectives = new HashMap<>();
  private final Map<String, IElementType> myPunctuators = new HashMap<>();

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

    put(myKeywords, p.getAUTO_KEYWORD(), "auto");
    put(myKeywords, p.getBREAK_KEYWORD(), "break");
    put(myKeywords, p.getCASE_KEYWORD(), "case");
    put(myKeywords, p.getCHAR_KEYWORD(), "char");
    put(myKeywords, p.getCONST_KEYWORD(), "const", "__const");
    put(myKeywords, p.getCONTINUE_KEYWORD(), "continue");
    put(myKeywords, p.getDEFAULT_KEYWORD(), "default");
    put(myKeywords, p.getDO_KEYWORD(), "do");
    put(myKeywords, p.getDOUBLE_KEYWORD(), "double");
    put(myKeywords, p.getELSE_KEYWORD(), "else");
    put(myKeywords, p.getENUM_KEYWORD(), "enum");
    put(myKeywords, p.getEXTERN_KEYWORD(), "extern");
    put(myKeywords, p.getFLOAT_KEYWORD(), "float");
    put(myKeywords, p.getFOR_KEYWORD(), "for");
    put(myKeywords, p.getGOTO_KEYWORD(), "goto");
    put(myKeywords, p.getIF_KEYWORD(), "if");
    put(myKeywords, p.getINLINE_KEYWORD(), "inline", "__inline", "__inline__");
    put(myKeywords, p.getINT_KEYWORD(), "int");
    put(myKeywords, p.getLONG_KEYWORD(), "long");
    put(myKeywords, p.getREGISTER_KEYWORD(), "register");
    put(myKeywords, p.getRESTRICT_KEYWORD(), "restrict", "__restrict", "__restrict__");
    put(myKeywords, p.getRETURN_KEYWORD(), "return");
    put(myKeywords, p.getSHORT_KEYWORD(), "short");
    put(myKeywords, p.getSIGNED_KEYWORD(), "signed", "__signed", "__signed__");
    put(myKeywords, p.getSIZEOF_KEYWORD(), "sizeof");
    put(myKeywords, p.getSTATIC_KEYWORD(), "static");
    put(myKeywords, p.getSTRUCT_KEYWORD(), "struct");
    put(myKeywords, p.getSWITCH_KEYWORD(), "switch");
    put(myKeywords, p.getTYPEDEF_KEYWORD(), "typedef");
    put(myKeywords, p.getUNION_KEYWORD(), "union");
    put(myKeywords, p.getUNSIGNED_KEYWORD(), "unsigned");
    put(myKeywords, p.getVOID_KEYWORD(), "void");
    put(myKeywords, p.getVOLATILE_KEYWORD(), "volatile", "__volatile", "__volatile__");
    put(myKeywords, p.getWHILE_KEYWORD(), "while");
    put(myKeywords, p.getALIGNAS_KEYWORD(), "_Alignas");
    put(myKeywords, p.getALIGNOF_KEYWORD(), "_Alignof", "__alignof", "__alignof__");
    put(myKeywords, p.getATOMIC_KEYWORD(), "_Atomic");
    put(myKeywords, p.get_BOOL_KEYWORD(), "_Bool");
    put(myKeywords, p.get_COMPLEX_KEYWORD(), "_Complex");
    put(myKeywords, p.getGENERIC_KEYWORD(), "_Generic");
    put(myKeywords, p.get_IMAGINARY_KEYWORD(), "_Imaginary");
    put(myKeywords, p.getNORETURN_KEYWORD(), "_Noreturn");
    put(myKeywords, p.getSTATIC_ASSERT_C_KEYWORD(), "_Static_assert");
    put(myKeywords, p.getTHREAD_LOCAL_C_KEYWORD(), "_Thread_local");
    put(myKeywords, p.getCPP_PRAGMA_KEYWORD(), "_Pragma");
    put(myKeywords, p.get_NULLABLE_KEYWORD(), "_Nullable");
    put(myKeywords, p.get_NONNULL_KEYWORD(), "_Nonnull");
    put(myKeywords, p.get_NULL_UNSPECIFIED_KEYWORD(), "_Null_unspecified");
    put(myKeywords, p.get_NULLABLE_RESULT_KEYWORD(), "_Nullable_result");
    put(myKeywords, p.get__ATTRIBUTE_KEYWORD(), "__attribute", "__attribute__");
    put(myKeywords, p.get__ASM_KEYWORD(), "__asm", "__asm__");
    put(myKeywords, p.getTYPEOF_KEYWORD(), "typeof", "__typeof", "__typeof__");
    put(myKeywords, p.get__THREAD_KEYWORD(), "__thread");
    put(myKeywords, p.get__REAL__KEYWORD(), "__real__");
    put(myKeywords, p.get__IMAG__KEYWORD(), "__imag__");
    put(myKeywords, p.get__AUTO_TYPE_KEYWORD(), "__auto_type");
    put(myKeywords, p.get__BUILTIN_AVAILABLE_KEYWORD(), "__builtin_available");
    put(myKeywords, p.getINT128_T_KEYWORD(), "__int128", "__int128_t");
    put(myKeywords, p.getUINT128_T_KEYWORD(), "__uint128_t");
    if (myCpp) {
      put(myKeywords, p.getALIGNAS_CPP_KEYWORD(), "alignas");
      put(myKeywords, p.getALIGNOF_CPP_KEYWORD(), "alignof");
      put(myKeywords, p.get__ASM_KEYWORD(), "asm");
      put(myKeywords, p.getBOOL_CPP_KEYWORD(), "bool");
      put(myKeywords, p.getCATCH_KEYWORD(), "catch");
      put(myKeywords, p.getCHAR8_T_CPP_KEYWORD(), "char8_t");
      put(myKeywords, p.getCHAR16_T_CPP_KEYWORD(), "char16_t");
      put(myKeywords, p.getCHAR32_T_CPP_KEYWORD(), "char32_t");
      put(myKeywords, p.getCLASS_KEYWORD(), "class");
      put(myKeywords, p.getCONCEPT_CPP_KEYWORD(), "concept");
      put(myKeywords, p.getCONST_CAST_CPP_KEYWORD(), "const_cast");
      put(myKeywords, p.getCONSTEVAL_CPP_KEYWORD(), "consteval");
      put(myKeywords, p.getCONSTEXPR_CPP_KEYWORD(), "constexpr");
      put(myKeywords, p.getCONSTINIT_CPP_KEYWORD(), "constinit");
      put(myKeywords, p.getCO_AWAIT_CPP_KEYWORD(), "co_await");
      put(myKeywords, p.getCO_RETURN_CPP_KEYWORD(), "co_return");
      put(myKeywords, p.getCO_YIELD_CPP_KEYWORD(), "co_yield");
      put(myKeywords, p.getDECLTYPE_CPP_KEYWORD(), "decltype");
      put(myKeywords, p.getDELETE_CPP_KEYWORD(), "delete");
      put(myKeywords, p.getDYNAMIC_CAST_CPP_KEYWORD(), "dynamic_cast");
      put(myKeywords, p.getEXPLICIT_CPP_KEYWORD(), "explicit");
      put(myKeywords, p.getFALSE_CPP_KEYWORD(), "false");
      put(myKeywords, p.getFRIEND_CPP_KEYWORD(), "friend");
      put(myKeywords, p.getMUTABLE_CPP_KEYWORD(), "mutable");
      put(myKeywords, p.getNAMESPACE_CPP_KEYWORD(), "namespace");
      put(myKeywords, p.getNEW_CPP_KEYWORD(), "new");
      put(myKeywords, p.getNOEXCEPT_KEYWORD(), "noexcept");
      put(myKeywords, p.getNULL_CPP_KEYWORD(), "nullptr");
      put(myKeywords, p.getOPERATOR_CPP_KEYWORD(), "operator");
      put(myKeywords, p.getPRIVATE_KEYWORD(), "private");
      put(myKeywords, p.getPROTECTED_KEYWORD(), "protected");
      put(myKeywords, p.getPUBLIC_KEYWORD(), "public");
      put(myKeywords, p.getREINTERPRET_CAST_CPP_KEYWORD(), "reinterpret_cast");
      put(myKeywords, p.getREQUIRES_CPP_KEYWORD(), "requires");
      put(myKeywords, p.getSTATIC_ASSERT_KEYWORD(), "static_assert");
      put(myKeywords, p.getSTATIC_CAST_CPP_KEYWORD(), "static_cast");
      put(myKeywords, p.getTEMPLATE_CPP_KEYWORD(), "template");
      put(myKeywords, p.getTHIS_CPP_KEYWORD(), "this");
      put(myKeywords, p.getTHREAD_LOCAL_KEYWORD(), "thread_local");
      put(myKeywords, p.getTHROW_KEYWORD(), "throw");
      put(myKeywords, p.getTRUE_CPP_KEYWORD(), "true");
      put(myKeywords, p.getTRY_KEYWORD(), "try");
      put(myKeywords, p.getTYPEID_CPP_KEYWORD(), "typeid");
      put(myKeywords, p.getTYPENAME_CPP_KEYWORD(), "typename");
      put(myKeywords, p.getUSING_CPP_KEYWORD(), "using");
      put(myKeywords, p.getVIRTUAL_CPP_KEYWORD(), "virtual");
      put(myKeywords, p.getWCHAR_T_CPP_KEYWORD(), "wchar_t");
      put(myKeywords, p.get__NULL_KEYWORD(), "__null");
      put(myKeywords, p.getUNDERLYING_TYPE_KEYWORD(), "__underlying_type");
    }
    // Bare Objective-C words such as YES or nullable stay identifiers, so C++ names spelled so are not lost.
    if (kind.isObjC()) {
      put(myKeywords, p.getINTERFACE_KEYWORD(), "@interface");
      put(myKeywords, p.getIMPLEMENTATION_KEYWORD(), "@implementation");
      put(myKeywords, p.getPROTOCOL_KEYWORD(), "@protocol");
      put(myKeywords, p.getEND_KEYWORD(), "@end");
      put(myKeywords, p.getPRIVATE_KEYWORD(), "@private");
      put(myKeywords, p.getPACKAGE_KEYWORD(), "@package");
      put(myKeywords, p.getOPTIONAL_KEYWORD(), "@optional");
      put(myKeywords, p.getREQUIRED_KEYWORD(), "@required");
      put(myKeywords, p.getPROTECTED_KEYWORD(), "@protected");
      put(myKeywords, p.getPUBLIC_KEYWORD(), "@public");
      put(myKeywords, p.getTRY_KEYWORD(), "@try");
      put(myKeywords, p.getTHROW_KEYWORD(), "@throw");
      put(myKeywords, p.getCATCH_KEYWORD(), "@catch");
      put(myKeywords, p.getFINALLY_KEYWORD(), "@finally");
      put(myKeywords, p.getCLASS_KEYWORD(), "@class");
      put(myKeywords, p.getSELECTOR_KEYWORD(), "@selector");
      put(myKeywords, p.getAVAILABLE_KEYWORD(), "@available");
      put(myKeywords, p.getENCODE_KEYWORD(), "@encode");
      put(myKeywords, p.getSYNCHRONIZED_KEYWORD(), "@synchronized");
      put(myKeywords, p.getAUTO_RELEASE_POOL_KEYWORD(), "@autoreleasepool");
      put(myKeywords, p.getPROPERTY_KEYWORD(), "@property");
      put(myKeywords, p.getSYNTHESIZE_KEYWORD(), "@synthesize");
      put(myKeywords, p.getDYNAMIC_KEYWORD(), "@dynamic");
      put(myKeywords, p.getCOMPATIBILITY_ALIAS_KEYWORD(), "@compatibility_alias");
      put(myKeywords, p.getIMPORT_MODULE_KEYWORD(), "@import");
      put(myKeywords, p.getSTRONG_KEYWORD(), "__strong");
      put(myKeywords, p.getWEAK_KEYWORD(), "__weak");
      put(myKeywords, p.getUNSAFE_UNRETAINED_KEYWORD(), "__unsafe_unretained");
      put(myKeywords, p.getAUTORELEASING_KEYWORD(), "__autoreleasing");
      put(myKeywords, p.getBRIDGE_KEYWORD(), "__bridge");
      put(myKeywords, p.getBRIDGE_RETAINED_KEYWORD(), "__bridge_retained");
      put(myKeywords, p.getBRIDGE_TRANSFER_KEYWORD(), "__bridge_transfer");
      put(myKeywords, p.getBLOCK_KEYWORD(), "__block");
      put(myKeywords, p.getKINDOF_KEYWORD(), "__kindof");
      put(myKeywords, p.getCOVARIANT_KEYWORD(), "__covariant");
      put(myKeywords, p.getCONTRAVARIANT_KEYWORD(), "__contravariant");
    }
    if (settings.isMsvcExtensionsAllowed()) {
      put(myKeywords, p.get__INT8_KEYWORD(), "__int8");
      put(myKeywords, p.get__INT16_KEYWORD(), "__int16");
      put(myKeywords, p.get__INT32_KEYWORD(), "__int32");
      put(myKeywords, p.get__INT64_KEYWORD(), "__int64");
      put(myKeywords, p.get__WCHAR_T_KEYWORD(), "__wchar_t");
      put(myKeywords, p.get__PTR32_KEYWORD(), "__ptr32");
      put(myKeywords, p.get__PTR64_KEYWORD(), "__ptr64");
      put(myKeywords, p.get__SPTR_KEYWORD(), "__sptr");
      put(myKeywords, p.get__UPTR_KEYWORD(), "__uptr");
      put(myKeywords, p.get__UNALIGNED_KEYWORD(), "__unaligned");
      put(myKeywords, p.get__FORCEINLINE_KEYWORD(), "__forceinline");
      put(myKeywords, p.get__UUIDOF_CPP_KEYWORD(), "__uuidof");
      put(myKeywords, p.get__DECLSPEC_KEYWORD(), "__declspec");
      put(myKeywords, p.get__STDCALL_KEYWORD(), "__stdcall", "_stdcall");
      put(myKeywords, p.get__THISCALL_KEYWORD(), "__thiscall");
      put(myKeywords, p.get__FASTCALL_KEYWORD(), "__fastcall", "_fastcall");
      put(myKeywords, p.get__CDECL_KEYWORD(), "__cdecl", "_cdecl");
      put(myKeywords, p.get__PRAGMA_KEYWORD(), "__pragma");
    }
    if (kind.isCuda()) {
      put(myKeywords, p.getCUDA_HOST_KEYWORD(), "__host__");
      put(myKeywords, p.getCUDA_GLOBAL_KEYWORD(), "__global__");
      put(myKeywords, p.getCUDA_DEVICE_KEYWORD(), "__device__");
      put(myKeywords, p.getCUDA_NOINLINE_KEYWORD(), "__noinline__");
      put(myKeywords, p.getCUDA_FORCEINLINE_KEYWORD(), "__forceinline__");
      put(myKeywords, p.getCUDA_CONSTANT_KEYWORD(), "__constant__");
      put(myKeywords, p.getCUDA_SHARED_KEYWORD(), "__shared__");
      put(myKeywords, p.getCUDA_MANAGED_KEYWORD(), "__managed__");
    }

    put(myDirectives, p.getIF_DIRECTIVE(), "if");
    put(myDirectives, p.getIFDEF_DIRECTIVE(), "ifdef");
    put(myDirectives, p.getIFNDEF_DIRECTIVE(), "ifndef");
    put(myDirectives, p.getELIF_DIRECTIVE(), "elif");
    put(myDirectives, p.getELIFDEF_DIRECTIVE(), "elifdef");
    put(myDirectives, p.getELIFNDEF_DIRECTIVE(), "elifndef");
    put(myDirectives, p.getELSE_DIRECTIVE(), "else");
    put(myDirectives, p.getENDIF_DIRECTIVE(), "endif");
    put(myDirectives, p.getINCLUDE_DIRECTIVE(), "include");
    put(myDirectives, p.getINCLUDE_NEXT_DIRECTIVE(), "include_next");
    put(myDirectives, p.getIMPORT_DIRECTIVE(), "import");
    put(myDirectives, p.getDEFINE_DIRECTIVE(), "define");
    put(myDirectives, p.getUNDEF_DIRECTIVE(), "undef");
    put(myDirectives, p.getLINE_DIRECTIVE(), "line");
    put(myDirectives, p.getERROR_DIRECTIVE(), "error");
    put(myDirectives, p.getWARNING_DIRECTIVE(), "warning");
    put(myDirectives, p.getPRAGMA_DIRECTIVE(), "pragma");

    put(myPunctuators, p.getLBRACKET(), "[");
    put(myPunctuators, p.getRBRACKET(), "]");
    put(myPunctuators, p.getLBRACE(), "{");
    put(myPunctuators, p.getRBRACE(), "}");
    put(myPunctuators, p.getLPAR(), "(");
    put(myPunctuators, p.getRPAR(), ")");
    put(myPunctuators, p.getDOT(), ".");
    put(myPunctuators, p.getDEREF(), "->");
    put(myPunctuators, p.getPLUSPLUS(), "++");
    put(myPunctuators, p.getMINUSMINUS(), "--");
    put(myPunctuators, p.getAND(), "&");
    put(myPunctuators, p.getMUL(), "*");
    put(myPunctuators, p.getPLUS(), "+");
    put(myPunctuators, p.getMINUS(), "-");
    put(myPunctuators, p.getTILDE(), "~");
    put(myPunctuators, p.getEXCL(), "!");
    put(myPunctuators, p.getDIV(), "/");
    put(myPunctuators, p.getPERC(), "%");
    put(myPunctuators, p.getLTLT(), "<<");
    put(myPunctuators, p.getGTGT(), ">>");
    put(myPunctuators, p.getLT(), "<");
    put(myPunctuators, p.getGT(), ">");
    put(myPunctuators, p.getLTEQ(), "<=");
    put(myPunctuators, p.getGTEQ(), ">=");
    put(myPunctuators, p.getEQEQ(), "==");
    put(myPunctuators, p.getEXCLEQ(), "!=");
    put(myPunctuators, p.getXOR(), "^");
    put(myPunctuators, p.getOR(), "|");
    put(myPunctuators, p.getANDAND(), "&&");
    put(myPunctuators, p.getOROR(), "||");
    put(myPunctuators, p.getQUEST(), "?");
    put(myPunctuators, p.getCOLON(), ":");
    put(myPunctuators, p.getSEMICOLON(), ";");
    put(myPunctuators, p.getELLIPSIS(), "...");
    put(myPunctuators, p.getEQ(), "=");
    put(myPunctuators, p.getMULTEQ(), "*=");
    put(myPunctuators, p.getDIVEQ(), "/=");
    put(myPunctuators, p.getPERCEQ(), "%=");
    put(myPunctuators, p.getPLUSEQ(), "+=");
    put(myPunctuators, p.getMINUSEQ(), "-=");
    put(myPunctuators, p.getLTLTEQ(), "<<=");
    put(myPunctuators, p.getGTGTEQ(), ">>=");
    put(myPunctuators, p.getANDEQ(), "&=");
    put(myPunctuators, p.getXOREQ(), "^=");
    put(myPunctuators, p.getOREQ(), "|=");
    put(myPunctuators, p.getCOMMA(), ",");
    put(myPunctuators, p.getHASH(), "#");
    put(myPunctuators, p.getHASHHASH(), "##");
    if (myCpp) {
      put(myPunctuators, p.getCOLON2X(), "::");
      put(myPunctuators, p.getDOT_MUL(), ".*");
      put(myPunctuators, p.getDEREF_MUL(), "->*");
      put(myPunctuators, p.getSPACESHIP(), "<=>");
    }
  }

  private static void put(Map<String, IElementType> map, IElementType type, String... spellings) {
    for (String spelling : spellings) map.put(spelling, type);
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
    if (c == '#' && myState == 0 && atLineStart(p)) return directive(p);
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

  private IElementType directive(int p) {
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
