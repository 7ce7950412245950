/*
 * Builds a POST RequestCall. With no files, the params go out as a url-encoded form. Once any file
 * is added, params and files together form a multipart/form-data body. The url is used as given.
 */
package com.taldadex.sector.networks.okHttp.builder;

import com.taldadex.sector.networks.okHttp.request.OtherRequest;
import com.taldadex.sector.networks.okHttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * POST 表单；加了文件时为 multipart 上传
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> implements HasParamsable {

    /**
     * Each entry is {field name, file name, File}, kept in the order added.
     */
    private final List<Object[]> files = new ArrayList<>();

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new Object[]{name, filename, file});
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // Null param values are sent as empty strings, in both the form branch and the
                    // multipart branch.
                    form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    multipart.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
                }
            }
            for (Object[] file : files) {
                // The part's content type is guessed from the file name's extension, e.g. a.jpg
                // gives image/jpeg. An unknown name falls back to application/octet-stream.
                String type = URLConnection.guessContentTypeFromName((String) file[1]);
                multipart.addFormDataPart((String) file[0], (String) file[1], RequestBody.create(
                        MediaType.parse(type == null ? "application/octet-stream" : type), (File) file[2]));
            }
            body = multipart.build();
        }
        return new OtherRequest(body, null, "POST", url, tag, params, headers, id).build();
    }
}
