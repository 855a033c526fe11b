// Stand-in for the host platform's PHP token types: the kinds _PhpLexer emits and the sets over them.
package fleet.com.jetbrains.php.lang.lexer;

import fleet.com.intellij.psi.TokenType;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;
import fleet.com.jetbrains.php.lang.PhpLanguage;

/**
 * Keywords are named by their spelling and operators by their text, so messages read "Expected ;"
 * and the lexer builds its tables from tsKEYWORDS and tsOPERATORS.
 */
public interface PhpTokenTypes {
  IElementType WHITE_SPACE = TokenType.WHITE_SPACE;
  IElementType HTML = t("inline HTML");
  IElementType PHP_OPENING_TAG = t("<?php");
  IElementType PHP_ECHO_OPENING_TAG = t("<?=");
  IElementType PHP_CLOSING_TAG = t("?>");
  IElementType LINE_COMMENT = t("line comment");
  IElementType C_STYLE_COMMENT = t("comment");
  IElementType DOC_COMMENT = t("doc comment");

  IElementType VARIABLE = t("variable");
  IElementType IDENTIFIER = t("identifier");
  IElementType INTEGER_LITERAL = t("integer");
  IElementType FLOAT_LITERAL = t("float");
  IElementType STRING_LITERAL = t("string");
  IElementType STRING_LITERAL_SINGLE_QUOTE = t("single-quoted string");
  IElementType EXEC_COMMAND = t("command");
  IElementType HEREDOC_START = t("heredoc start");
  IElementType HEREDOC_CONTENTS = t("heredoc contents");
  IElementType HEREDOC_END = t("heredoc end");
  IElementType ESCAPE_SEQUENCE = t("escape sequence");
  IElementType opCAST = t("cast");

  IElementType kwABSTRACT = t("abstract");
  IElementType kwAND = t("and");
  IElementType kwARRAY = t("array");
  IElementType kwAS = t("as");
  IElementType kwBREAK = t("break");
  IElementType kwCASE = t("case");
  IElementType kwCATCH = t("catch");
  IElementType kwCLASS = t("class");
  IElementType kwCLONE = t("clone");
  IElementType kwCONST = t("const");
  IElementType kwCONTINUE = t("continue");
  IElementType kwDECLARE = t("declare");
  IElementType kwDEFAULT = t("default");
  IElementType kwDO = t("do");
  IElementType kwECHO = t("echo");
  IElementType kwELSE = t("else");
  IElementType kwELSEIF = t("elseif");
  IElementType kwENDFOR = t("endfor");
  IElementType kwENDFOREACH = t("endforeach");
  IElementType kwENDIF = t("endif");
  IElementType kwENDSWITCH = t("endswitch");
  IElementType kwENDWHILE = t("endwhile");
  IElementType kwEXTENDS = t("extends");
  IElementType kwFINAL = t("final");
  IElementType kwFINALLY = t("finally");
  IElementType kwFN = t("fn");
  IElementType kwFOR = t("for");
  IElementType kwFOREACH = t("foreach");
  IElementType kwFUNCTION = t("function");
  IElementType kwGLOBAL = t("global");
  IElementType kwGOTO = t("goto");
  IElementType kwIF = t("if");
  IElementType kwIMPLEMENTS = t("implements");
  IElementType kwINCLUDE = t("include");
  IElementType kwINSTANCEOF = t("instanceof");
  IElementType kwINTERFACE = t("interface");
  IElementType kwLIST = t("list");
  IElementType kwNAMESPACE = t("namespace");
  IElementType kwNEW = t("new");
  IElementType kwOR = t("or");
  IElementType kwPRINT = t("print");
  IElementType kwPRIVATE = t("private");
  IElementType kwPROTECTED = t("protected");
  IElementType kwPUBLIC = t("public");
  IElementType kwREADONLY = t("readonly");
  IElementType kwRETURN = t("return");
  IElementType kwSTATIC = t("static");
  IElementType kwSWITCH = t("switch");
  IElementType kwTHROW = t("throw");
  IElementType kwTRAIT = t("trait");
  IElementType kwTRY = t("try");
  IElementType kwUSE = t("use");
  IElementType kwVAR = t("var");
  IElementType kwWHILE = t("while");
  IElementType kwXOR = t("xor");
  IElementType kwYIELD = t("yield");

