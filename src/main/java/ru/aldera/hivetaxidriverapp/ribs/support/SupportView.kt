/*
 * Inflates the support layout and, once attached to a window, titles the toolbar, forwards its
 * back tap to the presenter, and fills a vertical list from two string arrays and the icon list in
 * AppConstants.
 */
package ru.aldera.hivetaxidriverapp.ribs.support

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import ru.aldera.hivetaxidriverapp.AppConstants
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

@SuppressLint("ViewConstructor")
class SupportView(viewModel: SupportPresenter, parentView: ViewGroup) :
	BaseFrameLayout<SupportPresenter>(viewModel, parentView.context) {

	@BindView(R.id.fragment_support_toolbar) lateinit var toolbar : Toolbar
	@BindView(R.id.f_support_recycler_view) lateinit var mRvSupport : RecyclerView

	override fun getLayoutId(): Int {
		return R.layout.fragment_support
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()

		toolbar.setTitle(context.getString(R.string.fragment_home_drawer_item__support))
		toolbar.setListener(object : Toolbar.ToolbarListener {
			override fun onBack() {
				viewModel.onBackClicked()
			}
		})

		// Names, links and icons go to the adapter as three separate lists, each in its resource
		// or constant order.
		val supportItemsNames = resources.getStringArray(R.array.support_items_names).toList()
		val urlItems = resources.getStringArray(R.array.support_items_urls).toList()
		val supportIcons = AppConstants.supportIcons.toList()

		// Each window attach sets a fresh layout manager, adapter and toolbar listener, so the
		// list is rebuilt from resources every time the view is attached.
		mRvSupport.layoutManager = LinearLayoutManager(mRvSupport.context, RecyclerView.VERTICAL, false)
		mRvSupport.adapter = SupportAdapter(supportItemsNames, urlItems, supportIcons)
		mRvSupport.setHasFixedSize(true)
	}
}
