/*
 * A retained fragment whose onCreate builds a PushItemStore once and exposes it as a DataProvider.
 * Because the instance is retained, the same store survives configuration changes.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public final class PushFragment extends Fragment {


    private DataProvider itemSource;


    DataProvider getItemSource() {
        return itemSource;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        itemSource = new PushItemStore();

    }
}
