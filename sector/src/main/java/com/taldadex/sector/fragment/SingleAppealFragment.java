/*
 * Shows the appeals of one status in a pull-to-refresh list, fetched with
 * PartyBuildingHttpRequest.queryAppealList. onCreateView binds the view, builds the adapter,
 * dialog and refresh callbacks, then asks lazyLoad for a first load, and onResume loads again on
 * every resume. Every load goes through initData, and the shared appealListListener then dismisses
 * the dialog, puts the reply into appealList and the adapter, and ends the refresh. The isLast
 * flag is set by each non-null reply and cleared by a pull-down, and it decides whether a pull-up
 * queries again or only ends the spinner through handler.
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
import com.taldadex.sector.adapter.AppealAdapter;
import com.taldadex.sector.bean.GetAppealBean;
import com.taldadex.sector.bean.GetAppealResponse;
import com.taldadex.sector.listener.CommonListener;
import com.taldadex.sector.networks.PartyBuildingHttpRequest;
import com.taldadex.sector.ui.DialogLoading;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SingleAppealFragment extends LazyFragment {
    @BindView(R.id.party_building_lv)
    PullToRefreshPinnedHeaderListView party_building_lv;


    /**
     * Set to 1 by initAppealView, a pull-down and initData, and raised by a pull-up; the listener
     * replaces the list whenever it is 1. Because initData resets it just before each query, a
     * pull-up's increment is undone by the time the reply arrives.
     */
    private int currentPage;
    private CommonListener appealListListener;
    private AppealAdapter appealAdapter;
    private List<GetAppealBean> appealList;
    private Dialog loading;
    private int appealStatus;
    /**
     * Set by every non-null reply and cleared only by a pull-down; while true, a pull-up sends no
     * query.
     */
    private boolean isLast = false;
    /**
     * lazyLoad queries only when this and isVisible are both true; onDestroyView sets it false
     * again.
     */
    private boolean isPrepared = false;

    /**
     * appealStatus is stored here and passed as the status filter of every queryAppealList call.
     */
    public SingleAppealFragment(int appealStatus) {
        this.appealStatus = appealStatus;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_thematic_learn, null);
        // Binding must come before initAppealView, because party_building_lv stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this, view);
        // initAppealView creates the loading dialog that initData shows, so it has to run before any
        // load.
        initAppealView();
        initListener();
        // If isVisible or isPrepared is false this sends nothing, and the first query then comes
        // from onResume.
        lazyLoad();

        return view;
    }

    public void initAppealView() {
        currentPage = 1;
        loading = DialogLoading.createLoadingDialog(getActivity());
        appealList = new ArrayList<>();
        appealAdapter = new AppealAdapter(getActivity(), appealList);
        party_building_lv.setAdapter(appealAdapter);
        // 设置模式
        party_building_lv.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置文字(上拉刷新)
        party_building_lv.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        party_building_lv.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        party_building_lv.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载...");
        // Pull-down restarts at page 1 with both pull directions enabled; pull-up queries only
        // while isLast is false.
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
                    // No query is made; the delayed empty message reaches handler, which calls
                    // onRefreshComplete 500 ms later so the pull-up spinner ends.
                    handler.sendEmptyMessageDelayed(0, 500);
                }
            }
        });
    }


    private void initListener() {
        appealListListener = new CommonListener<GetAppealResponse>() {
            @Override
            public void response(GetAppealResponse appealResponse) {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                // A null reply keeps the rows already shown and leaves isLast as it was; only the
                // animation stops.
                if (appealResponse == null) {
                    party_building_lv.onRefreshComplete();
                } else {
                    // Example: a reply of 5 items replaces the empty list; since currentPage is 1
                    // whenever a reply arrives, a later reply of 7 replaces it again, giving 7
                    // rows rather than 12.
                    if (appealList.size() == 0 || currentPage == 1) {
                        // appealList becomes the response's own list, so the next append writes into
                        // that list.
                        appealList = appealResponse.getData();
                        appealAdapter.setData(appealList);
                    } else {
                        appealList.addAll(appealResponse.getData());
                        appealAdapter.setData(appealList);
                    }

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
        currentPage = 1; // the list query has no page: every reply is the whole list
        PartyBuildingHttpRequest.queryAppealList(appealStatus, 1, appealListListener);
    }

    @Override
    protected void lazyLoad() {
        if (!isVisible || !isPrepared) {
            return;
        }
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queries again on every resume, without checking isVisible or isPrepared.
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
