package ru.aldera.hivetaxidriverapp.taximeter.tariff;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import ru.aldera.hivetaxidriverapp.App;

/**
 * Registry of the running taximeter engines, one per order key, and the store of the pairs each
 * engine saves under its tag so that it can be restored after the app restarts.
 */
public final class AppInitializer {
    private static AppInitializer instance;

    private final HashMap<String, TaximeterEngine> engines = new HashMap<>();
    private final SharedPreferences values;

    private AppInitializer(Context context) {
        values = context.getSharedPreferences("taximeter_values", Context.MODE_PRIVATE);
    }

    public static void init() {
        instance = new AppInitializer(App.instance);
    }

    public static AppInitializer getInstance() {
        return instance;
    }

    public synchronized TaximeterEngine getEngine(String key) {
        return engines.get(key);
    }

    /**
     * The engine registered under the key, else a new one for the tariff. When the key holds
     * pairs saved by an earlier run, the new engine is restored from them and started, and null is
     * returned, so the caller does not start it over.
     */
    public synchronized TaximeterEngine getOrCreateEngine(String key, TariffConfig config) {
        TaximeterEngine engine = engines.get(key);
        if (engine != null) return engine;
        engine = config.createEngine();
        engine.setTag(key);
        engines.put(key, engine);
        String prefix = key + "\n";
        boolean restored = false;
        for (Map.Entry<String, ?> entry : values.getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                engine.restorePair(entry.getKey().substring(prefix.length()), String.valueOf(entry.getValue()));
                restored = true;
            }
        }
        if (!restored) return engine;
        engine.startRestored();
        return null;
    }

    /**
     * Stops and forgets all engines.
     */
    public synchronized void reset() {
        for (TaximeterEngine engine : engines.values()) {
            engine.stop();
        }
        engines.clear();
    }

    public void putValue(String tag, String key, String value) {
        values.edit().putString(tag + "\n" + key, value).apply();
    }

    public void removeValue(String tag, String key) {
        values.edit().remove(tag + "\n" + key).apply();
    }

    public void clearValues(String tag) {
        SharedPreferences.Editor editor = values.edit();
        for (String key : values.getAll().keySet()) {
            if (key.startsWith(tag + "\n")) editor.remove(key);
        }
        editor.apply();
    }
}
