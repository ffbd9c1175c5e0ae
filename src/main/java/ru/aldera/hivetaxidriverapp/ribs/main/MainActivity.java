/*
 * Hosts the driver app's screen tree. onCreate attaches the main router to RibManager, every later
 * screen is built from it through getRibBuilder, and onStart binds the fragment container and sets
 * the home screen as root. A fresh launch asks for overlay, battery and location permissions. Only
 * after location and storage are both granted is the GPS drawer hidden and locked and fleet news
 * requested. Intents for offers, order info and pushes open new screens in onNewIntent, while
 * lifecycle callbacks keep App.activeCount, the driver service and trip waypoints matched to
 * whether the activity is in the foreground.
 */
package ru.aldera.hivetaxidriverapp.ribs.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.AppPreferences;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.address.PrefsStorage;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Article;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Car;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAppRegisterFcm;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSCarFleetNews;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSShiftBegin;
import ru.aldera.hivetaxidriverapp.domain.bus.BusInitThemeAuto;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateNews;
import ru.aldera.hivetaxidriverapp.domain.bus.BusWSCarFleetNews;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor;
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.common.ActivityBase;
import ru.aldera.hivetaxidriverapp.ribs.common.BaseFragment;
import ru.aldera.hivetaxidriverapp.ribs.confirmbonuses.ConfirmBonusesRouter;
import ru.aldera.hivetaxidriverapp.ribs.RibManager;
import ru.aldera.hivetaxidriverapp.ribs.gpsdrawer.GpsDrawerBuilder;
import ru.aldera.hivetaxidriverapp.ribs.gpsdrawer.GpsDrawerRouter;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeBuilder;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeRouter;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsBuilder;
import ru.aldera.hivetaxidriverapp.ribs.news.NewsRouter;
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferFactory;
import ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.OrderInfoSheetBuilder;
import ru.aldera.hivetaxidriverapp.ribs.ordereditcost.OrderEditCostRouter;
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishRouter;
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushBuilder;
import ru.aldera.hivetaxidriverapp.ribs.tinkoff.FragmentPayCard;
import ru.aldera.hivetaxidriverapp.services.DriverService;
import ru.aldera.hivetaxidriverapp.storage.gps.GpsDatabaseHelper;
import ru.aldera.hivetaxidriverapp.util.AppVersion;

/**
 * Host activity for the RIB tree. The main router is looked up by its class simple name, and
 * screens are attached through RibManager into work_top_fragment_container.
 */
public final class MainActivity extends ActivityBase {
  /**
   * Static, so it outlives any one instance. onCreate sets it from savedInstanceState and
   * onPermissionsGranted forces it to true. While true, onPermissionsGranted skips its first-start
   * setup, and only then does onResume run its upload cleanup and screen tracking.
   */
  private static boolean restoredFromState;
  @BindView(R.id.body_a_work) View bodyApp;
  @BindView(R.id.work_drawer_layout) DrawerLayout workDrawerLayout;
  @BindView(R.id.work_progress_frame) View progressFrame;
  @BindView(R.id.work_option_drawer_container) FrameLayout flGpsDrawerContainer;
  private final GpsDatabaseHelper newsStore = App.instance.getAppComponent().getDbHelper();
  private final PrefsStorage fcmStore = App.instance.getAppComponent().getSessionStore();
  private final AppPreferences settings = App.instance.getAppComponent().getPreferenceStore();
  private final DriverState driverStore = App.instance.getAppComponent().getDriverData();
  private final LocationMonitor timeSource = App.instance.getAppComponent().getLocationMonitor();
  private final HiveBus bus = App.instance.getAppComponent().getHiveBus();
  private GpsDrawerRouter gpsDrawerRouter;

