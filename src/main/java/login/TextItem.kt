/*
 * Tappable settings row; a null click callback makes taps do nothing.
 */
package login

class TextItem(title: String, visible: Boolean, val clickListener: ((Int, TextItem) -> Unit)?) :
    SettingsItem(ItemType.TEXT, title, visible)
