/*
 * Shows one category of news in a pull-to-refresh list that loads page by page with
 * PartyBuildingHttpRequest.queryNewList(category, currentPage). onCreateView reads category from
 * the arguments, binds the view, builds the adapter, dialog and refresh callbacks, then calls
 * lazyLoad and initData. A pull-down reloads page 1 and the listener replaces the list. A pull-up
 * asks for the next page and the listener appends it. currentPage, isLast and the list mode are
 * shared by the refresh callbacks and newsListListener, and the server's hasMore flag decides when
 * pull-up is switched off.
 */
package com.taldadex.sector.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.taldadex.sector.R;
import com.taldadex.sector.adapter.PartyBuildingAdapter;
import com.taldadex.sector.bean.GetNewsListData;
import com.taldadex.sector.bean.NewsAnnouncement;
import com.taldadex.sector.listener.CommonListener;
import com.taldadex.sector.networks.PartyBuildingHttpRequest;
import com.taldadex.sector.ui.DialogLoading;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SingleNewsFragment extends LazyFragment {
    @BindView(R.id.party_building_lv)
    PullToRefreshPinnedHeaderListView party_building_lv;


    /**
     * The page last asked for: a pull-up raises it before querying, a pull-down and initNewsView
     * reset it to 1, and a null reply on a later page steps it back by one.
     */
    private int currentPage = 1;
    private CommonListener newsListListener;
    private PartyBuildingAdapter newsListAdapter;
    private List<NewsAnnouncement> newsList;
    private Dialog loading;
    private int category;
    /**
     * Set when a reply says there are no more pages; while true, a pull-up sends no query.
     */
    private boolean isLast = false;
    private boolean isPrepared = false;

    public SingleNewsFragment() {
    }

    /**
     * category is sent with every page request as the news category filter. It is kept in the
     * arguments, which the system gives back to a fragment it re-creates.
     */
    public SingleNewsFragment(int category) {
        Bundle args = new Bundle();
        args.putInt("category", category);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_thematic_learn, null);
        // Read again on every view creation, before any query needs it; a Bundle without the key
        // gives getInt's default of 0.
        category = getArguments().getInt("category");
        ButterKnife.bind(this, view);
        initNewsView();
        initListener();
        lazyLoad();
        // initData queries whatever lazyLoad did, so building the view always sends a page-1
        // query.
        initData();
        return view;
    }

    public void initNewsView() {
        // A rebuilt view starts from page 1 again, as its list does.
        currentPage = 1;
        isLast = false;
        loading = DialogLoading.createLoadingDialog(getActivity());
        newsList = new ArrayList<>();
        newsListAdapter = new PartyBuildingAdapter(getActivity(), newsList);
        party_building_lv.setAdapter(newsListAdapter);
        // 设置模式
        party_building_lv.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置文字(上拉刷新)
        party_building_lv.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        party_building_lv.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        party_building_lv.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载...");
        party_building_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                isLast = false;
                party_building_lv.setMode(PullToRefreshBase.Mode.BOTH);
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page only while isLast is false; otherwise handler
                // ends the spinner after 500 ms.
                if (isLast == false) {
                    currentPage++;
                    initData();
                } else {
                    handler.sendEmptyMessageDelayed(0, 500);
                }
            }
        });
    }


    private void initListener() {
        newsListListener = new CommonListener<GetNewsListData>() {
            @Override
            public void response(GetNewsListData newsListData) {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                // A null response only stops the refresh animation, and the rows already shown
                // stay. A failed pull-up's page is asked for again by the next pull-up.
                if (newsListData == null) {
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    party_building_lv.onRefreshComplete();
                } else {
                    // Example: page 1 returns 10 items and replaces the list; a pull-up makes
                    // currentPage 2, and a reply of 10 is appended, giving 20. If the list is
                    // still empty, even a later page replaces it.
                    if (newsList.size() == 0 || currentPage == 1) {
                        newsList = newsListData.getList();
                        newsListAdapter.setData(newsList);
                    } else {
                        newsList.addAll(newsListData.getList());
                        newsListAdapter.setData(newsList);
                    }
                    // When the server reports no further pages, pull-up is switched off until a
                    // pull-down or a rebuilt view sets Mode.BOTH again.
                    if (!newsListData.isHasMore()) {
                        party_building_lv.onRefreshComplete();
                        // PULL_FROM_START leaves only pull-down enabled, so the list shows no
                        // pull-up for the missing pages.
                        party_building_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        isLast = true;
                    }

                    party_building_lv.onRefreshComplete();
                }
            }
        };
    }

    /**
     * Sends the current category and page; the dialog is shown only if it is not already up.
     */
    private void initData() {
        if (!loading.isShowing()) {
            loading.show();
        }
        PartyBuildingHttpRequest.queryNewList(category, currentPage, newsListListener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        String.valueOf(category);
    }

    @Override
    protected void lazyLoad() {
        if (!isVisible || !isPrepared) {
            return;
        }
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            party_building_lv.onRefreshComplete();

        }
    };
}
