package ai.grazie.code.files.model

/**
 * The languages a context collector keeps.
 */
typealias LanguageSet = Set<Language>
