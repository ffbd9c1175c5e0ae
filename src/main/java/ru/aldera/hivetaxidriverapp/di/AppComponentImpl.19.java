package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.core.Repository;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.di.module.ApiModule;
import ru.aldera.hivetaxidriverapp.di.module.AppModule;
import ru.aldera.hivetaxidriverapp.di.module.DataModule;
import ru.aldera.hivetaxidriverapp.di.module.LocationModule;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.about.AboutInteractor;
import ru.aldera.hivetaxidriverapp.ribs.about.AboutProvideFactory_AboutFactory;
import ru.aldera.hivetaxidriverapp.ribs.about.AboutComponent;
import ru.aldera.hivetaxidriverapp.ribs.about.AboutModule;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule_ProvideCallsFactory;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsComponent;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsModule;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsComponent;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsModule;
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidComponent;
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidInteractorModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogModule_DialogFactory;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.di.DefaultDialogComponent;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.di.DefaultDialogModule;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansInteractor;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansInteractorFactory_DriverPlansFactory;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansComponent;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeInteractor;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeComponent;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractorFactory;
import ru.aldera.hivetaxidriverapp.util.SoundPlayer;

// The app's dependency-injection component. Holds the nested builders and sub-component
// implementations that wire the main screen and its child screens (cars, calls, home, about,
// driver plans, default dialogs), plus the app-level builder.
@SuppressWarnings("unchecked")
public final class AppComponentImpl implements AppComponent {
  /**
   * Read by nested sub-components through the enclosing instance, so every screen built from this
   * component sees the same providers.
   */
  private Provider<Context> contextProvider;
  private Provider<HiveBus> busProvider;
  private Provider<ApiProvider> apiProviderProvider;
  private Provider<Repository> repositoryProvider;
  private Provider<DriverState> driverStateProvider;
  private Provider<SoundPlayer> soundPlayerProvider;
  private final Context context;

  /**
   * Holds one cached MainInteractor provider and hands out builders for its child screens.
   */
  private final class MainComponentImpl implements MainComponent {
    private Provider<MainInteractor> mainPresenterProvider;

    /**
     * Stateless: each build creates a new module and component, so one builder can be reused.
     */
    private final class CarsBuilder implements CarsComponent.CarsComponentBuilder {
      @Override
      public CarsComponent build() {
        return new CarsComponentImpl(new CarsModule());
      }
    }

    private final class CallsComponentImpl implements CallsComponent {
      private Provider<CallsInteractor> callsProvider;

      private CallsComponentImpl(CallsModule callsModuleParam) {

        initialize(callsModuleParam);

      }

      private void initialize(final CallsModule callsModuleParam) {
        // Cached per component: getInteractor returns one CallsInteractor for the life of this
        // CallsComponentImpl. Building a new component yields a new interactor.
        this.callsProvider = DoubleCheck.provider(CallsModule_ProvideCallsFactory.create(callsModuleParam, driverStateProvider, busProvider));
      }

      @Override
      public CallsInteractor getInteractor() {
        return callsProvider.get();
      }
    }

    private final class CallsBuilder implements CallsComponent.Builder {
      @Override
      public CallsComponent build() {
        return new CallsComponentImpl(new CallsModule());
      }
    }

    private final class HomeComponentImpl implements HomeComponent {
      private Provider<HomeInteractor> homeProvider;

      private final class CoronaCertificateBuilder implements CovidComponent.CovidComponentBuilder {
        @Override
        public CovidComponent build() {
          return new CoronaCertificateSubcomponent(new CovidInteractorModule());
        }
      }

      private final class AboutComponentImpl implements AboutComponent {
        private Provider<AboutInteractor> aboutProvider;

        private AboutComponentImpl(AboutModule aboutModuleParam) {

          initialize(aboutModuleParam);

        }

        private void initialize(final AboutModule aboutModuleParam) {
          // AboutInteractor comes only from the module, with no shared app dependencies. It is
          // cached per component like the others.
          this.aboutProvider = DoubleCheck.provider(AboutProvideFactory_AboutFactory.create(aboutModuleParam));
        }

        @Override
        public AboutInteractor getInteractor() {
          return aboutProvider.get();
        }
      }

