/*
 * Base for the pin-setup fragments: back press is unhandled by default, the host is cast to
 * ActivityInitPin, and HiveBus registration ends when the view is destroyed.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import androidx.fragment.app.Fragment;

import ru.aldera.hivetaxidriverapp.App;

public class BaseInitFragment extends Fragment {
    public boolean onBackPressed() {
        return false;
    }

    ActivityInitPin getInitActivity() {
        return (ActivityInitPin) getActivity();
    }

    @Override
    public void onDestroyView() {
        App.instance.getAppComponent().getHiveBus().unregister(this);
        super.onDestroyView();
    }
}
