/*
 * Holds the name, value and icon views of one order-option row, filled by id through
 * V3HOrderOption_ViewBinding.
 */
package ru.aldera.hivetaxidriverapp.ribs.order;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import ru.aldera.hivetaxidriverapp.R;

final class V3HOrderOption {

    @BindView(R.id.owf_name)
    TextView owfName;

    @BindView(R.id.owf_value)
    TextView owfNameValue;

    @BindView(R.id.owf_icon)
    ImageView owfIcon;
}
