/*
 * Supplies a CovidInteractor to Dagger. Each get reads the current DriverState from its provider
 * and passes it to the module's createInteractor through provideCovid.
 */
package ru.aldera.hivetaxidriverapp.ribs.coronacertificate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.address.DriverState;

public final class CovidFactory implements Factory<CovidInteractor> {
    private final CovidBuilder.CovidInteractorModule component;
    private final Provider<DriverState> dataProvider;

    public CovidFactory(CovidBuilder.CovidInteractorModule component, Provider<DriverState> dataProvider) {
        this.component = component;
        this.dataProvider = dataProvider;
    }

    @Override
    public CovidInteractor get() {
        // Nothing is cached here, so every call asks the provider and builds a new interactor.
        return provideCovid(component, dataProvider.get());
    }

    public static CovidFactory create(CovidBuilder.CovidInteractorModule component, Provider<DriverState> dataProvider) {
        return new CovidFactory(component, dataProvider);
    }

    public static CovidInteractor provideCovid(CovidBuilder.CovidInteractorModule component, DriverState data) {
        // A null interactor from the module is rejected here with a NullPointerException bearing
        // this message, so injection never receives null.
        return Preconditions.checkNotNull(component.createInteractor(data), "Cannot return null from a non-@Nullable @Provides method");
    }
}
