/*
 * Lists the driver's saved payment cards, lets them be deleted or added, and starts a card payment
 * through an acquiring SDK. onViewCreated builds the SDK client and calls loadCards, which fetches
 * the list on a background executor and passes it to showCards on the UI thread. showCards
 * rebuilds the rows and cardItems, the shared state whose visible marks define the selected card.
 * Continue first reveals the amount field, then validates the sum and opens the payment form; Add
 * card checks for a customer record over the REST API, creating it if needed, before opening the
 * attach form. Both forms report back through handleActivityResult.
 */
package ru.aldera.hivetaxidriverapp.ribs.tinkoff;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.AppConstants;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.data.network.rest.tinkoff.ResponseAddCustomer;
import ru.aldera.hivetaxidriverapp.data.network.rest.tinkoff.TinkoffRouteApi;
import ru.aldera.hivetaxidriverapp.ribs.RibManager;
import ru.aldera.hivetaxidriverapp.ribs.common.BaseFragment;
import ru.aldera.hivetaxidriverapp.ribs.money.MoneyRouter;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;
import ru.aldera.hivetaxidriverapp.tracking.BackgroundExecutor;
import ru.aldera.hivetaxidriverapp.util.TimeUtils;
import ru.aldera.hivetaxidriverapp.util.DeviceUtils;
import ru.aldera.hivetaxidriverapp.util.UiUtils;
import ru.tinkoff.acquiring.sdk.AcquiringSdk;
import ru.tinkoff.acquiring.sdk.AcquiringSdkException;
import ru.tinkoff.acquiring.sdk.AttachCardFormActivity;
import ru.tinkoff.acquiring.sdk.AttachCardFormStarter;
import ru.tinkoff.acquiring.sdk.Card;
import ru.tinkoff.acquiring.sdk.CardStatus;
import ru.tinkoff.acquiring.sdk.CheckType;
import ru.tinkoff.acquiring.sdk.Journal;
import ru.tinkoff.acquiring.sdk.Money;
import ru.tinkoff.acquiring.sdk.OnAttachCardListener;
import ru.tinkoff.acquiring.sdk.OnPaymentListener;
import ru.tinkoff.acquiring.sdk.PayFormActivity;
import ru.tinkoff.acquiring.sdk.PayFormStarter;
import ru.tinkoff.acquiring.sdk.inflate.attach.AttachCellType;

public final class FragmentPayCard extends BaseFragment {
    /**
     * Driver data: driverId feeds buildWorkerId and the first contact's value feeds
     * buildCustomerKey.
     */
    private final DriverState profile;
    private final TinkoffRouteApi routeApi;
    /**
     * One entry per card row currently in vCardList, in display order; showCards rebuilds it, the
     * garbage handler removes from it, and onContinueClicked scans it for the visible mark.
     */
    private final ArrayList<CardItem> cardItems;
    /**
     * Created in onViewCreated; loadCards and deleteCard use it, so neither may run before that.
     */
    private AcquiringSdk acquiring;

    @BindView(R.id.pc_toolbar) Toolbar vToolbar;
    @BindView(R.id.pc_cardlist) LinearLayout vCardList;
    @BindView(R.id.pc_money_placement) LinearLayout vMoneyPlacement;
    @BindView(R.id.pc_money_summ) EditText vMoneySum;
    @BindView(R.id.pc_continue) View vContinue;
    @BindView(R.id.oferta_link) View ofertaLink;
    @BindView(R.id.pc_comission_value) TextView comissionValue;

    public FragmentPayCard() {
        profile = App.instance.getAppComponent().getDriverData();
        routeApi = App.instance.getAppComponent().getApiProvider().getTinkoffApi();
        cardItems = new ArrayList<>();
    }

    private void loadCards() {
        BackgroundExecutor.getExecutor().submit(() -> {
            try {
                // The SDK call runs on the background executor and the result is posted to the UI
                // thread, because showCards changes views. requireActivity throws
                // IllegalStateException if the fragment is no longer attached; that exception is
                // caught and printed along with SDK errors, so nothing is shown.
                final Card cards[] = acquiring.getCardList(buildWorkerId());
                requireActivity().runOnUiThread(() -> showCards(cards));
            } catch (AcquiringSdkException | IllegalStateException e) { e.printStackTrace(); }
        });
    }

