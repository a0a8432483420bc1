package ro.caltalio.app.ui.dashboard

import kotlin.jvm.internal.FunctionReferenceImpl
import ro.caltalio.app.data.remote.dto.ProgramareDto

/**
 * Class.forName runs when this object initializes and fails if that class is absent.
 */
private object DetaliuRandCursantReference : FunctionReferenceImpl(
    1,
    Class.forName("ro.caltalio.app.ui.dashboard.AcasaCursantContentKt"),
    "detaliuRandCursant",
    "detaliuRandCursant(Lro/caltalio/app/data/remote/dto/ProgramareDto;)Ljava/lang/String;",
    1
), Function1<ProgramareDto, String> {
    override fun invoke(p1: ProgramareDto): String = detaliuRandCursant(p1)
}
