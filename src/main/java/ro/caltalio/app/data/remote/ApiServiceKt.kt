@file:JvmName("ApiServiceKt")

package ro.caltalio.app.data.remote

/** Antet trimis serverului cu ce cunoaște aplicația: „grupe,intrari". */
const val ANTET_STIE = "X-Aplicatie-Stie: grupe,intrari"