    private void deleteCard(Card payCard) {
        BackgroundExecutor.getExecutor().submit(() -> {
            try {
                acquiring.removeCard(buildWorkerId(), payCard.getCardId());
                // After a removal the whole list is fetched again, which rebuilds cardItems and
                // resets the selection to the first card.
                requireActivity().runOnUiThread(this::loadCards);
            } catch (AcquiringSdkException | IllegalStateException e) { e.printStackTrace(); }
        });
    }

    private void showCards(Card[] cards) {
        // unbind nulls vCardList, so a late callback after the view is gone draws nothing.
        if (vCardList == null) return;
        vCardList.removeAllViews();
        cardItems.clear();
        // Null or empty input hides Continue and the offer link, leaving Add card as the only
        // action.
        if (cards == null || cards.length == 0) {
            vContinue.setVisibility(View.GONE);
            ofertaLink.setVisibility(View.GONE);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(vCardList.getContext());
        // Stays true when every returned card is DELETED, so for example an array of two deleted
        // cards hides the buttons just as an empty array does.
        boolean noCards = true;
        for (Card payCard : cards) {
            // Cards with DELETED status get no row and no CardItem.
            if (payCard.getStatus() == CardStatus.DELETED) continue;
            final View iCard = inflater.inflate(R.layout.i_pay_card, vCardList, false);
            ((TextView) iCard.findViewById(R.id.ipc_name)).setText(payCard.getPan());
            ImageView vGarbage = iCard.findViewById(R.id.ipc_garbage);
            vGarbage.setImageResource(UiUtils.isLightTheme(requireContext()) ? R.drawable.garbage : R.drawable.garbage_n);
            vCardList.addView(iCard);
            final View vSelect = iCard.findViewById(R.id.ipc_selected);
            final CardItem cardItem = new CardItem(payCard, vSelect);
            cardItems.add(cardItem);
            // The row and its CardItem go at once, before the background removal finishes. If that
            // row held the visible mark, no card is marked until the reload selects the first card
            // again, and Continue then falls back to adding a card.
            vGarbage.setOnClickListener(v -> {
                vCardList.removeView(iCard);
                cardItems.remove(cardItem);
                deleteCard(payCard);
            });
            // Tapping a row hides every mark and shows only this one, so at most one card is
            // selected.
            iCard.setOnClickListener(v -> {
                for (CardItem item : cardItems)
                    item.selectedMark.setVisibility(View.INVISIBLE);
                vSelect.setVisibility(View.VISIBLE);
            });
            noCards = false;
        }
        if (noCards) {
            vContinue.setVisibility(View.GONE);
            ofertaLink.setVisibility(View.GONE);
        } else {
            // The first non-deleted card starts selected; noCards being false guarantees index 0
            // exists.
            cardItems.get(0).selectedMark.setVisibility(View.VISIBLE);
            vContinue.setVisibility(View.VISIBLE);
            // The offer link is shown only when faqUrl is set, since onOfertaLink opens that
            // address.
            final int visibility = AppConstants.faqUrl != null ? View.VISIBLE : View.GONE;
            ofertaLink.setVisibility(visibility);
        }
    }

    private void showErrorDialog(int requestCode) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.OrderDialog);
        builder.setIcon(R.drawable.ic_failure);
        // Request code 4529 picks the attach error title; any other code gets the payment error
        // title. Confirming leaves via RibManager.popTo keyed by MoneyRouter's simple class name.
        builder.setTitle(requestCode == 4529 ? R.string.text_error_attach : R.string.text_error_payment);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> RibManager.popTo(MoneyRouter.class.getSimpleName()));
        builder.show();
    }

    private void startPayment(Card payCard, double summa) {
        // Same rule as onViewCreated: hidden when termsUrl is null, otherwise showing its text.
        if (AppConstants.termsUrl == null)
            comissionValue.setVisibility(View.GONE);
        else {
            comissionValue.setText(AppConstants.termsUrl);
            comissionValue.setVisibility(View.VISIBLE);
        }
        final String description = getString(R.string.fc_pay_title);
        final PayFormStarter builder = PayFormActivity.init(AppConstants.feedbackEmail, AppConstants.rateUrl, AppConstants.shareText);
        // The first argument is buildCustomerKey's value, the sum is wrapped with Money.ofRubles,
        // and the chosen card's id is passed along.
        builder.prepare(buildCustomerKey(), Money.ofRubles(summa), description, "", payCard.getCardId(), null, false, true);
        // Uses the same worker id that loadCards, deleteCard and attachCard pass to the SDK.
        builder.setCustomerKey(buildWorkerId());
        // Request code 4528 sends the form's result to the payment branch of handleActivityResult.
        builder.startActivityForResult(requireActivity(), 4528);
    }

    /**
     * Mirrors showErrorDialog: 4529 gets the attach success title, other codes the payment one,
     * and confirming pops back to MoneyRouter.
     */
    private void showSuccessDialog(int requestCode) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.OrderDialog);
        builder.setIcon(R.drawable.ic_success);
        builder.setTitle(requestCode == 4529 ? R.string.text_success_attach : R.string.text_success_payment);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> RibManager.popTo(MoneyRouter.class.getSimpleName()));
        builder.show();
    }

    /**
     * Runs when getCustomer answers without Success; asks the REST API to create the customer and
     * moves on to the attach form.
     */
    private void addCustomer() {
        final String shopType = AppConstants.feedbackEmail;
        final String shopName = buildWorkerId();
        String shopKey = null;
        try {
            // The key is the SHA-256 hex of worker id, rateUrl and feedbackEmail joined in that
            // order; if hashing throws, shopKey stays null and is passed to the call as is.
            shopKey = sha256Hex(shopName + AppConstants.rateUrl + shopType);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) { e.printStackTrace(); }
        routeApi.initAddCustomer(shopType, shopName, shopKey).enqueue(new Callback<ResponseAddCustomer>() {
            @Override
            public void onFailure(Call<ResponseAddCustomer> call, Throwable t) {
                // A network failure is only printed, and no dialog or toast appears.
                t.printStackTrace();
            }
            @Override
            public void onResponse(Call<ResponseAddCustomer> call, Response<ResponseAddCustomer> response) {
                // A missing body or Success set to false ends the flow without opening the attach
                // form.
                if (response.body() != null && response.body().Success)
                    attachCard();
            }
        });
    }

    private void attachCard() {
        final AttachCardFormStarter builder = AttachCardFormActivity.init(AppConstants.feedbackEmail, AppConstants.rateUrl, AppConstants.shareText);
        // The card is attached under the worker id, the same id the card list is loaded for.
        builder.prepare(buildWorkerId(), CheckType.NO, true, null);
        // The cells are laid out on the attach form in the order given here.
        builder.setDesignConfiguration(AttachCellType.TITLE,
                AttachCellType.DESCRIPTION,
                AttachCellType.PAYMENT_CARD_REQUISITES,
                AttachCellType.ATTACH_BUTTON,
                AttachCellType.EMPTY_FLEXIBLE_SPACE,
                AttachCellType.SECURE_LOGOS);
        builder.setTheme(R.style.AcquiringTheme_AttachCard);
        // Request code 4529 sends the form's result to the attach branch of handleActivityResult.
        builder.startActivityForResult(requireActivity(), 4529);
    }

    /**
     * Returns the SHA-256 digest of the UTF-8 bytes as 64 lowercase hex characters.
     */
    private String sha256Hex(String message) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        final MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.reset();
        final byte[] buffer = md.digest(message.getBytes("UTF-8"));
        final StringBuilder sb = new StringBuilder();
        for (byte b : buffer)
            sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
        return sb.toString();
    }

    /**
     * Gives, for example, "worker_42" when driverId is 42. The default locale is used, and
     * the lint warning about that is suppressed.
     */
    @SuppressLint("DefaultLocale")
    @NonNull
    private String buildWorkerId() { return String.format("worker_%d", profile.driverId); }
    /**
     * Joins the current time in milliseconds and the first contact's value with its '+' removed,
     * e.g. time 1000 and contact "+7900" give "1000:7900"; at least one contact must exist.
     */
    private String buildCustomerKey() {
        final String phone = profile.contacts.get(0).value.replace("+", "");
        return TimeUtils.getCurrentTimeMillis() + ":" + phone;
    }

    @OnClick(R.id.pc_addcard)
    void onAddCardClicked() {
        final String shopType = AppConstants.feedbackEmail;
        final String shopName = buildWorkerId();
        String shopKey = null;
        try {
            // Built exactly as in addCustomer, so both requests send the same shopKey.
            shopKey = sha256Hex(shopName + AppConstants.rateUrl + shopType);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) { e.printStackTrace(); }
        routeApi.getCustomer(shopType, shopName, shopKey).enqueue(new Callback<ResponseAddCustomer>() {
            @Override
            public void onFailure(Call<ResponseAddCustomer> call, Throwable t) {
                t.printStackTrace();
            }
            @Override
            public void onResponse(Call<ResponseAddCustomer> call, Response<ResponseAddCustomer> response) {
                if (response.body() == null) return;
                if (response.body().Success)
                    attachCard();
                else addCustomer();
            }
        });
    }

    @OnClick(R.id.pc_continue)
    void onContinueClicked() {
        // With no card rows Continue does nothing, and showCards hides it in that case.
        if (cardItems.size() == 0) return;
        Card payCard = null;
        // The first card whose mark is VISIBLE is the selected one.
        for (CardItem item : cardItems)
            if (item.selectedMark.getVisibility() == View.VISIBLE) {
                payCard = item.payCard;
                break;
            }
        // No visible mark, for example after the marked row was deleted, sends the user to add a
        // card instead of paying.
        if (payCard == null) {
            onAddCardClicked();
            return;
        }
        // The first tap only reveals the amount field, and the next tap reads it; onBackPressed
        // hides the field again.
        if (vMoneyPlacement.getVisibility() != View.VISIBLE) {
            vMoneyPlacement.setVisibility(View.VISIBLE);
            return;
        }
        final String r = vMoneySum.getText().toString();
        double parsed;
        try {
            // Empty and unparsable text both become 0, e.g. "abc" gives 0.0 and "150.5" gives
            // 150.5; any result of 0 or less shows the set-sum toast.
            parsed = Double.parseDouble(r.length() == 0 ? "0" : r);
        } catch (NumberFormatException e) { parsed = 0.0; }
        final double summa = parsed;
        if (summa <= 0.0) {
            Toast.makeText(requireContext(), R.string.text_set_summ, Toast.LENGTH_LONG).show();
            return;
        }
        startPayment(payCard, summa);
    }

    @OnClick(R.id.oferta_link)
    void onOfertaLink() {
        // Opens faqUrl in the app the user picks from a chooser titled with navi_title_dialog.
        final Uri address = Uri.parse(AppConstants.faqUrl);
        final Intent intent = new Intent(Intent.ACTION_VIEW, address);
        final String title = getString(R.string.navi_title_dialog);
        Intent chooserIntent = Intent.createChooser(intent, title); // Create intent to show the chooser dialog
        startActivity(chooserIntent);
    }

    /**
     * Back first collapses an open amount field and only otherwise removes this fragment by its
     * simple class name; it always returns true, so the press counts as handled.
     */
    public boolean onBackPressed() {
        if (vMoneyPlacement.getVisibility() == View.VISIBLE) {
            vMoneyPlacement.setVisibility(View.GONE);
            return true;
        }
        RibManager.removeFragment(FragmentPayCard.class.getSimpleName());
        return true;
    }

    @Override
    public void onPause() {
        // Hides the keyboard that the amount field may have opened before the fragment leaves the
        // foreground.
        DeviceUtils.hideKeyboard(getView());
        super.onPause();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Turns off the SDK's debug journal.
        Journal.setDebug(false);
        final String apiUrl = AppConstants.feedbackEmail;
        final String password = AppConstants.rateUrl;
        final String registerUrl = AppConstants.shareText;
        vMoneySum.setHint(String.format("0%s", "₽"));
        // The SDK client must exist before loadCards below, which uses it.
        acquiring = new AcquiringSdk(apiUrl, password, registerUrl);
        vToolbar.attachTo(this);
        vToolbar.setTitle(getString(R.string.bank_card));
        // The toolbar's back action runs the same logic as the device back button.
        vToolbar.setListener(this::onBackPressed);
        // Cards load asynchronously, so the list stays empty until showCards runs.
        loadCards();
        // Commission text follows the same rule as in startPayment.
        if (AppConstants.termsUrl == null)
            comissionValue.setVisibility(View.GONE);
        else {
            comissionValue.setText(AppConstants.termsUrl);
            comissionValue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In both listeners, onError shows the error dialog and onSuccess shows the success dialog.
     * onCancelled does nothing, so leaving a form that way shows no dialog. Other request codes are ignored.
     */
    public void handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 4528: payment form result, 4529: card attach form result
        if (requestCode == 4528)
            PayFormActivity.dispatchResult(resultCode, data, new OnPaymentListener() {
                @Override public void onError(Exception exc) { showErrorDialog(requestCode); }
                @Override public void onSuccess(long paymentId) { showSuccessDialog(requestCode); }
                @Override public void onCancelled() {}
            });
        if (requestCode == 4529)
            AttachCardFormActivity.dispatchResult(resultCode, data, new OnAttachCardListener() {
                @Override public void onError(Exception exc) { showErrorDialog(requestCode); }
                @Override public void onSuccess(String cardId) { showSuccessDialog(requestCode); }
                @Override public void onCancelled() {}
            });
    }
}
