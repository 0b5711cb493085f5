/*
 * Shows a course document in the TBS file reader and counts learning seconds while the screen is
 * in front. initDoc reuses a local file whose name matches the last segment of the "docUrl" extra,
 * or downloads it first, and displayFile opens that path once the container has been laid out. A
 * once-per-second Handler loop, started in onResume and stopped in onPause, raises timeData from
 * the course's saved learn time. Every sixtieth second, and again in finish, the total is cached
 * and posted through userLearn. onCreate must build clockHandler and runnable before onResume uses
 * them.
 */
package com.peldefen.jinneng.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.OnlineCoursePageDto;
import com.peldefen.jinneng.util.AlertUtil;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.TimeUtil;
import com.peldefen.jinneng.util.request.RequestManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

public class TrainingOnlineTbsActivity extends BaseActivity  implements TbsReaderView.ReaderCallback {
    private String docUrl;
    /**
     * Added to the container in onCreate and stopped in onDestroy; the document itself is opened
     * through TbsFileInterfaceImpl into the same container.
     */
    TbsReaderView mTbsReaderView;
    FrameLayout mRelativeLayout;
    Handler clockHandler;
    @Override
    public void onCallBackAction(Integer arg0, Object arg1, Object arg2) {

    }
    OnlineCoursePageDto course;
    /**
     * Cumulative seconds learned, seeded from the course and raised by one on each tick; it is the
     * value userLearn sends.
     */
    int timeData;
    TextView clockTv;
    Runnable runnable;
    /**
     * Set once here in onCreate and sent unchanged with every record, so all submissions from one
     * visit share the same start.
     */
    Date startTime;//总的开始时间
    boolean canStop = false;
    @Override
      protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
          setContentView(R.layout.tbs_file_layout);
          mTbsReaderView = new TbsReaderView(this, this);
          mRelativeLayout =  findViewById(R.id.tbsView);
          mRelativeLayout.addView(mTbsReaderView, new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
          // Only the last path segment of this URL is used as the local file name, so two URLs
          // ending in the same name share one local file.
          docUrl = getIntent().getStringExtra("docUrl");
          // A download finishes asynchronously, after onCreate returns; a failed download calls
          // finish, which reads course, assigned a few lines below.
          initDoc();
          startTime=new Date();
          course=JSON.parseObject(getIntent().getStringExtra("course"),OnlineCoursePageDto.class);
          timeData = course.getLearnTime();//当前已学时间
          clockTv=findViewById(R.id.clock);
          // Shows the saved time until the first tick replaces it, one second after onResume.
          clockTv.setText(TimeUtil.secondToTime(course.getLearnTime()));
          // The runnable only posts message 1; the counting happens in handleMessage. clockHandler
          // is assigned below, before this can run.
          runnable = new Runnable() {
              @Override
              public void run() {
                  Message message= Message.obtain();
                  message.what=1;
                  clockHandler.sendMessage(message);
              }
          };
          // Created on the UI thread, so handleMessage can update clockTv directly.
          clockHandler = new Handler() {

              @Override
              public void handleMessage(Message msg) {

                  super.handleMessage(msg);
                  if (msg.what == 1) {
                      // Clearing queued ticks before reposting leaves a single pending tick, so
                      // the extra post from onResume cannot make the clock run faster.
                      clockHandler.removeCallbacks(runnable);
                      timeData++;
                      // When the count reaches a multiple of 60, for example 59 becoming 60, the
                      // total is cached and sent to the server.
                      if(timeData%60==0) {
                          sharePreferencesUtil.doStoreInt("learnTime",timeData);
                          userLearn();
                      }
                      TimeUtil.secondToTime(timeData);
                      clockTv.setText(TimeUtil.secondToTime(timeData));
                      // Rescheduling itself keeps the loop going until onPause removes the
                      // callback.
                      clockHandler.postDelayed(runnable, 1000);
                  }
              }

          };
    }
    private String tbsReaderTemp = Environment.getExternalStorageDirectory() + "/TbsReaderTemp";
    private String download = Environment.getExternalStorageDirectory() + "/sdcard/";

