/*
 * Row kinds; each constant's ordinal serves as the adapter's view type.
 */
package login

enum class ItemType {
    TEXT, Radio
}
