/*
 * Maps the C++ lexer's token kinds to element types and builds a highlighting lexer that uses that
 * mapping. createDefaultHighlightingLexer passes INSTANCE into lexer settings for the OBJ_CPP
 * language kind, so the lexer built there receives this provider. Every method except the factory
 * returns a constant from CppTokenTypes and reads no state. Many token kinds return the same
 * CppTokenTypes.UNKNOWN_KEYWORD object, so consumers cannot tell those kinds apart by type. The
 * two TokenSet getters at the end return the whitespace and comment groups defined in
 * CppTokenTypes.
 */
package com.obdeza.lexer;

import fleet.com.intellij.cidr.cpp.lexer.CidrLexerSettings;
import fleet.com.intellij.cidr.cpp.lexer.CidrTokenTypeProvider;
import fleet.com.intellij.cidr.cpp.lexer.OCHighlightingLexer;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;
import fleet.com.jetbrains.cidr.lang.CLanguageKind;

import org.jetbrains.annotations.NotNull;

/**
 * The class has no instance fields, so any number of lexers or threads can share one object and
 * get the same answers. Each getter names a CppTokenTypes constant directly. Renaming or removing
 * one of those constants therefore breaks the matching getter at compile time, and that is the
 * main coupling to keep in mind when changing this class.
 */
public class CppTokenTypeProvider implements CidrTokenTypeProvider {
    /**
     * Shared instance passed to the lexer settings in createDefaultHighlightingLexer. The class
     * keeps Java's default public constructor, so other instances can exist, but they behave
     * identically because the class holds no state.
     */
    public static final CppTokenTypeProvider INSTANCE = new CppTokenTypeProvider();

    /**
     * Builds a new lexer on each call, so every caller owns its result and lexers are never shared
     * between callers. Java initializes the class before this static method runs, so INSTANCE is
     * already set when it is handed to the settings.
     */
    public static @NotNull OCHighlightingLexer createDefaultHighlightingLexer() {
        // forLanguage starts the builder from this provider and the OBJ_CPP kind, and
        // forHighlighting and the MSVC extension call then adjust that builder. build() must end
        // the chain because the lexer constructor takes the finished value, not the builder.
        return new OCHighlightingLexer(
                CidrLexerSettings.forLanguage(INSTANCE, CLanguageKind.OBJ_CPP).forHighlighting().allowRiderMsvcExtensions().build());
    }

    /**
     * MSVC-specific keywords as a group get the shared UNKNOWN_KEYWORD, not a type of their own.
     * Some individual names from that family, such as __INT8 through __INT64 and __WCHAR_T below,
     * do have dedicated getters with distinct constants.
     */
    @Override public IElementType getMSVC_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    /**
     * Identifiers map to their own CppTokenTypes constant, not to the shared UNKNOWN_KEYWORD that
     * most keyword getters in this class return.
     */
    @Override public IElementType getIDENTIFIER() {
        return CppTokenTypes.IDENTIFIER;
    }

    /**
     * The generic numeric kind returns UNKNOWN_KEYWORD, while the integer and float kinds below
     * map to INTEGER_LITERAL and FLOAT_LITERAL. Code that looks for numbers should test those two
     * types, because testing this getter's result also matches every other kind that returns
     * UNKNOWN_KEYWORD.
     */
    @Override public IElementType getNUMERIC_LITERAL() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    /**
     * UDL_SUFFIX and the integer-suffix, float-suffix and hex-float getters after it all return
     * UNKNOWN_KEYWORD. None of these four can be told apart from one another by type, or from the
     * keywords that return the same constant.
     */
    @Override public IElementType getUDL_SUFFIX() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getINTEGER_TYPE_SUFFIX() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getFLOAT_TYPE_SUFFIX() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getHEX_FLOAT_LITERAL() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getEOL_ESCAPE() {
        return CppTokenTypes.EOL_ESCAPE;
    }

    @Override public IElementType getINTEGER_LITERAL() {
        return CppTokenTypes.INTEGER_LITERAL;
    }

    /**
     * Malformed integer literals get a WRONG_ type separate from the well-formed one, and float
     * and raw string literals are split the same way. A consumer that handles literals has to
     * cover both members of each pair, or malformed ones will miss its checks.
     */
    @Override public IElementType getWRONG_INTEGER_LITERAL() {
        return CppTokenTypes.WRONG_INTEGER_LITERAL;
    }

