/*
 * Fills a grid of certificate image thumbnails from a list of URLs, where an empty-string entry is
 * drawn as an add button instead of a picture. Tapping a thumbnail opens the Transferee
 * full-screen viewer at that index over the adapter's current list. The viewer uses a config built
 * once in the constructor and bound to the thumbnail RecyclerView. Tapping the add button calls
 * the OnAddPicturesListener if one is set.
 */
package com.peldefen.jinneng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.giftedcat.easylib.photoview.GlideImageLoader;
import com.giftedcat.easylib.photoview.style.index.NumberIndexIndicator;
import com.giftedcat.easylib.photoview.style.progress.ProgressBarIndicator;
import com.giftedcat.easylib.photoview.transfer.TransferConfig;
import com.giftedcat.easylib.photoview.transfer.Transferee;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.listen.OnAddPicturesListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import me.kareluo.ui.PopupMenuView;

public class CertificateImageAdapter extends CommonAdapter<String> {

    OnAddPicturesListener listener;
    private Context context;
    /**
     * Created in initTransfer, which the constructor calls, so setMaxSize and the click handler
     * can use config any time after construction.
     */
    protected Transferee transferee;
    protected TransferConfig config;
    PopupMenuView menuView;
    private int deletePosition;

    public CertificateImageAdapter(Context context, List<String> datas, RecyclerView thumBack) {
        super(context, R.layout.item_img, datas);
        this.context = context;
        initTransfer(thumBack);
    }

    public void setMaxSize(int maxSize){
        config.setMax(maxSize);
    }

    public void setOnAddPicturesListener(OnAddPicturesListener listener){
        this.listener = listener;
    }

    // 初始化图片浏览实例
    private void initTransfer(RecyclerView thumBack) {
        transferee = Transferee.getDefault(context);
        // bindRecyclerView ties the viewer to the iv_thum views inside thumBack, the same id this
        // adapter's thumbnails use.
        config = TransferConfig.build()
                .setSourceImageList(getDatas())
                .setProgressIndicator(new ProgressBarIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setImageLoader(GlideImageLoader.with(context.getApplicationContext()))
                .setJustLoadHitImage(true)
                .bindRecyclerView(thumBack, R.id.iv_thum);
    }

    @Override
    protected void convert(ViewHolder holder, String url, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_thum);
        ImageView addImage = (ImageView) holder.getView(R.id.iv_add);

        // Each cell shows exactly one of the two images. Both branches set visibility so a
        // recycled cell does not keep the other state.
        if(url.equals("")){
            imageView.setVisibility(View.GONE);
            addImage.setVisibility(View.VISIBLE);
        }else{
            imageView.setVisibility(View.VISIBLE);
            addImage.setVisibility(View.GONE);
        }

        Glide.with(mContext).load(url).into(imageView);

        //单击图片进行预览
        imageView.setOnClickListener(new PicturesClickListener(position));
        // The add image gets the same listener class, and PicturesClickListener tells the two
        // views apart by their id.
        addImage.setOnClickListener(new PicturesClickListener(position));

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    private class PicturesClickListener implements View.OnClickListener{

        int position;

        public PicturesClickListener(int position){
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_add:
                    if(listener != null){
                        listener.onAdd();
                    }
                    break;

                case R.id.iv_thum:
                    // The list is passed again before showing, so the viewer opens on the
                    // adapter's data as it is at tap time, starting at the tapped index.
                    config.setNowThumbnailIndex(position);
                    config.setSourceImageList(getDatas());
                    transferee.apply(config).show();
                    break;
            }
        }
    }

}
