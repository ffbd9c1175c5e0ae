/*
 * Shows one of the four registration dictionaries, selected by mode, as a filterable list and
 * stores the driver's pick in the shared registration draft. The mode reaches onCreate through the
 * fragment arguments, and onCreate also takes the draft from the hosting ActivityRegistration.
 * onCreateView builds the network callback, and onActivityCreated then shows progress and enqueues
 * the request for that mode. A successful response sets the activity title, keeps the items and
 * calls setupList. A row click then writes the chosen item into the draft and asks the activity
 * for the next step.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRError;
import ru.aldera.hivetaxidriverapp.ribs.registration.RegNumEntries.DictionaryResult;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.RegistrationItem;
import ru.aldera.hivetaxidriverapp.ribs.registration.adapter.SuggestionAdapter;

public final class FRegListData extends BaseRegFragment {

    private static final String TAG = FRegListData.class.getName();

    @BindView(R.id.reg_list_search)
    ListView regListSearch;
    @BindView(R.id.reg_edit_filter)
    EditText regEditFilter;

    // 1 - brands, 2 - models, 3 - colors, 4 - body types
    private int mode;
    /**
     * The host activity's draftStore, shared with the other registration steps. It stays null when
     * onCreate found no arguments or no activity.
     */
    private RegistrationData registrationData;
    /**
     * Null until the first successful response. The filter text watcher is registered only after
     * this is set, so filtering never sees null.
     */
    private SuggestionAdapter adapter = null;
    private List<RegistrationItem> items;
    /**
     * Resolved once, when the fragment is constructed, from the application component.
     * onActivityCreated skips the request when it is null.
     */
    private final HRApi hiveApi = App.instance.getAppComponent().getApiProvider().getHiveApi();
    /**
     * Built in onCreateView, which runs before onActivityCreated, so it is set by the time a
     * request is enqueued.
     */
    private Callback<DictionaryResult> callback;

    private void setupList() {
        adapter = new SuggestionAdapter(requireContext(), android.R.layout.simple_list_item_1, items);
        regListSearch.setAdapter(adapter);
        regListSearch.setOnItemClickListener((adapterView, childView, i, l) -> {
            int step;
            // The chosen item is read from the row view's tag, so the adapter must tag every row
            // with its RegistrationItem.
            RegistrationItem item = (RegistrationItem) childView.getTag();
            // Mode picks both the draft field to fill and the next step number. For example, mode
            // 2 stores the item as the model and passes step 3. An unknown mode stores nothing and
            // passes -1.
            switch (mode) {
                case 1:
                    registrationData.brand = item;
                    step = 2;
                    break;
                case 2:
                    registrationData.model = item;
                    step = 3;
                    break;
                case 3:
                    registrationData.color = item;
                    step = 5;
                    break;
                case 4:
                    registrationData.bodyType = item;
                    step = 6;
                    break;
                default:
                    step = -1;
                    break;
            }
            // Hides the keyboard opened for the filter field before the step changes.
            InputMethodManager keyboard = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (keyboard != null) {
                keyboard.hideSoftInputFromWindow(childView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            ((ActivityRegistration) requireActivity()).showStep2(step, false);
        });

        // Left padding is set in pixels here and again after each background swap, because setting
        // a background drawable replaces the view's padding with the drawable's.
        regEditFilter.setPadding(20, 0, 0, 0);
        regEditFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence newText, int i, int i1, int i2) {
                if (newText == null) return;
                // The background shows whether the field is empty. Typing the first letter
                // switches to the enabled drawable, and clearing the field switches back to the
                // default one.
                regEditFilter.setBackgroundResource(newText.length() == 0 ?
                        R.drawable.reg_text_field_default : R.drawable.reg_text_field_enabled);
                adapter.filterByPrefix(newText.toString());
                regEditFilter.setPadding(20, 0, 0, 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * mode is kept in the arguments bundle so it survives the system recreating the fragment.
     */
    public static FRegListData newInstance(int mode) {
        FRegListData fRegListData = new FRegListData();

        Bundle arg = new Bundle();
        arg.putInt("mode", mode);
        fRegListData.setArguments(arg);
        return fRegListData;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showProgress();

        if (hiveApi != null) {
            switch (mode) {
                case 1:
                    Call<DictionaryResult> result;
                    result = hiveApi.initBrands();
                    result.enqueue(callback);
                    break;
                case 2:
                    // Models are fetched for the brand already chosen, so registrationData.brand
                    // must have been set by an earlier mode 1 pick.
                    result = hiveApi.initModels(registrationData.brand.id);
                    result.enqueue(callback);
                    break;
                case 3:
                    result = hiveApi.initColors();
                    result.enqueue(callback);
                    break;
                case 4:
                    result = hiveApi.initBodyTypes();
                    result.enqueue(callback);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistration regActivity = (ActivityRegistration) getActivity();
        // Without arguments or an activity, mode stays 0, which matches no case, and
        // registrationData stays null.
        if (getArguments() != null && regActivity != null) {
            mode = getArguments().getInt("mode");
            registrationData = regActivity.state.draftStore;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_reg_list_data, container, false);
        ButterKnife.bind(this, view);
        callback = new Callback<DictionaryResult>() {
            @Override
            public void onFailure(Call<DictionaryResult> call, Throwable t) {
                hideProgress();
                showToast(R.string.central_server_access_error);
            }

            @Override
            public void onResponse(Call<DictionaryResult> call, Response<DictionaryResult> response) {
                DictionaryResult registrationResponse = response.body();
                // A response that arrives after the fragment has stopped being visible is ignored,
                // so its views are not touched.
                if (!isVisible()) return;

                hideProgress();
                // A non-success status has no body.
                if (registrationResponse == null) {
                    showToast(R.string.central_server_access_error);
                    return;
                }

                HRError error = registrationResponse.error;
                // A body that carries an error shows the server's message and leaves the list
                // unchanged.
                if (error != null) {
                    showToastText(error.message);
                } else {
                    List<RegistrationItem> items = registrationResponse.items;
                    ActivityRegistration regActivity = (ActivityRegistration) getActivity();
                    if (regActivity == null) return;

                    switch (mode) {
                        case 1:
                            regActivity.showTitle(getResources().getString(R.string.reg_select_brand));
                            break;
                        case 2:
                            regActivity.showTitle(getResources().getString(R.string.reg_select_model));
                            break;
                        case 3:
                            regActivity.showTitle(getResources().getString(R.string.reg_select_color));
                            break;
                        case 4:
                            regActivity.showTitle(getResources().getString(R.string.reg_select_type_of_body));
                            break;
                    }
                    // The qualified name is needed because the local items variable shadows the
                    // field.
                    FRegListData.this.items = items;
                    setupList();
                }
            }
        };
        return view;
    }

    @Override
    public void onDestroyView() {
        ActivityRegistration regActivity = (ActivityRegistration) getActivity();
        if (regActivity != null) {
            // Restores the general registration title that the response replaced with a
            // mode-specific one.
            regActivity.showTitle(getString(R.string.login_mod_reg));
        }
        super.onDestroyView();
    }
}
