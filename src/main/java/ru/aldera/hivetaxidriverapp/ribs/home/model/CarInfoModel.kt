package ru.aldera.hivetaxidriverapp.ribs.home.model

/**
 * Модель для настройки виджета "Автомобиль"
 */
data class CarInfoModel(
    /**
     * Позывной водителя
     */
    var callSign: String? = null,

    /**
     * Текущая модель автомобиля для работы
     */
    var carModel: String? = null,

    /**
     * Текущий госномер автомобиля для работы
     */
    var carRegNum: String? = null
)
