package ro.caltalio.app.ui.login

import android.util.Patterns

/** O adresă de email bine formată, după aceeași regulă ca formularul de înregistrare. */
val EMAIL_VALID: Regex = Patterns.EMAIL_ADDRESS.toRegex()
