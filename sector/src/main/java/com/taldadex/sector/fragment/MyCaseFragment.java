/*
 * Shows the user's appeals as three swipeable tabs. initView fills a ViewPager with three
 * SingleAppealFragment pages, built with 1, 2 and 0, through the child fragment manager. It then
 * links the TabLayout to the pager, so the tabs take their titles from the adapter. The nested
 * MyAdapter serves pages from its list by position and titles each one from the string resource in
 * CONTENT at the same position.
 */
package com.taldadex.sector.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taldadex.sector.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的诉求
 */

public class MyCaseFragment extends LazyFragment{
    @BindView(R.id.tabs)
    TabLayout mIndicator;
    @BindView(R.id.fragmentviewpager)
    ViewPager mViewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so nothing is attached here. The fragment
        // system attaches the returned view.
        View view = inflater.inflate(R.layout.my_case,null);
        ButterKnife.bind(this,view);
        initView();
        lazyLoad();
        return view;
    }

    private void initView() {
        // The child fragment manager is used because these pages live inside this fragment rather
        // than directly in the activity.
        FragmentManager fragmentManager;

        //创建适配器
        fragmentManager = getChildFragmentManager();
        // List order fixes tab order and must match CONTENT. Position 0 is the page built with 1
        // and titled all, position 1 is built with 2 and titled has_deal, and position 2 is built
        // with 0 and titled no_deal.
        List<Fragment> fragments = new ArrayList<>();
        SingleAppealFragment allFragment = new SingleAppealFragment(1);
        SingleAppealFragment dealtFragment = new SingleAppealFragment(2);
        SingleAppealFragment undealtFragment = new SingleAppealFragment(0);
        fragments.add(allFragment);
        fragments.add(dealtFragment);
        fragments.add(undealtFragment);

        MyCaseFragment.MyAdapter adapter = new MyCaseFragment.MyAdapter(fragmentManager,fragments,getActivity());

        //设置适配器
        mViewPager.setAdapter(adapter);
        //连接ViewPager和TabLayout
        mIndicator.setupWithViewPager(mViewPager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * This method is empty, so the lazyLoad call in onCreateView has no effect.
     */
    @Override
    protected void lazyLoad() {
    };
    /**
     * 适配器
     */
    public class MyAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private Context context;

        public MyAdapter(FragmentManager fm,List<Fragment> fragments,Context context) {
            super(fm);
            this.fragments = fragments;
            this.context = context;
        }


        /**
         * getPageTitle indexes this array by page position. It has three entries, so a fourth page
         * in the list would make that lookup throw ArrayIndexOutOfBoundsException.
         */
        private final int[] CONTENT = new int[]{R.string.all, R.string.has_deal,R.string.no_deal};


        /**
         * Resolves a title through the Context given at construction, which here is the host
         * activity.
         */
        private String getContent(int resId){
            return context.getString(resId);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getContent(CONTENT[position]);
        }
    }
}
