package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import com.badoo.mobile.util.WeakHandler;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.di.module.AppModule;
import ru.aldera.hivetaxidriverapp.di.modules.DomainModule;
import ru.aldera.hivetaxidriverapp.di.modules.NetworkModule;
import ru.aldera.hivetaxidriverapp.di.modules.StorageModule;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.driverData.DriverRepository;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor;
import ru.aldera.hivetaxidriverapp.ribs.about.AboutBuilder;
import ru.aldera.hivetaxidriverapp.ribs.about.AboutInteractor;
import ru.aldera.hivetaxidriverapp.ribs.about.AboutInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder;
import ru.aldera.hivetaxidriverapp.di.CoronaCertificateBuilder;
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CoronaCertificateInteractor;
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CoronaCertificateInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.debug.DebugBuilder;
import ru.aldera.hivetaxidriverapp.ribs.debug.DebugInteractor;
import ru.aldera.hivetaxidriverapp.ribs.debug.DebugInteractorFactory;
import ru.aldera.hivetaxidriverapp.di.DefaultDialogBuilder;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.di.DriverPlansBuilder;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansInteractor;
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.freeride.FreeRideBuilder;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeBuilder;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeInteractor;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.main.MainBuilder;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.money.MoneyBuilder;
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsInteractorFactory;
import ru.aldera.hivetaxidriverapp.di.OrdersListBuilder;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushBuilder;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushInteractor;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsInteractorFactory;
import ru.aldera.hivetaxidriverapp.di.SoundBuilder;
import ru.aldera.hivetaxidriverapp.ribs.sound.SoundInteractor;
import ru.aldera.hivetaxidriverapp.ribs.sound.SoundInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.sound.args.SoundArgs;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.support.SupportBuilder;
import ru.aldera.hivetaxidriverapp.ribs.support.SupportInteractor;
import ru.aldera.hivetaxidriverapp.ribs.support.SupportInteractorFactory;

/**
 * Root of the object graph. Nested component classes are inner classes, so they read the providers
 * below through AppComponentImpl.this when they are built, not when they are declared.
 */
public final class AppComponentImpl implements AppComponent {
    /**
     * These providers are shared by every subcomponent. They must be assigned before any
     * subcomponent builder's build() runs, because initialize() copies the current reference into
     * each interactor factory.
     */
    private Provider<Context> contextProvider;

    private Provider<HiveBus> busProvider;

    private Provider<LocationMonitor> repositoryProvider;

    private Provider<ApiProvider> apiProvider;

    private Provider<DriverRepository> driverRepositoryProvider;

    private Provider<DriverState> gatewayProvider;

    private Provider<WeakHandler> handlerProvider;

    private final Context context;

    /**
     * Every build() call creates a new MainComponentImpl with a fresh MainModule, so anything
     * cached inside one main component is not shared with another.
     */
    private final class MainComponentBuilder
            implements MainBuilder.MainComponent.Builder {
        @Override
        public MainBuilder.MainComponent build() {

            return new MainComponentImpl(new MainBuilder.MainModule());
        }
    }

    /**
     * Static because building the root needs no outer instance. Only the context is supplied from
     * outside; the four modules are always created here.
     */
    private static final class AppComponentBuilder
            implements AppComponent.Builder {
        private Context context;

        /**
         * Delegates to bindContext, so a null context fails here, at the setter, rather than later
         * in build().
         */
        @Override
        public AppComponent.Builder setContext(Context context) {
            this.bindContext(context);

            return this;
        }

        public AppComponentBuilder bindContext(Context value) {
            // Preconditions.checkNotNull throws NullPointerException on null, so context is either
            // unset or non-null.
            context = Preconditions.checkNotNull(value);

            return this;
        }

        @Override
        public AppComponent build() {
            // Throws IllegalStateException if setContext was never called. A builder can be
            // reused, and each build() returns a separate graph.
            Preconditions.checkBuilderRequirement(context, Context.class);

            return new AppComponentImpl(new StorageModule(), new DomainModule(),
                    new NetworkModule(), new AppModule(), context);
        }
    }

