package ru.aldera.hivetaxidriverapp.taximeter.tariff;

import ru.aldera.hivetaxidriverapp.address.OrderState;

/**
 * TariffConfig.createEngine() builds one per tariff. ClassicTariff returns a Taximeter2 holding
 * that tariff.
 */
public abstract class TaximeterEngine {
    String tag;

    public abstract CalcResult createSession(OrderState order);

    public abstract int getErrorCode();

    public abstract String getStatus();

    public abstract void setStatusText(String text);

    public abstract void setTariff(TariffConfig config);

    public abstract void startWithTariff(TariffConfig config, long timestamp);

    public abstract void start2();

    public abstract void stop();

    public abstract void setPaused(boolean paused);

    public abstract boolean verifyPair(String msg1, String msg2);
}
