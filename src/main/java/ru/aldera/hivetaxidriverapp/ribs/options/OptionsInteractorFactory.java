/*
 * Builds OptionsInteractor objects for Dagger. On every call, get() reads a DriverState and a
 * HiveBus from their providers and hands them to provideOptions, which delegates to the module's
 * createInteractor. A null interactor is rejected by Preconditions.checkNotNull with a
 * NullPointerException instead of being injected.
 */
package ru.aldera.hivetaxidriverapp.ribs.options;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;

public final class OptionsInteractorFactory implements Factory<OptionsInteractor> {
  private final OptionsBuilder.OptionsInteractorFactory module;

  private final Provider<DriverState> settings;

  private final Provider<HiveBus> bus;

  public OptionsInteractorFactory(OptionsBuilder.OptionsInteractorFactory module,
      Provider<DriverState> settings, Provider<HiveBus> bus) {
    this.module = module;
    this.settings = settings;
    this.bus = bus;
  }

  public static OptionsInteractorFactory create(
      OptionsBuilder.OptionsInteractorFactory module,
      Provider<DriverState> settings, Provider<HiveBus> bus) {
    return new OptionsInteractorFactory(module, settings, bus);
  }

  public static OptionsInteractor provideOptions(OptionsBuilder.OptionsInteractorFactory instance,
      DriverState settings, HiveBus bus) {
    OptionsInteractor object = instance.createInteractor(settings, bus);
    return Preconditions.checkNotNull(object, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OptionsInteractor get() {
    return provideOptions(module, settings.get(), bus.get());
  }
}
