package ru.aldera.hivetaxidriverapp.ribs.push;

/**
 * The items of the swipe list: each can be pinned (swiped open) or removed.
 */
public abstract class DataProvider {

    public abstract static class PushItem {
        public abstract long getId();

        public abstract int getViewType();

        public abstract boolean isPinned();

        public abstract void setPinned(boolean pinned);
    }

    public abstract int getCount();

    public abstract PushItem getItem(int index);

    public abstract void removeItem(int position);
}
