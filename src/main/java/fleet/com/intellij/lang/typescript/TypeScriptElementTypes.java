/*
 * Adds TypeScript aliases and token sets over the stub element types, grouping type nodes, type
 * members, imports, fields and class-like declarations so callers can test a node's kind with a
 * single TokenSet lookup.
 */
package fleet.com.intellij.lang.typescript;

import fleet.com.intellij.lang.ecmascript6.ES6StubElementTypes;
import fleet.com.intellij.lang.javascript.JSElementType;
import fleet.com.intellij.lang.javascript.JSStubElementTypes;
import fleet.com.intellij.lang.javascript.flow.FlowJSElementTypes;
import fleet.com.intellij.psi.tree.TokenSet;

public interface TypeScriptElementTypes extends TypeScriptStubElementTypes {

    /**
     * These aliases hold the same instances declared in TypeScriptStubElementTypes; reading a
     * field of that interface initializes it first, so the aliases get its objects rather than
     * null.
     */
    public static final JSElementType IMPORT_STATEMENT = TYPESCRIPT_IMPORT_STATEMENT;
    public static final JSElementType TSX_TAG_TYPE_ARGUMENTS_LIST = TSX_TAG_TYPE_ARGUMENT_LIST;
    public static final JSElementType TYPE_OPERATOR_TYPE = TYPE_OPERATOR;
    public static final JSElementType NAMED_GENERIC_ARGUMENT_TYPE = NAMED_GENERIC_ARG;
    public static final JSElementType PARENTHESIZED_TYPE = PARENTHESIZED;
    /**
     * The 21 type nodes that make up TYPESCRIPT_TYPES; a new type element type is recognized as a
     * type only once it is added here, and TEMPLATE_LITERAL_TYPE and the JSDOC_ types are not
     * included.
     */
    public static final JSElementType[] TYPES_ARRAY = new JSElementType[]{FUNCTION_TYPE, OBJECT_TYPE, SINGLE_TYPE,
                                                                          ARRAY_TYPE, STRING_LITERAL_TYPE, NUMBER_LITERAL_TYPE,
                                                                          BOOLEAN_LITERAL_TYPE, TYPEOF_TYPE, TUPLE_TYPE,
                                                                          THIS_TYPE, TYPE_OPERATOR_TYPE, MAPPED_TYPE, INDEXED_ACCESS_TYPE,
                                                                          UNION_OR_INTERSECTION_TYPE, CONDITIONAL_TYPE, INFER_TYPE,
                                                                          TYPE_PREDICATE, NAMED_GENERIC_ARGUMENT_TYPE, CONST_TYPE,
                                                                          PARENTHESIZED_TYPE, AWAITED_TYPE};

    public static final TokenSet CALLABLE_TYPE_MEMBERS =
      TokenSet.create(JSStubElementTypes.CALL_SIGNATURE, JSStubElementTypes.FUNCTION_SIGNATURE, FlowJSElementTypes.FLOW_FUNCTION_SIGNATURE);
    /**
     * Union of index and property signatures with every callable member from
     * CALLABLE_TYPE_MEMBERS.
     */
    public static final TokenSet TYPE_MEMBERS =
      TokenSet.orSet(TokenSet.create(INDEX_SIGNATURE, PROPERTY_SIGNATURE), CALLABLE_TYPE_MEMBERS);
    public static final TokenSet TYPESCRIPT_IMPORTS =
      TokenSet.create(ES6StubElementTypes.IMPORT_DECLARATION, IMPORT_STATEMENT);
    public static final TokenSet TYPESCRIPT_TYPES =
      TokenSet.create(TYPES_ARRAY);

    public static final TokenSet TYPESCRIPT_FIELDS =
      TokenSet.create(TYPESCRIPT_FIELD, TYPESCRIPT_ENUM_FIELD);

    /**
     * Uses the TypeScript declaration types from JSStubElementTypes, not constants from this
     * interface.
     */
    public static final TokenSet CLASS_LIKE_TYPES =
      TokenSet.create(JSStubElementTypes.TYPESCRIPT_ENUM, JSStubElementTypes.TYPESCRIPT_CLASS_EXPRESSION, JSStubElementTypes.TYPESCRIPT_CLASS,
                      JSStubElementTypes.TYPESCRIPT_TYPE_ALIAS, JSStubElementTypes.TYPESCRIPT_INTERFACE);

}
