/*
 * Steps through unread news: each time it queries the store for the unread articles and publishes
 * the first one and their count. onNext and onClose mark the shown article read, and onNext then
 * queries again, closing the screen once none are left.
 */
package ru.aldera.hivetaxidriverapp.ribs.news

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Article
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.storage.gps.GpsDatabaseHelper

/**
 * Shows the unread news articles one by one from the local store.
 */
class NewsInteractor(private val newsRepository: GpsDatabaseHelper) : Interactor(), NewsPresenter {

    private val router: NewsRouter
        get() = getRouter()

    /**
     * Null until the first query finds an article.
     */
    private val article = MutableStateFlow<WS_Article?>(null)
    private val unreadCount = MutableStateFlow(0)

    override fun onAttach() {
        super.onAttach()
        showFirstUnread()
    }

    private fun showFirstUnread() {
        val unread = newsRepository.getNewArticles()
        // A null or empty result closes the screen and leaves both flows as they were.
        if (unread.isNullOrEmpty()) {
            router.close()
            return
        }
        unreadCount.value = unread.size
        // Always the first of a fresh query; moving on depends on the previous article having been
        // marked read. E.g. 3 unread gives count 3; after onNext marks one, a store that returns
        // two gives count 2.
        article.value = unread[0]
    }

    override fun observeArticle(): Flow<WS_Article?> = article

    override fun observeUnreadCount(): Flow<Int> = unreadCount

    override fun onNext() {
        // With no article shown nothing is marked, and the query still runs.
        article.value?.let { newsRepository.markArticleAsRead(it.articleId) }
        showFirstUnread()
    }

    override fun onShowList() {
        // Opens the list without marking the shown article read.
        router.openNewsList()
    }

    override fun onClose() {
        // Closing marks the shown article read, so it is not shown first again next time.
        article.value?.let { newsRepository.markArticleAsRead(it.articleId) }
        router.close()
    }
}
