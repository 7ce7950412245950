/*
 * Shows the details of one appeal case, whose id arrives as the "appealId" intent extra. onCreate
 * builds the toolbar-wrapped layout, binds the views and creates the loading dialog, then initData
 * posts the id to the case-detail endpoint on the push server. On a successful reply the title,
 * content, time and address fill the text views. Each attachment URL is moved onto a fixed host
 * and sorted into an image list for the grid or a video list, whose first entry plays when the
 * preview is tapped. The loading dialog is dismissed on both success and error.
 */
package com.taldadex.sector.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.taldadex.sector.BuildConfig;
import com.taldadex.sector.R;
import com.taldadex.sector.adapter.GridViewDetailAdapter;
import com.taldadex.sector.bean.AppealDetailInfo;
import com.taldadex.sector.bean.AppealDetialResponse;
import com.taldadex.sector.networks.CommonCallBack;
import com.taldadex.sector.networks.QNHttp;
import com.taldadex.sector.networks.ServerAddress;
import com.taldadex.sector.receiver.IdeleteUpFile;
import com.taldadex.sector.ui.DialogLoading;
import com.taldadex.sector.ui.NoScrollGridView;
import com.taldadex.sector.ui.ProcessImageView;
import com.taldadex.sector.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 案例详情
 */
public class AppealDetailActivity extends BaseActivity implements IdeleteUpFile {
    @BindView(R.id.txt_public_diary_title)
    TextView txtPublicDiaryTitle;
    @BindView(R.id.txt_public_diary_desc)
    TextView txtPublicDiaryDesc;
    @BindView(R.id.txt_keyword)
    TextView txtKeyword;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.gridView)
    NoScrollGridView gridView;
    @BindView(R.id.tu_tv)
    TextView tuTv;
    @BindView(R.id.txt_time)
    TextView txtTime;
    @BindView(R.id.process_img)
    ProcessImageView processImg;
    @BindView(R.id.ll_video)
    LinearLayout llVideo;
    private AppealDetialResponse mDiaryDetialResponse;
    private Dialog dialogLoading;
    private String appealId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before ButterKnife.bind and the title_txt call below, because BaseActivity's
        // setContentView inflates the layout inside the toolbar wrapper and assigns title_txt.
        setContentView(R.layout.activity_public_diary_detail);
        ButterKnife.bind(this);
        title_txt.setText("案卷详情");
        // Created here, before initData, because initData shows it right away and both callbacks
        // dismiss it.
        dialogLoading = DialogLoading.createLoadingDialog(this);
        initData();
    }

    private void initData() {
        // Without an appealId extra no request is sent, and the screen stays as inflated with the
        // dialog never shown.
        if (getIntent().hasExtra("appealId")) {
            appealId = getIntent().getStringExtra("appealId");
            dialogLoading.show();
            Map<String, String> params = new HashMap<>();
            params.put("appealId", appealId);
            QNHttp.post(BuildConfig.IP_PUSH + "/appeal/queryAppealDetail", params, new CommonCallBack<AppealDetialResponse>() {
                @Override
                public void onSuccess(AppealDetialResponse appealDetialResponse) {
                    dialogLoading.dismiss();
                    // Only a success value whose string form is exactly "true" counts; any other
                    // reply shows the server's message and leaves the views untouched.
                    if ("true".equals(appealDetialResponse.getSuccess().toString())) {
                        mDiaryDetialResponse = appealDetialResponse;
                        txtPublicDiaryTitle.setText(appealDetialResponse.getData().getAppealTitle());
                        txtPublicDiaryDesc.setText(appealDetialResponse.getData().getAppealContent());
                        txtTime.setText(appealDetialResponse.getData().getCreateTime());
                        txtKeyword.setText(appealDetialResponse.getData().getAppealAddress());
                        // An empty attachment list skips the image and video sections, which keep
                        // the visibility the layout gives them.
                        if (appealDetialResponse.getData().getDatAttachList().size() != 0) {
                            final List<String> uris = new ArrayList<String>();
                            final List<String> videouris = new ArrayList<String>();

                            for (AppealDetailInfo appealDetailInfo : appealDetialResponse.getData().getDatAttachList()) {
                                //有的图片没有以".jpg"结尾的
                                String url = appealDetailInfo.getAttachHttpUrl();
                                // A link without a port gets its scheme's default one, so the host
                                // rewrite below keeps its path.
                                if (url.split(":").length < 3) {
                                    url = url.replaceFirst("//([^/]*)", "//$1:" + (url.startsWith("https") ? 443 : 80));
                                }
                                // The extension is matched anywhere in the URL, not only at its
                                // end; any attachment without .jpg, .jpeg or .png goes to the
                                // video list.
                                if (url.contains(".jpg") || url.contains(".jpeg") || url.contains(".png")) {
                                    String[] temp = url.split(":");
                                    temp[1] = "://203.0.113.6:";
                                    uris.add(temp[0] + temp[1] + temp[2]);
                                } else {
                                    String[] temp = url.split(":");
                                    temp[1] = "://203.0.113.6:";
                                    videouris.add(temp[0] + temp[1] + temp[2]);
                                }
                            }
                            // The grid and its label are shown only when at least one image was
                            // found, and the adapter is kept in gridViewAdapter.
                            if (uris.size() > 0) {
                                gridView.setVisibility(View.VISIBLE);
                                tuTv.setVisibility(View.VISIBLE);
                                gridViewAdapter = new GridViewDetailAdapter(AppealDetailActivity.this, uris);
                                gridView.setAdapter(gridViewAdapter);
                            }

                            // Only the first video can be played. The preview shows a fixed
                            // background image, not a frame of the video, and a tap opens
                            // VideoPlayActivity with videouris.get(0).
                            if (videouris.size() > 0) {
                                processImg.setProgress(100);
                                llVideo.setVisibility(View.VISIBLE);
                                Glide.with(AppealDetailActivity.this)
                                        .load(R.mipmap.videobackground)
                                        .centerCrop()
                                        .thumbnail(0.1f)
                                        .placeholder(R.mipmap.videobackground)
                                        .error(R.mipmap.videobackground)
                                        .into(processImg);
                                processImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        VideoPlayActivity.startActivity(AppealDetailActivity.this, AppealDetailActivity.this, ServerAddress.resolve(videouris.get(0)), null, false);
                                    }
                                });
                            }
                        }
                        // Runs on every successful reply and clears any views left in the comment
                        // container.
                        llComment.removeAllViews();

                    } else {
                        ToastUtil.showToast(appealDetialResponse.getMsg());
                    }
                }

                @Override
                public void onError(Exception e) {
                    dialogLoading.dismiss();
                    ToastUtil.showToast("获取失败");
                }
            });
        }
    }

    private GridViewDetailAdapter gridViewAdapter;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");


    /**
     * Left empty, so delete callbacks from IdeleteUpFile change nothing on this screen.
     */
    @Override
    public void deleteImg(int which) {

    }



    @Override
    public void deleteVideo() {

    }
}
