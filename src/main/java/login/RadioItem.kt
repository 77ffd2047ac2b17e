/*
 * Radio-button settings row holding its checked state and a change callback.
 */
package login

class RadioItem(title: String, checked: Boolean, onCheckedChange: CheckListener) :
    SettingsItem(ItemType.Radio, title, true) { // Always visible!

    var checked: Boolean = checked

    val onCheckedChange: (Int, Boolean) -> Unit = onCheckedChange

}
