/*
 * Shows a document named by the "docUrl" extra with the Tencent TBS file reader. initDoc takes the
 * last path segment as the file name and downloads the file with xUtils HttpUtils, unless a file
 * already exists at that relative path. displayFile then passes the path, extension and a temp
 * directory to TbsFileInterfaceImpl once the host FrameLayout has been laid out. A close event
 * from the reader finishes the activity.
 */
package com.peldefen.jinneng.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.util.AlertUtil;
import com.peldefen.jinneng.view.TitleView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;

import java.io.File;

public class BookTbsActivity extends AppCompatActivity implements TbsReaderView.ReaderCallback{
    private String download = Environment.getExternalStorageDirectory()
            + "/sdcard/";

    private String tbsReaderTemp = Environment.getExternalStorageDirectory()
            + "/TbsReaderTemp";

    private String docUrl;
    TbsReaderView mTbsReaderView;
    FrameLayout mRelativeLayout;

    TitleView titleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tbs_file_layout);
        mTbsReaderView = new TbsReaderView(this, this);
        mRelativeLayout = (FrameLayout)findViewById(R.id.tbsView);
        // The reader view is sized to fill the whole container.
        mRelativeLayout.addView(mTbsReaderView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // Must not be null, since initDoc splits it straight away.
        docUrl = getIntent().getStringExtra("docUrl");
        titleView = findViewById(R.id.title);
        titleView.setTitleString("书籍内容");
        initDoc();
    }

    private void initDoc(){
        // For example, ".../books/a.pdf" split on "/" ends in "a.pdf", which becomes fileName.
        String[] strings = docUrl.split("/");
        String fileName = strings[strings.length - 1];
        // The same relative string is used for the existence check, the download target and the
        // delete on failure, so all three refer to the same file.
        String filePath = "sdcard/"+fileName;
        // A file already present is opened directly and is not downloaded again.
        if(!fileIsExists(filePath)){
            HttpUtils httpUtils = new HttpUtils();
            ProgressDialog progressDialog = AlertUtil.showProgressDlg(BookTbsActivity.this, "", "正在下载资源，请稍后..", false, false, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {

                }
            });
            // On failure the dialog closes, the partial file is deleted and a failure message is shown.
            httpUtils.download(docUrl,filePath, true, true, new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // Opens the path of the File the download returned rather than filePath.
                    progressDialog.cancel();
                    displayFile(responseInfo.result.getPath(), fileName);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    progressDialog.cancel();
                    new File(filePath).delete();
                    Toast.makeText(BookTbsActivity.this, "资源下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            displayFile(filePath, fileName);
        }
    }

    @Override
    public void onCallBackAction(Integer arg0, Object arg1, Object arg2) {

    }

    /**
     * Returns true only when File.exists() succeeds; any exception during the check counts as
     * missing, which leads to a download.
     */
    public boolean fileIsExists(String strFile)
    {
        try
        {
            File f=new File(strFile);
            if(!f.exists())
            {
                return false;
            }

        }
        catch (Exception e)
        {
            return false;
        }

        return true;
    }

    private void displayFile(String filePath, final String fileName) {
        final ITbsReaderCallback ITbsReadercallback = new ITbsReaderCallback() {
            @Override
            public void onCallBackAction(Integer integer, Object o, Object o1) {
                // Only action 7000 with a Bundle whose typeId is 1 finishes the activity; every
                // other action is ignored.
                if (7000 == integer) {
                    if (o instanceof Bundle) {
                        if (1 == ((Bundle) o).getInt("typeId")) {
                            // 阅读界面关闭
                            finish();
                        }
                    }
                }
            }
        };
        // The extension is the text after the last dot: "sdcard/a.pdf" gives "pdf". With no dot,
        // lastIndexOf gives -1 and the whole path is used.
        final String fileExt = filePath.substring(filePath.lastIndexOf(".") + 1);
        final Bundle param = new Bundle();
        param.putString("filePath", filePath);
        param.putString("fileExt", fileExt);
        // Scratch directory for the reader, under the app's external files directory.
        param.putString("tempPath", getExternalFilesDir("temp").getAbsolutePath());
        // Posting defers the call until after layout, so getHeight returns the measured height
        // rather than 0, which is what it would give during onCreate.
        mRelativeLayout.post(new Runnable() {

            @Override
            public void run() {
                int mTopBarHeight = mRelativeLayout.getHeight();
                param.putInt("set_content_view_height", mTopBarHeight);
                TbsFileInterfaceImpl.getInstance().openFileReader(BookTbsActivity.this, param, ITbsReadercallback, mRelativeLayout);
            }
        });
    }

    /**
     * Returns "" for null or empty input or for a name without a dot. Otherwise it returns the
     * text after the last dot, so "a.b.pdf" gives "pdf".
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
        // Stops the reader view when the activity is destroyed.
        mTbsReaderView.onStop();
    }
}
