package ru.aldera.hivetaxidriverapp.ribs.driverplans.model

/**
 * One driver plan as the plan list shows it. limit is the order count boundary, -1 without one.
 */
class DriverPlanModel(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val description: String?,
    @JvmField val cost: String,
    @JvmField var isCurrent: Boolean,
    @JvmField val durationHours: Int,
    @JvmField val limit: Int
)
