/*
 * Shows the deal list in a pull-to-refresh list, fetched with
 * PartyBuildingHttpRequest.queryDealList, which takes no page or filter. onCreateView binds the
 * view and sets up the adapter, dialog and refresh callbacks. It then calls lazyLoad and initData,
 * so a query goes out as the view is built. Each query shows the loading dialog, and
 * dealListListener dismisses it, puts the reply into dealList and the adapter, and ends the
 * refresh. After a non-null reply isLast stays true until a pull-down, so pull-ups only end the
 * spinner through handler.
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
import com.taldadex.sector.adapter.DealAdapter;
import com.taldadex.sector.bean.DealBean;
import com.taldadex.sector.bean.DealResponse;
import com.taldadex.sector.listener.CommonListener;
import com.taldadex.sector.networks.PartyBuildingHttpRequest;
import com.taldadex.sector.ui.DialogLoading;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SingleDealFragemt extends LazyFragment {
    @BindView(R.id.party_building_lv)
    PullToRefreshPinnedHeaderListView party_building_lv;


    /**
     * Starts at 0, since initDealView never sets it; only a pull-down sets it to 1 and a pull-up
     * raises it. It is not sent with the query, and the listener reads it only to choose between
     * replacing and appending.
     */
    private int currentPage;
    private CommonListener dealListListener;
    private DealAdapter dealAdapter;
    private List<DealBean> dealList;
    private Dialog loading;
    private int appealStatus;
    private boolean isLast = false;
    private boolean isPrepared = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_thematic_learn, null);
        // Binding must come before initDealView, because party_building_lv stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this, view);
        // initDealView creates the loading dialog that initData shows, so it has to run first.
        initDealView();
        initListener();
        lazyLoad();
        // initData queries whatever lazyLoad did, so building the view always sends at least one
        // query.
        initData();
        return view;
    }

    public void initDealView() {
        loading = DialogLoading.createLoadingDialog(getActivity());
        dealList = new ArrayList<>();
        dealAdapter = new DealAdapter(getActivity(), dealList);
        party_building_lv.setAdapter(dealAdapter);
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
                if (isLast == false) {
                    currentPage++;
                    initData();
                } else {
                    // No query is sent; handler receives the message after 500 ms and calls
                    // onRefreshComplete so the pull-up spinner stops.
                    handler.sendEmptyMessageDelayed(0, 500);
                }
            }
        });
    }


    private void initListener() {
        dealListListener = new CommonListener<DealResponse>() {
            @Override
            public void response(DealResponse dealResponse) {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                if (dealResponse == null) {
                    party_building_lv.onRefreshComplete();
                } else {
                    // Replace when the list is empty or currentPage is 1, otherwise append.
                    // Example: after a pull-down currentPage is 1, and a reply of 4 replaces the
                    // list; with currentPage at 0 and 4 rows shown, a reply of 4 is appended,
                    // giving 8.
                    if (dealList.size() == 0 || currentPage == 1) {
                        // dealList becomes the response's list itself, so a later append writes
                        // into it.
                        dealList = dealResponse.getData();
                        dealAdapter.setData(dealList);
                    } else {
                        dealList.addAll(dealResponse.getData());
                        dealAdapter.setData(dealList);
                    }

                    // Set by every non-null reply, so later pull-ups send nothing until a
                    // pull-down clears it.
                    isLast = true;
                    party_building_lv.onRefreshComplete();
                }
            }
        };
    }

    private void initData() {
        if (!loading.isShowing()) {
            loading.show();
        }
        PartyBuildingHttpRequest.queryDealList(dealListListener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        String.valueOf(appealStatus);
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from LazyFragment; both flags must be true for this to query.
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
