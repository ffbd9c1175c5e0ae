/*
 * Contract for a tariff's taximeter engine, created by TariffConfig.createEngine: it opens a
 * CalcResult session for an order, starts from a tariff or a restored state, pauses, stops, and
 * accepts key-value pairs for restoring.
 */
package ru.aldera.hivetaxidriverapp.taximeter.tariff;

import ru.aldera.hivetaxidriverapp.address.OrderState;

public abstract class TaximeterEngine {
    String tag;

    public abstract CalcResult createSession(OrderState order);

    public abstract int getState();

    public abstract String getTag();

    public abstract void setTag(String tag);

    public abstract void setTariff(TariffConfig config);

    public abstract void startWithTariff(TariffConfig config, long timestamp);

    public abstract void startRestored();

    public abstract void stop();

    public abstract void setPaused(boolean paused);

    public abstract boolean restorePair(String key, String value);
}
