package ru.aldera.hivetaxidriverapp.ribs.home.model

/**
 * Модель для настройки кнопки "Автовыход"
 */
data class ButtonPlanModel(
    /**
     * Наименование активного автовыхода
     */
    var driverPlanName: String? = null,

    /**
     * Количество оставшихся заказов
     */
    var ordersLeft: String? = null,

    /**
     * Время окончания автовыхода
     */
    var endDate: String? = null
)
