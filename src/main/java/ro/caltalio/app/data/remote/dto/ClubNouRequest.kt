package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/** Corpul cererii pentru un club nou — body `{nume, [oras]}`. Orașul e opțional. */
@Serializable
data class ClubNouRequest(val nume: String, val oras: String? = null)
