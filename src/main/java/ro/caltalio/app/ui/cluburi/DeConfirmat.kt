package ro.caltalio.app.ui.cluburi

import ro.caltalio.app.data.remote.dto.ClubDto

/** Clubul care asteapta confirmarea si daca e vorba de o plecare din el. */
internal data class DeConfirmat(val club: ClubDto, val plecare: Boolean)
