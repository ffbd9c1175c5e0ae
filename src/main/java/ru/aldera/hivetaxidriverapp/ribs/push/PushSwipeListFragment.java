/*
 * Shows the swipeable push list inside a FragmentPageSwipe, taking its DataProvider from that
 * parent fragment. onViewCreated builds a linear layout manager, a touch guard, a swipe manager
 * that wraps a SwipeAdapter, and a swipe-dismiss animator. It then sets them on the view and
 * attaches both managers. onDestroyView releases the same objects and nulls every view-scoped
 * field, so a later onViewCreated starts from fresh instances.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import ru.aldera.hivetaxidriverapp.R;

public final class PushSwipeListFragment extends Fragment {



    private DataProvider getItemSource() {
        // The cast requires the parent to be a FragmentPageSwipe; with no parent fragment the
        // provider is null.
        FragmentPageSwipe parent = (FragmentPageSwipe)getParentFragment();
        return parent != null ? parent.getDataProvider() : null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_list_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recycler_view);

        layoutManager = new LinearLayoutManager(getContext());
        touchGuardManager = new RecyclerViewTouchActionGuardManager();
        // Vertical scroll gestures are intercepted while an item animation is running.
        touchGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        touchGuardManager.setEnabled(true);

        // swipe manager
        swipeManager = new RecyclerViewSwipeManager();

        SwipeAdapter myItemAdapter = new SwipeAdapter(getItemSource());
        // The view receives the wrapper from the swipe manager rather than SwipeAdapter itself;
        // the wrapper routes swipe callbacks to SwipeAdapter.
        adapter = swipeManager.createWrappedAdapter(myItemAdapter);


        final SimpleItemAnimator animator = new SwipeDismissItemAnimator();
        // With change animations off, notifyItemChanged from a pin or unpin redraws the row in
        // place instead of cross-fading it.
        animator.setSupportsChangeAnimations(false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(animator);


        // Attaching comes last, once the view already holds the wrapped adapter this swipe manager
        // created.
        touchGuardManager.attachRecyclerView(recyclerView);
        swipeManager.attachRecyclerView(recyclerView);
    }

    @Override
    public void onDestroyView() {
        // Managers are released before the view drops its adapter; the null checks let teardown
        // run even if onViewCreated never finished.
        if (swipeManager != null) {
            swipeManager.release();
            swipeManager = null;
        }

        if (touchGuardManager != null) {
            touchGuardManager.release();
            touchGuardManager = null;
        }

        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (adapter != null) {
            // Releases the whole wrapper chain from createWrappedAdapter, only after the view no
            // longer references it.
            WrapperAdapterUtils.releaseAll(adapter);
            adapter = null;
        }

        layoutManager = null;

        super.onDestroyView();
    }

    /**
     * These view-scoped fields are set in onViewCreated and cleared in onDestroyView, so they are
     * null outside that span.
     */
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private RecyclerViewSwipeManager swipeManager;
    private RecyclerViewTouchActionGuardManager touchGuardManager;
}
