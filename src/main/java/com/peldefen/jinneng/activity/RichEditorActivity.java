/*
 * Lets a user compose a rich-text post, insert local images, video, audio or other files from a
 * picker, and publish it. Publishing first uploads every local source path found in the editor
 * HTML and swaps each path for the server URL that comes back. Once every upload has answered, it
 * posts the article with its title, author and chosen category. orginHtml, index and max are
 * shared by the upload callbacks and checkStatus to track that progress, and handler brings the
 * final success back to show a toast and close the screen.
 */
package com.peldefen.jinneng.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.LoginDto;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.SharePreferencesUtil;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;
import com.rex.editor.common.EssFile;
import com.rex.editor.common.FilesUtils;
import com.rex.editor.view.RichEditorNew;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class RichEditorActivity extends BaseActivity implements View.OnClickListener {
    private RichEditorNew richEditor;
    TextView publishButton;
    EditText news_title;
    ImageView insert_img, video, audio;
    CardView normal, goal;
    TextView normal_tv, goal_tv;
    /**
     * Category sent as employeeType: one of two labels, set in onCreate and by the normal and goal
     * cards.
     */
    String type;
    Handler handler;

    /**
     * One request code serves all three pickers; onActivityResult tells the kinds apart by the
     * chosen file's MIME type, not by the button pressed.
     */
    public static final int PICK_CODE = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.richeditor_layout);
        verifyStoragePermissions(this);
        type = "日常发布";
        initView();
        initHandler();
    }

    public void initHandler() {
        // Created in onCreate on the main thread, so the success toast and finish run there
        // whatever thread the request callback uses.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    loadingDialog.dismiss();
                    Toast.makeText(RichEditorActivity.this, "发布成功，等待管理员审核后呈现出来", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        };
    }

    public void initView() {
        richEditor = findViewById(R.id.rich_editor);
        richEditor.setNeedAutoPosterUrl(true);
        richEditor.focusEditor();
        news_title = findViewById(R.id.news_title);
        publishButton = findViewById(R.id.publish);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        insert_img = findViewById(R.id.insert_img);
        insert_img.setOnClickListener(this);
        video = findViewById(R.id.video);
        video.setOnClickListener(this);
        audio = findViewById(R.id.audio);
        audio.setOnClickListener(this);
        normal = findViewById(R.id.normal);
        normal_tv = findViewById(R.id.normal_tv);
        // The two cards act as a pair: selecting one sets type and highlights that card, while the
        // other goes back to a white background and black text.
        normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "日常发布";
                normal.setCardBackgroundColor(getResources().getColor(R.color.tab_select));
                normal_tv.setTextColor(getResources().getColor(R.color.white));
                goal.setCardBackgroundColor(getResources().getColor(R.color.white));
                goal_tv.setTextColor(getResources().getColor(R.color.black));
            }
        });
        goal = findViewById(R.id.goal);
        goal_tv = findViewById(R.id.goal_tv);
        goal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "专题竞赛";
                goal.setCardBackgroundColor(getResources().getColor(R.color.tab_select));
                goal_tv.setTextColor(getResources().getColor(R.color.white));
                normal.setCardBackgroundColor(getResources().getColor(R.color.white));
                normal_tv.setTextColor(getResources().getColor(R.color.black));
            }
        });
    }

    //存储权限
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Only write permission is checked, but read and write are requested together; the answer is
     * not awaited, and any exception is printed and ignored.
     */
    public void verifyStoragePermissions(Activity activity) {
        try {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Working copy of the editor HTML; upload callbacks rewrite local paths in it one at a time.
     */
    private String orginHtml = "";

    public void publish() {
        // Resets the counter so a second publish starts counting from zero.
        index = 0;
        orginHtml = richEditor.getHtml();
        loadingDialog.show();
        if (orginHtml == null || orginHtml.equals("")) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // With no local sources the HTML goes out unchanged; otherwise each path is uploaded, and
        // the article waits until checkStatus has seen max answers.
        List<String> path_list = richEditor.getAllSrcAndHref();
        if (path_list == null || path_list.size() == 0) {
            publishArticle(orginHtml);
        } else {
            max = path_list.size();
            Log.i("rex", "上传进度：" + index + "/" + max);
            for (String orginSrc : path_list) {
                String url = Resource.url + "fileUpload/uploadFile";
                // Uploads start together and may finish in any order. A success replaces every
                // occurrence of that path in orginHtml: for example, /sdcard/a.jpg with data
                // upload/a.jpg becomes Resource.url followed by upload/a.jpg.
                RequestManager.getInstance().postFileToServer(url, new File(orginSrc), new RequestCallBack<Object>() {
                    @Override
                    public void onRequestSuccess(Object result) {
                        DataResult dataResult = JSON.parseObject(result.toString(), DataResult.class);
                        if (dataResult.getCode().equals(0)) {
                            orginHtml = orginHtml.replace(orginSrc, Resource.url + dataResult.getData().toString());
                            checkStatus(orginHtml);
                        }
                    }

                    @Override
                    public void onRequestFailed(String error) {
                        // A failed upload still advances the counter so the wait can end. It hands
                        // over an empty string, which becomes the content if this is the last
                        // answer to arrive.
                        checkStatus("");
                    }
                });
            }
        }
    }

    private void publishArticle(String content) {
        SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(this);
        // The author name comes from the login record stored under userInfo; newsModule and source
        // are fixed values.
        LoginDto dto = JSON.parseObject(sharePreferencesUtil.doSearchString("userInfo"), LoginDto.class);
        String url = Resource.url + "news/addArtisanNews";
        HashMap<String, Object> map = new HashMap<>();
        map.put("newsModule", "[[15,16]]");
        map.put("author", dto.getUserName());
        map.put("source", "员工原创");
        map.put("newsTitle", news_title.getText().toString());
        map.put("newsContent", content);
        map.put("employeeType", type);
        RequestManager.getInstance().requestPostByAsyn(url, map, new RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                DataResult dataResult = JSON.parseObject(result.toString(), DataResult.class);
                // Code 0 sends message 1, which dismisses the dialog, shows the toast and closes
                // the screen.
                if (dataResult.getCode().equals(0)) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onRequestFailed(String error) {
            }
        });
    }

    /**
     * 进度监听
     */
    private int index = 0;
    private int max = 0;

    /**
     * Each upload answer counts once. With max 3, the third answer publishes the html it carries,
     * which after successes is orginHtml with every replacement made so far.
     */
    private void checkStatus(String html) {
        index++;
        if (index >= max) {
            publishArticle(html);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each picker uses ACTION_GET_CONTENT with a MIME filter, so the user chooses a single
            // item of that kind.
            case R.id.insert_img: {
                Intent picIntent = new Intent();
                picIntent.setAction(Intent.ACTION_GET_CONTENT);
                picIntent.setType("image/*");
                startActivityForResult(picIntent, PICK_CODE);
                break;
            }
            case R.id.video: {
                Intent videoIntent = new Intent();
                videoIntent.setAction(Intent.ACTION_GET_CONTENT);
                videoIntent.setType("video/*");
                startActivityForResult(videoIntent, PICK_CODE);
                break;
            }
            case R.id.audio: {
                Intent audioIntent = new Intent();
                audioIntent.setAction(Intent.ACTION_GET_CONTENT);
                audioIntent.setType("audio/*");
                startActivityForResult(audioIntent, PICK_CODE);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Resolves the returned content URI to a file path, then inserts by MIME type: images,
        // video and audio get their own embeds, and anything else gets a download link labelled
        // with the file name.
        if (resultCode == RESULT_OK && requestCode == PICK_CODE) {
            Uri dataUri = data.getData();
            if (dataUri != null) {
                String path = FilesUtils.getPath(this, dataUri);
                EssFile essFile = new EssFile(path);
                String type = essFile.getMimeType();
                if (type.contains("image")) {
                    richEditor.insertImage(essFile.getAbsolutePath());
                } else if (type.contains("video")) {
                    richEditor.insertVideo(essFile.getAbsolutePath());
                } else if (type.contains("audio")) {
                    richEditor.insertAudio(essFile.getAbsolutePath());
                } else {
                    richEditor.insertFileWithDown(essFile.getAbsolutePath(), "文件:" + essFile.getName());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
