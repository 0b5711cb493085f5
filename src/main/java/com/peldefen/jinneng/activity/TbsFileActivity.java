/*
 * Opens a remote document, given by the "docUrl" intent extra, inside this activity using the TBS
 * reader. initDoc takes the last URL segment as the file name and checks for a local copy at
 * "sdcard/<name>". If no copy is found, it downloads the file with xUtils HttpUtils behind a
 * progress dialog. displayFile then builds the reader parameters and opens the file in the
 * FrameLayout container once it has been laid out. A failed download deletes the partial file,
 * shows a toast and closes the activity. A reader event with action 7000 and typeId 1 also closes
 * it.
 */
package com.peldefen.jinneng.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.peldefen.jinneng.R;
import com.peldefen.jinneng.util.AlertUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;

import java.io.File;

public class TbsFileActivity extends AppCompatActivity implements TbsReaderView.ReaderCallback{

    /**
     * Created with this activity as its ReaderCallback and added to the container; it is only
     * stopped in onDestroy, while files are opened through TbsFileInterfaceImpl.
     */
    TbsReaderView mTbsReaderView;

    /**
     * Container for the reader view; displayFile also passes it to openFileReader and reads its
     * measured height.
     */
    FrameLayout mRelativeLayout ;

    private String docUrl;

    private String download=Environment.getExternalStorageDirectory()+"/sdcard/";
    private String tbsReaderTemp= Environment.getExternalStorageDirectory()+"/TbsReaderTemp";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tbs_file_layout);
        // Both arguments are this: the context and the ReaderCallback whose onCallBackAction is
        // empty.
        mTbsReaderView= new TbsReaderView(this,this);
        mRelativeLayout=(FrameLayout) findViewById(R.id.tbsView);
        // MATCH_PARENT in both directions makes the reader view fill the container.
        mRelativeLayout.addView(mTbsReaderView,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // initDoc splits this value, so docUrl must be set before initDoc runs.
        docUrl = getIntent().getStringExtra("docUrl");
        initDoc();
    }

    @Override
    public void onCallBackAction(Integer actionType, Object o, Object o1) {

    }

    private void initDoc(){
        String[] split = docUrl.split("/");
        String fileName = split[split.length-1];
        String target= "sdcard/"+fileName;
        // An existing file at the target is opened without downloading, so each name is fetched
        // only once.
        if (!fileIsExists(target)){
            HttpUtils httpUtils = new HttpUtils();
            // The dialog's cancel listener does nothing. The dialog is closed only by the download
            // callbacks.
            ProgressDialog progressDialog = AlertUtil.showProgressDlg(this, "", "正在下载资源，请稍后..", false,false, new DialogInterface.OnCancelListener(){
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            // Download with autoResume and autoRename both true. Because autoRename can change the
            // saved name, success opens the path of the returned File rather than target.
            httpUtils.download(docUrl,target,true,true,new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // Cancel the dialog before displaying, so it does not stay over the reader.
                    progressDialog.cancel();
                    displayFile(responseInfo.result.getAbsolutePath(),fileName);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    progressDialog.cancel();
                    // Deleting the partial file keeps the next fileIsExists check from treating an
                    // interrupted download as complete.
                    new File(target).delete();
                    Toast.makeText(TbsFileActivity.this, "资源下载失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }else{
            displayFile(target,fileName);
        }
    }

    /**
     * Returns false when nothing exists at the path or when the check throws. It returns true for
     * any existing entry, including a directory.
     */
    public boolean fileIsExists(String strFile) {
        try {
            File f=new File(strFile);
            if(!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private void displayFile(String filePath, String fileName) {
        // Action code 7000 with a Bundle whose typeId is 1 finishes the activity. Other events are
        // ignored.
        ITbsReaderCallback iTbsReaderCallback = new ITbsReaderCallback() {
            @Override
            public void onCallBackAction(Integer integer, Object o, Object o1) {
                if (7000 == integer && o instanceof Bundle) {
                    int typeId = ((Bundle) o).getInt("typeId");
                    if (1 == typeId) {
                        TbsFileActivity.this.finish();
                    }
                }
            }
        };
        // Example: "/data/a.pdf" gives "pdf". With no dot, lastIndexOf returns -1, so the
        // substring starts at 0 and the whole path is returned.
        String fileExt = filePath.substring(filePath.lastIndexOf(".") + 1);
        Bundle param = new Bundle();
        param.putString("filePath", filePath);
        param.putString("fileExt", fileExt);
        // Reader temp files go to the app-specific external "temp" directory.
        param.putString("tempPath", getExternalFilesDir("temp").getAbsolutePath());
        // Posting to the container defers the open until after layout, so getHeight() returns the
        // measured height instead of 0.
        mRelativeLayout.post(new Runnable() {
            @Override
            public void run() {
                int height = mRelativeLayout.getHeight();
                param.putInt("set_content_view_height", height);
                TbsFileInterfaceImpl.getInstance().openFileReader(TbsFileActivity.this, param, iTbsReaderCallback, mRelativeLayout);
            }
        });

    }

    /**
     * Returns "" for a null or empty path, or for a path without a dot. Otherwise it returns the
     * text after the last dot, e.g. "x/b.docx" gives "docx".
     */
    private String getFileType(String path)
    {
        if(TextUtils.isEmpty(path))
            return "";
        int begin=path.lastIndexOf('.'); //取路径中，文件最后一个.加后一位置
        if(begin>-1){
            begin+=1;
            return path.substring(begin);
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the reader view created in onCreate when the activity is destroyed.
        mTbsReaderView.onStop();
    }
}
