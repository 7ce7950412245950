/*
 * Records whether the fragment is shown to the user, as its pager reports it, and calls the
 * subclass's lazyLoad each time it becomes visible.
 */
package com.taldadex.sector.fragment;

import android.support.v4.app.Fragment;

/**
 * 懒加载 Fragment：可见时调用 lazyLoad
 */
public abstract class LazyFragment extends Fragment {

    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = getUserVisibleHint();
        if (isVisible) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
