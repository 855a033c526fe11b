/*
 * Declares TypeScript and JSDoc type element types as shared constants, each a distinct
 * JSElementType whose debug name matches its field name. TypeScriptElementTypes aliases some of
 * them and groups them into token sets. Element types are told apart by identity, so each constant
 * must stay its own instance.
 */
package fleet.com.intellij.lang.typescript;

import fleet.com.intellij.lang.javascript.JSElementType;

public interface TypeScriptStubElementTypes {

    /**
     * Interface fields are implicitly public static final, so each instance is created once, when
     * this interface is initialized.
     */
    public static final JSElementType TYPESCRIPT_VARIABLE =
      new JSElementType("TYPESCRIPT_VARIABLE");

    /**
     * Grouped with TYPESCRIPT_ENUM_FIELD into TYPESCRIPT_FIELDS.
     */
    public static final JSElementType TYPESCRIPT_FIELD =
      new JSElementType("TYPESCRIPT_FIELD");

    public static final JSElementType TYPESCRIPT_ENUM_FIELD =
      new JSElementType("TYPESCRIPT_ENUM_FIELD");

    public static final JSElementType TYPESCRIPT_PARAMETER =
      new JSElementType("TYPESCRIPT_PARAMETER");

    /**
     * Aliased as IMPORT_STATEMENT in TypeScriptElementTypes and, under that name, part of
     * TYPESCRIPT_IMPORTS alongside the ES6 import declaration.
     */
    public static final JSElementType TYPESCRIPT_IMPORT_STATEMENT =
      new JSElementType("TYPESCRIPT_IMPORT_STATEMENT");

    public static final JSElementType OBJECT_TYPE =
      new JSElementType("OBJECT_TYPE");

    public static final JSElementType TUPLE_TYPE =
      new JSElementType("TUPLE_TYPE");

    public static final JSElementType THIS_TYPE =
      new JSElementType("THIS_TYPE");

    public static final JSElementType UNION_OR_INTERSECTION_TYPE =
      new JSElementType("UNION_OR_INTERSECTION_TYPE");

    public static final JSElementType CONDITIONAL_TYPE =
      new JSElementType("CONDITIONAL_TYPE");

    public static final JSElementType INFER_TYPE =
      new JSElementType("INFER_TYPE");

    public static final JSElementType CONST_TYPE =
      new JSElementType("CONST_TYPE");

    /**
     * Together with INDEX_SIGNATURE, part of TYPE_MEMBERS.
     */
    public static final JSElementType PROPERTY_SIGNATURE =
      new JSElementType("PROPERTY_SIGNATURE");

    /**
     * The type parameter constants are not in TYPES_ARRAY, so TYPESCRIPT_TYPES does not match
     * them.
     */
    public static final JSElementType TYPE_PARAMETER_LIST =
      new JSElementType("TYPE_PARAMETER_LIST");

    public static final JSElementType TYPE_PARAMETER =
      new JSElementType("TYPE_PARAMETER");

    public static final JSElementType SINGLE_TYPE =
      new JSElementType("SINGLE_TYPE");

    public static final JSElementType TYPE_ARGUMENT_LIST =
      new JSElementType("TYPE_ARGUMENT_LIST");

    /**
     * Exposed in TypeScriptElementTypes as TSX_TAG_TYPE_ARGUMENTS_LIST, with a plural name; both
     * names refer to one instance.
     */
    public static final JSElementType TSX_TAG_TYPE_ARGUMENT_LIST =
      new JSElementType("TSX_TAG_TYPE_ARGUMENT_LIST");

    public static final JSElementType IMPLICIT_MODULE =
      new JSElementType("IMPLICIT_MODULE");

    public static final JSElementType EXPORT_ASSIGNMENT =
      new JSElementType("EXPORT_ASSIGNMENT");

    public static final JSElementType INDEX_SIGNATURE =
      new JSElementType("INDEX_SIGNATURE");

    public static final JSElementType TYPE_PREDICATE =
      new JSElementType("TYPE_PREDICATE");

    public static final JSElementType ARRAY_TYPE =
      new JSElementType("ARRAY_TYPE");

    public static final JSElementType STRING_LITERAL_TYPE =
      new JSElementType("STRING_LITERAL_TYPE");

    public static final JSElementType NUMBER_LITERAL_TYPE =
      new JSElementType("NUMBER_LITERAL_TYPE");

