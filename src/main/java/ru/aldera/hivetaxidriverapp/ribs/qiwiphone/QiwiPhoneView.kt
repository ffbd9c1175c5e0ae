/*
 * Phone-selection screen. The spinner lists the given phone strings through PhoneAdapter. The
 * select button sends the chosen phone, the source id and the full list to the presenter. The
 * tutorial link passes a video id taken from string resources. sourceId is only carried along so
 * that the bill screen can receive it.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwiphone

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.util.ColorUtils

@SuppressLint("ViewConstructor")
class QiwiPhoneView constructor(
    private val values: List<String>,
    private val sourceId: Long,
    viewModel: QiwiPhoneListener,
    parentViewGroup: ViewGroup
) : BaseFrameLayout<QiwiPhoneListener>(viewModel, parentViewGroup.context) {

    @BindView(R.id.qiwi_toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.select_phone_spinner)
    lateinit var spinner: Spinner

    override fun getLayoutId(): Int = R.layout.f_pay_qiwi_phone

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        toolbar.title = context.getString(R.string.pay_qiwi_header)
        toolbar.setListener(object : Toolbar.ToolbarListener {
            override fun onBack() {
                viewModel.navigateBack()
            }
        })

        // The list is copied to an array on each attach, and the spinner shows phones in the same
        // order as values.
        var adapter = PhoneAdapter(context, R.layout.phone_row, values.toTypedArray())

        spinner.setAdapter(adapter)
    }

    @OnClick(R.id.select_phone_button)
    fun onClickButtonSelectPhone() {
        // The text of the spinner's current row becomes the phone that is passed on.
        val phone = spinner.selectedItem.toString()
        viewModel.selectPhone(phone,sourceId,values)
    }

    @OnClick(R.id.youtube_watch_manual)
    fun onShowTutorial(){
        // The resource string is the part the router appends to the video URI.
        viewModel.openTutorial(context.getString(R.string.youtube_pay_qiwi_showtutorial))
    }

    private class PhoneAdapter(context: Context?, textViewResourceId: Int, private val objectsArr: Array<String>) :
        ArrayAdapter<String>(context!!, textViewResourceId, objectsArr) {

        /**
         * Shared by both overrides, so the closed spinner and its dropdown use the same phone_row
         * layout. A recycled row is reused, or else a new one is inflated. Its label then gets the
         * phone at position, and the parent is painted with the theme's background color.
         */
        fun getRowView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView
            if (view == null) {
                view = LayoutInflater.from(parent.context).inflate(R.layout.phone_row, parent, false)
            }
            val label = view.findViewById<TextView>(R.id.phone_number)
            label.setText(objectsArr[position])
            parent.setBackgroundColor(ColorUtils.getColorFromAttr(parent.context, R.attr.color_background))
            return view
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            return getRowView(position, convertView, parent)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return getRowView(position, convertView, parent)
        }
    }

}
