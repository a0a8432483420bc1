package ro.caltalio.app.ui.cursuri.antrenor
