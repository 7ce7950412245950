/*
 * Shows a tabbed list of news pages chosen by the "from" extra. showListNewsGroup puts "from" and
 * "current" into the intent, and onCreate reads them back. initView builds matching title and
 * fragment lists, hands them to NewsPagerAdapter, links the tabs and selects the start page.
 * initTabLayout decides whether the tab strip or the three-button row is visible. The page
 * listener keeps current, the more_img icon and that visibility in step as the user swipes, and
 * the three layout buttons select pages 0 to 2 directly.
 */
package com.taldadex.sector.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taldadex.sector.R;
import com.taldadex.sector.fragment.SingleDealFragemt;
import com.taldadex.sector.fragment.SingleNewsFragment;
import com.taldadex.sector.utils.CollectionUtils;
import com.taldadex.sector.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsGroupActivity extends BaseActivity {
    /**
     * Section selector read from the intent; it defaults to 0 when the extra is missing, which
     * gives the five-tab section.
     */
    private int from;
    @BindView(R.id.party_build_vp)
    ViewPager party_build_vp;
    @BindView(R.id.tabs)
    TabLayout tabs;

    @BindView(R.id.three_btn_layout)
    LinearLayout three_btn_layout;
    @BindView(R.id.layout_1)
    LinearLayout layout_1;
    @BindView(R.id.layout_2)
    LinearLayout layout_2;
    @BindView(R.id.layout_3)
    LinearLayout layout_3;

    @BindView(R.id.iv_1)
    ImageView iv_1;
    @BindView(R.id.iv_2)
    ImageView iv_2;
    @BindView(R.id.iv_3)
    ImageView iv_3;

    @BindView(R.id.tv_1)
    TextView tv_1;
    @BindView(R.id.tv_2)
    TextView tv_2;
    @BindView(R.id.tv_3)
    TextView tv_3;

    private long exitTime = 0;
    private int current = 0;  //viewpageer所在的页码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_build_news);
        ButterKnife.bind(this);

        from = getIntent().getIntExtra("from", 0);
        // initView runs before initTabLayout, and for from 5 it overwrites current with 1 before
        // the start page is chosen.
        current = getIntent().getIntExtra("current", 0);
        initView();
        initTabLayout(from, current);
    }

    /**
     * activity跳转
     *
     * @param from 0 党的建设  1 工作动态
     **/
    public static void showListNewsGroup(Context context, int from) {
        showListNewsGroup(context, from, 0);
    }

    /**
     * The extras written here under "from" and "current" are the ones onCreate reads.
     */
    public static void showListNewsGroup(Context context, int from, int current) {
        Intent intent = new Intent(context, NewsGroupActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("current", current);
        context.startActivity(intent);
    }


    public void initView() {
        // Titles and fragments are parallel lists: the title at index i labels fragment i.
        List<String> partyBuildTitles = new ArrayList<String>();
        List<Fragment> fragments = new ArrayList<Fragment>();

        if (from == 0) {
            partyBuildTitles.clear();
            fragments.clear();

            setTitle("党的建设");
            partyBuildTitles.add("思想建设");
            partyBuildTitles.add("组工在线");
            partyBuildTitles.add("党风廉政");
            partyBuildTitles.add("党群共建");
            partyBuildTitles.add("党史集萃");
            fragments.add(new SingleNewsFragment(20));
            fragments.add(new SingleNewsFragment(21));
            fragments.add(new SingleNewsFragment(22));
            fragments.add(new SingleNewsFragment(23));
            fragments.add(new SingleNewsFragment(24));
        } else if (from == 1) {
            partyBuildTitles.clear();
            fragments.clear();
            setTitle("工作动态");

            // Sections 1 and 8 build a single page with no titles, so getPageTitle returns an
            // empty label for it.
            fragments.add(new SingleNewsFragment(26));
        } else if (from == 2) {
            // Sections 2 and 5, the empty from 10 branch and any value without a branch all leave
            // both lists empty, giving a pager with no pages.
            partyBuildTitles.clear();
            fragments.clear();

            setTitle("我的北斗");
        } else if (from == 3) {
            partyBuildTitles.clear();
            fragments.clear();

            setTitle("扶贫开发");
            partyBuildTitles.add("扶贫政策");
            partyBuildTitles.add("联系帮扶");

            fragments.add(new SingleNewsFragment(44));
            fragments.add(new SingleNewsFragment(45));
        } else if (from == 4) {
            partyBuildTitles.clear();
            fragments.clear();

            setTitle("两学一做");
            partyBuildTitles.add("三会一课");
            partyBuildTitles.add("组织生活");
            partyBuildTitles.add("党员示范");

            fragments.add(new SingleNewsFragment(46));
            fragments.add(new SingleNewsFragment(47));
            fragments.add(new SingleNewsFragment(48));
        } else if (from == 5) {
            // Only this section changes current, forcing page 1 regardless of the extra.
            current = 1;
            partyBuildTitles.clear();
            fragments.clear();
        } else if (from == 6) {
            partyBuildTitles.clear();
            fragments.clear();

            setTitle("社会治理");
            partyBuildTitles.add("法制宣传");
            partyBuildTitles.add("依法行政");
            partyBuildTitles.add("民主法治");
            partyBuildTitles.add("案例说法");

            fragments.add(new SingleNewsFragment(40));
            fragments.add(new SingleNewsFragment(41));
            fragments.add(new SingleNewsFragment(42));
            fragments.add(new SingleNewsFragment(43));
        } else if (from == 7) {
            partyBuildTitles.clear();
            fragments.clear();

            setTitle("个性服务");
            partyBuildTitles.add("电商超市");
            partyBuildTitles.add("e社区");
            partyBuildTitles.add("精神家园");

            fragments.add(new SingleNewsFragment(54));
            fragments.add(new SingleNewsFragment(55));
            fragments.add(new SingleNewsFragment(56));
        } else if (from == 8) {
            partyBuildTitles.clear();
            fragments.clear();

            setTitle("通知公告");
            fragments.add(new SingleNewsFragment(3));
        } else if (from == 9) {
            partyBuildTitles.clear();
            fragments.clear();

            setTitle("待评价");
            fragments.add(new SingleDealFragemt());
        } else if (from == 10) {

        }

        // setupWithViewPager takes the tab labels from the adapter's getPageTitle, so the adapter
        // must be set first.
        party_build_vp.setAdapter(new NewsPagerAdapter(getSupportFragmentManager(), fragments, partyBuildTitles));
        tabs.setupWithViewPager(party_build_vp);

        MyUtils.dynamicSetTabLayoutMode(tabs);

        // Sets the icon for the starting page here, because the listener below is added after
        // setCurrentItem and does not report that first selection.
        if ((current == 1 || current == 2) && from == 2) {
            more_img.setVisibility(View.VISIBLE);
        }

        more_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // ViewPager clamps an index past the last page to the last page; for example, current 3 in
        // the two-page section 3 selects page 1.
        party_build_vp.setCurrentItem(current);
        party_build_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the field in step with the page the user lands on.
                current = position;
                if ((position == 1 || position == 2) && from == 2) {
                    more_img.setVisibility(View.VISIBLE);
                } else {
                    more_img.setVisibility(View.GONE);
                }
                // Re-run on every page change, though the visibility it chooses depends only on
                // from.
                initTabLayout(from, position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * The buttons map to pages 0, 1 and 2. With fewer pages the pager clamps the index, so in a
     * one-page section every button stays on page 0.
     */
    @OnClick({R.id.layout_1, R.id.layout_2, R.id.layout_3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_1:
                party_build_vp.setCurrentItem(0);
                break;
            case R.id.layout_2:
                party_build_vp.setCurrentItem(1);

                break;

            case R.id.layout_3:
                party_build_vp.setCurrentItem(2);

                break;
            default:
                break;
        }

    }

    public void initTabLayout(int from, int current) {
        // These defaults are overwritten by every branch below.
        tabs.setVisibility(View.GONE);
        three_btn_layout.setVisibility(View.VISIBLE);

        // Sections 8, 9 and 10 hide both the tabs and the button row; every other section shows
        // the tabs and hides the row.
        if (from == 8) {
            tabs.setVisibility(View.GONE);
            three_btn_layout.setVisibility(View.GONE);
        } else if (from == 9) {
            tabs.setVisibility(View.GONE);
            three_btn_layout.setVisibility(View.GONE);
        } else if (from == 10) {
            tabs.setVisibility(View.GONE);
            three_btn_layout.setVisibility(View.GONE);
        } else {
            tabs.setVisibility(View.VISIBLE);
            three_btn_layout.setVisibility(View.GONE);
        }
    }

    public class NewsPagerAdapter extends FragmentPagerAdapter {
        List<android.support.v4.app.Fragment> fragmentList = new ArrayList<android.support.v4.app.Fragment>();

        private List<String> mTitles;

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title = "";
            // A null or empty title list yields an empty label instead of an index error, which
            // covers the single-page sections.
            if (!CollectionUtils.isNullOrEmpty(mTitles)) {
                title = mTitles.get(position);
            }
            return title;
        }

        public NewsPagerAdapter(FragmentManager fm, List<android.support.v4.app.Fragment> fragmentList,
                                List<String> mTitles) {

            super(fm);
            // The passed list replaces the empty one from the field initializer, so the adapter
            // reads the caller's list directly.
            this.fragmentList = fragmentList;
            this.mTitles = mTitles;
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows the fragment list, not the titles.
            return fragmentList.size();
        }

    }
}
