/*
 * Lists a user's certificates as expandable cards. The header shows the type name, the certificate
 * name and a status badge, and the hidden panel shows the certificate code and a three-column
 * image grid. Whether a card is expanded is kept on the CertificateVo itself through isShow, so
 * the state survives view recycling, and tapping the name header flips that flag and the panel
 * visibility together. Every bind rebuilds the image grid with a fresh CertificateImageAdapter.
 */
package com.peldefen.jinneng.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.entity.vo.CertificateVo;
import com.peldefen.jinneng.listen.OnAddPicturesListener;
import com.peldefen.jinneng.util.Resource;

import java.util.ArrayList;
import java.util.List;

public class CertificateAdapter extends RecyclerView.Adapter {

    List<CertificateVo> certificateVoList;
    Context context;

    public CertificateAdapter(Context context,List<CertificateVo> certificateVoList){
        this.context = context;
        this.certificateVoList = certificateVoList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_certificate_item_layout,parent,false);
        CertificateViewHolder certificateViewHolder = new CertificateViewHolder(view);
        return certificateViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The click listener below captures certificateVo and certificateViewHolder and is
        // replaced on each bind, so a tap toggles the item the holder currently shows.
        CertificateVo certificateVo = certificateVoList.get(position);
        CertificateViewHolder certificateViewHolder = (CertificateViewHolder) holder;
        certificateViewHolder.bindData(context,certificateVo);
        certificateViewHolder.nameContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(certificateVo.isShow()){
                    certificateVo.setShow(false);
                    certificateViewHolder.infoContainer.setVisibility(View.GONE);
                }else{
                    certificateVo.setShow(true);
                    certificateViewHolder.infoContainer.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return certificateVoList == null?0:certificateVoList.size();
    }

    public static class CertificateViewHolder extends RecyclerView.ViewHolder{
        TextView cetificateName;
        TextView certificate_status;
        TextView codeTv;
        RecyclerView recyclerView;
        ConstraintLayout infoContainer;
        ConstraintLayout nameContainer;
        TextView name_tv;

        public CertificateViewHolder(@NonNull View v){
            super(v);
            cetificateName = v.findViewById(R.id.cetificate_name);
            certificate_status = v.findViewById(R.id.certificate_status);
            codeTv = v.findViewById(R.id.code_tv);
            recyclerView = v.findViewById(R.id.recycler_view);
            infoContainer = v.findViewById(R.id.info_container);
            nameContainer = v.findViewById(R.id.name_container);
            name_tv = v.findViewById(R.id.name_tv);
        }

        public void bindData(Context context,CertificateVo certificateVo){
            cetificateName.setText(certificateVo.getTypeName());
            name_tv.setText(certificateVo.getCertificateName());
            // mutate gives this badge its own drawable state, so changing the stroke colour does
            // not recolour other views that share the same background drawable.
            GradientDrawable myGrad = (GradientDrawable)certificate_status.getBackground().mutate();
            // Only a status equal to 1 gets the orange in-review style. Every other value, such as
            // 0 or 2, gets the green reviewed style, and a null status throws.
            if(certificateVo.getCertificateStatus().equals(1)){
                certificate_status.setText("审核中");
                certificate_status.setTextColor(context.getResources().getColor(R.color.orange));
                // The stroke is 2 pixels wide and matches the text colour.
                myGrad.setStroke(2, context.getResources().getColor(R.color.orange));
            }else{
                certificate_status.setText("已审核");
                certificate_status.setTextColor(context.getResources().getColor(R.color.green));
                myGrad.setStroke(2, context.getResources().getColor(R.color.green));
            }

            // Visibility is set in both cases because a recycled holder may still show the panel
            // state of its previous item.
            if(certificateVo.isShow()){
                infoContainer.setVisibility(View.VISIBLE);
            }else{
                infoContainer.setVisibility(View.GONE);
            }
            codeTv.setText(certificateVo.getCertificateCode());
            // getCertificateImage holds a JSON array of image paths. A null parse result is
            // replaced by an empty list, so the loop and the inner adapter always receive a list.
            List<String> imageList = JSON.parseArray(certificateVo.getCertificateImage(), String.class);
            if(imageList == null){
                imageList = new ArrayList<>();
            }
            for(int i=0;i<imageList.size();i++){
                String image = imageList.get(i);
                if(!image.startsWith("http://") && !image.startsWith("https://")){
                    image = Resource.url+image;
                    imageList.set(i,image);
                }
            }

            // The image adapter binds its viewer to this grid. setMaxSize must come after
            // construction because it writes to the viewer config created there. The grid shows 3
            // columns.
            CertificateImageAdapter certificateImageAdapter = new CertificateImageAdapter(context,imageList,recyclerView);
            certificateImageAdapter.setMaxSize(9);
            GridLayoutManager gridLayoutManage = new GridLayoutManager(context,3);
            recyclerView.setLayoutManager(gridLayoutManage);
            recyclerView.setAdapter(certificateImageAdapter);
            certificateImageAdapter.setOnAddPicturesListener(new OnAddPicturesListener() {
                @Override
                public void onAdd() {

                }
            });
        }
    }
}