  IElementType opASGN = t("=");
  IElementType opPLUS_ASGN = t("+=");
  IElementType opMINUS_ASGN = t("-=");
  IElementType opMUL_ASGN = t("*=");
  IElementType opDIV_ASGN = t("/=");
  IElementType opREM_ASGN = t("%=");
  IElementType opPOW_ASGN = t("**=");
  IElementType opCONCAT_ASGN = t(".=");
  IElementType opBIT_AND_ASGN = t("&=");
  IElementType opBIT_OR_ASGN = t("|=");
  IElementType opBIT_XOR_ASGN = t("^=");
  IElementType opSHIFT_LEFT_ASGN = t("<<=");
  IElementType opSHIFT_RIGHT_ASGN = t(">>=");
  IElementType opCOALESCE_ASGN = t("??=");
  IElementType opPLUS = t("+");
  IElementType opMINUS = t("-");
  IElementType opMUL = t("*");
  IElementType opDIV = t("/");
  IElementType opREM = t("%");
  IElementType opPOW = t("**");
  IElementType opCONCAT = t(".");
  IElementType opSHIFT_LEFT = t("<<");
  IElementType opSHIFT_RIGHT = t(">>");
  IElementType opBIT_AND = t("&");
  IElementType opBIT_OR = t("|");
  IElementType opBIT_XOR = t("^");
  IElementType opBIT_NOT = t("~");
  IElementType opAND = t("&&");
  IElementType opOR = t("||");
  IElementType opNOT = t("!");
  IElementType opEQUAL = t("==");
  IElementType opNOT_EQUAL = t("!=");
  IElementType opIDENTICAL = t("===");
  IElementType opNOT_IDENTICAL = t("!==");
  IElementType opLESS = t("<");
  IElementType opLESS_OR_EQUAL = t("<=");
  IElementType opGREATER = t(">");
  IElementType opGREATER_OR_EQUAL = t(">=");
  IElementType opSPACESHIP = t("<=>");
  IElementType opCOALESCE = t("??");
  IElementType opQUEST = t("?");
  IElementType opCOLON = t(":");
  IElementType opSCOPE = t("::");
  IElementType opARROW = t("->");
  IElementType opNULLSAFE_ARROW = t("?->");
  IElementType opHASH_ARRAY = t("=>");
  IElementType opINCREMENT = t("++");
  IElementType opDECREMENT = t("--");
  IElementType opSILENCE = t("@");
  IElementType opBACKSLASH = t("\\");
  IElementType opDOLLAR = t("$");
  IElementType opVARIADIC = t("...");
  IElementType opCOMMA = t(",");
  IElementType opSEMICOLON = t(";");
  IElementType chLPAREN = t("(");
  IElementType chRPAREN = t(")");
  IElementType chLBRACKET = t("[");
  IElementType chRBRACKET = t("]");
  IElementType chLBRACE = t("{");
  IElementType chRBRACE = t("}");

  TokenSet tsSTRINGS = TokenSet.create(STRING_LITERAL, STRING_LITERAL_SINGLE_QUOTE, HEREDOC_CONTENTS, EXEC_COMMAND);

  TokenSet tsKEYWORDS = TokenSet.create(
    kwABSTRACT, kwAND, kwARRAY, kwAS, kwBREAK, kwCASE, kwCATCH, kwCLASS, kwCLONE, kwCONST, kwCONTINUE, kwDECLARE,
    kwDEFAULT, kwDO, kwECHO, kwELSE, kwELSEIF, kwENDFOR, kwENDFOREACH, kwENDIF, kwENDSWITCH, kwENDWHILE, kwEXTENDS, kwFINAL, kwFINALLY, kwFN, kwFOR, kwFOREACH, kwFUNCTION,
    kwGLOBAL, kwGOTO, kwIF, kwIMPLEMENTS, kwINCLUDE, kwINSTANCEOF, kwINTERFACE, kwLIST, kwNAMESPACE, kwNEW, kwOR,
    kwPRINT, kwPRIVATE, kwPROTECTED, kwPUBLIC, kwREADONLY, kwRETURN, kwSTATIC, kwSWITCH, kwTHROW, kwTRAIT, kwTRY,
    kwUSE, kwVAR, kwWHILE, kwXOR, kwYIELD);

  TokenSet tsOPERATORS = TokenSet.create(
    opASGN, opPLUS_ASGN, opMINUS_ASGN, opMUL_ASGN, opDIV_ASGN, opREM_ASGN, opPOW_ASGN, opCONCAT_ASGN, opBIT_AND_ASGN,
    opBIT_OR_ASGN, opBIT_XOR_ASGN, opSHIFT_LEFT_ASGN, opSHIFT_RIGHT_ASGN, opCOALESCE_ASGN, opPLUS, opMINUS, opMUL,
    opDIV, opREM, opPOW, opCONCAT, opSHIFT_LEFT, opSHIFT_RIGHT, opBIT_AND, opBIT_OR, opBIT_XOR, opBIT_NOT, opAND,
    opOR, opNOT, opEQUAL, opNOT_EQUAL, opIDENTICAL, opNOT_IDENTICAL, opLESS, opLESS_OR_EQUAL, opGREATER,
    opGREATER_OR_EQUAL, opSPACESHIP, opCOALESCE, opQUEST, opCOLON, opSCOPE, opARROW, opNULLSAFE_ARROW, opHASH_ARRAY,
    opINCREMENT, opDECREMENT, opSILENCE, opBACKSLASH, opDOLLAR, opVARIADIC, opCOMMA, opSEMICOLON, chLPAREN, chRPAREN,
    chLBRACKET, chRBRACKET, chLBRACE, chRBRACE);

  static IElementType t(String debugName) {
    return new IElementType(debugName, PhpLanguage.INSTANCE);
  }
}
