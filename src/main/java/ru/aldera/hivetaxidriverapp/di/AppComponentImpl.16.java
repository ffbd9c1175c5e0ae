package ru.aldera.hivetaxidriverapp.di;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import ru.aldera.hivetaxidriverapp.core.AuthGateway;
import ru.aldera.hivetaxidriverapp.core.CoreRepository;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.ribs.about.AboutBuilder;
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsInteractor_Factory;
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidBuilder;
import ru.aldera.hivetaxidriverapp.di.DefaultDialogBuilder;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory_DefaultDialogInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor;
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeBuilder;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractor;
import ru.aldera.hivetaxidriverapp.ribs.main.MainComponent;
import ru.aldera.hivetaxidriverapp.ribs.main.MainInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.money.MoneyBuilder;
import ru.aldera.hivetaxidriverapp.ribs.money.MoneyBuilder_MoneyInteractorFactory_Factory;
import ru.aldera.hivetaxidriverapp.ribs.money.MoneyInteractor;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferFactory;
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsBuilder_OptionsInteractorFactory_Factory;
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsComponent;
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.payments.PaymentsBuilder_PaymentsProviderFactory;
import ru.aldera.hivetaxidriverapp.ribs.payments.PaymentsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.payments.PaymentsComponent;
import ru.aldera.hivetaxidriverapp.ribs.payments.builder.PaymentsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.qiwibill.QiwiBillBuilder;
import ru.aldera.hivetaxidriverapp.ribs.qiwibill.QiwiBillFactory_QiwiBillPresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.qiwibill.QiwiBillPresenter;
import ru.aldera.hivetaxidriverapp.ribs.qiwiphone.QiwiPhoneBuilder;
import ru.aldera.hivetaxidriverapp.ribs.qiwiphone.QiwiPhoneFactory_QiwiPhonePresenterFactory;
import ru.aldera.hivetaxidriverapp.ribs.qiwiphone.QiwiPhonePresenter;
import ru.aldera.hivetaxidriverapp.ribs.qiwisuccess.QiwiSuccessBuilder;
import ru.aldera.hivetaxidriverapp.ribs.qiwisuccess.QiwiSuccessFactory_QiwiSuccessInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.qiwisuccess.QiwiSuccessInteractor;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsBuilder_StandsRouterFactory_Factory;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsInteractor;
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsComponent;
import ru.aldera.hivetaxidriverapp.ribs.stands.builder.StandsInteractorFactory;
import ru.aldera.hivetaxidriverapp.ribs.tinkoff.TinkoffBuilder_TinkoffRouterFactory_Factory;
import ru.aldera.hivetaxidriverapp.ribs.tinkoff.TinkoffInteractor;
import ru.aldera.hivetaxidriverapp.ribs.tinkoff.builder.TinkoffComponent;
import ru.aldera.hivetaxidriverapp.ribs.tinkoff.builder.TinkoffModule;
import ru.aldera.hivetaxidriverapp.ribs.transfer.TransferBuilder;
import ru.aldera.hivetaxidriverapp.ribs.transfer.TransferBuilder_TransferInteractorFactory_Factory;
import ru.aldera.hivetaxidriverapp.ribs.transfer.TransferMoneyInteractor;
import ru.aldera.hivetaxidriverapp.service.BackgroundGpsService;

// Application component implementation. It holds the injected providers and the nested builders
// and components for the main, offer, news, stands, cars, calls, home, money, payments, transfer
// and related screens.
public final class AppComponentImpl implements AppComponent {
  /**
   * The nested components read these providers when each one is built, so they must be assigned
   * before any nested build() runs. A component passes the provider object it sees at that moment
   * to its factory and does not pick up a later reassignment of the field.
   */
  private Provider<Context> contextProvider;

  private Provider<HiveBus> hiveBusProvider;

  private Provider<ApiProvider> apiProviderProvider;

  private Provider<CoreRepository> coreRepositoryProvider;

  private Provider<AuthGateway> authGatewayProvider;

  private Provider<BackgroundGpsService> backgroundGpsServiceProvider;

  private final Context context;

  /**
   * Each build() creates a new MainInteractorFactory, so main components never share one factory.
   */
  private final class MainBuilder implements MainComponent.MainComponentBuilder {
    @Override
    public MainComponent build() {
      return new MainComponentImpl(new MainInteractorFactory());
    }
  }

  /**
   * Holds builders for the screens reached from the main screen. Its nested components are inner
   * classes, so they reach the app-level providers through AppComponentImpl.this.
   */
  private final class MainComponentImpl implements MainComponent {
    private Provider<MainInteractor> mainPresenterProvider;

