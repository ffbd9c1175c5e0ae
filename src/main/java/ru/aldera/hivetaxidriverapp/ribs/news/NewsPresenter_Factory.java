/*
 * Supplies NewsInteractor objects to Dagger's graph: each get() resolves a GpsDatabaseHelper and
 * passes it to the module's provideNewsInteractor, and a null result is rejected with
 * NullPointerException.
 */
package ru.aldera.hivetaxidriverapp.ribs.news;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.storage.gps.GpsDatabaseHelper;

public final class NewsPresenter_Factory implements Factory<NewsInteractor> {
    private final NewsBuilder.NewsModule module;
    private final Provider<GpsDatabaseHelper> newsRepository;

    public NewsPresenter_Factory(NewsBuilder.NewsModule module, Provider<GpsDatabaseHelper> newsRepository) {
        this.module = module;
        this.newsRepository = newsRepository;
    }

    public static NewsPresenter_Factory create(NewsBuilder.NewsModule module, Provider<GpsDatabaseHelper> newsRepository) {
        return new NewsPresenter_Factory(module, newsRepository);
    }

    /**
     * Static so a caller with a resolved GpsDatabaseHelper can build the interactor without the
     * provider.
     */
    public static NewsInteractor provideNewsPresenter(NewsBuilder.NewsModule module, GpsDatabaseHelper newsRepository) {
        final NewsInteractor interactor = module.provideNewsInteractor(newsRepository);
        return Preconditions.checkNotNull(interactor, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public NewsInteractor get() {
        // The provider is called on every get(), so repeated calls share one GpsDatabaseHelper
        // only if that provider is scoped.
        return provideNewsPresenter(module, newsRepository.get());
    }
}