    /**
     * Example: ".../files/intro.docx" gives the name "intro.docx" and the relative local path
     * "sdcard/intro.docx".
     */
    private void initDoc() {
        String[] split = docUrl.split("/");
        String name = split[split.length - 1];
        final String target = "sdcard/" + name;

        // Any existing file with that name is opened as is, without checking that it came from
        // this URL.
        if (!fileIsExists(target)) {
            HttpUtils httpUtils = new HttpUtils();
            final ProgressDialog progressDlg = AlertUtil.showProgressDlg(this, "", "正在下载资源，请稍后..", false, false, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });

            // The two true flags are xUtils' autoResume and autoRename; because of renaming, the
            // saved file's own absolute path is passed on instead of target.
            httpUtils.download(docUrl, target, true, true, new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> response) {
                    progressDlg.cancel();
                    displayFile(response.result.getAbsolutePath(), name);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    progressDlg.cancel();
                    // Deleting the partial file stops fileIsExists from treating it as complete on
                    // the next visit.
                    new File(target).delete();
                    Toast.makeText(TrainingOnlineTbsActivity.this, "资源下载失败", Toast.LENGTH_SHORT).show();
                    // Closing here also goes through finish, so a learning record is submitted.
                    finish();
                }
            });
        } else {
            displayFile(target, name);
        }

    }
    /**
     * Returns true only when the path exists; any exception raised while checking counts as
     * absent.
     */
    public boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
    /**
     * The extension is the text after the last "."; "/x/a.pdf" gives "pdf", and a path with no dot
     * yields the whole path.
     */
    private void displayFile(String mFilePath, String name) {
        int index=mFilePath.lastIndexOf(".");
        String mFileTypes = mFilePath.substring(index+1);
        ITbsReaderCallback callback = new ITbsReaderCallback() {
            @Override
            public void onCallBackAction(Integer actionType, Object args, Object result) {
                // 阅读器返回按钮：关闭页面
                if ((actionType == 7000)
                        && (args instanceof Bundle)) {

                    Bundle data = (Bundle) args;
                    final int typeId = data.getInt("typeId");
                    // Closing from the reader goes through finish, so the current learn time is
                    // cached and submitted.
                    if (typeId == 1) {
                        finish();
                    }
                }

            }
        };
        Bundle bundle = new Bundle();
        bundle.putString("filePath", mFilePath);
        bundle.putString("fileExt", mFileTypes);
        // The reader's temporary files go under the app-specific external "temp" directory.
        bundle.putString("tempPath", getExternalFilesDir("temp").getAbsolutePath());
        // Posting to the container delays opening until after layout, so getHeight returns the
        // measured height rather than 0.
        mRelativeLayout.post(new Runnable() {
            @Override
            public void run() {
                int h = mRelativeLayout.getHeight();
                bundle.putInt("set_content_view_height", h);
                TbsFileInterfaceImpl.getInstance().openFileReader(TrainingOnlineTbsActivity.this, bundle, callback, mRelativeLayout);
            }
        });

    }
    /**
     * Returns the text after the last dot, or "" for empty input or a name without a dot;
     * "a.b.txt" gives "txt".
     */
    private String getFileType(String paramString) {
        String str = "";

        if (TextUtils.isEmpty(paramString)) {
            return str;
        }
        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            return str;
        }

        str = paramString.substring(i + 1);
        return str;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTbsReaderView.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the clock one second after the screen becomes visible.
        clockHandler.postDelayed(runnable,1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops counting while the screen is not in the foreground, so only visible time accrues.
        clockHandler.removeCallbacks(runnable);
    }

    @Override
    public void finish() {
        sharePreferencesUtil.doStoreInt("learnTime",timeData);//缓存学习时长
        // The final total is sent before closing; the request is asynchronous and its result is
        // ignored.
        userLearn();
        super.finish();
    }
    /**
     * 提交学习记录
     */
    public void userLearn() {
        // Each call sends the cumulative learnTime with the fixed startTime, so repeated
        // submissions carry growing totals, not increments.
        String url = Resource.url + "classCourse/addCourseLearnRecord";
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", loginDto.getUserId());
        params.put("professionalClassId", course.getClassId());
        params.put("learnTime", timeData);
        params.put("startTime", startTime);
        params.put("classCourseId", course.getClassCourseId());
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, params, new com.peldefen.jinneng.util.request.RequestCallBack<Object>() {
            @Override
            public void onRequestSuccess(Object data) {
            }
            @Override
            public void onRequestFailed(String msg) {

            }
        });
    }
}
