/*
 * Routes the news screen. It builds the view, makes back close the screen, and can swap the screen
 * for the push screen. All attaching and detaching goes through RibManager.
 */
package ru.aldera.hivetaxidriverapp.ribs.news

import android.view.ViewGroup

import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushBuilder

class NewsRouter(component: NewsBuilder.NewsComponent) :
    ViewRouter<NewsView, NewsPresenter, NewsInteractor, NewsBuilder.NewsComponent>(component) {

    override fun createView(parentViewGroup: ViewGroup) = NewsView(viewModel, parentViewGroup)

    /**
     * Back always detaches this router and reports the press as handled.
     */
    override fun onBackPressed(): Boolean {
        close()
        return true
    }

    fun close() {
        RibManager.detachRouter(this)
    }

    /**
     * Replaces this screen with the news tab (1) of the push screen.
     */
    fun openNewsList() {
        // The push router is built on the main router's component, found by its simple class name.
        // The cast throws if no MainRouter is found under that name.
        val main = RibManager.findRouter(MainRouter::class.java.simpleName) as MainRouter
        close()
        RibManager.attachRouter(PushBuilder().createRouter(main.component, 1))
    }
}
