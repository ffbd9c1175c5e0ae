/*
 * Dagger factory that builds a ValidateAddressInteractorImpl on every get(). It reads a Long, a
 * Boolean, a success listener and a HiveBus from its providers and passes them, in that order, to
 * the module's create method. The constructor and the static create() only store the providers;
 * nothing is read from them until get() runs.
 */
package ru.aldera.hivetaxidriverapp.ribs.validateaddress;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;

public final class ValidateAddressInteractorFactory implements Factory<ValidateAddressInteractorImpl> {

    /**
     * Module instance whose create method does the actual construction; it is held for the
     * factory's lifetime and never replaced.
     */
    private final ValidateAddressBuilder.InteractorFactory component;

    private final Provider<Long> longProvider;
    private final Provider<Boolean> booleanProvider;
    /**
     * Despite its name, it supplies the OnAddressValidateSuccessListener passed to create as the
     * third argument.
     */
    private final Provider<ValidateAddressInteractorImpl.OnAddressValidateSuccessListener> stateProvider;
    private final Provider<HiveBus> busProvider;

    public ValidateAddressInteractorFactory(ValidateAddressBuilder.InteractorFactory component,
                                            Provider<Long> longProvider, Provider<Boolean> booleanProvider,
                                            Provider<ValidateAddressInteractorImpl.OnAddressValidateSuccessListener> stateProvider,
                                            Provider<HiveBus> busProvider) {
        this.component = component;
        this.longProvider = longProvider;
        this.booleanProvider = booleanProvider;
        this.stateProvider = stateProvider;
        this.busProvider = busProvider;
    }

    /**
     * Static entry point equivalent to the constructor; it adds no checks of its own.
     */
    public static ValidateAddressInteractorFactory create(ValidateAddressBuilder.InteractorFactory component,
                                                          Provider<Long> longProvider,
                                                          Provider<Boolean> booleanProvider,
                                                          Provider<ValidateAddressInteractorImpl.OnAddressValidateSuccessListener> stateProvider,
                                                          Provider<HiveBus> busProvider) {
        return new ValidateAddressInteractorFactory(component, longProvider, booleanProvider, stateProvider, busProvider);
    }

    /**
     * A null from create throws NullPointerException with the message below.
     */
    public static ValidateAddressInteractorImpl provideInteractor(ValidateAddressBuilder.InteractorFactory component,
                                                                  long aLong, boolean aBoolean,
                                                                  ValidateAddressInteractorImpl.OnAddressValidateSuccessListener listener, HiveBus bus) {
        // Arguments are forwarded unchecked, so a null listener or bus is left for create to
        // handle.
        return Preconditions.checkNotNull(component.create(aLong, aBoolean, listener, bus), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ValidateAddressInteractorImpl get() {
        // The Long and Boolean provider values are unboxed into primitive parameters, so a
        // provider returning null throws NullPointerException here, before create runs.
        // Each call reads all four providers afresh, in declaration order.
        return provideInteractor(component, longProvider.get(), booleanProvider.get(),
                stateProvider.get(), busProvider.get());
    }
}