    @Override public IElementType getFLOAT_LITERAL() {
        return CppTokenTypes.FLOAT_LITERAL;
    }

    @Override public IElementType getWRONG_FLOAT_LITERAL() {
        return CppTokenTypes.WRONG_FLOAT_LITERAL;
    }

    @Override public IElementType getCHARACTER_LITERAL() {
        return CppTokenTypes.CHARACTER_LITERAL;
    }

    @Override public IElementType getSTRING_LITERAL() {
        return CppTokenTypes.STRING_LITERAL;
    }

    /**
     * FAKE_TRUE and FAKE_FALSE return UNKNOWN_KEYWORD, as do TRUE_CPP, FALSE_CPP, __NULL and
     * NULL_CPP further on. Those tokens therefore carry the same type object as CONST, STATIC or
     * GOTO in this mapping.
     */
    @Override public IElementType getFAKE_TRUE() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getFAKE_FALSE() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType get__NULL_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getVERSION_LITERAL() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    /**
     * VERSION_LITERAL and AT return the shared constant as well, so nothing in this mapping
     * separates them from the keywords that are folded the same way.
     */
    @Override public IElementType getAT() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    /**
     * Raw string literals have their own constant and a WRONG_ counterpart, and
     * RAW_STRING_PREFIX_TYPE near the end of the class adds a third. Keep these three in step when
     * renaming or replacing any of them in CppTokenTypes.
     */
    @Override public IElementType getRAW_STRING_LITERAL() {
        return CppTokenTypes.RAW_STRING_LITERAL;
    }

    @Override public IElementType getWRONG_RAW_STRING_LITERAL() {
        return CppTokenTypes.WRONG_RAW_STRING_LITERAL;
    }

    /**
     * The block, end-of-line, two Doxygen and conditionally non-compiled comment kinds each map to
     * their own constant. getComments at the end returns CppTokenTypes.COMMENTS, a set defined
     * apart from these getters, so adding a comment getter here does not add its type to that set.
     */
    @Override public IElementType getBLOCK_COMMENT() {
        return CppTokenTypes.BLOCK_COMMENT;
    }

    @Override public IElementType getEOL_COMMENT() {
        return CppTokenTypes.EOL_COMMENT;
    }

    @Override public IElementType getDOXYGEN_BLOCK_COMMENT() {
        return CppTokenTypes.DOXYGEN_BLOCK_COMMENT;
    }

    @Override public IElementType getDOXYGEN_EOL_COMMENT() {
        return CppTokenTypes.DOXYGEN_EOL_COMMENT;
    }

    @Override public IElementType getCONDITIONALLY_NON_COMPILED_COMMENT() {
        return CppTokenTypes.CONDITIONALLY_NON_COMPILED_COMMENT;
    }

    /**
     * __AUTO_TYPE returns UNKNOWN_KEYWORD while plain AUTO just below returns AUTO_KEYWORD, so the
     * two spellings are tagged with different types.
     */
    @Override public IElementType get__AUTO_TYPE_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getAUTO_KEYWORD() {
        return CppTokenTypes.AUTO_KEYWORD;
    }

    @Override public IElementType getBREAK_KEYWORD() {
        return CppTokenTypes.BREAK_KEYWORD;
    }

    @Override public IElementType getCASE_KEYWORD() {
        return CppTokenTypes.CASE_KEYWORD;
    }

    @Override public IElementType getCHAR_KEYWORD() {
        return CppTokenTypes.CHAR_KEYWORD;
    }

    /**
     * CONST returns the shared constant. As a result, getCONST_KEYWORD() == getSTATIC_KEYWORD()
     * and getCONST_KEYWORD() == getVOLATILE_KEYWORD() both evaluate to true, and code that
     * branches on the returned type cannot separate these qualifiers. Giving CONST a distinct type
     * means adding a constant to CppTokenTypes and returning it here.
     */
    @Override public IElementType getCONST_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getCONTINUE_KEYWORD() {
        return CppTokenTypes.CONTINUE_KEYWORD;
    }

    @Override public IElementType getDEFAULT_KEYWORD() {
        return CppTokenTypes.DEFAULT_KEYWORD;
    }

    @Override public IElementType getDO_KEYWORD() {
        return CppTokenTypes.DO_KEYWORD;
    }

    @Override public IElementType getDOUBLE_KEYWORD() {
        return CppTokenTypes.DOUBLE_KEYWORD;
    }

