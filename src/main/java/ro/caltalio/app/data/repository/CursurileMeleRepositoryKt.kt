@file:JvmName("CursurileMeleRepositoryKt")

package ro.caltalio.app.data.repository

import ro.caltalio.app.data.remote.ApiResult

/**
 * One shared error value, code "indisponibil", with a fixed user message.
 */
internal val INDISPONIBIL = ApiResult.Error("indisponibil", "Nu se poate acum.")
