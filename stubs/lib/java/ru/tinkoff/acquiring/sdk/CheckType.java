/*
 * Stand-in for the unserved library ru.tinkoff.acquiring (card acquiring SDK, a billing service): a plain
 * stand-in that lets the code run. It pays nothing and attaches no card: its forms answer
 * cancelled, and its card list and card removal work on the cards it holds in memory.
 * The check made on a card when it is attached; NO makes none.
 */
package ru.tinkoff.acquiring.sdk;

public enum CheckType {
    NO
}
