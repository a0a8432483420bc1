package ro.caltalio.app.data.remote.dto
