package ru.aldera.hivetaxidriverapp.ribs.money.filter

/**
 * One row of the payment list. money carries its sign ("+150", "-20"); a bought order's route
 * (addressFrom, addressTo) is filled in when its details arrive, and expanded is then set.
 */
data class TransactionUiModel(
    val id: Long,
    val money: String,
    val date: String,
    var comment: String,
    var addressFrom: String?,
    var addressTo: String?,
    val isBuyOrder: Boolean,
    var expanded: Boolean
)
