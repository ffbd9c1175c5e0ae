/*
 * Shows the About screen in a frame layout inflated from fragment_hive_info. Each time it is
 * attached to a window, it sets the toolbar title and back listener, the powered-by icon and the
 * version line. The support phone and email rows are shown or hidden depending on whether
 * AppConstants has those values. Taps on the links go through openLink, which opens the URI in a
 * chooser. The toolbar's back action calls the view model's onCloseRequested, which is how the
 * screen gets closed.
 */
package ru.aldera.hivetaxidriverapp.ribs.about

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import butterknife.BindView
import butterknife.OnClick
import ru.aldera.hivetaxidriverapp.AppConstants
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.util.AppVersion
import ru.aldera.hivetaxidriverapp.util.UiUtils

@SuppressLint("ViewConstructor")
class AboutView(viewModel: AboutListener, parentViewGroup: ViewGroup) :
    BaseFrameLayout<AboutListener>(viewModel, parentViewGroup.context) {

    @BindView(R.id.cont_o_n)
    lateinit var contON: View

    @BindView(R.id.owner_privacy_policy)
    lateinit var ownerPrivacyPolicy: TextView

    @BindView(R.id.owner_name)
    lateinit var ownerSwName: TextView

    @BindView(R.id.owner_url)
    lateinit var ownerUrl: TextView

    @BindView(R.id.owner_user_agreement)
    lateinit var ownerUserAgreement: TextView

    @BindView(R.id.support_forum)
    lateinit var supportForum: ImageView

    @BindView(R.id.support_version)
    lateinit var supportVersion: TextView

    @BindView(R.id.fragment_debug_toolbar)
    lateinit var toolbar: Toolbar

    private val layoutId: Int = R.layout.fragment_hive_info

    /**
     * BaseFrameLayout inflates the layout whose id this returns, so it must contain every id bound
     * below.
     */
    override fun getLayoutId(): Int = layoutId

    /**
     * Resolves the vector drawable against the current theme, so theme attributes in it take the
     * active theme's values.
     */
    private fun setPoweredByIcon() {
        val poweredBy = VectorDrawableCompat.create(
            resources,
            R.drawable.ic_poweredby,
            context.theme
        )
        supportForum.setImageDrawable(poweredBy)
    }

    /**
     * Wraps the VIEW intent in a chooser so the user picks the app. If anything throws, such as no
     * app being able to handle the URI, it shows a long error toast instead of crashing.
     */
    private fun openLink(url: String) {
        try {
            val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(
                Intent.createChooser(
                    intent,
                    resources.getString(R.string.make_choice)
                )
            )
        } catch (e: Exception) {
            Toast.makeText(
                context,
                R.string.error_load_market,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Opens the fixed support site when the osaview element is tapped.
     */
    @OnClick(R.id.osaview)
    fun forumClicked() {
        openLink("http://help.driver-app.example")
    }

    /**
     * Runs on every attach, so the toolbar, the version text and the support rows are reset each
     * time the view returns to a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        toolbar.title = resources.getString(R.string.on_the_program)
        toolbar.setListener(object : Toolbar.ToolbarListener {
            override fun onBack() {
                viewModel.onCloseRequested()
            }
        })
        setPoweredByIcon()
        // Joins the label and the version name with one space; for example, a label of "Version"
        // and a version name of "1.4.0" give "Version 1.4.0".
        supportVersion.text = String.format(
            "%s %s",
            resources.getString(R.string.fragment_home_drawer_version),
            AppVersion.getVersionName()
        )
        supportForum.visibility = View.VISIBLE

        // If a support phone is set, it is shown underlined through an HTML u tag. If it is null,
        // the row is hidden, and a tap on it then does nothing.
        AppConstants.supportPhone?.also {
            val localName = String.format("<u>%s</u>", AppConstants.supportPhone)
            ownerUrl.text = UiUtils.fromHtml(localName)
        } ?: run {
            ownerUrl.visibility = View.GONE
        }

        // The email row is made visible only when an email exists. Otherwise its visibility is
        // left as the layout defines it.
        if (AppConstants.supportEmail != null) {
            contON.visibility = View.VISIBLE
            ownerSwName.text = AppConstants.supportEmail
        }

    }

    @OnClick(R.id.owner_privacy_policy)
    fun onOwnerPrivacyPolicy() {
        openLink("https://driver-app.example/documents/privacy-policy")
    }

    @OnClick(R.id.owner_url)
    fun onOwnerUrl() {
        // Builds a tel: URI from the phone number. A null phone leads to no action.
        AppConstants.supportPhone?.let { openLink("tel:$it") }
    }

    @OnClick(R.id.owner_user_agreement)
    fun onOwnerUserAgreement() {
        // Opens supportUrl as given. Nothing happens when it is null.
        AppConstants.supportUrl?.let { openLink(it) }
    }

}
