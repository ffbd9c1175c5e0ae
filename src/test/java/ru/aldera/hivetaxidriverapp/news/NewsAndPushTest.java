/*
 * Robolectric tests of news articles and push messages for driver 101, driven by commands to the
 * stub server. They check that the newest article is shown after login and marked read in the
 * app's local store once the driver goes on, that a message push is stored, shown and posted as a
 * system notification whose tap opens the push screen, that a news push fetches and shows a new
 * article, and that the push token reaches the server. Every test logs in through loggedIn(),
 * which first applies the automatic day or night theme. A failed wait fails with a dump of the
 * screen instead of a bare assertion.
 */
package ru.aldera.hivetaxidriverapp.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.LoggedIn;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.RibManager;
import ru.aldera.hivetaxidriverapp.ribs.push.PushNotification;
import ru.aldera.hivetaxidriverapp.storage.gps.GpsDatabaseHelper;
import stubs.host.Host;
import stubs.host.HostRunner;
import stubs.server.StubServer;
import stubs.server.StubState;

/** News and push messages, the push token. */
@RunWith(HostRunner.class)
public class NewsAndPushTest {

    /**
     * The stub server's shared state; the article list and driver records are read or changed
     * under its lock.
     */
    private final StubState state = StubServer.state();

    private static void waitFor(Host host, long millis, java.util.function.BooleanSupplier condition) {
        // Fails with the current screen dump so a timeout shows what was on the screen.
        if (!host.waitFor(millis, condition)) fail("the screen:\n" + host.screen());
    }

    /** The screen (the container's child) that holds the view. */
    private static View screenOf(ViewGroup screens, View view) {
        while (view.getParent() != screens) view = (View) view.getParent();
        // The walk stops at the ancestor whose parent is the container itself; the view must lie
        // inside that container.
        return view;
    }

    private static String text(Host host, String id) {
        // Gives null when no view has this id or it is not a TextView, so the
        // literal.equals(text(...)) checks are false rather than throwing.
        View view = host.find(id);
        return view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null;
    }

    private static GpsDatabaseHelper store() {
        // The app's local database helper, taken from its dependency component.
        return App.instance.getAppComponent().getDbHelper();
    }

    /** The driver, logged in, has the device in the day-or-night theme of the hour, as a running device has. */
    private static Host loggedIn() {
        App.instance.getAppComponent().getPreferenceStore().applyAutoTheme();
        return LoggedIn.driver101();
    }

    private String newestArticleTitle() {
        synchronized (state) {
            // The newest article is the last one in the server's list.
            return state.articles.get(state.articles.size() - 1).title;
        }
    }

    @Test
    public void afterLoginTheNewArticleOpensAndTheNewsPageListsIt() {
        Host host = loggedIn();
        String title = newestArticleTitle();
        waitFor(host, 15000, () -> title.equals(text(host, "new_news_title")));
        // The article shown after login must be counted as new in the local store.
        assertTrue(store().countNewArticles() >= 1);

        // OK marks the shown article read and shows the next unread one (other tests publish more), then closes
        for (int i = 0; i < 10 && RibManager.isAttached("NewsRouter"); i++) {
            // Up to ten taps, each with 300 ms to settle, while the news screen stays; the bound
            // ends the loop if more unread articles keep arriving.
            assertTrue(host.tap("new_news_next"));
            host.settle(300);
        }
        waitFor(host, 5000, () -> !RibManager.isAttached("NewsRouter"));
        // Going through the articles marks them all read.
        assertEquals("read when the driver went on", 0, store().countNewArticles());

        // Home's drawer → notifications: the push screen, messages first, then the news page
        assertTrue(host.tap(App.instance.getString(R.string.fragment_home_drawer_menu)));
        waitFor(host, 5000, () -> host.find("tv_fragment_home_drawer_notifications") != null);
        assertTrue(host.tap("tv_fragment_home_drawer_notifications"));
        waitFor(host, 5000, () -> RibManager.isAttached("PushRouter") && host.find("tab_news") != null);
        assertTrue(host.tap("tab_news"));
        // The news tab must list the article shown after login.
        waitFor(host, 5000, () -> host.find(title) != null);
    }

