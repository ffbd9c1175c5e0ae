/*
 * Base for the registration fragments, giving long toasts and progress control on an
 * ActivityRegistration host, with each call doing nothing when the fragment has lost its context
 * or host.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class BaseRegFragment extends Fragment {
    /**
     * A reply that comes after the fragment left its activity shows nothing.
     */
    public void showToast(int messageId) {
        if (getContext() == null) return;
        Toast.makeText(requireContext(), messageId, Toast.LENGTH_LONG).show();
    }

    public void showToastText(String msg) {
        if (getContext() == null) return;
        Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show();
    }

    void hideProgress() {
        ActivityRegistration activity = (ActivityRegistration)getActivity();
        // Unlike showProgress, this also returns when the fragment is not visible, so a spinner
        // shown earlier stays up if the reply comes while the fragment is hidden; a host of
        // another type fails the cast.
        if (!isVisible() || activity == null) return;
        activity.hideProgress();
    }

    void showProgress() {
        ActivityRegistration activity = (ActivityRegistration)getActivity();
        if (activity != null) activity.showProgress();
    }
}