      private final class AboutBuilder implements AboutComponent.Builder {
        @Override
        public AboutComponent build() {
          return new AboutComponentImpl(new AboutModule());
        }
      }

      private final class DriverPlansComponentImpl implements DriverPlansComponent {
        private Provider<DriverPlansInteractor> driverPlansProvider;

        private DriverPlansComponentImpl(DriverPlansInteractorFactory driverPlansInteractorFactoryParam) {

          initialize(driverPlansInteractorFactoryParam);

        }

        private void initialize(final DriverPlansInteractorFactory driverPlansInteractorFactoryParam) {
          // Reuses the app-wide driver state and bus providers from the outer component, so driver
          // plans share them with calls rather than getting copies.
          this.driverPlansProvider = DoubleCheck.provider(DriverPlansInteractorFactory_DriverPlansFactory.create(driverPlansInteractorFactoryParam, driverStateProvider, busProvider));
        }

        @Override
        public DriverPlansInteractor getInteractor() {
          return driverPlansProvider.get();
        }

        /**
         * The only builder with required state. The model must be set before build.
         */
        private final class DefaultDialogBuilder implements DefaultDialogComponent.ComponentBuilder {
          private DefaultDialogModel view;

          @Override
          public DefaultDialogBuilder setModel(DefaultDialogModel view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
          }

          @Override
          public DefaultDialogComponent build() {
            // Throws IllegalStateException unless setModel was called. The model is the only input
            // this builder cannot create itself.
            Preconditions.checkBuilderRequirement(view, DefaultDialogModel.class);
            return new DefaultDialogComponentImpl(new DefaultDialogModule(), view);
          }
        }

        @Override
        public DefaultDialogComponent.ComponentBuilder getDefaultDialogBuilder() {
          return new DefaultDialogBuilder();
        }

        private final class DefaultDialogComponentImpl implements DefaultDialogComponent {
          private Provider<DefaultDialogModel> dialogViewProvider;

          private Provider<DefaultDialogInteractor> dialogProvider;

          private DefaultDialogComponentImpl(DefaultDialogModule defaultDialogModuleParam, DefaultDialogModel viewParam) {

            initialize(defaultDialogModuleParam, viewParam);

          }

          private void initialize(final DefaultDialogModule defaultDialogModuleParam,
              final DefaultDialogModel viewParam) {
            // Must be assigned before the next line: the dialog factory is handed this provider,
            // and swapping the two lines would pass it a null field.
            this.dialogViewProvider = InstanceFactory.create(viewParam);
            // DoubleCheck caches the first interactor. Repeated getDialog calls on one dialog
            // component return the same instance, while each new builder gives a fresh one.
            this.dialogProvider = DoubleCheck.provider(DefaultDialogModule_DialogFactory.create(defaultDialogModuleParam, dialogViewProvider));
          }

          @Override
          public DefaultDialogInteractor getDialog() {
            return dialogProvider.get();
          }
        }
      }

      private final class DriverPlansBuilder implements DriverPlansComponent.Builder {
        @Override
        public DriverPlansComponent build() {
          return new DriverPlansComponentImpl(new DriverPlansInteractorFactory());
        }
      }
    }

    private final class HomeBuilder implements HomeComponent.Builder {
      @Override
      public HomeComponent build() {
        return new HomeComponentImpl(new HomeInteractorFactory());
      }
    }
  }

  private final class MainBuilder implements MainComponent.MainComponentBuilder {
    @Override
    public MainComponent build() {
      return new MainComponentImpl(new MainInteractorFactory());
    }
  }

  /**
   * Static because it creates the outer component and has no instance to read from. Every other
   * builder and sub-component is an inner class so it can reach this instance's shared providers.
   */
  private static final class AppComponentBuilder implements AppComponent.Builder {
    private Context context;

    @Override
    public AppComponentBuilder setContext(Context context) {
      // Rejects null at once with a NullPointerException, so a missing context fails here rather
      // than later at build time.
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException if setContext was never called, so a component is never built
      // without a context. Calling setContext twice keeps the last value.
      Preconditions.checkBuilderRequirement(context, Context.class);
      return new AppComponentImpl(new ApiModule(), new LocationModule(), new DataModule(), new AppModule(), context);
    }
  }
}