  /**
   * Runs only on API 23 and above and only when not already exempt. Any exception from starting
   * the system prompt is printed and swallowed, so startup carries on.
   */
  private void requestBatteryOptimizationExemption() {
    if (Build.VERSION.SDK_INT >= 23) {
      PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
      if (!powerManager.isIgnoringBatteryOptimizations("ru.aldera.hivetaxidriverapp")) {
        try {
          startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + getPackageName())));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  private void requestOverlayPermission() {
    if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
      startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 1);
    }
  }

  private void startDriverService(String locale) {
    Intent intent = new Intent(this, DriverService.class);
    intent.putExtra("enabledWindowTaximetr", false);
    intent.putExtra("appIdParent", locale);
    startService(intent);
  }

  /**
   * Runs once both permissions are granted. On a fresh start it hides the drawer container (GONE)
   * and locks it with mode 1, DrawerLayout.LOCK_MODE_LOCKED_CLOSED, then asks for news; GONE is
   * the state openGpsDrawer checks before opening. Order intents that launched the activity are
   * replayed through onNewIntent only after permissions are granted.
   */
  private void onPermissionsGranted() {
    if (!restoredFromState) {
      if (isFinishing()) return;
      flGpsDrawerContainer.setVisibility(View.GONE);
      workDrawerLayout.setDrawerLockMode(1, flGpsDrawerContainer);
      requestCarFleetNews();
    }
    Intent intent = getIntent();
    if (intent != null && intent.getAction() != null) {
      if (intent.getAction().equals("SHOW_OFFER_ORDER")
              || intent.getAction().equals("SHOW_INFO_ORDER")
              || intent.getAction().equals("ACTION_SHOW_ORDER_STATUS_RESERVED")) {
        onNewIntent(intent);
      }
    }
    restoredFromState = true;
  }

  /**
   * With request code 14, swiping the snackbar away calls App.instance.stop(). Pressing the action
   * dismisses it with DISMISS_EVENT_ACTION, which does not stop the app, and opens this app's
   * settings page for result, whose return onActivityResult handles.
   */
  private void showPermissionSnackbar(String errorMessage, final String aler, final int requestCode) {
    Snackbar snackbar = Snackbar.make(bodyApp, errorMessage, Snackbar.LENGTH_INDEFINITE);
    TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
    tv.setTextColor(Color.WHITE);
    tv.setMaxLines(5);
    snackbar.addCallback(new Snackbar.Callback() {
      @Override
      public void onDismissed(Snackbar transientBottomBar, int event) {
        if ((event == DISMISS_EVENT_SWIPE) && requestCode == 14) {
          App.instance.stop();
        }
      }
    });
    snackbar.setAction(getString(R.string.name_item_menu_setting), clicked -> {
      Toast.makeText(MainActivity.this, String.format(getString(R.string.snackbar_alert), aler), Toast.LENGTH_LONG).show();
      Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
      startActivityForResult(intent, requestCode);
      snackbar.dismiss();
    }).show();
  }

  /**
   * onRequestPermissionsResult reads grantResults[0] as the location result and [1] as the storage
   * result, so this array order must stay as it is.
   */
  private void requestLocationPermissions() {
    ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
  }

  private MainInteractor getInteractor() {
    return getRibBuilder().getInteractor();
  }

  /**
   * NEW_TASK lets c be a non-activity context. timeMillis and kindIntent are copied only when
   * timeMillis is non-zero: data with timeMillis 0 and kindIntent 2 gives an intent without
   * kindIntent, which handlePushIntent reads as -1 and ignores.
   */
  public static void launch(Context c, Intent data) {
    Intent intent = new Intent(c, MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    if (data != null) {
      long stamp = data.getLongExtra("timeMillis", 0);
      int kindIntent = data.getIntExtra("kindIntent", -1);
      if (stamp != 0) {
        intent.putExtra("timeMillis", stamp);
        intent.putExtra("kindIntent", kindIntent);
      }
    }
    c.startActivity(intent);
  }

  private void requestCarFleetNews() {
    // newsRequestPending works as a pending flag. It is cleared only when the news response is handled,
    // so calls keep sending requests until then.
    if (App.instance.newsRequestPending) {
      WSCarFleetNews.request(50);
    }
  }

  /**
   * Falls back to the launching intent when data is null. kindIntent 1 attaches the push screen
   * with argument 0. kindIntent 2 requests news first and then attaches the push screen with
   * argument 1. Any other value, including the default -1, does nothing beyond the news request.
   */
  private void handlePushIntent(Intent data) {
    if (data == null) data = getIntent();
    if (data == null) return;
    if (App.instance.newsRequestPending) {
      requestCarFleetNews();
    }
    int kindIntent = data.getIntExtra("kindIntent", -1);
    switch (kindIntent) {
      case 1:
        RibManager.attachRouter(new PushBuilder().createRouter(getRibBuilder(), 0));
        break;
      case 2:
        requestCarFleetNews();
        RibManager.attachRouter(new PushBuilder().createRouter(getRibBuilder(), 1));
        break;
    }
  }

  /**
   * Finds the main router under the same simple-name key onCreate attached it with. Every builder
   * in this class gets this component as its parent, so the main router must still be attached.
   */
  public MainBuilder.MainComponent getRibBuilder() {
    MainRouter router = (MainRouter) RibManager.findRouter(MainRouter.class.getSimpleName());
    return router.getComponent();
  }

  /**
   * Code 14 returns from the settings page opened by the permission snackbar and asks for
   * permissions again. Every other code, including the overlay request's 1, goes only to a
   * pay-card fragment shown in the top container.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 14) {
      requestLocationPermissions();
    } else {
      BaseFragment counterFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.work_top_fragment_container);
      if (counterFragment instanceof FragmentPayCard) {
        ((FragmentPayCard) counterFragment).handleActivityResult(requestCode, resultCode, data);
      }
    }
  }

  @Override
  public void onBackPressed() {
    if (workDrawerLayout.isDrawerOpen(flGpsDrawerContainer)) {
      workDrawerLayout.closeDrawer(flGpsDrawerContainer);
      return;
    }
    RibManager.onBackPressed();
  }

  /**
   * Opens the GPS status drawer, built on its first opening. The drawer is locked closed against
   * swipes, so only this opens it.
   */
  public void openGpsDrawer() {
    if (gpsDrawerRouter == null) {
      gpsDrawerRouter = new GpsDrawerBuilder().build(((App) getApplication()).getAppComponent());
      flGpsDrawerContainer.addView(gpsDrawerRouter.createView(flGpsDrawerContainer));
    }
    // A drawer that was out of the layout (GONE) has no place to slide from yet, so it opens at once.
    boolean laidOut = flGpsDrawerContainer.getVisibility() != View.GONE;
    flGpsDrawerContainer.setVisibility(View.VISIBLE);
    workDrawerLayout.openDrawer(flGpsDrawerContainer, laidOut);
  }

  @Subscribe
  public void onBusInitThemeAuto(BusInitThemeAuto evt) {
    // The theme is left alone while an order is started, because recreate() would rebuild the
    // activity.
    if (driverStore.lock.hasStartedOrderFlag()) return;
    if (settings.applyAutoTheme()) recreate();
  }

  @Subscribe
  public void onBusUpdateNews(BusUpdateNews evt) {
    requestCarFleetNews();
  }

  /**
   * The pending flag is cleared before syncing, so responses arriving later are ignored until it
   * is set again.
   */
  @Subscribe
  public void onBusWSCarFleetNews(BusWSCarFleetNews evt) {
    if (isFinishing()) return;
    App app = App.instance;
    if (!app.newsRequestPending) return;
    app.newsRequestPending = false;
    ArrayList<WS_Article> articles = evt.result;
    // A null or empty list removes every stored article and shows no screen.
    if (articles == null || articles.size() == 0) {
      newsStore.deleteAllArticles();
      return;
    }
    ArrayList<Long> list = new ArrayList<>();
    // Example: store {1, 2}, response {2 with a new title, 3}. Article 3 is inserted, 2 is deleted
    // and reinserted, and the loop below removes 1.
    for (WS_Article article : articles) {
      list.add(article.articleId);
      if (newsStore.countArticlesById(article.articleId) == 0) {
        newsStore.insertArticle(article);
      } else {
        WS_Article article1 = newsStore.getArticleById(article.articleId);
        boolean not_equal = !article1.content.equals(article.content) ||
                !article1.title.equals(article.title) ||
                !article1.date.equals(article.date);
        if (not_equal) {
          newsStore.deleteArticle(article.articleId);
          newsStore.insertArticle(article);
        }
      }
    }
    ArrayList<WS_Article> allArticles = newsStore.getAllArticles();
    if (allArticles == null) return;
    // Drop stored articles that the server no longer returns
    for (WS_Article article : allArticles) {
      if (!list.contains(article.articleId)) {
        newsStore.deleteArticle(article.articleId);
      }
    }
    if (newsStore.countNewArticles() == 0) return;
    // Keeps repeated responses from stacking copies of the news screen.
    if (RibManager.isAttached(NewsRouter.class.getSimpleName())) return;
    RibManager.attachRouter(new NewsBuilder().buildRouter(getRibBuilder()));
  }

  /**
   * RibManager is initialised before any router is attached or looked up. After a restore, neither
   * the main router build nor the three prompts runs again.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);
    RibManager.init(getSupportFragmentManager(), R.id.work_top_fragment_container);
    restoredFromState = savedInstanceState != null;
    bus.register(this);
    if (savedInstanceState == null) {
      if (!RibManager.isAttached(MainRouter.class.getSimpleName())) {
        MainBuilder builder = new MainBuilder();
        MainRouter router = builder.build(((App) getApplication()).getAppComponent());
        RibManager.attachRouter(router);
      }
      requestOverlayPermission();
      requestBatteryOptimizationExemption();
      requestLocationPermissions();
    }
  }

  /**
   * activeCount 0 marks the activity as destroyed. On a real finish, as opposed to a configuration
   * change, the tree is reset and the main router detached. The exception is while a screen tagged
   * TagOffer or TagPreorder by onNewIntent is attached: then the tree is left as it is.
   */
  @Override
  protected void onDestroy() {
    App.activeCount = 0;
    bus.unregister(this);
    if (gpsDrawerRouter != null) gpsDrawerRouter.detach();
    super.onDestroy();
    RibManager.onActivityDestroyed();
    if (!isChangingConfigurations()) {
      if (RibManager.isAttached("TagOffer") || RibManager.isAttached("TagPreorder")) {
        return;
      }
      RibManager.reset();
      RibManager.detachRouter(MainRouter.class.getSimpleName());
    }
  }

  /**
   * Push kinds are handled first. Then, if the extras hold orderId, the action picks the screen:
   * an offer tagged TagOffer, a reserved-order offer tagged TagPreorder, or the order info sheet.
   */
  @Override
  public void onNewIntent(Intent data) {
    super.onNewIntent(data);
    if (data == null) return;
    handlePushIntent(data);
    Bundle bundle = data.getExtras();
    if (bundle != null && bundle.containsKey("orderId")) {
      long orderId = bundle.getLong("orderId", 0);
      if ("SHOW_OFFER_ORDER".equals(data.getAction())) {
        RibManager.attachRouter(new OfferFactory().createOfferRouter(getRibBuilder(), orderId, "TagOffer"));
      } else if ("ACTION_SHOW_ORDER_STATUS_RESERVED".equals(data.getAction())) {
        RibManager.attachRouter(new OfferFactory().createOfferRouter(getRibBuilder(), orderId, "TagPreorder"));
      } else if ("SHOW_INFO_ORDER".equals(data.getAction())) {
        RibManager.attachRouter(new OrderInfoSheetBuilder().buildRouter(getRibBuilder(), orderId));
      }
    }
  }

  /**
   * activeCount 2 marks the activity as paused. A started order gets a background waypoint before
   * super.onPause.
   */
  @Override
  protected void onPause() {
    App.activeCount = 2;
    Long orderId = driverStore.lock.findStartedOrderId();
    if (orderId != null) {
      App.instance.getAppComponent().getTripRepository().recordWaypoint(orderId, timeSource.getRecentLocation(), "работа в фоне", 56);
    }
    super.onPause();
    if (!App.started) return;
    String locale = settings.naviPackage;
    if (locale == null) locale = "home";
    // While an order runs, the service shows its floating window and gets naviPackage, or "home"
    // when unset, as parent. naviPackage is then cleared, so each value serves a single pause.
    if (driverStore.lock.hasStartedOrder()) {
      Intent fab_intent = new Intent(this, DriverService.class);
      fab_intent.putExtra("enabledWindowTaximetr", true);
      fab_intent.putExtra("appIdParent", locale);
      startService(fab_intent);
    } else {
      startDriverService("home");
    }
    settings.naviPackage = null;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // An interrupted request delivers an empty array and is ignored. Location is checked first, so
    // when both are denied only the location snackbar shows. Both snackbars use code 14, which
    // ties them to the swipe-to-stop rule and to the re-request in onActivityResult.
    if ((requestCode == 2) && (grantResults.length == 2)) {
      boolean coarseLocation = grantResults[0] == PackageManager.PERMISSION_GRANTED;
      boolean writeStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;
      if (coarseLocation && writeStorage) {
        onPermissionsGranted();
      } else if (!coarseLocation) {
        showPermissionSnackbar(getString(R.string.snackbar_mess_geo_location), getString(R.string.snackbar_title_gl), 14);
      } else {
        showPermissionSnackbar(getString(R.string.snackbar_mess_media), getString(R.string.snackbar_title_media), 14);
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The old value is read before it is overwritten. A waypoint is therefore recorded only when
    // returning from destroyed (0) or paused (2), not on a repeated resume.
    int previousState = App.activeCount;
    App.activeCount = 1;
    String token = fcmStore.getThisToken();
    if (token != null && fcmStore.hasIdentity()) {
      WSAppRegisterFcm.request(token);
    }
    Long orderId = driverStore.lock.findStartedOrderId();
    if (orderId != null) {
      if (previousState == 0 || previousState == 2) {
        App.instance.getAppComponent().getTripRepository().recordWaypoint(orderId, timeSource.getRecentLocation(), "работа в активности", 50);
      }
    }
    startDriverService("home");
    // A null upload path returns early, which also skips the screen-view hit and
    // collectDisabledApps.
    if (restoredFromState) {
      String upload = AppVersion.getUploadFilePath();
      if (upload == null) return;
      File file = new File(upload);
      if (file.exists()) {
        file.delete();
      }
      App.instance.getTracker().setScreenName("MainActivity");
      App.instance.getTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }
    App.instance.collectDisabledApps();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Bound on every start and unbound in onStop. The home root it may set needs the main router
    // from onCreate.
    ViewGroup container = (ViewGroup) findViewById(R.id.work_top_fragment_container);
    RibManager.bindContainer(container, this);
    if (!RibManager.isAttached(HomeRouter.class.getSimpleName())) {
      RibManager.setRootRouter(new HomeBuilder().createRouter(getRibBuilder()));
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    RibManager.unbindContainer();
    // A rotation keeps these three screens; a real stop detaches them.
    if (!isChangingConfigurations()) {
      RibManager.detachRouter(OrderFinishRouter.class.getSimpleName());
      RibManager.detachRouter(OrderEditCostRouter.class.getSimpleName());
      RibManager.detachRouter(ConfirmBonusesRouter.class.getSimpleName());
    }
  }

  /**
   * Puts the home screen back as the root when it is not attached.
   */
  public void restoreRoot() {
    if (!RibManager.isAttached(HomeRouter.class.getSimpleName())) {
      RibManager.setRootRouter(new HomeBuilder().createRouter(getRibBuilder()));
    }
  }

  /**
   * With no cars a toast is shown. With exactly one car it is selected and a shift starts at once.
   * With two or more, the car list screen is attached.
   */
  public void selectCar() {
    List<WS_Car> list = driverStore.getCars();
    int size = list.size();
    if (size == 0) {
      Toast.makeText(this, R.string.home_no_cars, Toast.LENGTH_LONG).show();
      return;
    }
    if (size == 1) {
      WS_Car car = list.get(0);
      driverStore.selectedCarId = car.id;
      WSShiftBegin.request();
    } else {
      CarsBuilder builder = new CarsBuilder();
      RibManager.attachRouter(builder.build(getRibBuilder()));
    }
  }

  public boolean showOrder(long orderId) {
    return getInteractor().showOrder(orderId);
  }
}