    public static final JSElementType BOOLEAN_LITERAL_TYPE =
      new JSElementType("BOOLEAN_LITERAL_TYPE");

    public static final JSElementType TYPEOF_TYPE =
      new JSElementType("TYPEOF_TYPE");

    public static final JSElementType FUNCTION_TYPE =
      new JSElementType("FUNCTION_TYPE");

    /**
     * Listed in TYPES_ARRAY under its alias TYPE_OPERATOR_TYPE.
     */
    public static final JSElementType TYPE_OPERATOR =
      new JSElementType("TYPE_OPERATOR");

    public static final JSElementType AWAITED_TYPE =
      new JSElementType("AWAITED_TYPE");

    /**
     * Listed in TYPES_ARRAY as NAMED_GENERIC_ARGUMENT_TYPE.
     */
    public static final JSElementType NAMED_GENERIC_ARG =
      new JSElementType("NAMED_GENERIC_ARG");

    public static final JSElementType INDEXED_ACCESS_TYPE =
      new JSElementType("INDEXED_ACCESS_TYPE");

    public static final JSElementType MAPPED_TYPE =
      new JSElementType("MAPPED_TYPE");

    /**
     * Listed in TYPES_ARRAY as PARENTHESIZED_TYPE; unlike most type nodes, its name has no _TYPE
     * suffix.
     */
    public static final JSElementType PARENTHESIZED =
      new JSElementType("PARENTHESIZED");

    /**
     * Not in TYPES_ARRAY, unlike MAPPED_TYPE itself.
     */
    public static final JSElementType MAPPED_TYPE_PARAMETER =
      new JSElementType("MAPPED_TYPE_PARAMETER");

    public static final JSElementType EXTERNAL_MODULE_REFERENCE =
      new JSElementType("EXTERNAL_MODULE_REFERENCE");

    public static final JSElementType ENTITY_NAME =
      new JSElementType("ENTITY_NAME");

    public static final JSElementType TYPESCRIPT_PARAMETER_LIST =
      new JSElementType("TYPESCRIPT_PARAMETER_LIST");

    public static final JSElementType TYPESCRIPT_GLOBAL_MODULE_EXPORT =
      new JSElementType("TYPESCRIPT_GLOBAL_MODULE_EXPORT");

    public static final JSElementType TYPE_PARAMETER_DEFAULT =
      new JSElementType("TYPE_PARAMETER_DEFAULT");

    public static final JSElementType TYPE_PARAMETER_CONSTRAINT =
      new JSElementType("TYPE_PARAMETER_CONSTRAINT");

    public static final JSElementType TUPLE_MEMBER_ELEMENT =
      new JSElementType("TUPLE_MEMBER_ELEMENT");

    public static final JSElementType ENUM_FIELD_STATEMENT =
      new JSElementType("ENUM_FIELD_STATEMENT");

    /**
     * Neither template literal constant is in TYPES_ARRAY, so TYPESCRIPT_TYPES does not contain
     * them.
     */
    public static final JSElementType TEMPLATE_LITERAL_TYPE =
      new JSElementType("TEMPLATE_LITERAL_TYPE");
    public static final JSElementType TEMPLATE_LITERAL_TYPE_SPAN =
      new JSElementType("TEMPLATE_LITERAL_TYPE_SPAN");

    /**
     * None of the JSDOC_ constants are in TYPES_ARRAY, so a TYPESCRIPT_TYPES check returns false
     * for them. JSDOC_FUNCTION_TYPE and JSDOC_SINGLE_TYPE are separate instances from
     * FUNCTION_TYPE and SINGLE_TYPE, so a check against one does not match the other.
     */
    public static final JSElementType JSDOC_FUNCTION_TYPE_PARAMETER =
      new JSElementType("JSDOC_FUNCTION_TYPE_PARAMETER");

    public static final JSElementType JSDOC_FUNCTION_TYPE =
      new JSElementType("JSDOC_FUNCTION_TYPE");

    public static final JSElementType JSDOC_DECORATED_TYPE =
      new JSElementType("JSDOC_DECORATED_TYPE");

    public static final JSElementType JSDOC_TUPLE_TYPE =
      new JSElementType("JSDOC_TUPLE_TYPE");

    public static final JSElementType JSDOC_PROPERTY_SIGNATURE =
      new JSElementType("JSDOC_PROPERTY_SIGNATURE");

    public static final JSElementType JSDOC_SINGLE_TYPE =
      new JSElementType("JSDOC_SINGLE_TYPE");
}
