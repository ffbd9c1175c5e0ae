package ru.aldera.hivetaxidriverapp.data.network.rest.organizations;

/**
 * An organization of the organizations list.
 */
public final class Organization {
}
