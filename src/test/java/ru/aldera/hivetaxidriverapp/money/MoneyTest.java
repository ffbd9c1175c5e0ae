/*
 * Robolectric tests that log driver 101 in through the stub host, open the money screen from Home
 * and check it against the stub server's shared state. They cover the balance text, the history
 * list with its plus and minus rows and filters, a top-up that issues a bill for the driver's
 * phone, and a transfer to driver 102. remember() records both drivers' balances and the sizes of
 * the payment and bill lists before each test, and reset() puts them back after it, so money moved
 * or payments added by one test do not reach the next. Shown and server amounts are compared only
 * through digits(), with the sign checked separately by the leading character of the row text.
 */
package ru.aldera.hivetaxidriverapp.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import ru.aldera.hivetaxidriverapp.LoggedIn;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.RibManager;
import stubs.host.Host;
import stubs.host.HostRunner;
import stubs.server.StubServer;
import stubs.server.StubState;

/** Balance and money history, top up by QIWI, transfer to another driver (Home → money). */
@RunWith(HostRunner.class)
public class MoneyTest {

    /**
     * The stub server's live state object, the same one the money commands change; reads and
     * writes of several fields together are done under its monitor.
     */
    private final StubState state = StubServer.state();
    /**
     * Balances of drivers 101 and 102 as they were before the test, put back by reset().
     */
    private BigDecimal balance101, balance102;
    /**
     * Sizes of the payment and bill lists before the test; reset() cuts the lists back to these.
     */
    private int payments, bills;

    @Before
    public void remember() {
        // Taken under the state's lock so the four values are read as one snapshot.
        synchronized (state) {
            balance101 = driver("101").balance;
            balance102 = driver("102").balance;
            payments = state.payments.size();
            bills = state.qiwiBills.size();
        }
    }

    /** The money the tests moved goes back, and their payments leave the history. */
    @After
    public void reset() {
        // Balances are put back by assignment, and both lists are cut from their ends down to the
        // recorded sizes, so only entries appended during the test go; e.g. 12 payments before and
        // 13 after removes just index 12.
        synchronized (state) {
            driver("101").balance = balance101;
            driver("102").balance = balance102;
            while (state.payments.size() > payments) state.payments.remove(state.payments.size() - 1);
            while (state.qiwiBills.size() > bills) ((List<?>) state.qiwiBills).remove(state.qiwiBills.size() - 1);
        }
    }

    /**
     * Looked up afresh on each call, so the balance and id read from the result are the server's
     * current ones.
     */
    private static StubState.Driver driver(String callsign) {
        return StubServer.state().driverByCallsign(callsign);
    }

    /**
     * Drops every character that is not 0-9, so "+250,00 ₽" becomes "25000"; the sign is lost,
     * which is why callers test startsWith("+") or ("-") on their own.
     */
    private static String digits(Object text) {
        return String.valueOf(text).replaceAll("\\D", "");
    }

    /**
     * stripTrailingZeros alone would turn 1250.00 into 1.25E+3; toPlainString makes it "1250", and
     * digits gives "1250", which matches a shown "1 250 ₽". With a fraction, 200.50 becomes
     * "200.5" and then "2005".
     */
    private static String digits(BigDecimal amount) {
        return digits(amount.stripTrailingZeros().toPlainString());
    }

    /** A JSON object of the server (outside the app's sandbox), read here. */
    private static JsonObject json(Object serverJson) {
        // Goes through the object's string form, so any server-side object whose toString is JSON
        // text works; getAsJsonObject throws if the text is not a JSON object.
        return JsonParser.parseString(String.valueOf(serverJson)).getAsJsonObject();
    }

    /**
     * Logs driver 101 in and opens the money screen; the test fails unless within 10 s the
     * MoneyRouter is attached and the balance view exists.
     */
    private static Host money() {
        Host host = LoggedIn.driver101();
        host.tap("cv_fragment_home_button_money");
        assertTrue("money screen", host.waitFor(10000, () -> RibManager.isAttached("MoneyRouter")
                && host.find("tv_fragment_money_balance") != null));
        return host;
    }