    @Test
    public void aMessagePushIsStoredShownAndItsNotificationOpensTheMessages() {
        Host host = loggedIn();
        String message = "Заправка на Ленина закрыта до 18:00";

        // The server sends a message push with this text; the app must show it in its message view
        // within 10 s.
        StubServer.command("push 1 " + message);
        waitFor(host, 10000, () -> message.equals(text(host, "message")));
        List<PushNotification> stored = store().getPushesByMode(0);
        assertNotNull(stored);
        // The first stored push for mode 0 must carry this message.
        assertEquals(message, stored.get(0).message);
        NotificationManager notifications = (NotificationManager) App.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean posted = false;
        for (StatusBarNotification n : notifications.getActiveNotifications()) {
            // Reads the text extra of each active notification; any match counts.
            posted |= message.equals(String.valueOf(n.getNotification().extras.getCharSequence("android.text")));
        }
        assertTrue("a notification with the message", posted);

        assertTrue(host.tap("close"));
        // Closing removes the message view.
        waitFor(host, 5000, () -> host.find("message") == null);

        // the driver taps the notification: the app opens on the messages page of the push screen
        assertTrue(host.tapNotification(message));
        // Tapping the notification must attach the push screen and show the message on it.
        waitFor(host, 15000, () -> RibManager.isAttached("PushRouter") && host.find(message) != null);

        // a message that comes while the app is away is shown over Home when the driver comes back
        host.back();
        waitFor(host, 5000, () -> !RibManager.isAttached("PushRouter"));
        host.home();
        String away = "Пробка на Волоколамском шоссе";
        StubServer.command("push 1 " + away);
        // The notification comes asynchronously, so the tap is retried until one with this text
        // exists.
        assertTrue(host.waitFor(10000, () -> host.tapNotification(away)));
        waitFor(host, 15000, () -> host.find("title_toolbar") != null && host.find("dl_fragment_home") != null);
        ViewGroup screens = (ViewGroup) host.find("work_top_fragment_container");
        // The message screen must sit above Home in the container, i.e. at a higher child index.
        assertTrue(screens.indexOfChild(screenOf(screens, host.find("title_toolbar")))
                > screens.indexOfChild(screenOf(screens, host.find("dl_fragment_home"))));
    }

    @Test
    public void aNewsPushFetchesTheArticlesAndShowsTheNewOne() {
        Host host = loggedIn();
        // The articles shown after login are gone through first, so the check below sees only the
        // one the news push brings.
        waitFor(host, 15000, () -> RibManager.isAttached("NewsRouter"));
        for (int i = 0; i < 10 && RibManager.isAttached("NewsRouter"); i++) {
            assertTrue(host.tap("new_news_next"));
            host.settle(300);
        }
        waitFor(host, 5000, () -> !RibManager.isAttached("NewsRouter"));

        StubServer.command("news Ночной тариф | С 23:00 до 6:00 действует тариф Ночной");
        // The command text before " | " is expected as the title and the rest as the message.
        waitFor(host, 15000, () -> "Ночной тариф".equals(text(host, "new_news_title")));
        assertEquals("С 23:00 до 6:00 действует тариф Ночной", text(host, "new_news_message"));
        // Only the article from this push is new; all earlier ones were marked read above.
        assertEquals(1, store().countNewArticles());
    }

    @Test
    public void theTokenOfThePushServiceIsRegisteredAndKept() {
        Host host = loggedIn();
        StubState.Driver driver = state.driverByCallsign("101");
        // Waits until the session store holds a token, then the server's record must have the same
        // one.
        waitFor(host, 15000, () -> App.instance.getAppComponent().getSessionStore().getThisToken() != null);
        String token = App.instance.getAppComponent().getSessionStore().getThisToken();
        assertEquals("the server has the token App.registerFcm sent", token, driver.fcmToken);

        // with a stored token the app registers it again whenever the main screen comes back (here
        // after a theme change recreated it)
        synchronized (state) {
            // Cleared under the lock so re-registration shows up as the field becoming non-null
            // again.
            driver.fcmToken = null;
        }
        host.current().recreate();
        // Recreating the activity must make the app send the stored token again.
        waitFor(host, 10000, () -> token.equals(driver.fcmToken));
    }
}
