/*
 * Lists downloadable text books as cards with a cover and title, and opens a tapped book in the
 * HwTxtPlayActivity reader. A tap turns a relative data URL into an absolute one using
 * Resource.url and builds a local file path from the URL's last segment. If that file exists it is
 * opened directly; otherwise it is downloaded with xUtils behind a spinner dialog and opened once
 * saved. Relative cover URLs are rewritten the same way when a card is bound.
 */
package com.peldefen.jinneng.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bifan.txtreaderlib.main.TxtConfig;
import com.bifan.txtreaderlib.ui.HwTxtPlayActivity;
import com.bumptech.glide.Glide;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.dto.AppListDataDto;
import com.peldefen.jinneng.util.Resource;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.List;

public class BookShelfAdapter extends RecyclerView.Adapter {

    Context context;
    List<AppListDataDto> dataList;

    public BookShelfAdapter(Context context, List<AppListDataDto> dataList){
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.book_shelf_item,parent,false);
        return new BookShelfViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BookShelfViewHolder bookShelfViewHolder = (BookShelfViewHolder) holder;
        bookShelfViewHolder.bindData(dataList.get(position));
        bookShelfViewHolder.view.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The item is looked up again at tap time by the position captured at bind. The
                // URL rewrite is stored back into the dto, so later taps see the absolute URL and
                // skip the prefix.
                AppListDataDto dto = dataList.get(position);
                if(!dto.getDataUrl().startsWith("http")){
                    dto.setDataUrl(Resource.url+dto.getDataUrl());
                }
                // Reader settings are applied before every open. Horizontal paging is saved for
                // this context, and MIN_TEXT_SIZE is a static field, so the value 50 applies to
                // all later reader sessions.
                TxtConfig.saveIsOnVerticalPageMode(context,false);
                TxtConfig.MIN_TEXT_SIZE = 50;

                String []ss = dto.getDataUrl().split("/");
                // The file name is the last path segment: a URL ending in /files/book1.txt gives
                // sdcard/jinneng/book1.txt, so two books with the same file name share one local
                // file.
                String target = "sdcard/jinneng/"+ss[ss.length-1];
                ProgressDialog loadingDialog = new ProgressDialog(context);
                loadingDialog.setCancelable(true);
                loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                loadingDialog.setMessage("下载中，请稍后");
                // Only existence is checked. Any file already at target is opened without
                // downloading; a download goes to target.part and is moved to target when complete.
                if(!fileIsExists(target)){
                    HttpUtils httpUtils = new HttpUtils();
                    loadingDialog.show();
                    httpUtils.download(dto.getDataUrl(), target + ".part" ,  true  ,  true  ,  new RequestCallBack<File>() {
                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            // The .part file is renamed to target before the reader opens target,
                            // so the reader works from the finished file name.
                            responseInfo.result.renameTo(new File(target));
                            loadingDialog.dismiss();
                            HwTxtPlayActivity.loadTxtFile(context,target);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // On failure only the dialog is closed, and no reader is opened.
                            loadingDialog.dismiss();
                        }
                    });
                }else{
                    HwTxtPlayActivity.loadTxtFile(context,target);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null?0:dataList.size();
    }


    /**
     * Returns true only when File.exists reports the path. Any exception thrown while checking,
     * such as the NullPointerException from a null path, yields false.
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

    public static class BookShelfViewHolder extends RecyclerView.ViewHolder{
        ImageView book_image;
        TextView book_title;
        View view;

        public BookShelfViewHolder(View v){
            super(v);
            this.view = v;
            book_image = view.findViewById(R.id.book_image);
            book_title = view.findViewById(R.id.book_title);
        }

        /**
         * The cover URL rewrite is written into the dto, so on a later bind the URL already starts
         * with http and is not prefixed again, provided Resource.url itself starts with http.
         */
        public void bindData(AppListDataDto dataList){
            if(!dataList.getCoverUrl().startsWith("http")){
                dataList.setCoverUrl(Resource.url+dataList.getCoverUrl());
            }
            Glide.with(view).load(dataList.getCoverUrl()).into(book_image);
            book_title.setText(dataList.getTitle());
        }
    }
}