    @Override public IElementType getELSE_KEYWORD() {
        return CppTokenTypes.ELSE_KEYWORD;
    }

    @Override public IElementType getCLASS_KEYWORD() {
        return CppTokenTypes.CLASS_KEYWORD;
    }

    /**
     * The getters from SELECTOR to GENERIC all return UNKNOWN_KEYWORD. So do the INTERFACE,
     * IMPLEMENTATION, PROTOCOL, END and PACKAGE getters and the STRONG through BLOCK group further
     * down. The factory selects the OBJ_CPP language kind, but whatever the lexer reports under
     * these kinds still gets that one shared type.
     */
    @Override public IElementType getSELECTOR_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getAVAILABLE_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getENCODE_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getSYNCHRONIZED_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getAUTO_RELEASE_POOL_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getPROPERTY_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getSYNTHESIZE_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getDYNAMIC_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getCOMPATIBILITY_ALIAS_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getIMPORT_MODULE_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getMODULE_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getEXPORT_MODULE_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getGENERIC_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    /**
     * The two 128-bit integer getters keep dedicated constants. In contrast, the pointer-size and
     * calling-convention getters further down share UNKNOWN_KEYWORD.
     */
    @Override public IElementType getINT128_T_KEYWORD() {
        return CppTokenTypes.INT128_T_KEYWORD;
    }

    @Override public IElementType getUINT128_T_KEYWORD() {
        return CppTokenTypes.UINT128_T_KEYWORD;
    }

    /**
     * __INT8, __INT16, __INT32 and __INT64 each map to a separate constant, so a consumer can tell
     * the 8-bit form from the 64-bit form by type alone.
     */
    @Override public IElementType get__INT8_KEYWORD() {
        return CppTokenTypes.__INT8_KEYWORD;
    }

    @Override public IElementType get__INT16_KEYWORD() {
        return CppTokenTypes.__INT16_KEYWORD;
    }

    @Override public IElementType get__INT32_KEYWORD() {
        return CppTokenTypes.__INT32_KEYWORD;
    }

    @Override public IElementType get__INT64_KEYWORD() {
        return CppTokenTypes.__INT64_KEYWORD;
    }

    @Override public IElementType get__WCHAR_T_KEYWORD() {
        return CppTokenTypes.__WCHAR_T_KEYWORD;
    }

    /**
     * __PTR32, __PTR64, __SPTR and __UPTR, together with __UNALIGNED, __FORCEINLINE and
     * __UUIDOF_CPP, all return UNKNOWN_KEYWORD and are indistinguishable from one another by type.
     */
    @Override public IElementType get__PTR32_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType get__PTR64_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType get__SPTR_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType get__UPTR_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType get__UNALIGNED_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType get__FORCEINLINE_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType get__UUIDOF_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    /**
     * BOOL_CPP and the CHAR8_T, CHAR16_T and CHAR32_T getters have dedicated constants. INT, LONG,
     * SHORT, SIGNED, UNSIGNED, FLOAT, DOUBLE, CHAR and VOID elsewhere in the class are also mapped
     * one to one.
     */
    @Override public IElementType getBOOL_CPP_KEYWORD() {
        return CppTokenTypes.BOOL_CPP_KEYWORD;
    }

    @Override public IElementType getCHAR8_T_CPP_KEYWORD() {
        return CppTokenTypes.CHAR8_T_CPP_KEYWORD;
    }

    @Override public IElementType getCHAR16_T_CPP_KEYWORD() {
        return CppTokenTypes.CHAR16_T_CPP_KEYWORD;
    }

    @Override public IElementType getCHAR32_T_CPP_KEYWORD() {
        return CppTokenTypes.CHAR32_T_CPP_KEYWORD;
    }

    /**
     * CONST_CAST, DYNAMIC_CAST, REINTERPRET_CAST and STATIC_CAST, along with TYPEID, all return
     * UNKNOWN_KEYWORD. A cast keyword is therefore tagged the same as DELETE, EXPLICIT or FRIEND.
     */
    @Override public IElementType getCONST_CAST_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getDELETE_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getDYNAMIC_CAST_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getEXPLICIT_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getFALSE_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getFRIEND_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getMUTABLE_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    /**
     * STRUCT keeps STRUCT_KEYWORD, and CLASS and ENUM keep their own types, but UNION returns
     * UNKNOWN_KEYWORD. Code that detects these declarations by token type will see struct, class
     * and enum but not union.
     */
    @Override public IElementType getSTRUCT_KEYWORD() {
        return CppTokenTypes.STRUCT_KEYWORD;
    }