    private final class OfferBuilder implements OfferFactory.OfferComponent.Builder {

      /**
       * Boxed so that null can mean "not set yet"; build() relies on that to reject a missing id.
       */
      private Long offerId;

      /**
       * Delegates to setId so both entry points store the id the same way.
       */
      @Override
      public OfferFactory.OfferComponent.Builder setAddressId(long id) {
        this.setId(id);
        return this;
      }

      public OfferBuilder setId(long id) {
        // The long is autoboxed before the check, so this check never fails; it only stores the
        // value as a Long.
        this.offerId = Preconditions.checkNotNull(id);
        return this;
      }

      @Override
      public OfferFactory.OfferComponent build() {
        // Throws IllegalStateException when neither setter was called, instead of building a
        // component with a null id.
        Preconditions.checkBuilderRequirement(offerId, Long.class);
        // Each build gets a new OfferModule and the last id set; a reused builder keeps that id
        // for the next build.
        return new OfferComponentImpl(new OfferFactory.OfferModule(), offerId);
      }
    }

    private final class NewsComponentBuilder implements NewsBuilder.NewsComponent.Builder {
      @Override
      public NewsBuilder.NewsComponent build() {
        return new NewsComponentImpl(new NewsBuilder.NewsModule());
      }
    }

    /**
     * DoubleCheck memoizes: the first getInteractor() creates the interactor, and later calls on
     * the same component return that instance, across threads too. A new component means a new
     * interactor.
     */
    private final class StandsComponentImpl implements StandsComponent {
      private Provider<StandsInteractor> standsProvider;

      private void initialize(StandsInteractorFactory interactorFactory) {
        this.standsProvider =
            DoubleCheck.provider(
                StandsBuilder_StandsRouterFactory_Factory.create(
                    interactorFactory, AppComponentImpl.this.authGatewayProvider, AppComponentImpl.this.hiveBusProvider));
      }

      @Override
      public StandsInteractor getInteractor() {
        return standsProvider.get();
      }

      /**
       * initialize runs in the constructor, so the outer providers are captured when the component
       * is built, not when getInteractor() is first called.
       */
      private StandsComponentImpl(StandsInteractorFactory interactorFactory) {
        initialize(interactorFactory);
      }
    }

    /**
     * A new factory on each build, so each stands component starts from fresh state.
     */
    private final class StandsComponentBuilderFactory implements StandsComponent.Builder {
      @Override
      public StandsComponent build() {
        return new StandsComponentImpl(new StandsInteractorFactory());
      }
    }

    private final class CarsComponentBuilderFactory implements CarsBuilder.CarsComponent.CarsComponentBuilder {
      @Override
      public CarsBuilder.CarsComponent build() {
        return new CarsComponentImpl(new CarsBuilder.CarsModule());
      }
    }

    private final class CallsComponentBuilder implements CallsBuilder.CallsComponent.Builder {
      @Override
      public CallsBuilder.CallsComponent build() {
        return new CallsComponentImpl(new CallsBuilder.CallsModule());
      }
    }

    private final class HomeComponentImpl implements HomeBuilder.HomeComponent {
      private Provider<HomeInteractor> homeInteractorProvider;

      private final class CoronaCertificateBuilder implements CovidBuilder.CovidComponent.CovidComponentBuilder {
        @Override
        public CovidBuilder.CovidComponent build() {
          return new CoronaCertificateSubcomponent(new CovidBuilder.CovidInteractorModule());
        }
      }

      private final class AboutComponentBuilder implements AboutBuilder.AboutComponent.Builder {
        @Override
        public AboutBuilder.AboutComponent build() {
          return new AboutComponentImpl(new AboutBuilder.AboutModule());
        }
      }

      /**
       * Same wiring as the stands component under the main component, but a separate class. A
       * stands component built here never shares its interactor with one built from the main
       * component.
       */
      private final class StandsComponentImpl implements StandsComponent {
        private Provider<StandsInteractor> standsProvider;

        private void initialize(StandsInteractorFactory interactorFactory) {
          this.standsProvider =
              DoubleCheck.provider(
                  StandsBuilder_StandsRouterFactory_Factory.create(
                      interactorFactory, AppComponentImpl.this.authGatewayProvider, AppComponentImpl.this.hiveBusProvider));
        }

        @Override
        public StandsInteractor getInteractor() {
          return standsProvider.get();
        }

        private StandsComponentImpl(StandsInteractorFactory interactorFactory) {
          initialize(interactorFactory);
        }
      }

      private final class StandsComponentBuilderFactory implements StandsComponent.Builder {
        @Override
        public StandsComponent build() {
          return new StandsComponentImpl(new StandsInteractorFactory());
        }
      }

