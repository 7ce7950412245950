/*
 * Collects an appeal or a praise submission: a content text, contact phone and name, an address,
 * up to six pictures and one video, then posts it to the appeal service. The "type" extra from the
 * launching intent picks the screen title and the businessType sent with every upload. A video is
 * compressed and uploaded as soon as it is picked, and its server ids build up in fileIds.
 * Pictures upload only when the user submits; UploadTask then joins their ids with the video ids
 * and hands them to postActivity. A successful post is followed by addIntegral, which closes the
 * screen when its reply code is "1".
 */
package com.taldadex.sector.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.taldadex.sector.R;
import com.taldadex.sector.adapter.GridViewAdapter;
import com.taldadex.sector.application.App;
import com.taldadex.sector.bean.AddTopicResponse;
import com.taldadex.sector.bean.AppealUploadBean;
import com.taldadex.sector.bean.BaseInfo;
import com.taldadex.sector.bean.DatAttachInfo;
import com.taldadex.sector.bean.ImagePickerOption;
import com.taldadex.sector.bean.ImagePickerResponse;
import com.taldadex.sector.listener.ClickAddPicListener;
import com.taldadex.sector.listener.IgetImagePickerResponse;
import com.taldadex.sector.networks.CommonCallBack;
import com.taldadex.sector.networks.QNHttp;
import com.taldadex.sector.networks.okHttp.OkHttpUtils;
import com.taldadex.sector.networks.okHttp.builder.PostFormBuilder;
import com.taldadex.sector.networks.okHttp.callback.StringCallback;
import com.taldadex.sector.receiver.IdeleteUpFile;
import com.taldadex.sector.service.LocationService;
import com.taldadex.sector.ui.DialogLoading;
import com.taldadex.sector.ui.NoScrollGridView;
import com.taldadex.sector.ui.ProcessImageView;
import com.taldadex.sector.utils.CommonUtils;
import com.taldadex.sector.utils.ImagePickerModule;
import com.taldadex.sector.utils.LogUtils;
import com.taldadex.sector.utils.LoginInfoUtils;
import com.taldadex.sector.utils.ToastUtil;
import com.taldadex.sector.videocompression.MediaController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 我的诉求、我要表扬界面
 * type:1我的诉求，2我要表扬
 * businessType: 2——诉求    4——表扬
 */
public class CommonActivity extends BaseActivity implements ClickAddPicListener, BDLocationListener, IdeleteUpFile, CompoundButton.OnCheckedChangeListener {