    @Override public IElementType getSWITCH_KEYWORD() {
        return CppTokenTypes.SWITCH_KEYWORD;
    }

    @Override public IElementType getTYPEDEF_KEYWORD() {
        return CppTokenTypes.TYPEDEF_KEYWORD;
    }

    @Override public IElementType getUNION_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getUNSIGNED_KEYWORD() {
        return CppTokenTypes.UNSIGNED_KEYWORD;
    }

    @Override public IElementType getVOID_KEYWORD() {
        return CppTokenTypes.VOID_KEYWORD;
    }

    @Override public IElementType getVOLATILE_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getWHILE_KEYWORD() {
        return CppTokenTypes.WHILE_KEYWORD;
    }

    /**
     * _BOOL, _COMPLEX, _IMAGINARY, __REAL__ and __IMAG__ all share UNKNOWN_KEYWORD. The BOOL_CPP
     * getter above returns a distinct constant, so the two bool spellings are tagged differently.
     */
    @Override public IElementType get_BOOL_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType get_COMPLEX_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType get_IMAGINARY_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType get__REAL__KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType get__IMAG__KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    /**
     * __ATTRIBUTE, __DECLSPEC, the calling-convention names __STDCALL, __THISCALL, __FASTCALL and
     * __CDECL, and __ASM all return UNKNOWN_KEYWORD.
     */
    @Override public IElementType get__ATTRIBUTE_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType get__DECLSPEC_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType get__STDCALL_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType get__THISCALL_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType get__FASTCALL_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType get__CDECL_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType get__ASM_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    /**
     * The underscore-prefixed nullability getters and the plain NULLABLE, NONNULL and
     * NULL_UNSPECIFIED getters all return UNKNOWN_KEYWORD. The one exception in that family is
     * get_NULLABLE_RESULT_KEYWORD just below, which has its own constant, so it is the only one of
     * them a type check can single out.
     */
    @Override public IElementType get_NULLABLE_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType get_NONNULL_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType get_NULL_UNSPECIFIED_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType get_NULLABLE_RESULT_KEYWORD() {
        return CppTokenTypes.NULLABLE_RESULT_KEYWORD;
    }

    @Override public IElementType getNULLABLE_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getNONNULL_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getNULL_UNSPECIFIED_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getCOVARIANT_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getCONTRAVARIANT_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getKINDOF_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    /**
     * STATIC_ASSERT_C and __BUILTIN_AVAILABLE share the constant. STATIC_ASSERT_KEYWORD in the C++
     * group further down returns it too, so both static-assert spellings end up with one type.
     */
    @Override public IElementType getSTATIC_ASSERT_C_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType get__BUILTIN_AVAILABLE_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getINTERFACE_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getIMPLEMENTATION_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getPROTOCOL_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getEND_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    /**
     * PRIVATE, PROTECTED and PUBLIC map to their own constants, while PACKAGE returns
     * UNKNOWN_KEYWORD. The OPTIONAL and REQUIRED pair just below is split the same way: REQUIRED
     * is distinct and OPTIONAL is folded.
     */
    @Override public IElementType getPRIVATE_KEYWORD() {
        return CppTokenTypes.PRIVATE_KEYWORD;
    }

    @Override public IElementType getPACKAGE_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getOPTIONAL_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getREQUIRED_KEYWORD() {
        return CppTokenTypes.REQUIRED_KEYWORD;
    }

    @Override public IElementType getPROTECTED_KEYWORD() {
        return CppTokenTypes.PROTECTED_KEYWORD;
    }

    @Override public IElementType getPUBLIC_KEYWORD() {
        return CppTokenTypes.PUBLIC_KEYWORD;
    }

    /**
     * TRY and CATCH get dedicated types, while THROW, FINALLY and NOEXCEPT return UNKNOWN_KEYWORD.
     * A throw token therefore cannot be identified by type in this mapping.
     */
    @Override public IElementType getTRY_KEYWORD() {
        return CppTokenTypes.TRY_KEYWORD;
    }

    @Override public IElementType getTHROW_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getCATCH_KEYWORD() {
        return CppTokenTypes.CATCH_KEYWORD;
    }

