package fleet.com.intellij.cidr.cpp.lexer;

import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;

/**
 * Tells which `IElementType`s should be used by lexers where
 */
public interface CidrTokenTypeProvider {
  IElementType getMSVC_KEYWORD();

  IElementType getIDENTIFIER();

  /**
   * NUMERIC_LITERAL sits beside the more specific INTEGER_LITERAL, FLOAT_LITERAL and
   * HEX_FLOAT_LITERAL getters below; the interface gives each its own slot but does not itself say
   * which one a given number receives.
   */
  IElementType getNUMERIC_LITERAL();

  /**
   * Token for marking user-defined literal suffixes
   */
  IElementType getUDL_SUFFIX();

  /**
   * The two type-suffix getters are separate slots from UDL_SUFFIX above, so the different kinds
   * of suffix can be told apart by token type alone.
   */
  IElementType getINTEGER_TYPE_SUFFIX();

  IElementType getFLOAT_TYPE_SUFFIX();

  IElementType getHEX_FLOAT_LITERAL();

  IElementType getEOL_ESCAPE();

  IElementType getINTEGER_LITERAL();

  /**
   * WRONG_INTEGER_LITERAL, WRONG_FLOAT_LITERAL and WRONG_RAW_STRING_LITERAL give those literal
   * kinds a second type, so consumers can distinguish the WRONG_ variant from the regular literal
   * by type without inspecting text.
   */
  IElementType getWRONG_INTEGER_LITERAL();

  IElementType getFLOAT_LITERAL();

  IElementType getWRONG_FLOAT_LITERAL();

  IElementType getCHARACTER_LITERAL();

  IElementType getSTRING_LITERAL();

  IElementType getFAKE_TRUE();

  IElementType getFAKE_FALSE();

  IElementType get__NULL_KEYWORD();

  IElementType getVERSION_LITERAL();

  IElementType getAT();

  IElementType getRAW_STRING_LITERAL();

  IElementType getWRONG_RAW_STRING_LITERAL();

  /**
   * Five comment types are declared here; getComments at the end returns its own TokenSet, and
   * nothing in this interface requires that set to contain these types.
   */
  IElementType getBLOCK_COMMENT();

  IElementType getEOL_COMMENT();

  IElementType getDOXYGEN_BLOCK_COMMENT();

  IElementType getDOXYGEN_EOL_COMMENT();

  IElementType getCONDITIONALLY_NON_COMPILED_COMMENT();

  /**
   * From here to CONSTINIT_CPP_KEYWORD each getter supplies one keyword type; the getters without
   * a _CPP_ part and those with it form two groups that an implementation can map independently.
   */
  IElementType get__AUTO_TYPE_KEYWORD();

  IElementType getAUTO_KEYWORD();

  IElementType getBREAK_KEYWORD();

  IElementType getCASE_KEYWORD();

  IElementType getCHAR_KEYWORD();

  IElementType getCONST_KEYWORD();

  IElementType getCONTINUE_KEYWORD();

  IElementType getDEFAULT_KEYWORD();

  IElementType getDO_KEYWORD();

  IElementType getDOUBLE_KEYWORD();

  IElementType getELSE_KEYWORD();

  IElementType getENUM_KEYWORD();

  IElementType getEXTERN_KEYWORD();

  IElementType getFLOAT_KEYWORD();

  IElementType getFOR_KEYWORD();

  IElementType getGOTO_KEYWORD();

  IElementType getIF_KEYWORD();

  IElementType getINLINE_KEYWORD();

  IElementType getNORETURN_KEYWORD();

  IElementType getINT_KEYWORD();

  IElementType getLONG_KEYWORD();

  IElementType getREGISTER_KEYWORD();

  /**
   * THREAD_LOCAL_KEYWORD, THREAD_LOCAL_C_KEYWORD and __THREAD_KEYWORD are three separate getters,
   * so each spelling can keep a type of its own even if an implementation returns the same object
   * for some of them.
   */
  IElementType getTHREAD_LOCAL_KEYWORD();

  IElementType getTHREAD_LOCAL_C_KEYWORD();

  IElementType get__THREAD_KEYWORD();

  IElementType getRESTRICT_KEYWORD();

  IElementType getATOMIC_KEYWORD();

  IElementType getSTRONG_KEYWORD();

  IElementType getWEAK_KEYWORD();

  IElementType getUNSAFE_UNRETAINED_KEYWORD();

  IElementType getAUTORELEASING_KEYWORD();

  IElementType getBRIDGE_KEYWORD();

  IElementType getBRIDGE_RETAINED_KEYWORD();