    /**
     * Prefix for the android.resource URI built by resourceIdToUri; that URI marks the add-picture
     * placeholder cell in photoData.
     */
    public static String ANDROID_RESOURCE = "android.resource://";
    public static String FOREWARD_SLASH = "/";
    @BindView(R.id.title_et)
    EditText titleEt;
    @BindView(R.id.content_et)
    EditText contentEt;
    @BindView(R.id.gridView)
    NoScrollGridView gridView;
    @BindView(R.id.up_video_img)
    ImageView upVideoImg;
    @BindView(R.id.adress_et)
    TextView adressTv;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.btn_post)
    TextView btnPost;
    @BindView(R.id.ll_video)
    LinearLayout llVideo;
    @BindView(R.id.process_img)
    ProcessImageView processImg;
    @BindView(R.id.is_primary)
    CheckBox isPrimary;
    @BindView(R.id.is_call)
    CheckBox isCall;
    /**
     * Rebuilt on each picture or video pick; picker results reach it through the static
     * ImagePickerModule.onActivityResult call in onActivityResult.
     */
    private ImagePickerModule imagePickerModule;
    /**
     * Grid model: picked image URIs, with the add-picture placeholder as the last item until six
     * images are held.
     */
    private List<Uri> photoData;
    private GridViewAdapter gridViewAdapter;
    private List<Uri> videoData;
    /**
     * Source path of the picked video; VideoCompressor reads it in the background.
     */
    private String path;
    private String thumbnail;
    private Dialog dialogLoading;
    private LocationService mLocationService;
    private String adress;
    private ImagePickerResponse videoPickerResponse;
    private LoginInfoUtils loginInfoUtils = new LoginInfoUtils();
    /**
     * Comma-terminated server ids of uploaded videos, e.g. "12,". UploadTask puts these in front
     * of the picture ids, and postActivity uses them when no picture ids were set.
     */
    StringBuffer fileIds = new StringBuffer();
    /**
     * Sent as isPublic; "1" while the is_primary box is unchecked and "0" once it is checked.
     */
    private String idPublic = "1";
    private String idcall = "1";

    /**
     * Upload category sent with each file: "2" for type "1" and "4" for type "2"; it stays null
     * for any other type.
     */
    private String businessType;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        ButterKnife.bind(this);
        // Read before initView, which needs it for the title and businessType; the intent must
        // carry a "type" extra.
        type = getIntent().getStringExtra("type");
        //定位程序
        mLocationService = App.getInstance().getLocationService();
        // The listener is registered before start so the first location fix reaches
        // onReceiveLocation; onDestroy undoes both calls.
        mLocationService.registerListener(this);
        mLocationService.start();
        initView();

    }

    public void initView() {
        //标题
        if(type.equals("1")) {
            setTitle("我的诉求");
            businessType = "2";
        }else if(type.equals("2")){
            setTitle("我要表扬");
            businessType = "4";
        }
        //添加图片
        photoData = new ArrayList<Uri>();
        videoData = new ArrayList<Uri>();
        // Seeds the grid with only the add-picture cell, so a size of 1 means no picture has been
        // picked yet.
        photoData.add(resourceIdToUri(this, R.mipmap.add_pic_1));
        gridViewAdapter = new GridViewAdapter(this, photoData);
        gridViewAdapter.setClickAddListener(this);
        gridView.setAdapter(gridViewAdapter);
        //添加视频
        llVideo.setVisibility(View.GONE);
        upVideoImg.setVisibility(View.VISIBLE);
        // Created once here; post shows it, and the upload or post callbacks dismiss it.
        dialogLoading = DialogLoading.createLoadingDialog(this);
        isPrimary.setOnCheckedChangeListener(this);
        isCall.setOnCheckedChangeListener(this);

    }

    /**
     * 视频上传
     */
    @OnClick(R.id.up_video_img)
    public void upVideo() {
        //视频录制
        imagePickerModule = new ImagePickerModule(this);
        ImagePickerOption videoPickerOption = new ImagePickerOption();
        videoPickerOption.setTitle("选择");
        videoPickerOption.setTakePhotoButtonTitle("录像机");
        videoPickerOption.setChooseFromLibraryButtonTitle("视频");
        videoPickerOption.setCancelButtonTitle("取消");
        // Media type "1" and a 20-unit duration limit are passed to the picker for video capture;
        // images use media type "0" in addPic.
        videoPickerOption.setMediaType("1");
        videoPickerOption.setVideoQuality("1");
        videoPickerOption.setDurationLimit(20);
        imagePickerModule.showImagePicker(videoPickerOption, new IgetImagePickerResponse() {
            @Override
            public void getResponse(ImagePickerResponse imagePickerResponse) {
                if (null != imagePickerResponse) {

                    if (!TextUtils.isEmpty(imagePickerResponse.getError())) {
                        ToastUtil.showToast("选择视频失败");
                    } else if (!TextUtils.isEmpty(imagePickerResponse.getPath())) {

                        llVideo.setVisibility(View.VISIBLE);
                        upVideoImg.setVisibility(View.GONE);
                        // A thumbnail is made from the source path before compression;
                        // VideoCompressor shows it later in processImg.
                        thumbnail = CommonUtils.createVideoThumbnail(imagePickerResponse.getPath());
                        videoData.add(videoData.size(), imagePickerResponse.getUri());
                        path = imagePickerResponse.getPath();
                        videoPickerResponse = imagePickerResponse;
                        // Compression and upload start at once on a background task, so the
                        // video's id may already be in fileIds before the user submits.
                        new VideoCompressor().execute();

                    }

                }
            }
        });
    }

    /**
     * 地图按钮
     */
    @OnClick(R.id.mapImg)
    public void map() {
        Intent intent = new Intent(this, MapActivity.class);
        startActivity(intent);
    }

    /**
     * 提交按钮
     */
    @OnClick(R.id.btn_post)
    public void post() {

        // Checks run in a fixed order: content, phone, name, then address. Each failure shows one
        // toast and stops, so the loading dialog appears only after every check passes.
        if (TextUtils.isEmpty(contentEt.getText().toString())) {
            ToastUtil.showToast("请输入内容！");
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("appealSource", "APP");
            params.put("contentType", type);
            params.put("citizenPhone", loginInfoUtils.getLoginPhone());
            if (TextUtils.isEmpty(phoneEt.getText().toString())) {
                ToastUtil.showToast("请填写联系电话");
            } else {
                params.put("contactPhone", phoneEt.getText().toString());
                if (TextUtils.isEmpty(nameEt.getText().toString())) {
                    ToastUtil.showToast("请填写联系人姓名");
                } else {
                    params.put("citizenName", nameEt.getText().toString());
                    params.put("isPublic", idPublic);
                    params.put("isVisit", idcall);
                    params.put("appealTitle", "默认");
                    params.put("appealContent", contentEt.getText().toString());

                    //校验地址是否为空
                    if (!TextUtils.isEmpty(adressTv.getText().toString())) {
                        params.put("appealAddress", adressTv.getText().toString());
                        dialogLoading.show();
                        // The placeholder sits last until six pictures are held, so any size above
                        // 1 means at least one real picture. Pictures are then uploaded first, and
                        // UploadTask calls postActivity itself.
                        if (photoData != null && photoData.size() > 1) {
                            new UploadTask(params).execute("");
                        } else {
                            // With no pictures, attachIds is later filled in postActivity from the
                            // video ids alone.
                            params.put("fileIds", "");
                            postActivity(params);
                        }
                    } else {
                        ToastUtil.showToast("地址不能为空");
                    }
                }
            }

        }


    }

    public static Uri resourceIdToUri(Context context, int resourceId) {
        return Uri.parse(ANDROID_RESOURCE + context.getPackageName()
                + FOREWARD_SLASH + resourceId);
    }

    /**
     * 添加图片
     */
    @Override
    public void addPic() {
        /**
         * 图片选择
         */
        imagePickerModule = new ImagePickerModule(this);
        ImagePickerOption imagePickerOption = new ImagePickerOption();
        imagePickerOption.setTitle("选择");
        imagePickerOption.setTakePhotoButtonTitle("照相机");
        imagePickerOption.setChooseFromLibraryButtonTitle("图库");
        imagePickerOption.setCancelButtonTitle("取消");
        imagePickerOption.setQuality(0);
        imagePickerOption.setMediaType("0");
        imagePickerModule.showImagePicker(imagePickerOption, new IgetImagePickerResponse() {
            @Override
            public void getResponse(ImagePickerResponse imagePickerResponse) {
                if (null != imagePickerResponse) {

                    if (!TextUtils.isEmpty(imagePickerResponse.getError())) {
                        ToastUtil.showToast("选择图片失败");
                    } else {
                        if (imagePickerResponse.getUri() != null) {
                            // Inserts the new image just before the trailing placeholder. Example:
                            // three pictures plus the placeholder is size 4, and the new URI goes
                            // in at index 3.
                            photoData.add(photoData.size() - 1, imagePickerResponse.getUri());
                            // Caps the grid at six pictures: five pictures plus the placeholder
                            // reach size 7 after an insert, and removing index 6 drops the
                            // placeholder so nothing more can be added.
                            if (photoData.size() == 7) {
                                photoData.remove(6);
                            } else if (!photoData.contains(resourceIdToUri(CommonActivity.this, R.mipmap.add_pic_1))) {
                                photoData.add(resourceIdToUri(CommonActivity.this, R.mipmap.add_pic_1));
                            }
                            gridViewAdapter.notifyDataSetChanged();
                        }
                    }

                }
            }
        });
    }

    /**
     * 删除图片
     */
    @Override
    public void delete(int position) {
        // After a removal, the placeholder is appended again if it was missing, such as when the
        // grid held six pictures.
        photoData.remove(position);
        if (!photoData.contains(resourceIdToUri(CommonActivity.this, R.mipmap.add_pic_1))) {
            photoData.add(resourceIdToUri(CommonActivity.this, R.mipmap.add_pic_1));
        }
        gridViewAdapter.notifyDataSetChanged();
    }


    /**
     * 图片预览
     */
    @Override
    public void changBig(int position) {

    }


    /**
     * 图片选择数据回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every result to the picker module, which passes it on to the
        // IgetImagePickerResponse callback given in addPic or upVideo.
        ImagePickerModule.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 获取定位信息
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Each location fix rewrites the address field unless a saved address exists (see
        // showAddress).
        adress = bdLocation.getAddrStr();
        showAddress(adress);
    }

    @Override
    public void deleteImg(int which) {

    }

    /**
     * delete视频
     */
    @Override
    public void deleteVideo() {
        // Clears all collected video ids, so a removed video is not attached to the submission.
        fileIds.setLength(0);
        llVideo.setVisibility(View.GONE);
        upVideoImg.setVisibility(View.VISIBLE);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A checked box sends "0" and an unchecked box sends "1"; both defaults are "1", matching
        // the unchecked start state.
        switch (buttonView.getId()) {
            case R.id.is_primary:
                if (isChecked) {

                    idPublic = "0";
                } else {

                    idPublic = "1";
                }
                break;

            case R.id.is_call:
                if (isChecked) {
                    idcall = "0";

                } else {
                    idcall = "1";

                }
                break;

        }

    }

    /**
     * Uploads the picked pictures one by one on a background thread, then posts the appeal on the
     * UI thread with the joined attachment ids.
     */
    private class UploadTask extends AsyncTask<String, String, String> {
        private Map<String, String> params;


        public UploadTask(Map<String, String> params) {
            this.params = params;

        }

        @Override
        protected String doInBackground(String... params) {

            StringBuffer fileId = new StringBuffer();

            // Skips the placeholder URI by equality with resourceIdToUri, so only real pictures
            // are turned into files and uploaded.
            for (Uri uri : photoData) {
                //防止加号也被传上去
                if (uri.equals(resourceIdToUri(CommonActivity.this, R.mipmap.add_pic_1))) continue;
                // uri 转File
                try {
                    File file = ImagePickerModule.createFileFromURI(uri);

                    // 上传图片
                    String url = "http://203.0.113.10:18084/dossier/appeal/upload";
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-type", "multipart/form-data");
                    headers.put("Accept", "application/json");
                    headers.put("Charset", "GBK");
                    headers.put("Connection", "Keep-Alive");
                    Response response = OkHttpUtils.post()
                            .url(url)
                            .addFile("file", file.getName(), file)
                            .addParams("businessType", businessType)
                            .addParams("creatorId", loginInfoUtils.getLoginPhone())
                            .headers(headers)
                            .build().execute();


                    String res = new String(response.body().bytes(), "UTF-8");

                    JSONObject jsonObject = new JSONObject(res);

                    Gson gson = new Gson();
                    AppealUploadBean uploadResult = gson.fromJson(res, AppealUploadBean.class);

                    // Only a "true" success adds the first returned row's id followed by a comma.
                    // Any other value than "true" or "false" adds nothing and moves on to the next
                    // picture.
                    if ("true".equals(jsonObject.getString("success"))) {

                        fileId.append(uploadResult.getRows().get(0).getId());
                        fileId.append(",");

                    } else if ("false".equals(jsonObject.getString("success"))) {


                        Log.d("", jsonObject.getString("msg") + "");
                        // The first failed upload, or any exception below, stops the loop and
                        // returns an empty string; onPostExecute then reports failure and does not
                        // post the appeal.
                        return "";
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            // Video ids come first, then picture ids. Example: fileIds "7," and pictures "8,9,"
            // give "7,8,9,".
            return fileIds.toString() + fileId;
        }


        @Override
        protected void onPostExecute(String attachIds) {
            super.onPostExecute(attachIds);
            if (TextUtils.isEmpty(attachIds)) {
                if (dialogLoading != null && dialogLoading.isShowing() && !isFinishing()) {
                    dialogLoading.dismiss();

                }
                ToastUtil.showToast("上传图片失败！");
            } else {
                // Drops the single trailing comma, e.g. "7,8,9," becomes "7,8,9". The isEmpty
                // check above keeps this from running on an empty string.
                attachIds = attachIds.substring(0, attachIds.length() - 1);
                params.put("attachIds", attachIds);
                postActivity(params);

            }
        }
    }


    /**
     * Compresses the picked video off the UI thread. On success it uploads the compressed file and
     * shows its thumbnail; a failed compression leaves the video row showing with nothing
     * uploaded.
     */
    private class VideoCompressor extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The compressed output is read afterwards from the shared static
            // MediaController.cachedFile.
            return MediaController.getInstance().convertVideo(path);
        }


        @Override
        protected void onPostExecute(Boolean compressed) {
            super.onPostExecute(compressed);
            if (compressed) {
                Log.e("Compression", "Compression successfully!");
                // 视频压缩后的地址
                Log.e("Compressed File Path", "" + MediaController.cachedFile.getPath());
                DatAttachInfo datAttachInfo = new DatAttachInfo();
                datAttachInfo.setAttachUrl(MediaController.cachedFile.getPath());
                // Without a picker file name, the name is the text after the last slash of the
                // source path, e.g. "/sdcard/DCIM/a.mp4" gives "a.mp4".
                if (TextUtils.isEmpty(videoPickerResponse.getFileName())) {
                    datAttachInfo.setName(videoPickerResponse.getPath().substring(videoPickerResponse.getPath().lastIndexOf("/") + 1));
                } else {
                    datAttachInfo.setName(videoPickerResponse.getFileName());
                }
                video(datAttachInfo);
                // The tap handler plays the compressed file, not the original source path.
                Glide.with(CommonActivity.this).load(thumbnail).centerCrop().thumbnail(0.1f).into(processImg);
                processImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoPlayActivity.startActivity(CommonActivity.this, CommonActivity.this, MediaController.cachedFile.getPath(), thumbnail, true);

                    }
                });
            }
        }

    }

    /**
     * 上传视频
     */
    public void video(DatAttachInfo attachInfo) {

        // Multipart upload of one video file with creatorId and businessType. The result arrives
        // asynchronously through the StringCallback below, which also drives the progress shown on
        // processImg.
        String url = "http://203.0.113.10:18084/dossier/appeal/upload";
        Map<String, String> params = new HashMap<>();
        params.put("creatorId", loginInfoUtils.getLoginPhone());
        params.put("businessType", businessType);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-type", "multipart/form-data");
        headers.put("Accept", "application/json");
        headers.put("Charset", "GBK");
        headers.put("Connection", "Keep-Alive");
        QNHttp.logForRequest(url, null);
        PostFormBuilder builder;
        // Both branches build the same request, so the thumbnail field does not change what is
        // sent.
        if (!TextUtils.isEmpty(attachInfo.getAttachUrlThumanil())) {
            builder = OkHttpUtils.post()
                    .url(url)
                    .addFile("file", attachInfo.getName(), new File(attachInfo.getAttachUrl()))
                    .params(params).headers(headers);
        } else {
            builder = OkHttpUtils.post()
                    .url(url)
                    .addFile("file", attachInfo.getName(), new File(attachInfo.getAttachUrl()))
                    .params(params).headers(headers);
        }


        builder.build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("Exception--->", "" + e);
                ToastUtil.showToast("上传失败");
                // When processImg is the first child of llVideo, the row is hidden; otherwise it
                // stays visible. processImg is then removed from the row in both cases.
                if (llVideo.indexOfChild(processImg) == 0) {
                    llVideo.setVisibility(View.GONE);
                } else {
                    llVideo.setVisibility(View.VISIBLE);
                }
                llVideo.removeView(processImg);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("respson--->", response);
                try {
                    AppealUploadBean uploadResult = new Gson().fromJson(response, AppealUploadBean.class);
                    if (uploadResult.getSuccess()) {
                        // Adds the first returned row's id and a comma to the shared fileIds,
                        // which UploadTask and postActivity read later.
                        fileIds.append(uploadResult.getRows().get(0).getId());
                        fileIds.append(",");
                    } else {
                        if (llVideo.indexOfChild(processImg) == 0) {
                            llVideo.setVisibility(View.GONE);
                        } else {
                            llVideo.setVisibility(View.VISIBLE);
                        }
                        llVideo.removeView(processImg);
                    }

                } catch (Exception e) {
                    ToastUtil.showToast("json解析失败");
                }
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                LogUtils.e("progress--->", "" + progress);
                // Progress is a fraction scaled to a percentage, e.g. 0.37 becomes 37.
                processImg.setProgress((int) (progress * 100));
            }
        });
    }

    /**
     * 我的诉求和我要表扬上传
     */
    private void postActivity(Map<String, String> params) {

        // A value put by UploadTask wins. Otherwise the video ids are used with the last comma
        // removed by the ",$" regex, e.g. "12,34," becomes "12,34", and an empty buffer gives "".
        String attachIds = params.containsKey("attachIds") ? params.get("attachIds") : fileIds.toString().replaceAll(",$", "");


        params.put("attachIds", attachIds);

        //添加诉求
        String postUrl = "http://203.0.113.10:18084/dossier/appeal/addAppeal";
        QNHttp.post(postUrl, params, new CommonCallBack<AddTopicResponse>() {
            @Override
            public void onSuccess(AddTopicResponse addTopicResponse) {
                // On success the loading dialog stays open; addIntegral dismisses it when its own
                // request returns.
                if (addTopicResponse.getSuccess().equals("true")) {
                    ToastUtil.showToast("提交成功！");
                    addIntegral();
                } else {
                    dialogLoading.dismiss();
                    ToastUtil.showToast(addTopicResponse.getMsg());
                }


            }

            @Override
            public void onError(Exception e) {

                if (dialogLoading != null && dialogLoading.isShowing() && !isFinishing()) {
                    dialogLoading.dismiss();

                }
                ToastUtil.showToast("提交失败！");
            }
        });
    }

    private void addIntegral() {
        // Reuses the screen's type as the "type" parameter along with the login phone.
        String url = "http://203.0.113.10:18090/xjapp_api/user/addIntegral";
        Map<String, String> params = new HashMap<String, String>();
        params.put("telephone", loginInfoUtils.getLoginPhone());
        params.put("type", type);
        QNHttp.post(url, params, new CommonCallBack<BaseInfo>() {

            @Override
            public void onSuccess(BaseInfo info) {


                if (dialogLoading != null && dialogLoading.isShowing() && !isFinishing()) {
                    dialogLoading.dismiss();

                }
                // The screen closes only on code "1"; any other code dismisses the dialog and
                // leaves the form open.
                if (info.getCode().equals("1")) {

                    finish();
                }


            }

            /**
             * 请求异常后的回调方法
             */
            @Override
            public void onError(Exception e) {

                if (dialogLoading != null && dialogLoading.isShowing() && !isFinishing()) {
                    dialogLoading.dismiss();

                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Location updates are stopped and the listener removed so no later fix calls showAddress
        // on a destroyed screen.
        super.onDestroy();
        //销毁定位监听
        mLocationService.stop();
        mLocationService.unregisterListener(this);
        // Clears the saved address, so the next screen falls back to live location results in
        // showAddress.
        loginInfoUtils.saveAdress("");

    }

    /**
     * 显示地址，优先使用已保存的地址
     */
    public void showAddress(final String address) {
        try {
            if (adressTv != null) {
                // The new thread only posts to adressTv, so the text is set on the UI thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        adressTv.post(new Runnable() {
                            @Override
                            public void run() {
                                // A non-empty saved address always takes precedence over the
                                // location address passed in.
                                if (!loginInfoUtils.getAdress().equals("")) {
                                    adressTv.setText(loginInfoUtils.getAdress());
                                } else {
                                    adressTv.setText(address);
                                }

                            }
                        });
                    }
                }).start();



            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
