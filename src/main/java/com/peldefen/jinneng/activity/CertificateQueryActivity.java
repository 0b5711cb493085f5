/*
 * Lets the user pick a certificate type from a two-level drop-down filled from the server.
 * findTypeList posts a token-bearing request. On code 0 it stores the id and name lists and the
 * nested sub-lists, then sends a message whose what is 2, and the Handler dismisses the loading
 * dialog and refreshes the type list. Tapping the type TextView toggles a PopupWindow holding two
 * RecyclerViews. Picking a type fills the right-hand sub-list, and picking a sub-name, or a type
 * with no sub-names, closes the popup and writes the choice into the TextView.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.CertificateTypeAdapter;
import com.peldefen.jinneng.adapter.SubTypeAdapter;
import com.peldefen.jinneng.entity.CertificateTypeChooseDto;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.listen.RecyclerItemClick;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 证书查询相关逻辑
 */
public class CertificateQueryActivity extends BaseActivity {
    Handler handler;
    @BindView(R.id.type_choose)
    TextView typeChoose;
    PopupWindow popupWindow;
    View view;
    RecyclerView typeRv,subRv;
    /**
     * The click handlers index nameList and subNameList with the same position, so the server's
     * lists have to be in matching order.
     */
    List<Integer> idList;
    List<List<Integer>> subIdList;
    List<String> nameList;
    List<List<String>> subNameList;
    /**
     * Cleared and refilled in place, never reassigned, so the reference given to SubTypeAdapter
     * stays the same.
     */
    List<String> subList;//当前选中类型的子列表
    CertificateTypeAdapter certificateTypeAdapter;
    SubTypeAdapter subTypeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certificate_query_layout);
        ButterKnife.bind(this);
        initView();
        initHandler();
        findTypeList();
    }

    public void initHandler() {
        // Created during onCreate, so it is tied to the main thread's looper and handleMessage
        // runs on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Sent only by findTypeList on success; other message codes are ignored.
                    case 2:
                        loadingDialog.dismiss();
                        certificateTypeAdapter.notifyDataSetChanged();
                        break;
                }
            }
        };
    }

    public void initView() {
        subList = new ArrayList<>();
        // Filled later with addAll and never replaced, so the list reference the adapter holds
        // stays valid.
        nameList = new ArrayList<>();
        certificateTypeAdapter = new CertificateTypeAdapter(this, nameList);
        certificateTypeAdapter.setRecyclerItemClick(new RecyclerItemClick() {
            @Override
            public void itemClick(int pos) {
                certificateTypeAdapter.setCurrentPosition(pos);
                subList.clear();
                // subNameList is set only in findTypeList's success path, and that path also fills
                // nameList, so a type row can exist only once subNameList is set.
                for (String s : subNameList.get(pos)) {
                    // Empty names are skipped; a type whose sub-names are all "" ends with an
                    // empty subList and becomes the final choice itself.
                    if(s.equals("")) continue;
                    subList.add(s);
                }
                if (subList.size() == 0) {
                    popupWindow.dismiss();
                    typeChoose.setText(nameList.get(pos));
                }
                // The type list is redrawn for the new current position, and the sub-list for its
                // new contents.
                certificateTypeAdapter.notifyDataSetChanged();
                subTypeAdapter.notifyDataSetChanged();
            }
        });
        subTypeAdapter = new SubTypeAdapter(this, subList);
        subTypeAdapter.setRecyclerItemClick(new RecyclerItemClick() {
            @Override
            public void itemClick(int pos) {
                popupWindow.dismiss();
                // The text shows only the sub-name; the parent type's name is not added.
                typeChoose.setText(subList.get(pos));
            }
        });
        // Inflated once with no parent; the same view is reused each time the popup opens.
        view = LayoutInflater.from(this).inflate(R.layout.down_drop_pop_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @OnClick(R.id.type_choose)
    public void typeChooseClick() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Each opening sets new layout managers and attaches the adapters again to the same
            // two RecyclerViews.
            popupWindow.showAsDropDown(typeChoose);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            typeRv = (RecyclerView) view.findViewById(R.id.type_rv);
            LinearLayoutManager certificateTypeManager = new LinearLayoutManager(this);
            certificateTypeManager.setOrientation(LinearLayoutManager.VERTICAL);
            typeRv.setLayoutManager(certificateTypeManager);
            typeRv.setAdapter(certificateTypeAdapter);
            subRv = (RecyclerView) view.findViewById(R.id.sub_type_rv);
            LinearLayoutManager subTypeRv = new LinearLayoutManager(this);
            subTypeRv.setOrientation(LinearLayoutManager.VERTICAL);
            subRv.setLayoutManager(subTypeRv);
            subRv.setAdapter(subTypeAdapter);
        }
    }

    public void findTypeList() {
        String url = Resource.url + "certificateType/findCertificateTypeList";
        // The request sends no parameters.
        HashMap<String, Object> params = new HashMap<>();
        RequestCallBack requestCallBack = new RequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String result) {
                DataResult dataResult = JSON.parseObject(result, DataResult.class);
                // Only code 0 is handled; for any other code nothing is stored and no message is
                // sent.
                if (dataResult.getCode().equals(0)) {
                    // The data payload is turned back into JSON text with toString and then parsed
                    // into the DTO.
                    CertificateTypeChooseDto certificateTypeChooseDto = JSON.parseObject(dataResult.getData().toString(), CertificateTypeChooseDto.class);
                    idList = certificateTypeChooseDto.getIdList();
                    subIdList = certificateTypeChooseDto.getSubIdList();
                    nameList.addAll(certificateTypeChooseDto.getNameList());
                    subNameList = certificateTypeChooseDto.getSubNameList();
                    // View updates are handed to the Handler instead of being made inside this
                    // callback.
                    Message msg =  Message.obtain();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onRequestFailed(String failedMsg) {

            }
        };
        // addToken(this) is applied before the asynchronous POST is sent.
        RequestManager.getInstance().addToken(this).requestPostByAsyn(url, params, requestCallBack);
    }

}