  IElementType getBRIDGE_TRANSFER_KEYWORD();

  IElementType getBLOCK_KEYWORD();

  IElementType getRETURN_KEYWORD();

  IElementType getSHORT_KEYWORD();

  IElementType getSIGNED_KEYWORD();

  IElementType getSIZEOF_KEYWORD();

  /**
   * ALIGNOF and ALIGNAS appear here and again as ALIGNOF_CPP_KEYWORD and ALIGNAS_CPP_KEYWORD
   * further down; an implementation may return one object for each pair or two different ones.
   */
  IElementType getALIGNOF_KEYWORD();

  IElementType getALIGNAS_KEYWORD();

  IElementType getTYPEOF_KEYWORD();

  IElementType getSTATIC_KEYWORD();

  IElementType getSTRUCT_KEYWORD();

  IElementType getSWITCH_KEYWORD();

  IElementType getTYPEDEF_KEYWORD();

  IElementType getUNION_KEYWORD();

  IElementType getUNSIGNED_KEYWORD();

  IElementType getVOID_KEYWORD();

  IElementType getVOLATILE_KEYWORD();

  IElementType getWHILE_KEYWORD();

  IElementType get_BOOL_KEYWORD();

  IElementType get_COMPLEX_KEYWORD();

  IElementType get_IMAGINARY_KEYWORD();

  IElementType get__REAL__KEYWORD();

  IElementType get__IMAG__KEYWORD();

  IElementType get__ATTRIBUTE_KEYWORD();

  IElementType get__DECLSPEC_KEYWORD();

  IElementType get__STDCALL_KEYWORD();

  IElementType get__THISCALL_KEYWORD();

  IElementType get__FASTCALL_KEYWORD();

  IElementType get__CDECL_KEYWORD();

  IElementType get__ASM_KEYWORD();

  /**
   * Two nullability groups follow: the underscore-prefixed getters here and the unprefixed ones
   * after them, which lets the two spellings carry separate types.
   */
  IElementType get_NULLABLE_KEYWORD();

  IElementType get_NONNULL_KEYWORD();

  IElementType get_NULL_UNSPECIFIED_KEYWORD();

  IElementType get_NULLABLE_RESULT_KEYWORD();

  IElementType getNULLABLE_KEYWORD();

  IElementType getNONNULL_KEYWORD();

  IElementType getNULL_UNSPECIFIED_KEYWORD();

  IElementType getCOVARIANT_KEYWORD();

  IElementType getCONTRAVARIANT_KEYWORD();

  IElementType getKINDOF_KEYWORD();

  /**
   * Pairs with STATIC_ASSERT_KEYWORD in the _CPP_ block below, again so the two can map to
   * different types.
   */
  IElementType getSTATIC_ASSERT_C_KEYWORD();

  IElementType get__BUILTIN_AVAILABLE_KEYWORD();

  IElementType getINTERFACE_KEYWORD();

  IElementType getIMPLEMENTATION_KEYWORD();

  IElementType getPROTOCOL_KEYWORD();

  IElementType getEND_KEYWORD();

  IElementType getPRIVATE_KEYWORD();

  IElementType getPACKAGE_KEYWORD();

  IElementType getOPTIONAL_KEYWORD();

  IElementType getREQUIRED_KEYWORD();

  IElementType getPROTECTED_KEYWORD();

  IElementType getPUBLIC_KEYWORD();

  IElementType getTRY_KEYWORD();

  IElementType getTHROW_KEYWORD();

  IElementType getCATCH_KEYWORD();

  IElementType getFINALLY_KEYWORD();

  IElementType getNOEXCEPT_KEYWORD();

  IElementType getCLASS_KEYWORD();

  IElementType getSELECTOR_KEYWORD();

  IElementType getAVAILABLE_KEYWORD();

  IElementType getENCODE_KEYWORD();

  IElementType getSYNCHRONIZED_KEYWORD();

  IElementType getAUTO_RELEASE_POOL_KEYWORD();

  IElementType getPROPERTY_KEYWORD();

  IElementType getSYNTHESIZE_KEYWORD();

  IElementType getDYNAMIC_KEYWORD();

  IElementType getCOMPATIBILITY_ALIAS_KEYWORD();

  IElementType getIMPORT_MODULE_KEYWORD();

  IElementType getMODULE_KEYWORD();

  IElementType getEXPORT_MODULE_KEYWORD();

  IElementType getGENERIC_KEYWORD();

  IElementType getINT128_T_KEYWORD();

  IElementType getUINT128_T_KEYWORD();

  IElementType get__INT8_KEYWORD();

