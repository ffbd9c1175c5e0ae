/*
 * Supplies a DefaultDialogInteractor to Dagger. Each get takes the current DefaultDialogModel from
 * its provider and passes it to the module's createInteractor through provideDefaultDialog. The
 * module type is DefaultDialogFactory.InteractorFactory, which is a different class from this one.
 */
package ru.aldera.hivetaxidriverapp.ribs.defaultdialog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel;

public final class DefaultDialogFactory2 implements Factory<DefaultDialogInteractor> {
    private final DefaultDialogFactory.InteractorFactory module;
    private final Provider<DefaultDialogModel> dialogProvider;

    public DefaultDialogFactory2(DefaultDialogFactory.InteractorFactory module, Provider<DefaultDialogModel> dialogProvider) {
        this.module = module;
        this.dialogProvider = dialogProvider;
    }

    @Override
    public DefaultDialogInteractor get() {
        return provideDefaultDialog(module, dialogProvider.get());
    }

    public static DefaultDialogFactory2 create(DefaultDialogFactory.InteractorFactory module, Provider<DefaultDialogModel> dialogProvider) {
        return new DefaultDialogFactory2(module, dialogProvider);
    }

    public static DefaultDialogInteractor provideDefaultDialog(DefaultDialogFactory.InteractorFactory module, DefaultDialogModel dialog) {
        // A null interactor fails here as a NullPointerException with this message rather than
        // reaching the dialog.
        return Preconditions.checkNotNull(module.createInteractor(dialog), "Cannot return null from a non-@Nullable @Provides method");
    }
}
