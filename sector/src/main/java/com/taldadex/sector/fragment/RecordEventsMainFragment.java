/*
 * Shows a home screen. A list header holds an image banner, a scrolling message line and six
 * shortcut tiles, and below it sits a paged news list with pull-down refresh and pull-up paging.
 * onCreateView binds the views, creates the loading dialog, builds the header and list, and
 * creates three response listeners. It then calls lazyLoad, which resets paging and calls
 * initData. initData sends three requests; their listeners share the loading dialog and fill the
 * marquee, the banner and the list. currentPage and isLast are shared between the pull callbacks
 * and the news listener, which together decide whether the list is replaced, appended or closed to
 * further paging.
 */
package com.taldadex.sector.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.taldadex.sector.R;
import com.taldadex.sector.activity.CommonActivity;
import com.taldadex.sector.activity.DailActivity;
import com.taldadex.sector.activity.DocumentSurveyActivity;
import com.taldadex.sector.activity.LoginActivity;
import com.taldadex.sector.activity.MoralityBankActivity;
import com.taldadex.sector.activity.NewsGroupActivity;
import com.taldadex.sector.adapter.PartyBuildingAdapter;
import com.taldadex.sector.application.App;
import com.taldadex.sector.bean.GetNewsListData;
import com.taldadex.sector.bean.NewsAnnouncement;
import com.taldadex.sector.bean.RollingMessageBean;
import com.taldadex.sector.listener.CommonListener;
import com.taldadex.sector.networks.PartyBuildingHttpRequest;
import com.taldadex.sector.ui.DialogLoading;
import com.taldadex.sector.ui.MarqueeTextView;
import com.taldadex.sector.utils.LoginInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordEventsMainFragment extends LazyFragment {
    @BindView(R.id.record_events_main_lv)
    PullToRefreshPinnedHeaderListView recordEventsLv;

    /**
     * The adapter is created with the empty newsList. Each news response hands it the current list
     * again through setData.
     */
    private PartyBuildingAdapter newsListAdapter;
    /**
     * ad_banner is taken from the header view in initHeadView, not bound by ButterKnife, so it is
     * null until initHeadView runs.
     */
    BGABanner ad_banner;
    /**
     * Any message this handler receives closes the list's refresh indicator. A pull-up on the last
     * page sends one after 500 ms, so the indicator shows briefly and then closes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            recordEventsLv.onRefreshComplete();
        }
    };
    MarqueeTextView marquee_tv;
    private Dialog loading;
    private CommonListener<GetNewsListData> bannerListener;
    private CommonListener<GetNewsListData> newsListListener;
    private CommonListener<RollingMessageBean> rollingMessageListener;
    /**
     * Page number for the next request. lazyLoad and pull-down set it to 1, pull-up adds 1 and a
     * failed pull-up takes it back.
     * All three requests in initData send it.
     */
    private int currentPage;
    /**
     * Set once a news response reports no more data. Cleared by pull-down and lazyLoad.
     */
    private boolean isLast;
    /**
     * Holds the latest banner items. urls, titles and staticUrls are rebuilt from it, in the same
     * order, on each banner response.
     */
    private List<NewsAnnouncement> newsAnnouncements;
    /**
     * newsList starts empty. A page-1 response replaces it with the response's own list object,
     * and later pages are appended to that object.
     */
    private List<NewsAnnouncement> newsList;
    private List<String> urls;
    private List<String> titles;
    private List<String> staticUrls;
    /**
     * isPrepared is true between onCreateView and onDestroyView. lazyLoad does nothing while it is
     * false, so no request is sent without a view.
     */
    private boolean isPrepared = false;

    private LoginInfoUtils loginInfoUtils = new LoginInfoUtils();




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_events_main, null);
        ButterKnife.bind(this, view);
        // isPrepared is set before lazyLoad below so that lazyLoad's guard passes. The dialog must
        // exist before initData calls isShowing on it.
        isPrepared = true;
        loading = DialogLoading.createLoadingDialog(getActivity());
        // initNewsView needs recordEventsLv, which the bind call fills. initListener must run
        // before lazyLoad so the requests are handed listeners that exist.
        initNewsView();
        initListener();
        lazyLoad();
        return view;
    }

    public void initNewsView() {
        // initHeadView runs first. It adds the header to the list before the adapter is set, and
        // it assigns ad_banner, which the delegate set below needs.
        initHeadView();
        newsList = new ArrayList<>();
        newsListAdapter = new PartyBuildingAdapter(getActivity(), newsList);
        recordEventsLv.setAdapter(newsListAdapter);
        recordEventsLv.setMode(PullToRefreshBase.Mode.BOTH);//上下拉刷新
        // The false, true arguments apply these labels only to the bottom (pull-up) loading
        // layout. The pull-down labels stay as they are.
        recordEventsLv.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");//设置上拉刷新提示文字
        recordEventsLv.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");//正在加载提示文字
        recordEventsLv.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载...");//释放刷新提示文字
        recordEventsLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down starts over at page 1 and turns pull-up back on, since the news
                // listener may have limited the mode to PULL_FROM_START.
                currentPage = 1;
                isLast = false;
                recordEventsLv.setMode(PullToRefreshBase.Mode.BOTH);
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // On the last page no request is sent, and the delayed message closes the
                // indicator, since nothing else would. Otherwise the page advances; for example,
                // at page 3 a pull-up asks for page 4.
                if (!isLast) {
                    currentPage++;
                    initData();
                } else {
                    handler.sendEmptyMessageDelayed(0, 500);
                }
            }
        });

        ad_banner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                if (staticUrls.get(position) != null) {
                }
            }
        });

    }

    private void initListener() {

        rollingMessageListener = new CommonListener<RollingMessageBean>() {
            @Override
            public void response(final RollingMessageBean rollingMessage) {
                // Any of the three listeners may answer first, and the first to answer closes the
                // shared dialog. The dialog can therefore close before the banner and list have
                // arrived.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // A null response or null message leaves the old marquee text in place. A new text
                // is set 100 ms later through the marquee's own message queue.
                if (rollingMessage != null && rollingMessage.getMessage() != null) {
                    marquee_tv.postDelayed(new Runnable() {
                        public void run() {
                            marquee_tv.setText(rollingMessage.getMessage());
                        }
                    }, 100);
                }
            }
        };
        bannerListener = new CommonListener<GetNewsListData>() {
            @Override
            public void response(GetNewsListData newsListData) {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                // A null response leaves the banner as it was.
                if (newsListData != null) {
                    newsAnnouncements = newsListData.getList();
                    // The three lists are rebuilt in the same order, so index i in each refers to
                    // the same announcement. The banner click delegate looks up staticUrls by the
                    // clicked position.
                    urls = new ArrayList<>();
                    titles = new ArrayList<>();
                    staticUrls = new ArrayList<>();
                    for (NewsAnnouncement news : newsAnnouncements) {
                        urls.add(news.getMediaImgUrl());
                        titles.add(news.getTitle());
                        staticUrls.add(news.getStaticPageUrl());
                    }
                    // With an empty list, the banner keeps its previous adapter and data. Because
                    // initData sends currentPage here too, a pull-up also reloads the banner with
                    // that page's items.
                    if (urls.size() > 0) {
                        ad_banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
                            @Override
                            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                                // Each banner slot loads its image URL with Glide, cropped to fill
                                // the ImageView, with no fade-in.
                                Glide.with(getActivity()).load(model).centerCrop().dontAnimate().into(itemView);
                            }
                        });
                        ad_banner.setData(urls, titles);
                    }

                }
            }

        };
        newsListListener = new CommonListener<GetNewsListData>() {
            @Override
            public void response(GetNewsListData newsListData) {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                if (newsListData == null) {
                    // The list is left unchanged on a null response; only the indicator is closed.
                    // A failed pull-up's page is asked for again by the next pull-up.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    recordEventsLv.onRefreshComplete();
                } else {
                    // On page 1, or whenever the list is empty, the list is replaced with the
                    // response's list object; later pages grow that object. Example: page 1 brings
                    // 10 items, a pull-up asks for page 2 with 10 more, and the list holds 20. A
                    // pull-down then asks for page 1, and the list drops back to that page's
                    // items.
                    if (newsList.size() == 0 || currentPage == 1) {
                        newsList = newsListData.getList();
                        newsListAdapter.setData(newsList);
                    } else {
                        newsList.addAll(newsListData.getList());
                        newsListAdapter.setData(newsList);
                    }
                    // With no more data, pull-up is disabled until the next pull-down or lazyLoad
                    // resets the mode to BOTH.
                    if (!newsListData.isHasMore()) {
                        isLast = true;
                        // 没有更多数据时只保留下拉刷新
                        recordEventsLv.onRefreshComplete();
                        recordEventsLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // The indicator is closed for every non-null response; on the last page it was
                    // already closed just above.
                    recordEventsLv.onRefreshComplete();
                }
            }
        };
    }
    public void initHeadView() {
        // The header is inflated without a parent, so it is given AbsListView layout parameters
        // here: full width, with its height taken from its content.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_record_events, null);
        // ad_banner and marquee_tv come from this header view, not from the fragment's own layout.
        ad_banner = (BGABanner) view.findViewById(R.id.ad_banner);
        marquee_tv = (MarqueeTextView) view.findViewById(R.id.marquee_tv);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        // 将该View加入PullToRefreshListView
        recordEventsLv.getRefreshableView().addHeaderView(view);
        // 查找控件
        LinearLayout speed_dail_layout = (LinearLayout) view.findViewById(R.id.speed_dail_layout);
        LinearLayout document_survey_layout = (LinearLayout) view.findViewById(R.id.document_survey_layout);
        LinearLayout notice_layout = (LinearLayout) view.findViewById(R.id.notice_layout);
        LinearLayout my_appeal_layout = (LinearLayout) view.findViewById(R.id.my_appeal_layout);
        LinearLayout my_praise_layout = (LinearLayout) view.findViewById(R.id.my_praise_layout);
        LinearLayout my_points_layout = (LinearLayout) view.findViewById(R.id.my_points_layout);


        // 点击控件进行监听事件
        speed_dail_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The speed dial tile opens DailActivity with no login check. The intent is built
                // on the application context but started through the fragment.
                Intent intent = new Intent(App.getInstance().getApplicationContext(), DailActivity.class);
                startActivity(intent);
            }

        });
        my_appeal_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // An empty token sends the user to LoginActivity, and any other token sends them
                // to CommonActivity. Both intents carry type "1" here, and the praise tile below
                // passes "2" the same way.
                if (loginInfoUtils.getToken().equals("")) {
                    Intent intent = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(App.getInstance().getApplicationContext(), CommonActivity.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }

            }

        });
        my_praise_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (loginInfoUtils.getToken().equals("")) {
                    Intent intent = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(App.getInstance().getApplicationContext(), CommonActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }
            }

        });
        my_points_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The points tile and the document survey tile use the same token check, but they
                // pass no type extra to either activity.
                if (loginInfoUtils.getToken().equals("")) {
                    Intent intent = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(App.getInstance().getApplicationContext(), MoralityBankActivity.class);
                    startActivity(intent);
                }
            }

        });
        notice_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The notice tile opens the news group list with no login check.
                NewsGroupActivity.showListNewsGroup(getActivity(), 8);
            }

        });
        document_survey_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (loginInfoUtils.getToken().equals("")) {
                    Intent intent = new Intent(App.getInstance().getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(App.getInstance().getApplicationContext(), DocumentSurveyActivity.class);
                    startActivity(intent);
                }
            }

        });
    }

    private void initData() {
        // The shared dialog is shown unless it is already showing, and the first listener to
        // answer closes it.
        if (!loading.isShowing()) {
            loading.show();
        }
        // Each answer is handled by its own listener. Only the banner request and the news request
        // carry currentPage.
        PartyBuildingHttpRequest.getHomeMessage(rollingMessageListener);
        PartyBuildingHttpRequest.queryNewsAnnouncements(2, currentPage, bannerListener);
        PartyBuildingHttpRequest.queryNewList(4, currentPage, newsListListener);
    }

    @Override
    protected void lazyLoad() {

        // isVisible comes from LazyFragment. Both checks must pass, so a call before onCreateView
        // or after onDestroyView sends nothing.
        if (!isVisible || !isPrepared) {
            return;
        }
        // Each lazy load starts again from the first page, with pull-up on again as after a pull-down.
        currentPage = 1;
        isLast = false;
        recordEventsLv.setMode(PullToRefreshBase.Mode.BOTH);
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing isPrepared stops a later lazyLoad from sending requests for the destroyed view.
        // A loading dialog that is still showing is closed along with the view.
        isPrepared = false;
        if (loading.isShowing()) {
            loading.dismiss();
        }

    }
}