    private static String balanceText(Host host) {
        return String.valueOf(((TextView) host.find("tv_fragment_money_balance")).getText());
    }

    /** The rows the history list shows: the money text of each, and the row view. */
    private static List<View> rows(Host host) {
        // Only the children currently laid out in the RecyclerView are returned, not every adapter
        // item, so rows scrolled out of view are not seen.
        RecyclerView list = (RecyclerView) host.find("rv_fragment_money_list_transactions");
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String amountOf(View row) {
        return String.valueOf(((TextView) row.findViewById(R.id.tv_item_transaction_money)).getText());
    }

    @Test
    public void balanceAndHistoryWithTheRouteOfABoughtOrder() {
        Host host = money();
        // Waits up to 10 s until the shown balance, stripped to digits, equals the server's
        // balance for driver 101.
        assertTrue(balanceText(host), host.waitFor(10000, () -> digits(balanceText(host)).equals(digits(driver("101").balance))));

        // the history of the last day: yesterday's top-up (+) and the commission for a ride (−)
        assertTrue(host.waitFor(10000, () -> rows(host).stream().anyMatch(r -> amountOf(r).startsWith("+"))
                && rows(host).stream().anyMatch(r -> amountOf(r).startsWith("-"))));
        // The loop keeps overwriting, so the last buy-order payment of driver 101 in the server's
        // list is the one checked; it stays null if there is none.
        StubState.Payment bought = null;
        for (StubState.Payment p : StubServer.state().payments) {
            if (p.driverId == driver("101").id && "payment.driver_buy_order".equals(p.acronym)) bought = p;
        }
        assertNotNull(bought);
        // The row is matched by a leading minus and the same digits as the payment's sum, since
        // the row text carries formatting the sum does not.
        String sum = digits(bought.sum);
        View row = rows(host).stream().filter(r -> amountOf(r).startsWith("-") && digits(amountOf(r)).equals(sum)).findFirst().orElse(null);
        assertNotNull("row of the bought order", row);
        // The click makes the row show its comment, which must then contain the street names of
        // both ends of the order's route.
        row.performClick();
        // Payment.details gives the order: its route is shown under the row
        List<?> route = StubServer.state().order(bought.orderId).route;
        // First and last points of the order's route, each parsed from the server's JSON and read
        // for its streetName.
        String from = json(route.get(0)).get("streetName").getAsString();
        String to = json(route.get(route.size() - 1)).get("streetName").getAsString();
        assertTrue(host.waitFor(10000, () -> rows(host).stream().anyMatch(r -> {
            TextView comment = r.findViewById(R.id.tv_item_transaction_comment);
            return comment.getVisibility() == View.VISIBLE && comment.getText().toString().contains(from)
                    && comment.getText().toString().contains(to);
        })));

        // the dispatcher puts money on the balance: Account.update, and the balance shown follows
        BigDecimal before = driver("101").balance;
        // Server command that adds 250 to driver 101's balance; with 1000 before, expected is
        // digits(1250) = "1250", and the shown balance must reach it within 10 s.
        StubServer.command("topup 101 250");
        String expected = digits(before.add(new BigDecimal(250)));
        assertTrue(balanceText(host), host.waitFor(10000, () -> digits(balanceText(host)).equals(expected)));
    }

    @Test
    public void filtersShowReplenishmentsOrWithdrawalsOnly() {
        Host host = money();
        // Both signs must be present first, so the filter checks below really narrow a mixed list.
        assertTrue(host.waitFor(10000, () -> rows(host).stream().anyMatch(r -> amountOf(r).startsWith("+"))
                && rows(host).stream().anyMatch(r -> amountOf(r).startsWith("-"))));

        host.tap("ll_fragment_money_filter_replenishments");
        // The !isEmpty() check is needed because allMatch on an empty list is true, which would
        // pass before any filtered row is laid out.
        assertTrue(host.waitFor(5000, () -> !rows(host).isEmpty() && rows(host).stream().allMatch(r -> amountOf(r).startsWith("+"))));
        host.tap("ll_fragment_money_filter_withdrawal");
        assertTrue(host.waitFor(5000, () -> !rows(host).isEmpty() && rows(host).stream().allMatch(r -> amountOf(r).startsWith("-"))));
        // under the filter, the bought order's row opens on its route (the row of the list shown),
        // once the history has stopped loading earlier days
        host.settle(5000);
        // reduce((a, b) -> b) keeps the last matching payment of driver 101; get() fails the test
        // if there is none.
        String sum = digits(StubServer.state().payments.stream().filter(p -> p.driverId == driver("101").id
                && "payment.driver_buy_order".equals(p.acronym)).reduce((a, b) -> b).get().sum);
        // Clicks the first laid-out row with the same digits; findFirst().get() fails if that row
        // is not currently shown under the filter.
        rows(host).stream().filter(r -> digits(amountOf(r)).equals(sum)).findFirst().get().performClick();
        // Passes once that row's comment is visible and its text contains a newline, a dash and a
        // newline.
        assertTrue(host.waitFor(3000, () -> rows(host).stream().anyMatch(r -> digits(amountOf(r)).equals(sum)
                && ((TextView) r.findViewById(R.id.tv_item_transaction_comment)).getText().toString().contains("\n-\n")
                && r.findViewById(R.id.tv_item_transaction_comment).getVisibility() == View.VISIBLE)));
        // Back to all rows, where both signs must show again.
        host.tap("ll_fragment_money_filter_all");
        assertTrue(host.waitFor(5000, () -> rows(host).stream().anyMatch(r -> amountOf(r).startsWith("+"))
                && rows(host).stream().anyMatch(r -> amountOf(r).startsWith("-"))));
    }

    @Test
    public void topUpByQiwiIssuesABillToTheDriversPhone() {
        Host host = money();
        host.tap("v_fragment_money_add_balance");
        // The add-balance button leads to a list of payment methods, which must appear within 5 s.
        assertTrue(host.waitFor(5000, () -> host.find("payments_list_view") != null));
        // the card needs the acquirer's terminal, which this build does not configure: QIWI only
        assertTrue(host.find("QIWI") != null);
        // No view carries the card option's text, so only the wallet option is offered.
        assertEquals(null, host.find(host.current().getString(R.string.pay_visa_card)));
        host.settle(1000);
        host.tap("QIWI");
        assertTrue(host.waitFor(5000, () -> host.find("select_phone_button") != null));
        // Payment.getCredentials lists the driver's phone
        assertTrue(host.text().contains(driver("101").phone));
        host.tap("select_phone_button");
        assertTrue(host.waitFor(5000, () -> host.find("amount_buttonOne") != null));

        host.tap("amount_buttonOne");
        // Pressing on with no amount typed is refused with this toast.
        assertEquals(host.current().getString(R.string.pay_qiwi_money_error_summ), ShadowToast.getTextOfLatestToast());
        // The bill count is taken after the refused attempt, so index issued below is the first
        // bill made by the 300 entry.
        int issued = state.qiwiBills.size();
        host.settle(300);

        host.type("amount_edit_cost", "300");
        host.tap("amount_buttonOne");
        assertTrue(host.waitFor(10000, () -> host.find("f_fpfinish_money_button_finish") != null));
        // The finish screen must show the amount and the same phone that the bill carries.
        assertEquals("300", digits(((TextView) host.find("f_fpfinish_money_text_summa")).getText()));
        assertEquals(driver("101").phone, ((TextView) host.find("f_fpfinish_money_text_phone")).getText().toString());
        JsonObject bill = json(((List<?>) state.qiwiBills).get(issued));
        assertEquals(driver("101").phone, bill.get("phone").getAsString());
        // compareTo ignores scale, so a bill amount of 300.00 still equals 300, which equals()
        // would not accept.
        assertEquals(0, new BigDecimal(300).compareTo(bill.get("amount").getAsBigDecimal()));
    }

    @Test
    public void transferMovesMoneyToTheOtherDriverAndRefusesWhatCannotBeDone() {
        Host host = money();
        // Live server records: their balance fields show the result of the transfer, so the values
        // before it are kept in fromBefore and toBefore.
        StubState.Driver from = driver("101"), to = driver("102");
        BigDecimal fromBefore = from.balance, toBefore = to.balance;
        host.tap("fm_fragment_money_transfer");
        assertTrue(host.waitFor(5000, () -> host.find("et_fragment_transfer_money_driver") != null));

        // nobody has this callsign: Payment.transfer.new answers -100504, the error dialog shows
        host.type("et_fragment_transfer_money_driver", "999");
        host.type("et_fragment_transfer_money_amount", "200");
        host.tap("ib_fragment_transfer_money_next");
        // The error text is resolved from the current activity's resources and found as a view's
        // text, then dismissed with the dialog's positive button.
        String noDriver = host.current().getString(R.string.fragment_transfer_money_error_subject);
        assertTrue(host.waitFor(10000, () -> host.find(noDriver) != null));
        host.tap("tv_default_dialog_positive");
        assertTrue(host.waitFor(5000, () -> host.find(noDriver) == null));

        // more than the balance: refused before anything is sent
        host.type("et_fragment_transfer_money_driver", "102");
        // One more than the balance, rounded up to whole units, always exceeds it; e.g. 1000.40 +
        // 1 = 1001.40, which CEILING makes 1002 and digits makes "1002".
        host.type("et_fragment_transfer_money_amount", digits(from.balance.add(BigDecimal.ONE).setScale(0, java.math.RoundingMode.CEILING)));
        host.tap("ib_fragment_transfer_money_next");
        String greater = host.current().getString(R.string.fragment_transfer_money_amount_greater_balance);
        // This check is refused on the device and shows a toast, so the test waits for the toast
        // text rather than a dialog.
        assertTrue(host.waitFor(5000, () -> greater.equals(ShadowToast.getTextOfLatestToast())));

        // the recipient is shown, then confirmed: the money moves between the two balances, kopecks
        // included
        host.type("et_fragment_transfer_money_amount", "200.50");
        host.tap("ib_fragment_transfer_money_next");
        String name = to.fullName();
        // The second step shows the recipient's full name and a continue button, with the amount
        // field locked.
        assertTrue(host.waitFor(10000, () -> host.find(name) != null && host.find("btn_fragment_transfer_money_continue") != null));
        assertFalse(host.find("et_fragment_transfer_money_amount").isEnabled());
        host.tap("btn_fragment_transfer_money_continue");
        String success = host.current().getString(R.string.fragment_transfer_money_success);
        assertTrue(host.waitFor(10000, () -> host.find(success) != null));
        // Both balances are compared with compareTo, so scale does not matter; e.g. 1000 − 200.50
        // must equal 799.50 on the sender's side.
        assertEquals(0, fromBefore.subtract(new BigDecimal("200.50")).compareTo(from.balance));
        assertEquals(0, toBefore.add(new BigDecimal("200.50")).compareTo(to.balance));
        // The shown balance must follow, compared as digits; 799.50 gives "7995".
        String shown = digits(from.balance);
        assertTrue(host.waitFor(10000, () -> digits(balanceText(host)).equals(shown)));
        host.tap("tv_default_dialog_positive");
        // Dismissing the success dialog closes the transfer screen.
        assertTrue(host.waitFor(5000, () -> !RibManager.isAttached("TransferMoneyRouter")));
    }
}
