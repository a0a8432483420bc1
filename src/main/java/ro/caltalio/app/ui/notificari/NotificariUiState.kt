package ro.caltalio.app.ui.notificari

import ro.caltalio.app.data.remote.dto.NotificareDto

data class NotificariUiState(
    val seIncarca: Boolean = true,
    val notificari: List<NotificareDto> = emptyList(),
    val necitite: Int = 0,
    val eroare: String? = null,
)