    @Override public IElementType getFINALLY_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getNOEXCEPT_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    /**
     * ENUM keeps its own constant, whereas EXTERN, GOTO, INLINE and NORETURN around it return the
     * shared one. Of the control-flow getters, FOR, IF, ELSE, WHILE, DO, SWITCH, CASE, DEFAULT,
     * BREAK, CONTINUE and RETURN all have constants of their own, and GOTO is the one that does
     * not.
     */
    @Override public IElementType getENUM_KEYWORD() {
        return CppTokenTypes.ENUM_KEYWORD;
    }

    @Override public IElementType getEXTERN_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getFLOAT_KEYWORD() {
        return CppTokenTypes.FLOAT_KEYWORD;
    }

    @Override public IElementType getFOR_KEYWORD() {
        return CppTokenTypes.FOR_KEYWORD;
    }

    @Override public IElementType getGOTO_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getIF_KEYWORD() {
        return CppTokenTypes.IF_KEYWORD;
    }

    @Override public IElementType getINLINE_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getNORETURN_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getINT_KEYWORD() {
        return CppTokenTypes.INT_KEYWORD;
    }

    @Override public IElementType getLONG_KEYWORD() {
        return CppTokenTypes.LONG_KEYWORD;
    }

    /**
     * REGISTER, THREAD_LOCAL, THREAD_LOCAL_C, __THREAD, RESTRICT and ATOMIC all return
     * UNKNOWN_KEYWORD, so none of these storage and qualifier words can be told apart by type.
     */
    @Override public IElementType getREGISTER_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getTHREAD_LOCAL_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getTHREAD_LOCAL_C_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType get__THREAD_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getRESTRICT_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getATOMIC_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getSTRONG_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getWEAK_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getUNSAFE_UNRETAINED_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getAUTORELEASING_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getBRIDGE_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getBRIDGE_RETAINED_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getBRIDGE_TRANSFER_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getBLOCK_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getRETURN_KEYWORD() {
        return CppTokenTypes.RETURN_KEYWORD;
    }

    @Override public IElementType getSHORT_KEYWORD() {
        return CppTokenTypes.SHORT_KEYWORD;
    }

    @Override public IElementType getSIGNED_KEYWORD() {
        return CppTokenTypes.SIGNED_KEYWORD;
    }

    /**
     * SIZEOF, ALIGNOF, ALIGNAS and TYPEOF return the shared constant, as do the separate
     * ALIGNOF_CPP and ALIGNAS_CPP getters below. The C and C++ getters for these words therefore
     * yield one and the same type.
     */
    @Override public IElementType getSIZEOF_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getALIGNOF_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getALIGNAS_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getTYPEOF_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    /**
     * STATIC returns UNKNOWN_KEYWORD, which makes it indistinguishable by type from the folded C++
     * keywords in the group that follows.
     */
    @Override public IElementType getSTATIC_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    /**
     * Namespace and wchar_t are the only keywords in this group with their own types. New, operator,
     * template, this, typename, using and virtual share UNKNOWN_KEYWORD.
     */
    @Override public IElementType getNAMESPACE_CPP_KEYWORD() {
        return CppTokenTypes.NAMESPACE_CPP_KEYWORD;
    }

    @Override public IElementType getNEW_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getNULL_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getOPERATOR_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getREINTERPRET_CAST_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getSTATIC_CAST_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getTEMPLATE_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getTHIS_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getTRUE_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getTYPEID_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getTYPENAME_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getUSING_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getVIRTUAL_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getWCHAR_T_CPP_KEYWORD() {
        return CppTokenTypes.WCHAR_T_CPP_KEYWORD;
    }

    /**
     * OVERRIDE, FINAL, DECLTYPE, CONSTEXPR and UNDERLYING_TYPE share UNKNOWN_KEYWORD, as do the
     * C++20 getters that follow: CONCEPT, REQUIRES, the three coroutine keywords, CONSTEVAL and
     * CONSTINIT.
     */
    @Override public IElementType getOVERRIDE_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getFINAL_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getDECLTYPE_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getCONSTEXPR_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getALIGNOF_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getALIGNAS_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getSTATIC_ASSERT_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getUNDERLYING_TYPE_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getCONCEPT_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getREQUIRES_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getCO_AWAIT_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getCO_RETURN_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getCO_YIELD_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getCONSTEVAL_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getCONSTINIT_CPP_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    /**
     * Every preprocessor directive getter maps one to one onto its own constant. That includes
     * ELIFDEF and ELIFNDEF at the end of the class and the UNKNOWN_DIRECTIVE and EMPTY_DIRECTIVE
     * constants.
     */
    @Override public IElementType getIF_DIRECTIVE() {
        return CppTokenTypes.IF_DIRECTIVE;
    }

