package ru.aldera.hivetaxidriverapp.ribs.news

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Article
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

/**
 * What the news view shows (the first unread article and how many are unread) and the actions
 * it passes back.
 */
interface NewsPresenter : RibViewModel {
    fun observeArticle(): Flow<WS_Article?>

    fun observeUnreadCount(): Flow<Int>

    /** Marks the shown article read and shows the next unread one, or closes. */
    fun onNext()

    fun onShowList()

    fun onClose()
}
