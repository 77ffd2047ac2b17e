package setting

/** The settings fragment is one class, written in package login. */
typealias SettingFragment = login.SettingFragment
