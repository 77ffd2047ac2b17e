package prefs

typealias SettingsPrefs = settings.SettingsPrefs
