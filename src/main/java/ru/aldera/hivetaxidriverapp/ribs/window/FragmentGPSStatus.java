/*
 * Abstract base fragment that binds the error_upd and error_exit containers; subclasses supply
 * onYo, onExit and onUpd, which FragmentGPSStatus_ViewBinding calls on clicks.
 */
package ru.aldera.hivetaxidriverapp.ribs.window;

import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.common.BaseFragment;

/* Fragment for user information about GPS service */

public abstract class FragmentGPSStatus extends BaseFragment {

    @BindView(R.id.error_upd)
    LinearLayout errorUpd;
    @BindView(R.id.error_exit)
    LinearLayout errorExit;

    @OnClick(R.id.error_button_ytube)
    abstract void onYo();

    @OnClick(R.id.error_exit)
    abstract void onExit();

    @OnClick(R.id.error_upd)
    abstract void onUpd();
}
