package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * Order as sent over the socket. Boxed fields are null when the key is absent, while id defaults
 * to 0; time fields stay unparsed strings.
 */
public final class WS_Order {
    @SerializedName("id")
    public long id;

    @SerializedName("sourceId")
    public Integer sourceId;

    // Время создания заказа
    @SerializedName("time")
    public String time;

    @SerializedName("route")
    public WS_Route route;

    @SerializedName("paymentType")
    public String paymentType;

    @SerializedName("carOptions")
    public List<WS_TariffOption> carOptions;

    @SerializedName("contact")
    public WS_Contact contact;

    @SerializedName("client")
    public WS_Client client;

    // Стоимость заказа для клиента.
    @SerializedName("clientCost")
    public BigDecimal clientCost;

    // Стоимость заказа для водителя
    @SerializedName("driverCost")
    public BigDecimal driverCost;

    @SerializedName("parameters")
    public WS_OrderParameters parameters;

    @SerializedName("status")
    public Integer status;

    // Время последней смены состояния.
    @SerializedName("lastChangeStatusDt")
    public String lastChangeStatusDt;

    // Время отмечания кнопки прибытия
    @SerializedName("indicateDt")
    public String indicateDt;

    @SerializedName("costType")
    public String costType;

    @SerializedName("departmentId")
    public Long departmentId;

    /**
     * Driver tariff parts, with fixed and percent as BigDecimal so they parse without rounding.
     */
    @SerializedName("driverTariff")
    public DriverTariff driverTariff;
    //информация о сообщении, которое отправляем в сокетах
    @SerializedName("messageState")
    public WS_MessageState messageState;

    //информация о звонке, который отправляем в сокетах
    @SerializedName("callState")
    public WS_NotificationStatus callState;

    // информация о том, нужна ли водителю, кнопка "отказаться от заказа".
    @SerializedName("declineAllowed")
    public Boolean isDeclineAllowed;

    // дата и время по UTC - время паники
    @SerializedName("panicDt")
    public String panicDt;

    // время после которого водитель может опоздать на предзаказ
    @SerializedName("driverBeingLateStartTime")
    public String driverBeingLateStartTime;

    /**
     * Minute counts stay null when missing, so callers must tell absent apart from zero.
     */
    @SerializedName("driverBeginConfirmPreorderMinutes")
    public Long driverBeginConfirmPreorderMinutes;

    @SerializedName("driverConfirmPreorderMinutes")
    public Long driverConfirmPreorderMinutes;

    @SerializedName("distanceFromDriver")
    public Boolean distanceFromDriver;

    @SerializedName("loyaltyProgram")
    public LoyaltyProgramDataDTO loyaltyProgram;

    @SerializedName("routeModificationAllowed")
    public Boolean routeModificationAllowed;

    @SerializedName("preorder")
    public Boolean preorder;

    /**
     * Null when the message carries no cost modifier.
     */
    @SerializedName("costModifier")
    public ModifierValue costModifier;

    @SerializedName("distance")
    public Double distance;

    public static final class DriverTariff {

        @SerializedName("op")
        public String op;

        @SerializedName("fixed")
        public BigDecimal fixed;

        @SerializedName("percent")
        public BigDecimal percent;

    }

}
