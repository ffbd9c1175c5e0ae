/*
 * Supplies a ConfirmBonusesInteractor to Dagger. Each get reads the current cost and bonus amounts
 * from their providers and passes them, with the module, to provideConfirmBonuses, which delegates
 * to the module's createInteractor.
 */
package ru.aldera.hivetaxidriverapp.ribs.confirmbonuses;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.math.BigDecimal;

import javax.inject.Provider;

public final class ConfirmBonusesFactory implements Factory<ConfirmBonusesInteractor> {
    private final ConfirmBonusesBuilder.InteractorFactory component;
    private final Provider<BigDecimal> costProvider;
    private final Provider<BigDecimal> bonusProvider;

    public ConfirmBonusesFactory(ConfirmBonusesBuilder.InteractorFactory component, Provider<BigDecimal> costProvider, Provider<BigDecimal> bonusProvider) {
        this.component = component;
        this.costProvider = costProvider;
        this.bonusProvider = bonusProvider;
    }

    @Override
    public ConfirmBonusesInteractor get() {
        // Each call reads both providers anew and builds a new interactor through the module,
        // because this factory keeps no instance between calls.
        return provideConfirmBonuses(component, costProvider.get(), bonusProvider.get());
    }

    public static ConfirmBonusesFactory create(ConfirmBonusesBuilder.InteractorFactory component, Provider<BigDecimal> costProvider, Provider<BigDecimal> bonusProvider) {
        return new ConfirmBonusesFactory(component, costProvider, bonusProvider);
    }

    public static ConfirmBonusesInteractor provideConfirmBonuses(ConfirmBonusesBuilder.InteractorFactory component, BigDecimal cost, BigDecimal bonus) {
        // A null result from createInteractor fails here with a NullPointerException carrying this
        // message, so the injection site never receives null.
        return Preconditions.checkNotNull(component.createInteractor(cost, bonus), "Cannot return null from a non-@Nullable @Provides method");
    }
}
