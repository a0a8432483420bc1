package ro.caltalio.app.ui.dashboard

import kotlin.jvm.internal.FunctionReferenceImpl

private class AcasaCursantAmFostReference(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    AcasaCursantViewModel::class.java,
    "amFost",
    "amFost(I)V",
    0
), Function1<Int, Unit> {
    /**
     * Throws ClassCastException unless the receiver is an AcasaCursantViewModel.
     */
    override fun invoke(p1: Int) = (receiver as AcasaCursantViewModel).amFost(p1)
}
