package ru.aldera.hivetaxidriverapp.ribs.money.filter

/**
 * Which payments the money screen lists: all, incoming (amount with "+") or outgoing ("-").
 */
enum class TransactionFilter {
    ALL, REPLENISHMENTS, WITHDRAWALS
}
