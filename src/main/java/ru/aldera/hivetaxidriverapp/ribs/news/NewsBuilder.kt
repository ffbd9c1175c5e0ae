/*
 * Builds the news RIB: the parent component's builder makes a NewsComponent, NewsRouter wraps it,
 * and its interactor gets the router and is attached. NewsModule creates the interactor over
 * GpsDatabaseHelper as its article store.
 */
package ru.aldera.hivetaxidriverapp.ribs.news

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.storage.gps.GpsDatabaseHelper

class NewsBuilder {

    /**
     * The interactor gets its router before onAttach, so its attach logic can already route.
     */
    fun buildRouter(parent: ParentComponent): NewsRouter {
        val router = NewsRouter(parent.newsBuilder().build())
        router.interactor.apply {
            setRouter(router)
            // onAttach may already call router.close() when no article is unread, which is why
            // setRouter must come first.
            onAttach()
        }
        return router
    }

    interface ParentComponent {
        fun newsBuilder(): NewsComponent.Builder
    }

    interface NewsComponent : RibComponent<NewsInteractor> {
        interface Builder {
            fun build(): NewsComponent
        }
    }

    class NewsModule {
        /**
         * The store is passed on as the interactor's newsRepository.
         */
        fun provideNewsInteractor(newsRepository: GpsDatabaseHelper): NewsInteractor {
            return NewsInteractor(newsRepository)
        }
    }
}
