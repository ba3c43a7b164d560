/*
 * Builds a tagged POST RequestCall: the parameters are form-encoded, or, once a file is added,
 * sent as a multipart form of parameters then files.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stand-in for okhttputils' POST form builder (com.zhy.http.okhttp.builder): url, tag, params,
 * addFile and files(key, map); a form-encoded body, or a multipart one with one part per file
 * once files are added.
 */
public class PostFormBuilder {
    private String mUrl;
    private Object mTag;
    private Map<String, String> mParams = new LinkedHashMap<>();
    private List<MultipartBody.Part> mFiles = new ArrayList<>();

    public PostFormBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public PostFormBuilder tag(Object tag) {
        mTag = tag;
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        mParams.putAll(params);
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        // Parts here are always application/octet-stream, while okhttputils guesses the type from
        // the file name.
        mFiles.add(MultipartBody.Part.createFormData(name, filename,
                RequestBody.create(MediaType.parse("application/octet-stream"), file)));
        return this;
    }

    /** 每个文件一个part，part名都是key，文件名是map的key */
    public PostFormBuilder files(String key, Map<String, File> files) {
        for (Map.Entry<String, File> entry : files.entrySet()) {
            addFile(key, entry.getKey(), entry.getValue());
        }
        return this;
    }

    public RequestCall build() {
        RequestBody body;
        if (mFiles.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (MultipartBody.Part part : mFiles) {
                multipart.addPart(part);
            }
            body = multipart.build();
        }
        return new RequestCall(new Request.Builder().url(mUrl).tag(mTag).post(body).build());
    }
}
