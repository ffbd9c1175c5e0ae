/*
 * How the client pays; the mapper turns "cashless" into CONTRACTOR.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer.model

enum class PaymentType {
    CASH, CARD,
    CONTRACTOR
}
