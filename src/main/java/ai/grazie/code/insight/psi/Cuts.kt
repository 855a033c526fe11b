package ai.grazie.code.insight.psi

import ai.grazie.code.features.common.cli.completion.splitting.CutPoint

/** Whether [cut] is reversed or does not lie inside this text; cuts with an empty middle are kept. */
fun String.isExcludedCut(cut: CutPoint): Boolean = cut.start < 0 || cut.endExclusive > length || cut.start > cut.endExclusive
