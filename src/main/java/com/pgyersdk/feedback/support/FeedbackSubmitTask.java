/*
 * Submits user feedback as a multipart POST on a background thread and reports the outcome to a
 * Handler. The constructor stores the form data and sets up localized strings. onPreExecute shows
 * a blocking progress dialog unless that is turned off, and doInBackground sends the request and
 * collects status and body into a map. onPostExecute closes the dialog, finishes a
 * FeedbackActivity host, and posts 20001 on success or 20002 otherwise.
 */
package com.pgyersdk.feedback.support;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pgyersdk.feedback.FeedbackActivity;
import com.pgyersdk.lang.LanguageManager;
import com.pgyersdk.lang.Strings;
import com.pgyersdk.request.RequestParams;
import com.pgyersdk.util.ConnectionUtil;
import com.pgyersdk.util.HttpRequestBuilder;
import com.pgyersdk.util.StringUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackSubmitTask extends AsyncTask<Void, Void, HashMap<String, String>> {
    private Context context;
    private Handler handler;
    private String url;
    private String content;
    private List<String> imagePaths;
    private boolean showProgress;
    private File attachment;
    private String contactMail;
    private String moreParams;
    private ProgressDialog progressDialog;

    public FeedbackSubmitTask(Context context, String contactMail, String url, String content,
                              List<String> imagePaths, File attachment, Handler handler, String moreParams) {
        this.context = context;
        this.url = url;
        this.content = content;
        this.imagePaths = imagePaths;
        this.attachment = attachment;
        this.handler = handler;
        this.showProgress = true;
        this.contactMail = contactMail;
        this.moreParams = moreParams;

        // Strings.get in onPreExecute relies on the language data set up here.
        if (context != null) {
            LanguageManager.init(context);
        }
    }

    /**
     * Only takes effect if called before execute, since the dialog is created in onPreExecute.
     */
    public void setShowProgress(boolean show) {
        this.showProgress = show;
    }

    @Override
    protected void onPreExecute() {
        String dialogStr = Strings.get(1061);

        // A dialog is created only when none is showing; it is indeterminate and cannot be
        // cancelled.
        if ((progressDialog == null || !progressDialog.isShowing()) && showProgress) {
            progressDialog = ProgressDialog.show(context, "", dialogStr, true, false);
        }
    }

    @Override
    protected HashMap<String, String> doInBackground(Void... params) {
        return sendFeedback();
    }

    @Override
    protected void onPostExecute(HashMap<String, String> resultMap) {
        if (progressDialog != null) {
            // dismiss can throw if the dialog's window is already gone. The error is printed and
            // processing continues.
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (context instanceof FeedbackActivity) {
            ((Activity) context).finish();
        }

        try {
            String response = resultMap.get("response");
            Message msg = new Message();
            // A missing response from a failed request ends in 20002, either here or through the
            // catch below. A body that is not JSON, or that lacks an int code, also throws and
            // ends in 20002.
            if (StringUtil.isEmpty(response)) {
                msg.what = 20002;
            } else {
                JSONObject responseJson = new JSONObject(response);
                int code = responseJson.getInt("code");
                // Only code 0 in the server's JSON counts as success.
                if (code == 0) {
                    msg.what = 20001;
                } else {
                    msg.what = 20002;
                }
            }
            handler.sendMessage(msg);
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = 20002;
            handler.sendMessage(msg);
        }
    }

    /**
     * On success the map holds status and response keys. Any exception, including a null
     * imagePaths or a failed connection, leaves the map empty. onPostExecute reads only response.
     */
    private HashMap<String, String> sendFeedback() {
        HashMap<String, String> resultMap = new HashMap<String, String>();
        HttpURLConnection con = null;
        try {
            Map<String, String> data = RequestParams.getBaseParams();
            data.put("content", this.content);
            data.put("mail", this.contactMail);
            data.put("moreParams", moreParams);

            List<Uri> uriList = new ArrayList<>();
            // Each image path becomes a file URI for the multipart builder.
            for (String path : imagePaths) {
                uriList.add(Uri.fromFile(new File(path)));
            }
            con = new HttpRequestBuilder(this.url).setMethod("POST")
                    .setMultipartBody(data, context, attachment, uriList)
                    .build();
            con.connect();
            resultMap.put("status", String.valueOf(con.getResponseCode()));
            resultMap.put("response", ConnectionUtil.readResponse(con));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is released on every path, including after an exception.
            if (con != null) {
                con.disconnect();
            }
        }
        return resultMap;
    }
}
