package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted after the session config was replaced by Session.configs.
 */
public final class BusUpdateSessionConfig {
    public BusUpdateSessionConfig() { }
}