      /**
       * Parent of the payments and transfer screens. Their builders are inner classes, so every
       * child it builds is tied to this money component instance and its memoized interactor.
       */
      private final class MoneyComponentImpl implements MoneyBuilder.MoneyComponent {
        private Provider<MoneyInteractor> moneyInteractorProvider;

        private void initialize(MoneyBuilder.MoneyInteractorFactory interactorFactory) {
          moneyInteractorProvider = DoubleCheck.provider(MoneyBuilder_MoneyInteractorFactory_Factory.create(interactorFactory, AppComponentImpl.this.authGatewayProvider, AppComponentImpl.this.hiveBusProvider));
        }

        /**
         * Returns a new builder on each call. The builder holds no state, so a caller may keep it
         * or drop it.
         */
        @Override
        public PaymentsComponent.ComponentBuilder paymentsBuilder() {
          return new PaymentsComponentBuilderFactory();
        }

        @Override
        public TransferBuilder.TransferComponent.ComponentBuilder transferBuilder() {
          return new TransferComponentBuilderFactory();
        }

        @Override
        public MoneyInteractor getInteractor() {
          return moneyInteractorProvider.get();
        }

        private MoneyComponentImpl(MoneyBuilder.MoneyInteractorFactory interactorFactory) {
          initialize(interactorFactory);
        }

        private final class TransferComponentImpl implements TransferBuilder.TransferComponent {
          private Provider<TransferMoneyInteractor> transferInteractorProvider;

          private void initialize(TransferBuilder.InteractorFactory interactorFactory) {
            // Here the bus comes before the auth gateway, the reverse of the stands, money and
            // options factories.
            this.transferInteractorProvider = DoubleCheck.provider(TransferBuilder_TransferInteractorFactory_Factory.create(interactorFactory, AppComponentImpl.this.hiveBusProvider, AppComponentImpl.this.authGatewayProvider));
          }

          @Override
          public TransferMoneyInteractor getInteractor() {
            return transferInteractorProvider.get();
          }

          @Override
          public DefaultDialogBuilder.DefaultDialogComponent.ComponentBuilder defaultDialogBuilder() {
            return new DefaultDialogComponentBuilderFactory();
          }

          private TransferComponentImpl(TransferBuilder.InteractorFactory interactorFactory) {
            initialize(interactorFactory);
          }

          /**
           * Each dialog component carries the model its builder held at build time.
           */
          private final class DefaultDialogComponentImpl implements DefaultDialogBuilder.DefaultDialogComponent {
            private Provider<DefaultDialogModel> modelProvider;

            private Provider<DefaultDialogInteractor> dialogProvider;

            private void initialize(DefaultDialogBuilder.InteractorFactory interactorFactory, DefaultDialogModel defaultDialogModel) {
              // The assignment inside the argument runs first, so modelProvider is set before the
              // factory is created and both hold the same wrapper. InstanceFactory hands back the
              // one bound model on every get().
              dialogProvider = DoubleCheck.provider(DefaultDialogFactory_DefaultDialogInteractorFactory.create(interactorFactory, modelProvider = InstanceFactory.create(defaultDialogModel)));
            }

            @Override
            public DefaultDialogInteractor getInteractor() {
              return dialogProvider.get();
            }

            private DefaultDialogComponentImpl(DefaultDialogBuilder.InteractorFactory interactorFactory, DefaultDialogModel defaultDialogModel) {
              initialize(interactorFactory, defaultDialogModel);
            }
          }

          private final class DefaultDialogComponentBuilderFactory implements DefaultDialogBuilder.DefaultDialogComponent.ComponentBuilder {
            private DefaultDialogModel model;

            @Override
            public DefaultDialogBuilder.DefaultDialogComponent.ComponentBuilder setModel(DefaultDialogModel dialogModel) {
              this.bindModel(dialogModel);
              return this;
            }

            public DefaultDialogComponentBuilderFactory bindModel(DefaultDialogModel dialogModel) {
              // A null model fails here with NullPointerException, before it can reach a
              // component.
              Preconditions.checkNotNull(dialogModel);
              this.model = dialogModel;
              return this;
            }

            @Override
            public DefaultDialogBuilder.DefaultDialogComponent build() {
              // A builder whose setModel was never called throws IllegalStateException here. The
              // model stays in the builder after build, so two builds from one builder give two
              // components holding the same model object.
              Preconditions.checkBuilderRequirement(model, DefaultDialogModel.class);
              return new DefaultDialogComponentImpl(new DefaultDialogBuilder.InteractorFactory(), model);
            }
          }
        }

