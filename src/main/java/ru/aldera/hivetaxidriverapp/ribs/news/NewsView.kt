/*
 * Shows one news article with its date and the unread count, and passes the next, list and close
 * taps to the presenter. The fields are bound by ButterKnife from the ids in view_news. On attach
 * the view subscribes to the presenter's article and count streams.
 */
package ru.aldera.hivetaxidriverapp.ribs.news

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.push.PushNotification

/**
 * The first unread news article over the main screen.
 */
@SuppressLint("ViewConstructor")
class NewsView(viewModel: NewsPresenter, parentViewGroup: ViewGroup) :
    BaseFrameLayout<NewsPresenter>(viewModel, parentViewGroup.context) {

    @BindView(R.id.new_news_time)
    @JvmField
    var timeTextView: TextView? = null

    @BindView(R.id.new_news_next)
    @JvmField
    var newsnext: TextView? = null

    @BindView(R.id.new_news_title)
    @JvmField
    var titleTextView: TextView? = null

    @BindView(R.id.new_news_message)
    @JvmField
    var messageTextView: TextView? = null

    @BindView(R.id.new_news_count)
    @JvmField
    var newNewsCount: TextView? = null

    override fun getLayoutId(): Int = R.layout.view_news

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A null article sets null on the title, message and time, so all three show empty.
        observe(viewModel.observeArticle()) { article ->
            titleTextView?.text = article?.title
            messageTextView?.text = article?.content
            // The date as the news list shows it.
            timeTextView?.text = article?.let { PushNotification(it.articleId, it.title, it.content, it.date).formatTime() }
        }
        // The count is shown as its plain number, e.g. 3 shows as "3".
        observe(viewModel.observeUnreadCount()) { count ->
            newNewsCount?.text = count.toString()
        }
    }

    /**
     * The next button is the same view as the newsnext field, so it is both bound and clickable.
     */
    @OnClick(R.id.new_news_next)
    fun onUpdate() {
        viewModel.onNext()
    }

    @OnClick(R.id.show_list_news)
    fun onShowListNews() {
        viewModel.onShowList()
    }

    @OnClick(R.id.new_news_close)
    fun onClose() {
        viewModel.onClose()
    }
}
