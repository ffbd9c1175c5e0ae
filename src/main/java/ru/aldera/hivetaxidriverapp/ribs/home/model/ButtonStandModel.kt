package ru.aldera.hivetaxidriverapp.ribs.home.model

/**
 * Модель для настройки кнопки "Стоянки"
 */
data class ButtonStandModel(
    /**
     * Имя текущей стоянки
     */
    var standName: String? = null,

    /**
     * Текущее место в очереди
     */
    var queueCurrent: String? = null,

    /**
     * Общая длина очереди
     */
    var queueTotal: String? = null
)
