/*
 * Base settings row: its type picks the layout, and visible controls the divider.
 */
package login

open class SettingsItem(type: ItemType, title: String, visible: Boolean) {

    val type: ItemType = type

    /**
     * User Interface information
     */
    val title: String = title
    val visible: Boolean = visible

}
