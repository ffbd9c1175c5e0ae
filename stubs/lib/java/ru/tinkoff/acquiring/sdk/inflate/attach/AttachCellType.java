/*
 * Stand-in for the unserved library ru.tinkoff.acquiring (card acquiring SDK, a billing service): a plain
 * stand-in that lets the code run. It pays nothing and attaches no card: its forms answer
 * cancelled, and its card list and card removal work on the cards it holds in memory.
 * The blocks the card attach form shows, in the order given.
 */
package ru.tinkoff.acquiring.sdk.inflate.attach;

public enum AttachCellType {
    TITLE,
    DESCRIPTION,
    PAYMENT_CARD_REQUISITES,
    ATTACH_BUTTON,
    EMPTY_FLEXIBLE_SPACE,
    SECURE_LOGOS
}
