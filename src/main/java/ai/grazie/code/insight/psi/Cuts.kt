package ai.grazie.code.insight.psi

import ai.grazie.code.features.common.cli.completion.splitting.CutPoint

/** Whether [cut] can't cut this text: the text is empty, or the cut is reversed or reaches outside it. */
fun String.isExcludedCut(cut: CutPoint): Boolean = cut.isEmptyOrOutside(this)