    /**
     * A main component holds one graph for the screens it hosts. Its subcomponent builders are
     * inner classes, so every built screen also sees the root providers.
     */
    private final class MainComponentImpl
            implements MainBuilder.MainComponent {
        private Provider<MainInteractor> mainPresenterProvider;

        private final class CarsComponentBuilderFactory
                implements CarsBuilder.CarsComponent.Builder {
            @Override
            public CarsBuilder.CarsComponent build() {

                return new CarsComponentImpl(new CarsBuilder.CarsModule());
            }
        }

        /**
         * One CallsComponentImpl per build(). The interactor is cached per component instance, not
         * per app.
         */
        private final class CallsComponentImpl
                implements CallsBuilder.CallsComponent {
            private Provider<CallsInteractor> callsProvider;

            private void initialize(final CallsBuilder.CallsModule callsModule) {

                // DoubleCheck memoizes the factory, so getInteractor() returns the same
                // CallsInteractor for the life of this component. The factory itself would create
                // a new one on every get().
                this.callsProvider =
                        DoubleCheck.provider(
                                CallsInteractorFactory.create(
                                        callsModule,
                                        AppComponentImpl.this.gatewayProvider,
                                        AppComponentImpl.this.busProvider));

            }

            @Override
            public CallsInteractor getInteractor() {

                return callsProvider.get();
            }

            /**
             * The constructor only delegates to initialize. The provider field is set before the
             * object is handed out, so getInteractor() never sees it null.
             */
            private CallsComponentImpl(CallsBuilder.CallsModule callsModule) {

                initialize(callsModule);
            }
        }

        /**
         * Takes no arguments, so build() cannot fail on missing input. Each call makes a new
         * module and a new component.
         */
        private final class CallsComponentBuilder
                implements CallsBuilder.CallsComponent.Builder {
            @Override
            public CallsBuilder.CallsComponent build() {

                return new CallsComponentImpl(new CallsBuilder.CallsModule());
            }
        }

        /**
         * Exposes its own dialog builder, so dialogs opened from this screen are bound to this
         * DriverPlansSubcomponent instance.
         */
        private final class DriverPlansSubcomponent
                implements DriverPlansBuilder.DriverPlansComponent {
            private Provider<DriverPlansInteractor> driverPlansProvider;

            private void initialize(final DriverPlansBuilder.DriverPlansModule driverPlansModule) {

                // Same caching rule as the calls screen: one DriverPlansInteractor per
                // subcomponent, reused on every getInteractor() call.
                this.driverPlansProvider =
                        DoubleCheck.provider(
                                DriverPlansInteractorFactory.create(
                                        driverPlansModule,
                                        AppComponentImpl.this.gatewayProvider,
                                        AppComponentImpl.this.busProvider));

            }

            @Override
            public DriverPlansInteractor getInteractor() {

                return driverPlansProvider.get();
            }

            /**
             * A new builder is returned on every call, so state set on one builder is never seen
             * by another.
             */
            @Override
            public DefaultDialogBuilder.DefaultDialogComponent.Builder getDefaultDialogBuilder() {

                return new DefaultDialogComponentBuilder();
            }

            private DriverPlansSubcomponent(DriverPlansBuilder.DriverPlansModule driverPlansModule) {

                initialize(driverPlansModule);
            }

            /**
             * Inner class of DriverPlansSubcomponent. A second class with the same name sits
             * inside SettingsSubcomponent, and the two are unrelated types.
             */
            private final class DefaultDialogSubcomponent
                    implements DefaultDialogBuilder.DefaultDialogComponent {
                private Provider<DefaultDialogModel> dialogViewProvider;

                private Provider<DefaultDialogInteractor> dialogProvider;

                private void initialize(
                        final DefaultDialogBuilder.DefaultDialogModule dialogModule,
                        final DefaultDialogModel dialogViewParam) {

                    // This must run before the next statement. The interactor factory receives
                    // dialogViewProvider, and passing it while still null would hand the factory a
                    // null provider.
                    this.dialogViewProvider = InstanceFactory.create(dialogViewParam);

                    // The model passed to the builder is wrapped as a fixed instance. Every get()
                    // on it returns that same object, and the interactor built from it is cached.
                    this.dialogProvider =
                            DoubleCheck.provider(DefaultDialogInteractorFactory.create(dialogModule, dialogViewProvider));

                }

                @Override
                public DefaultDialogInteractor getInteractor() {

                    return dialogProvider.get();
                }

                private DefaultDialogSubcomponent(
                        DefaultDialogBuilder.DefaultDialogModule dialogModule,
                        DefaultDialogModel dialogView) {

                    initialize(dialogModule, dialogView);
                }
            }

            /**
             * Builder for one dialog. setModel is mandatory; build() refuses to run without it.
             */
            private final class DefaultDialogComponentBuilder
                    implements DefaultDialogBuilder.DefaultDialogComponent.Builder {
                private DefaultDialogModel dialogView;

                @Override
                public DefaultDialogBuilder.DefaultDialogComponent.Builder setModel(
                        DefaultDialogModel dialogView) {
                    // Goes through bindDependency so the null check applies no matter which setter
                    // the caller uses.
                    this.bindDependency(dialogView);

                    return this;
                }

                public DefaultDialogComponentBuilder bindDependency(
                        DefaultDialogModel modelView) {
                    // Null is rejected here with NullPointerException, so the build() check below
                    // only catches the case where setModel was never called.
                    dialogView = Preconditions.checkNotNull(modelView);

                    return this;
                }

                @Override
                public DefaultDialogBuilder.DefaultDialogComponent build() {
                    // Throws IllegalStateException naming DefaultDialogModel if no model was set.
                    // A fresh DefaultDialogModule is created on each build().
                    Preconditions.checkBuilderRequirement(dialogView, DefaultDialogModel.class);

                    return new DefaultDialogSubcomponent(
                            new DefaultDialogBuilder.DefaultDialogModule(), dialogView);
                }
            }
        }

        /**
         * Same builder for DriverPlans, reached from the main component rather than from Home.
         */
        private final class DriverPlansComponentBuilder
                implements DriverPlansBuilder.DriverPlansComponent.Builder {
            @Override
            public DriverPlansBuilder.DriverPlansComponent build() {

                return new DriverPlansSubcomponent(new DriverPlansBuilder.DriverPlansModule());
            }
        }

        /**
         * Home hosts most other screens. Each getXxxBuilder() returns a new builder, and every
         * screen built from it is a separate subcomponent with its own cached interactor.
         */
        private final class HomeComponentImpl
                implements HomeBuilder.HomeComponent {

            /**
             * Unlike most siblings, this class is nested directly in HomeComponentImpl. It still
             * reaches root providers through AppComponentImpl.this.
             */
            private final class OptionsComponentImpl
                    implements OptionsBuilder.OptionsComponent {
                private Provider<OptionsInteractor> optionsProvider;

                private void initialize(final OptionsBuilder.OptionsModule optionsModule) {

                    this.optionsProvider =
                            DoubleCheck.provider(
                                    OptionsInteractorFactory.create(
                                            optionsModule,
                                            AppComponentImpl.this.gatewayProvider,
                                            AppComponentImpl.this.busProvider));

                }

                @Override
                public OptionsInteractor getInteractor() {

                    return optionsProvider.get();
                }

                private OptionsComponentImpl(OptionsBuilder.OptionsModule optionsModule) {

                    initialize(optionsModule);
                }
            }

            private Provider<HomeInteractor> homeProvider;

            private void initialize(final HomeBuilder.HomeModule homeModule) {

                // HomeInteractor is the only interactor here that also takes repositoryProvider
                // (LocationMonitor). It is cached once per HomeComponentImpl.
                this.homeProvider =
                        DoubleCheck.provider(
                                HomeInteractorFactory.create(
                                        homeModule,
                                        AppComponentImpl.this.gatewayProvider,
                                        AppComponentImpl.this.repositoryProvider,
                                        AppComponentImpl.this.busProvider));

            }

            @Override
            public AboutBuilder.AboutComponent.Builder getAboutBuilder() {

                return new AboutComponentBuilder();
            }

            @Override
            public OrdersListBuilder.OrdersListComponent.Builder getOrdersListBuilder() {

                return new OrdersListComponentBuilder();
            }

            @Override
            public CoronaCertificateBuilder.CoronaCertificateComponent.Builder getCoronaCertificateBuilder() {

                return new CoronaCertificateComponentBuilder();
            }

            @Override
            public SettingsBuilder.SettingsComponent.Builder getSettingsBuilder() {

                return new SettingsComponentBuilder();
            }

            @Override
            public OptionsBuilder.OptionsComponent.Builder getOptionsBuilder() {

                return new OptionsComponentBuilder();
            }

            @Override
            public DriverPlansBuilder.DriverPlansComponent.Builder getDriverPlansBuilder() {

                return new DriverPlansSubcomponentBuilder();
            }

            @Override
            public PushBuilder.PushComponent.Builder getPushBuilder() {

                return new PushComponentBuilder();
            }

            @Override
            public SupportBuilder.SupportComponent.Builder getSupportBuilder() {

                return new SupportComponentBuilder();
            }

            @Override
            public StandsBuilder.StandsComponent.Builder getStandsBuilder() {

                return new StandsComponentBuilder();
            }

            @Override
            public DebugBuilder.DebugComponent.Builder getDebugBuilder() {

                return new DebugComponentBuilder();
            }

            @Override
            public MoneyBuilder.MoneyComponent.Builder getMoneyBuilder() {

                return new MoneyComponentBuilder();
            }

            @Override
            public CarsBuilder.CarsComponent.Builder getCarsBuilder() {

                return new CarsComponentBuilder();
            }

            @Override
            public FreeRideBuilder.FreeRideComponent.Builder getFreeRideBuilder() {

                return new FreeRideComponentBuilder();
            }

            /**
             * Returns the same HomeInteractor on every call for this component instance.
             */
            @Override
            public HomeInteractor getInteractor() {

                return homeProvider.get();
            }

            private HomeComponentImpl(HomeBuilder.HomeModule homeModule) {

                initialize(homeModule);
            }

            private final class CoronaCertificateSubcomponent
                    implements CoronaCertificateBuilder.CoronaCertificateComponent {
                private Provider<CoronaCertificateInteractor> coronaCertificateProvider;

                private void initialize(final CoronaCertificateBuilder.CoronaCertificateModule coronaCertificateModule) {

                    // Receives only gatewayProvider, not busProvider, unlike the calls, options
                    // and driver-plans screens.
                    this.coronaCertificateProvider =
                            DoubleCheck.provider(
                                    CoronaCertificateInteractorFactory.create(
                                            coronaCertificateModule,
                                            AppComponentImpl.this.gatewayProvider));

                }

                @Override
                public CoronaCertificateInteractor getInteractor() {

                    return coronaCertificateProvider.get();
                }

                private CoronaCertificateSubcomponent(CoronaCertificateBuilder.CoronaCertificateModule coronaCertificateModule) {

                    initialize(coronaCertificateModule);
                }
            }

            private final class CoronaCertificateComponentBuilder
                    implements CoronaCertificateBuilder.CoronaCertificateComponent.Builder {
                @Override
                public CoronaCertificateBuilder.CoronaCertificateComponent build() {

                    return new CoronaCertificateSubcomponent(new CoronaCertificateBuilder.CoronaCertificateModule());
                }
            }

            private final class SupportSubcomponent
                    implements SupportBuilder.SupportComponent {
                private Provider<SupportInteractor> supportProvider;

                private void initialize(final SupportBuilder.SupportModule supportModule) {

                    // SupportInteractor is built from its module alone and takes nothing from the
                    // root graph.
                    this.supportProvider =
                            DoubleCheck.provider(SupportInteractorFactory.create(supportModule));

                }

                @Override
                public SupportInteractor getInteractor() {

                    return supportProvider.get();
                }

                private SupportSubcomponent(SupportBuilder.SupportModule supportModule) {

                    initialize(supportModule);
                }
            }

            private final class SupportComponentBuilder
                    implements SupportBuilder.SupportComponent.Builder {
                @Override
                public SupportBuilder.SupportComponent build() {

                    return new SupportSubcomponent(new SupportBuilder.SupportModule());
                }
            }

            private final class DebugSubcomponent
                    implements DebugBuilder.DebugComponent {
                private Provider<DebugInteractor> debugProvider;

                private void initialize(final DebugBuilder.DebugModule debugModule) {

                    // DebugInteractor depends only on its module. One instance is cached per
                    // DebugSubcomponent.
                    this.debugProvider = DoubleCheck.provider(DebugInteractorFactory.create(debugModule));

                }

                @Override
                public DebugInteractor getInteractor() {

                    return debugProvider.get();
                }

                private DebugSubcomponent(DebugBuilder.DebugModule debugModule) {

                    initialize(debugModule);
                }
            }

            private final class DebugComponentBuilder
                    implements DebugBuilder.DebugComponent.Builder {
                @Override
                public DebugBuilder.DebugComponent build() {

                    return new DebugSubcomponent(new DebugBuilder.DebugModule());
                }
            }

            /**
             * Each push component carries its own index. Two pushes shown at once need two
             * builders and give two independent interactors.
             */
            private final class PushSubcomponent
                    implements PushBuilder.PushComponent {
                private Provider<Integer> pushIdProvider;

                private Provider<PushInteractor> pushProvider;

                private void initialize(
                        final PushBuilder.PushModule pushModule,
                        final Integer pushIdParam) {

                    // Wrapped before pushProvider is created, because PushInteractorFactory is
                    // handed this provider. pushIdParam is already non-null, since the builder
                    // rejects a missing value.
                    this.pushIdProvider = InstanceFactory.create(pushIdParam);

                    this.pushProvider =
                            DoubleCheck.provider(PushInteractorFactory.create(pushModule, pushIdProvider));

                }

                @Override
                public PushInteractor getInteractor() {

                    return pushProvider.get();
                }

                private PushSubcomponent(
                        PushBuilder.PushModule pushModule,
                        Integer pushId) {

                    initialize(pushModule, pushId);
                }
            }

            private final class PushComponentBuilder
                    implements PushBuilder.PushComponent.Builder {
                private Integer pushId;

                /**
                 * Takes a primitive int, so it can never pass null. Calling setIndex again before
                 * build() overwrites the previous index.
                 */
                @Override
                public PushBuilder.PushComponent.Builder setIndex(int pushId) {
                    this.bindPushId(pushId);

                    return this;
                }

                public PushComponentBuilder bindPushId(int value) {
                    // The int is autoboxed before the check, so checkNotNull cannot fail here.
                    pushId = Preconditions.checkNotNull(value);

                    return this;
                }

                @Override
                public PushBuilder.PushComponent build() {
                    // This only fails when setIndex was never called. An index of 0 or a negative
                    // value passes unchanged.
                    Preconditions.checkBuilderRequirement(pushId, Integer.class);

                    return new PushSubcomponent(new PushBuilder.PushModule(), pushId);
                }
            }

            private final class AboutComponentImpl
                    implements AboutBuilder.AboutComponent {
                private Provider<AboutInteractor> aboutProvider;

                private void initialize(final AboutBuilder.AboutModule aboutModule) {

                    // AboutInteractor takes only its module, cached once per AboutComponentImpl.
                    this.aboutProvider = DoubleCheck.provider(AboutInteractorFactory.create(aboutModule));

                }

                @Override
                public AboutInteractor getInteractor() {

                    return aboutProvider.get();
                }

                private AboutComponentImpl(AboutBuilder.AboutModule aboutModule) {

                    initialize(aboutModule);
                }
            }

            private final class AboutComponentBuilder
                    implements AboutBuilder.AboutComponent.Builder {
                @Override
                public AboutBuilder.AboutComponent build() {

                    return new AboutComponentImpl(new AboutBuilder.AboutModule());
                }
            }

            /**
             * Settings carries its own dialog and sound builders. Dialogs and sounds opened from
             * settings are therefore bound to this SettingsSubcomponent instance, not to
             * DriverPlans.
             */
            private final class SettingsSubcomponent
                    implements SettingsBuilder.SettingsComponent {
                private Provider<SettingsInteractor> settingsProvider;

                private void initialize(final SettingsBuilder.SettingsModule settingsModule) {

                    this.settingsProvider =
                            DoubleCheck.provider(
                                    SettingsInteractorFactory.create(
                                            settingsModule,
                                            AppComponentImpl.this.dataProvider,
                                            AppComponentImpl.this.orderRepository,
                                            AppComponentImpl.this.driverRepositoryProvider,
                                            AppComponentImpl.this.gatewayProvider,
                                            AppComponentImpl.this.routeRepository,
                                            AppComponentImpl.this.busProvider));

                }

                /**
                 * A new sound builder on each call. Both setModel and setArgs must be called on it
                 * before build().
                 */
                @Override
                public SoundBuilder.SoundComponent.Builder getSoundBuilder() {

                    return new SoundComponentBuilder();
                }

                @Override
                public SettingsInteractor getInteractor() {

                    return settingsProvider.get();
                }

                /**
                 * Resolves to the DefaultDialogComponentBuilder nested in this class, not the one
                 * inside DriverPlansSubcomponent.
                 */
                @Override
                public DefaultDialogBuilder.DefaultDialogComponent.Builder getDefaultDialogBuilder() {

                    return new DefaultDialogComponentBuilder();
                }

                private SettingsSubcomponent(SettingsBuilder.SettingsModule settingsModule) {

                    initialize(settingsModule);
                }

                private final class DefaultDialogSubcomponent
                        implements DefaultDialogBuilder.DefaultDialogComponent {
                    private Provider<DefaultDialogModel> dialogViewProvider;

                    private Provider<DefaultDialogInteractor> dialogProvider;

                    private void initialize(
                            final DefaultDialogBuilder.DefaultDialogModule dialogModule,
                            final DefaultDialogModel dialogViewParam) {

                        // Same ordering rule as the DriverPlans dialog: the model provider must
                        // exist before the interactor factory that consumes it.
                        this.dialogViewProvider = InstanceFactory.create(dialogViewParam);

                        this.dialogProvider =
                                DoubleCheck.provider(DefaultDialogInteractorFactory.create(dialogModule, dialogViewProvider));

                    }

                    @Override
                    public DefaultDialogInteractor getInteractor() {

                        return dialogProvider.get();
                    }

                    private DefaultDialogSubcomponent(
                            DefaultDialogBuilder.DefaultDialogModule dialogModule,
                            DefaultDialogModel dialogView) {

                        initialize(dialogModule, dialogView);
                    }
                }

                private final class DefaultDialogComponentBuilder
                        implements DefaultDialogBuilder.DefaultDialogComponent.Builder {
                    private DefaultDialogModel dialogView;

                    @Override
                    public DefaultDialogBuilder.DefaultDialogComponent.Builder setModel(
                            DefaultDialogModel dialogView) {
                        this.bindDependency(dialogView);

                        return this;
                    }

                    public DefaultDialogComponentBuilder bindDependency(
                            DefaultDialogModel modelView) {
                        dialogView = Preconditions.checkNotNull(modelView);

                        return this;
                    }

                    @Override
                    public DefaultDialogBuilder.DefaultDialogComponent build() {
                        Preconditions.checkBuilderRequirement(dialogView, DefaultDialogModel.class);

                        return new DefaultDialogSubcomponent(
                                new DefaultDialogBuilder.DefaultDialogModule(), dialogView);
                    }
                }

                /**
                 * Needs two runtime inputs, a callback and arguments, both fixed for the life of
                 * this component.
                 */
                private final class SoundSubcomponent
                        implements SoundBuilder.SoundComponent {
                    private Provider<SoundArgs> soundFrameProvider;

                    private Provider<SoundInteractor.SoundCallback> soundDependencyProvider;

                    private Provider<SoundInteractor> soundProvider;

                    private void initialize(
                            final SoundBuilder.SoundModule soundModule,
                            final SoundInteractor.SoundCallback soundDependencyParam,
                            final SoundArgs soundFrameParam) {

                        // Both instance providers are created before soundProvider below, since
                        // SoundInteractorFactory receives them.
                        this.soundFrameProvider = InstanceFactory.create(soundFrameParam);

                        // The assignment inside the cast stores the provider in the field and the
                        // local at once. The cast holds because InstanceFactory implements
                        // Factory.
                        Factory<SoundInteractor.SoundCallback> soundDependencyFactory =
                                (Factory<SoundInteractor.SoundCallback>)
                                        (this.soundDependencyProvider = InstanceFactory.create(soundDependencyParam));

                        // The interactor gets the args provider first and the callback factory
                        // second. Keep this order if the factory signature changes.
                        this.soundProvider =
                                DoubleCheck.provider(
                                        SoundInteractorFactory.create(
                                                soundModule, soundFrameProvider, soundDependencyFactory));

                    }

                    @Override
                    public SoundInteractor getInteractor() {

                        return soundProvider.get();
                    }

                    private SoundSubcomponent(
                            SoundBuilder.SoundModule soundModule,
                            SoundInteractor.SoundCallback soundDependency,
                            SoundArgs soundFrame) {

                        initialize(soundModule, soundDependency, soundFrame);
                    }
                }

                private final class SoundComponentBuilder
                        implements SoundBuilder.SoundComponent.Builder {
                    private SoundInteractor.SoundCallback soundDependency;

                    private SoundArgs soundFrame;

                    /**
                     * Despite the parameter name, this sets the callback, not a model. It is
                     * paired with setArgs; the call order between the two does not matter.
                     */
                    @Override
                    public SoundBuilder.SoundComponent.Builder setModel(
                            SoundInteractor.SoundCallback modelView) {
                        this.bindSoundDependency(modelView);

                        return this;
                    }

                    @Override
                    public SoundBuilder.SoundComponent.Builder setArgs(SoundArgs modelView) {
                        this.bindSoundFrame(modelView);

                        return this;
                    }

                    @Override
                    public SoundBuilder.SoundComponent build() {
                        // Checked in this order, so if both inputs are missing the error names
                        // SoundCallback first. Null values were already rejected by the bind
                        // methods.
                        Preconditions.checkBuilderRequirement(soundDependency, SoundInteractor.SoundCallback.class);
                        Preconditions.checkBuilderRequirement(soundFrame, SoundArgs.class);

                        return new SoundSubcomponent(
                                new SoundBuilder.SoundModule(), soundDependency, soundFrame);
                    }

                    public SoundComponentBuilder bindSoundFrame(SoundArgs modelView) {
                        // Rejects null immediately with NullPointerException, so build() only has
                        // to detect an argument that was never set.
                        soundFrame = Preconditions.checkNotNull(modelView);

                        return this;
                    }

                    public SoundComponentBuilder bindSoundDependency(
                            SoundInteractor.SoundCallback modelView) {
                        // Same null rule for the callback, which is stored until build() and then
                        // captured as a fixed instance.
                        soundDependency = Preconditions.checkNotNull(modelView);

                        return this;
                    }
                }
            }

            /**
             * Settings needs no runtime input. Every build() creates a fresh module and a new
             * SettingsSubcomponent with its own cached interactor.
             */
            private final class SettingsComponentBuilder
                    implements SettingsBuilder.SettingsComponent.Builder {
                @Override
                public SettingsBuilder.SettingsComponent build() {

                    return new SettingsSubcomponent(new SettingsBuilder.SettingsModule());
                }
            }
        }
    }
}
