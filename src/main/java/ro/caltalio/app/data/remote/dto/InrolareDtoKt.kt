@file:JvmName("InrolareDtoKt")

package ro.caltalio.app.data.remote.dto

// Valorile posibile pentru InrolareDto.etapa.
const val ETAPA_OK = "ok"
/**
 * InrolareDto compares with ==, so spelling and case must match exactly.
 */
const val ETAPA_FARA_CLUB = "fara_club"
const val ETAPA_ASTEAPTA_CLUB = "asteapta_club"
const val ETAPA_RESPINS = "respins"
const val ETAPA_ALEGE_ANTRENOR = "alege_antrenor"
const val ETAPA_ASTEAPTA_ANTRENOR = "asteapta_antrenor"
