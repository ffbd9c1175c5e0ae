package ru.aldera.hivetaxidriverapp.ribs.home.model

/**
 * Модель для настройки кнопки "Заказы"
 */
data class ButtonOrdersModel(
    /**
     * Количество текущих живых заказов
     */
    var currentOrdersCount: String? = null,

    /**
     * Количество моих заказов
     */
    var myOrdersCount: String? = null
)