  IElementType get__INT16_KEYWORD();

  IElementType get__INT32_KEYWORD();

  IElementType get__INT64_KEYWORD();

  IElementType get__WCHAR_T_KEYWORD();

  IElementType get__PTR32_KEYWORD();

  IElementType get__PTR64_KEYWORD();

  IElementType get__SPTR_KEYWORD();

  IElementType get__UPTR_KEYWORD();

  IElementType get__UNALIGNED_KEYWORD();

  IElementType get__FORCEINLINE_KEYWORD();

  /**
   * The _CPP_ keyword block starts here and runs through CONSTINIT_CPP_KEYWORD.
   */
  IElementType get__UUIDOF_CPP_KEYWORD();

  IElementType getBOOL_CPP_KEYWORD();

  IElementType getCHAR8_T_CPP_KEYWORD();

  IElementType getCHAR16_T_CPP_KEYWORD();

  IElementType getCHAR32_T_CPP_KEYWORD();

  IElementType getCONST_CAST_CPP_KEYWORD();

  IElementType getDELETE_CPP_KEYWORD();

  IElementType getDYNAMIC_CAST_CPP_KEYWORD();

  IElementType getEXPLICIT_CPP_KEYWORD();

  IElementType getFALSE_CPP_KEYWORD();

  IElementType getFRIEND_CPP_KEYWORD();

  IElementType getMUTABLE_CPP_KEYWORD();

  IElementType getNAMESPACE_CPP_KEYWORD();

  IElementType getNEW_CPP_KEYWORD();

  IElementType getNULL_CPP_KEYWORD();

  IElementType getOPERATOR_CPP_KEYWORD();

  IElementType getREINTERPRET_CAST_CPP_KEYWORD();

  IElementType getSTATIC_CAST_CPP_KEYWORD();

  IElementType getTEMPLATE_CPP_KEYWORD();

  IElementType getTHIS_CPP_KEYWORD();

  IElementType getTRUE_CPP_KEYWORD();

  IElementType getTYPEID_CPP_KEYWORD();

  IElementType getTYPENAME_CPP_KEYWORD();

  IElementType getUSING_CPP_KEYWORD();

  IElementType getVIRTUAL_CPP_KEYWORD();

  IElementType getWCHAR_T_CPP_KEYWORD();

  IElementType getOVERRIDE_CPP_KEYWORD();

  IElementType getFINAL_CPP_KEYWORD();

  IElementType getDECLTYPE_CPP_KEYWORD();

  IElementType getCONSTEXPR_CPP_KEYWORD();

  IElementType getALIGNOF_CPP_KEYWORD();

  IElementType getALIGNAS_CPP_KEYWORD();

  IElementType getSTATIC_ASSERT_KEYWORD();

  IElementType getUNDERLYING_TYPE_KEYWORD();

  IElementType getCONCEPT_CPP_KEYWORD();

  IElementType getREQUIRES_CPP_KEYWORD();

  IElementType getCO_AWAIT_CPP_KEYWORD();

  IElementType getCO_RETURN_CPP_KEYWORD();

  IElementType getCO_YIELD_CPP_KEYWORD();

  IElementType getCONSTEVAL_CPP_KEYWORD();

  IElementType getCONSTINIT_CPP_KEYWORD();

  /**
   * Directive keyword types; these are separate from the three content types near the end, which
   * OCLexerWithDirectives uses as keys for its nested lexers.
   */
  IElementType getIF_DIRECTIVE();

  IElementType getIFDEF_DIRECTIVE();

  IElementType getIFNDEF_DIRECTIVE();

  IElementType getELIF_DIRECTIVE();

  IElementType getELIFDEF_DIRECTIVE();

  IElementType getELIFNDEF_DIRECTIVE();

  IElementType getELSE_DIRECTIVE();

  IElementType getENDIF_DIRECTIVE();

  IElementType getINCLUDE_DIRECTIVE();

  IElementType getINCLUDE_NEXT_DIRECTIVE();

  IElementType getIMPORT_DIRECTIVE();

  IElementType getDEFINE_DIRECTIVE();

  IElementType getUNDEF_DIRECTIVE();

  IElementType getLINE_DIRECTIVE();

  IElementType getERROR_DIRECTIVE();

  IElementType getWARNING_DIRECTIVE();

  IElementType getPRAGMA_DIRECTIVE();

  IElementType getCPP_PRAGMA_KEYWORD();

  IElementType get__PRAGMA_KEYWORD();

  IElementType getUNKNOWN_DIRECTIVE();

  IElementType getEMPTY_DIRECTIVE();

