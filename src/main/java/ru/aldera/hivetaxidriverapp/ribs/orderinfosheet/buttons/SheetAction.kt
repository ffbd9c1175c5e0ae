package ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.buttons

/**
 * Lists the actions the order info sheet's button can represent.
 */
enum class SheetAction {
    START_SHIFT,
    ACCEPT_ORDER,
    DECLINE_ORDER,
    CONFIRM_ORDER
}
