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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Grid of up to maxSize photos (9 unless setMaxSize says otherwise) for a picker screen. The list
 * is shared with the caller: entries are photo paths or URLs, and while there are fewer than
 * maxSize photos the adapter keeps exactly one "" at the end, shown as the add tile. The callers
 * count on that slot: after they refill the list (for example from the picker's result) and call
 * notifyDataSetChanged, the slot is put back at the end before they read the list again, so 3
 * photos always give 4 entries and 9 photos give 9. Tapping the add tile calls the
 * OnAddPicturesListener; tapping a photo opens the full-screen viewer at it.
 */
public class NineGridAdapter extends CommonAdapter<String> {

    OnAddPicturesListener listener;
    private Context context;
    protected Transferee transferee;
    protected TransferConfig config;
    private int maxSize = 9;
    /**
     * The caller's own list, changed in place.
     */
    private List<String> datas;

    /**
     * thumBack is the RecyclerView that shows this grid; the viewer finds the thumbnails in it.
     */
    public NineGridAdapter(Context context, List<String> datas, RecyclerView thumBack) {
        super(context, R.layout.item_img, datas);
        this.context = context;
        this.datas = datas;
        fillAddSlot();
        initTransfer(thumBack);
        // notifyDataSetChanged reaches this observer synchronously, so the list ends with the add
        // slot again as soon as the caller's notify call returns.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                fillAddSlot();
            }
        });
    }

    public void setMaxSize(int maxSize){
        this.maxSize = maxSize;
        config.setMax(maxSize);
        fillAddSlot();
    }

    public void setOnAddPicturesListener(OnAddPicturesListener listener){
        this.listener = listener;
    }

    /**
     * Removes every "" and appends one at the end while there are fewer than maxSize photos.
     */
    private void fillAddSlot() {
        datas.removeAll(Collections.singleton(""));
        if (datas.size() < maxSize) {
            datas.add("");
        }
    }

    /**
     * The entries without the add slot, which is what the viewer pages through.
     */
    private List<String> photos() {
        List<String> photos = new ArrayList<>();
        for (String path : datas) {
            if (!path.equals("")) {
                photos.add(path);
            }
        }
        return photos;
    }

    // 初始化图片浏览实例
    private void initTransfer(RecyclerView thumBack) {
        transferee = Transferee.getDefault(context);
        config = TransferConfig.build()
                .setSourceImageList(photos())
                .setProgressIndicator(new ProgressBarIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setImageLoader(GlideImageLoader.with(context.getApplicationContext()))
                .setJustLoadHitImage(true)
                .bindRecyclerView(thumBack, R.id.iv_thum);
        config.setMax(maxSize);
    }

    @Override
    protected void convert(ViewHolder holder, String url, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_thum);
        ImageView addImage = (ImageView) holder.getView(R.id.iv_add);

        // Exactly one of the two image views is visible: the add tile for "", the photo otherwise.
        if(url.equals("")){
            imageView.setVisibility(View.GONE);
            addImage.setVisibility(View.VISIBLE);
            Glide.with(mContext).clear(imageView);
        }else{
            imageView.setVisibility(View.VISIBLE);
            addImage.setVisibility(View.GONE);
            Glide.with(mContext).load(url).into(imageView);
        }

        imageView.setOnClickListener(new PicturesClickListener(position));
        addImage.setOnClickListener(new PicturesClickListener(position));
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
                    // The add slot is always last, so a photo's position is also its index in
                    // the viewer's list.
                    config.setNowThumbnailIndex(position);
                    config.setSourceImageList(photos());
                    transferee.apply(config).show();
                    break;
            }
        }
    }

}