    @Override public IElementType getIFDEF_DIRECTIVE() {
        return CppTokenTypes.IFDEF_DIRECTIVE;
    }

    @Override public IElementType getIFNDEF_DIRECTIVE() {
        return CppTokenTypes.IFNDEF_DIRECTIVE;
    }

    @Override public IElementType getELIF_DIRECTIVE() {
        return CppTokenTypes.ELIF_DIRECTIVE;
    }

    @Override public IElementType getELSE_DIRECTIVE() {
        return CppTokenTypes.ELSE_DIRECTIVE;
    }

    @Override public IElementType getENDIF_DIRECTIVE() {
        return CppTokenTypes.ENDIF_DIRECTIVE;
    }

    @Override public IElementType getINCLUDE_DIRECTIVE() {
        return CppTokenTypes.INCLUDE_DIRECTIVE;
    }

    /**
     * INCLUDE_NEXT and IMPORT have constants separate from INCLUDE, so logic that reacts to
     * inclusion directives has to check all three types.
     */
    @Override public IElementType getINCLUDE_NEXT_DIRECTIVE() {
        return CppTokenTypes.INCLUDE_NEXT_DIRECTIVE;
    }

    @Override public IElementType getIMPORT_DIRECTIVE() {
        return CppTokenTypes.IMPORT_DIRECTIVE;
    }

    @Override public IElementType getDEFINE_DIRECTIVE() {
        return CppTokenTypes.DEFINE_DIRECTIVE;
    }

    @Override public IElementType getUNDEF_DIRECTIVE() {
        return CppTokenTypes.UNDEF_DIRECTIVE;
    }

    @Override public IElementType getLINE_DIRECTIVE() {
        return CppTokenTypes.LINE_DIRECTIVE;
    }

    @Override public IElementType getERROR_DIRECTIVE() {
        return CppTokenTypes.ERROR_DIRECTIVE;
    }

    @Override public IElementType getWARNING_DIRECTIVE() {
        return CppTokenTypes.WARNING_DIRECTIVE;
    }

    @Override public IElementType getPRAGMA_DIRECTIVE() {
        return CppTokenTypes.PRAGMA_DIRECTIVE;
    }

    /**
     * CPP_PRAGMA_KEYWORD has its own constant, but __PRAGMA just below returns UNKNOWN_KEYWORD, so
     * these two kinds receive different types.
     */
    @Override public IElementType getCPP_PRAGMA_KEYWORD() {
        return CppTokenTypes.CPP_PRAGMA_KEYWORD;
    }

    @Override public IElementType get__PRAGMA_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getUNKNOWN_DIRECTIVE() {
        return CppTokenTypes.UNKNOWN_DIRECTIVE;
    }

    @Override public IElementType getEMPTY_DIRECTIVE() {
        return CppTokenTypes.EMPTY_DIRECTIVE;
    }

    /**
     * Both inlined header path kinds share UNKNOWN_KEYWORD, while the plain HEADER_PATH_LITERAL
     * below keeps a constant of its own.
     */
    @Override public IElementType getHEADER_INLINED_PATH_LITERAL() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getHEADER_TOO_LONG_INLINED_PATH_LITERAL() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getDIRECTIVE_CONTENT() {
        return CppTokenTypes.DIRECTIVE_CONTENT;
    }

    @Override public IElementType getHEADER_PATH_LITERAL() {
        return CppTokenTypes.HEADER_PATH_LITERAL;
    }

    @Override public IElementType getPRAGMA_ONCE_LITERAL() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getPRAGMA_MARK_LITERAL() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getPRAGMA_REGION_LITERAL() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getPRAGMA_ENDREGION_LITERAL() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getPRAGMA_CLANG_LITERAL() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getPRAGMA_IDE_LITERAL() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getPRAGMA_DIAGNOSTIC_LITERAL() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getPRAGMA_PUSH_LITERAL() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getPRAGMA_POP_LITERAL() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getPRAGMA_PUSH_MACRO_LITERAL() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getPRAGMA_POP_MACRO_LITERAL() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getPRAGMA_PACK_LITERAL() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getPRAGMA_IGNORED_LITERAL() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getPRAGMA_WARNING_LITERAL() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getPRAGMA_ERROR_LITERAL() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getPRAGMA_FATAL_LITERAL() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    /**
     * Brackets, braces and parentheses each map to a distinct constant, with the left and right
     * forms kept separate from each other.
     */
    @Override public IElementType getLBRACKET() {
        return CppTokenTypes.LBRACKET;
    }

