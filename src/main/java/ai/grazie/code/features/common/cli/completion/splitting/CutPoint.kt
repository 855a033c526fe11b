package ai.grazie.code.features.common.cli.completion.splitting

/**
 * A typed key of a [CutPoint] attribute.
 */
class CutPointKey<T : Any>(val name: String) {
    override fun toString(): String = name
}

/** How the end of the middle was chosen. */
val SPLITTING_END_STRATEGY_KEY = CutPointKey<SplittingEndStrategy>("splittingEndStrategy")

/** Whether the suffix starts in a scope nested inside the scope of the last line of the middle. */
val SUFFIX_STARTS_IN_THE_CHILD_SCOPE_KEY = CutPointKey<Boolean>("suffixStartsInTheChildScope")

/** Whether the middle, without its trailing line breaks, lies on one line. */
val SINGLE_LINE_CUT_KEY = CutPointKey<Boolean>("singleLineCut")

/**
 * A cut of a text into prefix `[0, start)`, middle `[start, endExclusive)` and suffix
 * `[endExclusive, length)`, made by the splitting strategy [type].
 */
class CutPoint(val start: Int, val endExclusive: Int, val type: SplittingStrategy) {
    private val attributes = LinkedHashMap<CutPointKey<*>, Any>()

    fun <T : Any> put(key: CutPointKey<T>, value: T) {
        attributes[key] = value
    }

    @Suppress("UNCHECKED_CAST")
    operator fun <T : Any> get(key: CutPointKey<T>): T? = attributes[key] as T?

    /**
     * The cut was made by one of the configured strategies.
     */
    fun isAllowed(configuration: SplittingConfiguration.File): Boolean = type in configuration.strategies

    /**
     * The end strategy of the cut, if it has one, is allowed with the configured one.
     */
    fun fitsEndStrategy(configuration: SplittingConfiguration.File): Boolean =
        this[SPLITTING_END_STRATEGY_KEY]?.isAllowedWith(configuration.endStrategy) ?: true

    /**
     * The text is empty, or the cut is reversed or does not lie inside it. Empty middles are kept.
     */
    fun isEmptyOrOutside(text: String): Boolean =
        text.isEmpty() || start < 0 || endExclusive > text.length || start > endExclusive

    override fun toString(): String = "CutPoint($start, $endExclusive, $type, $attributes)"
}

/**
 * Collects the cut points of one splitter.
 */
interface CutPointCollector {
    val cutPoints: List<CutPoint>
}

/**
 * Cuts a whole file of one language into completion samples.
 */
interface TextSplitter {
    fun createAllCuts(text: String, configuration: SplittingConfiguration.File): List<CutPoint>
}
