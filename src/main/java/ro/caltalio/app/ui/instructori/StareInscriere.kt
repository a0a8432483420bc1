/*
 * Four registration states with no members besides their constants.
 */
package ro.caltalio.app.ui.instructori

enum class StareInscriere {
    INSCRIS,
    CERERE_TRIMISA,
    INDISPONIBIL,
    POATE_CERE,
}