        /**
         * A new factory on each build; the transfer interactor is memoized per built component.
         */
        private final class TransferComponentBuilderFactory implements TransferBuilder.TransferComponent.ComponentBuilder {
          @Override
          public TransferBuilder.TransferComponent build() {
            return new TransferComponentImpl(new TransferBuilder.InteractorFactory());
          }
        }

        /**
         * Parent of the QiwiPhone and Tinkoff screens. QiwiPhone nests further into bill and then
         * success, and each level is reachable only from the one above it.
         */
        private final class PaymentsComponentImpl implements PaymentsComponent {
          private Provider<PaymentsInteractor> paymentsInteractorProvider;

          private void initialize(PaymentsInteractorFactory interactorFactory) {
            // The only input is the factory. Unlike the money interactor, no app-level provider is
            // passed in.
            paymentsInteractorProvider = DoubleCheck.provider(PaymentsBuilder_PaymentsProviderFactory.create(interactorFactory));
          }

          @Override
          public QiwiPhoneBuilder.QiwiPhoneComponent.Builder qiwiPhoneBuilder() {
            return new QiwiPhoneComponentBuilderFactory();
          }

          @Override
          public TinkoffComponent.Builder tinkoffBuilder() {
            return new TinkoffComponentBuilderFactory();
          }

          @Override
          public PaymentsInteractor getInteractor() {
            return paymentsInteractorProvider.get();
          }

          private PaymentsComponentImpl(PaymentsInteractorFactory interactorFactory) {
            initialize(interactorFactory);
          }

          private final class TinkoffComponentImpl implements TinkoffComponent {
            private Provider<TinkoffInteractor> tinkoffInteractorProvider;

            private void initialize(TinkoffModule module) {
              // Only the module goes in; no app-level provider reaches the Tinkoff interactor.
              this.tinkoffInteractorProvider = DoubleCheck.provider(TinkoffBuilder_TinkoffRouterFactory_Factory.create(module));
            }

            @Override
            public TinkoffInteractor getInteractor() {
              return tinkoffInteractorProvider.get();
            }

            private TinkoffComponentImpl(TinkoffModule module) {
              initialize(module);
            }
          }

          /**
           * A new module on each build, so each Tinkoff component has its own interactor.
           */
          private final class TinkoffComponentBuilderFactory implements TinkoffComponent.Builder {
            @Override
            public TinkoffComponent build() {
              return new TinkoffComponentImpl(new TinkoffModule());
            }
          }

          private final class QiwiPhoneComponentImpl implements QiwiPhoneBuilder.QiwiPhoneComponent {
            private Provider<QiwiPhonePresenter> qiwiPhonePresenterProvider;

            private void initialize(QiwiPhoneBuilder.QiwiPhoneModule module) {
              // Only the module goes in; the phone presenter gets no app-level provider.
              qiwiPhonePresenterProvider = DoubleCheck.provider(QiwiPhoneFactory_QiwiPhonePresenterFactory.create(module));
            }

            @Override
            public QiwiBillBuilder.QiwiBillComponent.Builder qiwiBillBuilder() {
              return new QiwiBillComponentBuilderFactory();
            }

            @Override
            public QiwiPhonePresenter getInteractor() {
              return qiwiPhonePresenterProvider.get();
            }

            private QiwiPhoneComponentImpl(QiwiPhoneBuilder.QiwiPhoneModule module) {
              initialize(module);
            }

            private final class QiwiBillComponentImpl implements QiwiBillBuilder.QiwiBillComponent {
              private Provider<QiwiBillPresenter> qiwiBillPresenterProvider;

              private void initialize(QiwiBillBuilder.QiwiBillModule module) {
                // The bus is the only app-level provider in the Qiwi chain; phone and success get
                // none.
                qiwiBillPresenterProvider = DoubleCheck.provider(QiwiBillFactory_QiwiBillPresenterFactory.create(module, AppComponentImpl.this.hiveBusProvider));
              }

              @Override
              public QiwiSuccessBuilder.QiwiSuccessComponent.QiwiSuccessComponentBuilder qiwiSuccessBuilder() {
                return new QiwiSuccessComponentBuilderFactory();
              }

              @Override
              public QiwiBillPresenter getInteractor() {
                return qiwiBillPresenterProvider.get();
              }

              private QiwiBillComponentImpl(QiwiBillBuilder.QiwiBillModule module) {
                initialize(module);
              }

              private final class QiwiSuccessComponentImpl implements QiwiSuccessBuilder.QiwiSuccessComponent {
                private Provider<QiwiSuccessInteractor> qiwiSuccessInteractorProvider;