    @Override public IElementType getRBRACKET() {
        return CppTokenTypes.RBRACKET;
    }

    @Override public IElementType getLBRACE() {
        return CppTokenTypes.LBRACE;
    }

    @Override public IElementType getRBRACE() {
        return CppTokenTypes.RBRACE;
    }

    @Override public IElementType getLPAR() {
        return CppTokenTypes.LPAR;
    }

    @Override public IElementType getRPAR() {
        return CppTokenTypes.RPAR;
    }

    @Override public IElementType getDOT() {
        return CppTokenTypes.DOT;
    }

    /**
     * DOT_MUL and DEREF_MUL have constants separate from DOT and DEREF, so the combined forms are
     * never reported as the plain ones by this mapping.
     */
    @Override public IElementType getDOT_MUL() {
        return CppTokenTypes.DOT_MUL;
    }

    @Override public IElementType getDEREF() {
        return CppTokenTypes.DEREF;
    }

    @Override public IElementType getDEREF_MUL() {
        return CppTokenTypes.DEREF_MUL;
    }

    @Override public IElementType getPLUSPLUS() {
        return CppTokenTypes.PLUSPLUS;
    }

    @Override public IElementType getMINUSMINUS() {
        return CppTokenTypes.MINUSMINUS;
    }

    @Override public IElementType getAND() {
        return CppTokenTypes.AND;
    }

    @Override public IElementType getMUL() {
        return CppTokenTypes.MUL;
    }

    @Override public IElementType getPLUS() {
        return CppTokenTypes.PLUS;
    }

    @Override public IElementType getMINUS() {
        return CppTokenTypes.MINUS;
    }

    @Override public IElementType getTILDE() {
        return CppTokenTypes.TILDE;
    }

    @Override public IElementType getEXCL() {
        return CppTokenTypes.EXCL;
    }

    @Override public IElementType getDIV() {
        return CppTokenTypes.DIV;
    }

    @Override public IElementType getPERC() {
        return CppTokenTypes.PERC;
    }

    /**
     * LTLT and GTGT are separate from LT and GT and from the template start and stop marks near
     * the end. A consumer examining angle-bracket tokens has to consider all six types.
     */
    @Override public IElementType getLTLT() {
        return CppTokenTypes.LTLT;
    }

    @Override public IElementType getGTGT() {
        return CppTokenTypes.GTGT;
    }

    @Override public IElementType getLT() {
        return CppTokenTypes.LT;
    }

    @Override public IElementType getGT() {
        return CppTokenTypes.GT;
    }

    @Override public IElementType getLTEQ() {
        return CppTokenTypes.LTEQ;
    }

    /**
     * Among the getters from LBRACKET to TEMPLATE_STOP_MARK, SPACESHIP is the one that returns
     * UNKNOWN_KEYWORD. A spaceship token therefore has the same type as the folded keywords, not
     * an operator type.
     */
    @Override public IElementType getSPACESHIP() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getGTEQ() {
        return CppTokenTypes.GTEQ;
    }

    @Override public IElementType getEQEQ() {
        return CppTokenTypes.EQEQ;
    }

    @Override public IElementType getEXCLEQ() {
        return CppTokenTypes.EXCLEQ;
    }

    @Override public IElementType getXOR() {
        return CppTokenTypes.XOR;
    }

    @Override public IElementType getOR() {
        return CppTokenTypes.OR;
    }

    @Override public IElementType getANDAND() {
        return CppTokenTypes.ANDAND;
    }

    @Override public IElementType getOROR() {
        return CppTokenTypes.OROR;
    }

    @Override public IElementType getQUEST() {
        return CppTokenTypes.QUEST;
    }

    @Override public IElementType getCOLON() {
        return CppTokenTypes.COLON;
    }

    @Override public IElementType getCOLON2X() {
        return CppTokenTypes.COLON2X;
    }

    @Override public IElementType getSEMICOLON() {
        return CppTokenTypes.SEMICOLON;
    }

    @Override public IElementType getELLIPSIS() {
        return CppTokenTypes.ELLIPSIS;
    }