  IElementType getHEADER_INLINED_PATH_LITERAL();

  IElementType getHEADER_TOO_LONG_INLINED_PATH_LITERAL();

  IElementType getHEADER_PATH_LITERAL();

  IElementType getPRAGMA_ONCE_LITERAL();

  IElementType getPRAGMA_MARK_LITERAL();

  IElementType getPRAGMA_REGION_LITERAL();

  IElementType getPRAGMA_ENDREGION_LITERAL();

  IElementType getPRAGMA_CLANG_LITERAL();

  IElementType getPRAGMA_IDE_LITERAL();

  IElementType getPRAGMA_DIAGNOSTIC_LITERAL();

  IElementType getPRAGMA_PUSH_LITERAL();

  IElementType getPRAGMA_POP_LITERAL();

  IElementType getPRAGMA_PUSH_MACRO_LITERAL();

  IElementType getPRAGMA_POP_MACRO_LITERAL();

  IElementType getPRAGMA_PACK_LITERAL();

  IElementType getPRAGMA_IGNORED_LITERAL();

  IElementType getPRAGMA_WARNING_LITERAL();

  IElementType getPRAGMA_ERROR_LITERAL();

  IElementType getPRAGMA_FATAL_LITERAL();

  /**
   * Punctuation and operator types run from here to HASHHASH; each compound assignment operator,
   * such as MULTEQ or LTLTEQ, has a getter of its own.
   */
  IElementType getLBRACKET();

  IElementType getRBRACKET();

  IElementType getLBRACE();

  IElementType getRBRACE();

  IElementType getLPAR();

  IElementType getRPAR();

  IElementType getDOT();

  IElementType getDOT_MUL();

  IElementType getDEREF();

  IElementType getDEREF_MUL();

  IElementType getPLUSPLUS();

  IElementType getMINUSMINUS();

  IElementType getAND();

  IElementType getMUL();

  IElementType getPLUS();

  IElementType getMINUS();

  IElementType getTILDE();

  IElementType getEXCL();

  IElementType getDIV();

  IElementType getPERC();

  IElementType getLTLT();

  IElementType getGTGT();

  IElementType getLT();

  IElementType getGT();

  IElementType getLTEQ();

  IElementType getSPACESHIP();

  IElementType getGTEQ();

  IElementType getEQEQ();

  IElementType getEXCLEQ();

  IElementType getXOR();

  IElementType getOR();

  IElementType getANDAND();

  IElementType getOROR();

  IElementType getQUEST();

  IElementType getCOLON();

  IElementType getCOLON2X();

  IElementType getSEMICOLON();

  IElementType getELLIPSIS();

  IElementType getEQ();

  IElementType getMULTEQ();

  IElementType getDIVEQ();

  IElementType getPERCEQ();

  IElementType getPLUSEQ();

  IElementType getMINUSEQ();

  IElementType getLTLTEQ();

  IElementType getGTGTEQ();

  IElementType getANDEQ();

  IElementType getXOREQ();

  IElementType getOREQ();

  IElementType getCOMMA();

  IElementType getHASH();

  IElementType getHASHHASH();

  IElementType getTEMPLATE_START_MARK();

  IElementType getTEMPLATE_STOP_MARK();

  IElementType getCUDA_KERNEL_START();

  IElementType getCUDA_HOST_KEYWORD();

  IElementType getCUDA_GLOBAL_KEYWORD();

  IElementType getCUDA_DEVICE_KEYWORD();

  IElementType getCUDA_NOINLINE_KEYWORD();

  IElementType getCUDA_FORCEINLINE_KEYWORD();

  IElementType getCUDA_CONSTANT_KEYWORD();

  IElementType getCUDA_SHARED_KEYWORD();

  IElementType getCUDA_MANAGED_KEYWORD();

  IElementType getDIRECTIVE_CONTENT();

  IElementType getINCLUDE_DIRECTIVE_CONTENT();

  IElementType getPRAGMA_DIRECTIVE_CONTENT();

  /**
   * The default reuses the AT type, so unless an implementation overrides this, a raw-string
   * prefix token and an AT token are the same IElementType and cannot be told apart by type.
   */
  default IElementType getRAW_STRING_PREFIX_TYPE() {
    return getAT();
  }

  /**
   * Returned as a TokenSet instead of a single type so that several token types can count as
   * whitespace; the provider, not the lexer, defines what the set contains.
   */
  TokenSet getWhitespaces();

  /**
   * Same arrangement for comments, covering whichever of the comment types above the
   * implementation places in the set.
   */
  TokenSet getComments();
}
