/*
 * Lists PHP language features, each holding a localized message saying the feature is not
 * supported. Each message is looked up once through PhpBundle as the enum class initializes, so
 * loading this enum also loads the bundle, and a failure there stops PhpLanguageFeature from
 * loading. isSupported returns true for every constant and every project, null included.
 * getNotSupportedErrorMessage returns the text stored for that constant.
 */
package fleet.com.jetbrains.php.config;

import fleet.com.intellij.openapi.project.Project;
import fleet.com.jetbrains.php.PhpBundle;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum PhpLanguageFeature {
  /**
   * Enum constructor arguments are evaluated once, during class initialization. Each
   * PhpBundle.message call here therefore runs once, with no format parameters, and its result
   * stays fixed for the life of the class.
   */
  VAR_BREAK_ARGUMENT(PhpBundle.message("PhpLanguageFeature.var.break.argument.not.supported")),
  VAR_BREAK_ZERO_ARGUMENT(PhpBundle.message("PhpLanguageFeature.var.break.zero.argument.not.supported")),
  VAR_CONTINUE_ARGUMENT(PhpBundle.message("PhpLanguageFeature.var.continue.not.supported")),
  VAR_CONTINUE_ZERO_ARGUMENT(PhpBundle.message("PhpLanguageFeature.var.continue.zero.not.supported")),
  CALL_TIME_PASS_BY_REFERENCE(PhpBundle.message("PhpLanguageFeature.call.time.pass.by.reference.not.supported")),
  TRAITS(PhpBundle.message("PhpLanguageFeature.traits.not.supported")),
  SHORT_ARRAY_SYNTAX(PhpBundle.message("PhpLanguageFeature.short.array.syntax.not.supported")),
  ARRAY_DEREFERENCING(PhpBundle.message("PhpLanguageFeature.array.dereferencing.not.supported")),
  CLASS_MEMBER_ACCESS_ON_INSTANTIATION(PhpBundle.message("PhpLanguageFeature.class.member.access.on.instantiation.not.supported")),
  THIS_IN_CLOSURE(PhpBundle.message("PhpLanguageFeature.this.in.closure.not.supported")),
  SELF_IN_CLOSURE(PhpBundle.message("PhpLanguageFeature.self.in.closure.not.supported")),
  PARENT_IN_CLOSURE(PhpBundle.message("PhpLanguageFeature.parent.in.closure.not.supported")),
  STATIC_IN_CLOSURE(PhpBundle.message("PhpLanguageFeature.static.in.closure.not.supported")),
  BINARY_LITERAL(PhpBundle.message("PhpLanguageFeature.binary.literal.not.supported")),
  LITERAL_IN_STATIC_CALL(PhpBundle.message("PhpLanguageFeature.literal.in.static.call.not.supported")),
  /**
   * Some keys, starting here, lack the not.supported suffix. The text they resolve to is still
   * stored and returned as the not-supported message.
   */
  BUILT_IN_WEB_SERVER(PhpBundle.message("PhpLanguageFeature.built.in.web.server")),
  FINALLY(PhpBundle.message("PhpLanguageFeature.finally.not.supported")),
  GENERATORS(PhpBundle.message("PhpLanguageFeature.generators.not.supported")),
  FOREACH_LIST(PhpBundle.message("PhpLanguageFeature.foreach.list.not.supported")),
  EMPTY_ANY_EXPRESSION(PhpBundle.message("PhpLanguageFeature.empty.any.expression.not.supported")),
  IMMEDIATE_DEREFERENCING(PhpBundle.message("PhpLanguageFeature.immediate.dereferencing.not.supported")),
  CLASS_NAME_CONST(PhpBundle.message("PhpLanguageFeature.class.name.const.not.supported")),
  CONSTANT_SCALAR_EXPRESSIONS(PhpBundle.message("PhpLanguageFeature.constant.scalar.expressions")),
  VARIADIC_FUNCTIONS(PhpBundle.message("PhpLanguageFeature.variadic.functions")),
  ARGUMENT_UNPACKING(PhpBundle.message("PhpLanguageFeature.argument.unpacking")),
  EXPONENTIATION(PhpBundle.message("PhpLanguageFeature.exponentiation")),
  USE_FUNCTION_AND_CONST(PhpBundle.message("PhpLanguageFeature.use.function.and.const")),
  RETURN_TYPES(PhpBundle.message("PhpLanguageFeature.return.types")),
  SCALAR_TYPE_HINTS(PhpBundle.message("PhpLanguageFeature.scalar.type.hints")),
  SPACESHIP_OPERATOR(PhpBundle.message("PhpLanguageFeature.spaceship.operator")),
  COALESCE_OPERATOR(PhpBundle.message("PhpLanguageFeature.coalesce.operator")),
  GROUPED_USE(PhpBundle.message("PhpLanguageFeature.grouped.use")),
  KEYWORD_NAMES(PhpBundle.message("PhpLanguageFeature.keyword.names")),
  UNIFORM_VARIABLE_SYNTAX(PhpBundle.message("PhpLanguageFeature.uniform.variable.syntax")),
  ANONYMOUS_CLASSES(PhpBundle.message("PhpLanguageFeature.anonymous.classes")),
  RETURN_VOID(PhpBundle.message("PhpLanguageFeature.return.void")),
  NULLABLES(PhpBundle.message("PhpLanguageFeature.nullables")),
  ITERABLE_TYPE_HINT(PhpBundle.message("PhpLanguageFeature.iterable.type.hint")),
  CATCH_MULTIPLE(PhpBundle.message("PhpLanguageFeature.catch.multiple")),
  CLASS_CONSTANT_VISIBILITY(PhpBundle.message("PhpLanguageFeature.class.constant.visibility")),
  LIST_KEYS(PhpBundle.message("PhpLanguageFeature.list.keys")),
  LIST_ASSIGN(PhpBundle.message("PhpLanguageFeature.list.assign")),
  NEGATIVE_NUMERIC_INDICES(PhpBundle.message("PhpLanguageFeature.negative.numeric.indices")),
  OBJECT_TYPE_HINT(PhpBundle.message("PhpLanguageFeature.object.type.hint")),
  ABSTRACT_FUNCTION_OVERRIDE(PhpBundle.message("PhpLanguageFeature.abstract.function.override")),
  TRAILING_COMMA_IN_GROUP_USES(PhpBundle.message("PhpLanguageFeature.trailing.comma.in.group.uses")),
  REFERENCES_IN_LIST(PhpBundle.message("PhpLanguageFeature.references.in.list")),
  LITERAL_IN_INSTANCEOF(PhpBundle.message("PhpLanguageFeature.literal.in.instanceof")),
  /**
   * The key ends in function.calls, plural, unlike the constant name, so search the bundle by key
   * when editing the text.
   */
  TRAILING_COMMA_IN_FUNCTION_CALL(PhpBundle.message("PhpLanguageFeature.trailing.comma.in.function.calls")),
  FLEXIBLE_HEREDOCS(PhpBundle.message("PhpLanguageFeature.flexible.heredocs")),
  TYPED_PROPERTIES(PhpBundle.message("PhpLanguageFeature.typed.properties")),
  SPREAD_OPERATOR_IN_ARRAY(PhpBundle.message("PhpLanguageFeature.spread.operator.in.array")),
  COALESCE_ASSIGN(PhpBundle.message("PhpLanguageFeature.coalesce.assign")),
  /**
   * Keys need not match constant names word for word. This one ends in arrow.function, and
   * renaming the constant leaves the key untouched.
   */
  ARROW_FUNCTION_SYNTAX(PhpBundle.message("PhpLanguageFeature.arrow.function")),
  NUMERIC_LITERALS_SEPARATORS(PhpBundle.message("PhpLanguageFeature.numeric.literals.separators")),
  UNION_TYPES(PhpBundle.message("PhpLanguageFeature.union.types")),
  NAMESPACED_NAME_AS_SINGLE_TOKEN(PhpBundle.message("PhpLanguageFeature.namespaced.name.as.single.token")),
  NULLSAFE_DEREFERENCING(PhpBundle.message("PhpLanguageFeature.nullsafe.dereferencing")),
  ABSTRACT_PRIVATE_TRAIT_METHODS(PhpBundle.message("PhpLanguageFeature.abstract.private.trait.methods")),
  MIXED_TYPE_HINT(PhpBundle.message("PhpLanguageFeature.mixed.type.hint")),
  /**
   * The key says static.type.hint, without the word return that the constant name carries.
   */
  STATIC_RETURN_TYPE_HINT(PhpBundle.message("PhpLanguageFeature.static.type.hint")),
  TRAILING_COMMA_IN_PARAMETER_LIST(PhpBundle.message("PhpLanguageFeature.trailing.comma.in.parameter.list")),
  NAMED_ARGUMENTS(PhpBundle.message("PhpLanguageFeature.named.arguments")),
  TRAILING_COMMA_IN_CLOSURE_USE_LIST(PhpBundle.message("PhpLanguageFeature.trailing.comma.in.closure.use.list")),
  MATCH_EXPRESSION(PhpBundle.message("PhpLanguageFeature.match.expression")),
  THROW_EXPRESSION(PhpBundle.message("PhpLanguageFeature.throw.expression")),
  NON_CAPTURING_CATCHES(PhpBundle.message("PhpLanguageFeature.non.capturing.catches")),
  CLASS_NAME_LITERAL_ON_OBJECT(PhpBundle.message("PhpLanguageFeature.class.name.literal.on.object")),
  ATTRIBUTES(PhpBundle.message("PhpLanguageFeature.attributes")),
  PROPERTY_PROMOTION(PhpBundle.message("PhpLanguageFeature.property.promotion")),
  ENUM_CLASSES(PhpBundle.message("PhpLanguageFeature.enum.classes")),
  RETURN_NEVER(PhpBundle.message("PhpLanguageFeature.return.never")),
  FINAL_CLASS_CONSTANTS(PhpBundle.message("PhpLanguageFeature.final.class.constants")),
  INTERSECTION_TYPES(PhpBundle.message("PhpLanguageFeature.intersection.types")),
  READONLY_PROPERTIES(PhpBundle.message("PhpLanguageFeature.readonly.properties")),
  NEW_IN_INIT(PhpBundle.message("PhpLanguageFeature.new.in.init")),
  EXPLICIT_OCTAL_LITERAL(PhpBundle.message("PhpLanguageFeature.explicit.octal.literal")),
  /**
   * Here the key adds a .syntax suffix that the constant name does not have.
   */
  FIRST_CLASS_CALLABLE(PhpBundle.message("PhpLanguageFeature.first.class.callable.syntax")),
  READONLY_CLASSES(PhpBundle.message("PhpLanguageFeature.readonly.classes")),
  STANDALONE_NULL_FALSE(PhpBundle.message("PhpLanguageFeature.standalone.null.false")),
  TRUE_TYPE(PhpBundle.message("PhpLanguageFeature.true.type")),
  INTERSECTION_AND_UNION_IN_SAME_TYPE(PhpBundle.message("PhpLanguageFeature.intersection.and.union.in.same.type")),
  CONSTANTS_IN_TRAITS(PhpBundle.message("PhpLanguageFeature.constants.in.traits")),
  TYPED_CLASS_CONSTANTS(PhpBundle.message("PhpLanguageFeature.typed.class.constants")),
  ANONYMOUS_READONLY_CLASSES(PhpBundle.message("PhpLanguageFeature.anonymous.readonly.classes")),
  DYNAMIC_CLASS_CONSTANT(PhpBundle.message("PhpLanguageFeature.dynamic.class.constant")),
  ARBITRARY_STATIC_VARIABLE_INITIALIZERS(PhpBundle.message("PhpLanguageFeature.arbitrary.static.variable.initializers")),
  ATTRIBUTE_OVERRIDE(PhpBundle.message("PhpLanguageFeature.attribute.override")),
  /**
   * The semicolon closes the constant list, so new constants go above it, each with a matching key
   * in the bundle. Declaration order sets ordinal() and the order values() returns.
   */
  ;

  /**
   * Only stores the text it is given. The annotations require it to be non-null localized text.
   */
  PhpLanguageFeature(@NotNull @Nls String notSupportedErrorMessage) {
    myNotSupportedErrorMessage = notSupportedErrorMessage;
  }

  /**
   * The parameter is never read, so every constant reports itself supported for any project, null
   * included. A check that relies on this method alone therefore sees every feature as available.
   */
  public boolean isSupported(@Nullable Project project) {
    return true;
  }

  @NotNull
  public @Nls String getNotSupportedErrorMessage() {
    return myNotSupportedErrorMessage;
  }

  /**
   * Final and set only by the constructor, so a constant's message cannot change after the enum
   * loads.
   */
  @NotNull
  @Nls
  private final String myNotSupportedErrorMessage;
}