    /**
     * Plain EQ and the compound assignments from MULTEQ to OREQ each have their own constant,
     * distinct from the comparison types EQEQ and EXCLEQ.
     */
    @Override public IElementType getEQ() {
        return CppTokenTypes.EQ;
    }

    @Override public IElementType getMULTEQ() {
        return CppTokenTypes.MULTEQ;
    }

    @Override public IElementType getDIVEQ() {
        return CppTokenTypes.DIVEQ;
    }

    @Override public IElementType getPERCEQ() {
        return CppTokenTypes.PERCEQ;
    }

    @Override public IElementType getPLUSEQ() {
        return CppTokenTypes.PLUSEQ;
    }

    @Override public IElementType getMINUSEQ() {
        return CppTokenTypes.MINUSEQ;
    }

    @Override public IElementType getLTLTEQ() {
        return CppTokenTypes.LTLTEQ;
    }

    @Override public IElementType getGTGTEQ() {
        return CppTokenTypes.GTGTEQ;
    }

    @Override public IElementType getANDEQ() {
        return CppTokenTypes.ANDEQ;
    }

    @Override public IElementType getXOREQ() {
        return CppTokenTypes.XOREQ;
    }

    @Override public IElementType getOREQ() {
        return CppTokenTypes.OREQ;
    }

    @Override public IElementType getCOMMA() {
        return CppTokenTypes.COMMA;
    }

    /**
     * HASH and HASHHASH have constants separate from every directive type above.
     */
    @Override public IElementType getHASH() {
        return CppTokenTypes.HASH;
    }

    @Override public IElementType getHASHHASH() {
        return CppTokenTypes.HASHHASH;
    }

    /**
     * The template start and stop marks are distinct from LT, GT, LTLT and GTGT, so angle brackets
     * reported under these kinds are not equal to the comparison or shift types.
     */
    @Override public IElementType getTEMPLATE_START_MARK() {
        return CppTokenTypes.TEMPLATE_START_MARK;
    }

    @Override public IElementType getTEMPLATE_STOP_MARK() {
        return CppTokenTypes.TEMPLATE_STOP_MARK;
    }

    /**
     * CUDA_KERNEL_START and the CUDA host, global, device, noinline, forceinline, constant, shared
     * and managed getters all return UNKNOWN_KEYWORD. None of the CUDA kinds can be distinguished
     * by type in this mapping.
     */
    @Override public IElementType getCUDA_KERNEL_START() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getCUDA_HOST_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getCUDA_GLOBAL_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getCUDA_DEVICE_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getCUDA_NOINLINE_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getCUDA_FORCEINLINE_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getCUDA_CONSTANT_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getCUDA_SHARED_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getCUDA_MANAGED_KEYWORD() {
        return CppTokenTypes.UNKNOWN_KEYWORD;
    }

    @Override public IElementType getINCLUDE_DIRECTIVE_CONTENT() {
        return CppTokenTypes.INCLUDE_DIRECTIVE_CONTENT;
    }

    @Override public IElementType getPRAGMA_DIRECTIVE_CONTENT() {
        return CppTokenTypes.PRAGMA_DIRECTIVE_CONTENT;
    }

    @Override
    public IElementType getRAW_STRING_PREFIX_TYPE() {
        // RAW_STRING_PREFIX_TYPE is the third raw-string constant, alongside RAW_STRING_LITERAL
        // and WRONG_RAW_STRING_LITERAL.
        return CppTokenTypes.RAW_STRING_PREFIX_TYPE;
    }

    @Override
    public IElementType getELIFDEF_DIRECTIVE() {
        // ELIFDEF and ELIFNDEF have constants apart from ELIF, so code that follows conditional
        // branches must recognise these two types as well as ELIF_DIRECTIVE and ELSE_DIRECTIVE.
        return CppTokenTypes.ELIFDEF_DIRECTIVE;
    }

    @Override public IElementType getELIFNDEF_DIRECTIVE() {
        return CppTokenTypes.ELIFNDEF_DIRECTIVE;
    }

    @Override
    public TokenSet getWhitespaces() {
        // Returns the current value of the CppTokenTypes field without building a set per call.
        // Which types count as whitespace is decided where that field is defined.
        return CppTokenTypes.WHITESPACES;
    }

    @Override
    public TokenSet getComments() {
        // Like getWhitespaces, returns CppTokenTypes.COMMENTS directly. Its membership is set
        // there, not by the comment getters in this class.
        return CppTokenTypes.COMMENTS;
    }
}