                private void initialize(QiwiSuccessBuilder.QiwiSuccessInteractorFactory module) {
                  // Only the factory goes in; the success interactor gets no app-level provider.
                  qiwiSuccessInteractorProvider = DoubleCheck.provider(QiwiSuccessFactory_QiwiSuccessInteractorFactory.create(module));
                }

                @Override
                public QiwiSuccessInteractor getInteractor() {
                  return qiwiSuccessInteractorProvider.get();
                }

                private QiwiSuccessComponentImpl(QiwiSuccessBuilder.QiwiSuccessInteractorFactory module) {
                  initialize(module);
                }
              }

              /**
               * Reachable only through a bill component, so a success screen always sits below a
               * bill screen.
               */
              private final class QiwiSuccessComponentBuilderFactory implements QiwiSuccessBuilder.QiwiSuccessComponent.QiwiSuccessComponentBuilder {
                @Override
                public QiwiSuccessBuilder.QiwiSuccessComponent build() {
                  return new QiwiSuccessComponentImpl(new QiwiSuccessBuilder.QiwiSuccessInteractorFactory());
                }
              }
            }

            /**
             * Reachable only through a phone component, so a bill screen always sits below a phone
             * screen.
             */
            private final class QiwiBillComponentBuilderFactory implements QiwiBillBuilder.QiwiBillComponent.Builder {
              @Override
              public QiwiBillBuilder.QiwiBillComponent build() {
                return new QiwiBillComponentImpl(new QiwiBillBuilder.QiwiBillModule());
              }
            }
          }

          private final class QiwiPhoneComponentBuilderFactory implements QiwiPhoneBuilder.QiwiPhoneComponent.Builder {
            @Override
            public QiwiPhoneBuilder.QiwiPhoneComponent build() {
              return new QiwiPhoneComponentImpl(new QiwiPhoneBuilder.QiwiPhoneModule());
            }
          }
        }

        /**
         * A new factory on each build; separate payments components share nothing through it.
         */
        private final class PaymentsComponentBuilderFactory implements PaymentsComponent.ComponentBuilder {
          @Override
          public PaymentsComponent build() {
            return new PaymentsComponentImpl(new PaymentsInteractorFactory());
          }
        }
      }

      /**
       * A new factory on each build, so each money component gets its own memoized interactor.
       */
      private final class MoneyComponentBuilderFactory implements MoneyBuilder.MoneyComponent.MoneyComponentBuilder {
        @Override
        public MoneyBuilder.MoneyComponent build() {
          return new MoneyComponentImpl(new MoneyBuilder.MoneyInteractorFactory());
        }
      }

      private final class OptionsComponentImpl implements OptionsComponent {
        private Provider<OptionsInteractor> optionsProvider;

        private void initialize(OptionsInteractorFactory interactorFactory) {
          // Same argument order as stands and money: factory, auth gateway, bus.
          optionsProvider = DoubleCheck.provider(OptionsBuilder_OptionsInteractorFactory_Factory.create(interactorFactory, AppComponentImpl.this.authGatewayProvider, AppComponentImpl.this.hiveBusProvider));
        }

        @Override
        public OptionsInteractor getOptions() {
          return optionsProvider.get();
        }

        private OptionsComponentImpl(OptionsInteractorFactory interactorFactory) {
          initialize(interactorFactory);
        }
      }

      /**
       * A new factory on each build, so each options component gets its own interactor.
       */
      private final class OptionsComponentBuilderFactory implements OptionsComponent.OptionsComponentBuilder {
        @Override
        public OptionsComponent build() {
          return new OptionsComponentImpl(new OptionsInteractorFactory());
        }
      }

      /**
       * Only the auth gateway reaches the cars interactor; the bus is not passed in.
       */
      private final class CarsComponentImpl implements CarsBuilder.CarsComponent {
        private Provider<CarsInteractor> carsInteractorProvider;

        private void initialize(CarsBuilder.CarsModule carsModule) {
          this.carsInteractorProvider =
            DoubleCheck.provider(
              CarsInteractor_Factory.create(
                carsModule, AppComponentImpl.this.authGatewayProvider));
        }

        @Override
        public CarsInteractor getInteractor() {
          return carsInteractorProvider.get();
        }

        private CarsComponentImpl(CarsBuilder.CarsModule carsModule) {
          initialize(carsModule);
        }
      }

      private final class CarsComponentBuilderFactory implements CarsBuilder.CarsComponent.CarsComponentBuilder {
        @Override
        public CarsBuilder.CarsComponent build() {
          return new CarsComponentImpl(new CarsBuilder.CarsModule());
        }
      }
    }
  }
}
