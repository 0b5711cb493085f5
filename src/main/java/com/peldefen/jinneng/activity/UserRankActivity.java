/*
 * Shows two ranking lists, one for enterprises and one for companies, each in its own
 * RecyclerView. Every onResume sends both requests. Each successful reply is posted to a Handler
 * with what 1 or 2, which parses the JSON array into RankDto objects, replaces the matching list
 * and refreshes its adapter. initView must run before any reply is handled, since the handler
 * writes into the lists it creates.
 */
package com.peldefen.jinneng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.peldefen.jinneng.R;
import com.peldefen.jinneng.adapter.RankAdapter;
import com.peldefen.jinneng.entity.dto.DataResult;
import com.peldefen.jinneng.entity.dto.RankDto;
import com.peldefen.jinneng.util.Resource;
import com.peldefen.jinneng.util.request.RequestCallBack;
import com.peldefen.jinneng.util.request.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserRankActivity extends BaseActivity {
	@BindView(R.id.enterprise_rv)
	RecyclerView enterprise_rv;
	@BindView(R.id.company_rv)
	RecyclerView company_rv;
	Handler handler;
	RankAdapter enterpriseAdapter;
	/**
	 * The handler refills this exact object rather than assigning a new list, so it stays the
	 * instance handed to enterpriseAdapter.
	 */
	List<RankDto> enterpriseList;
	RankAdapter companyAdapter;
	List<RankDto> companyList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_rank_layout);
		ButterKnife.bind(this);
		initView();
		initHandler();
	}

	public void initView(){
		LinearLayoutManager layoutManager1=new LinearLayoutManager(this);
		layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
		enterpriseList=new ArrayList<>();
		enterpriseAdapter=new RankAdapter(this, (ArrayList<RankDto>) enterpriseList);
		enterprise_rv.setAdapter(enterpriseAdapter);
		enterprise_rv.setLayoutManager(layoutManager1);

		LinearLayoutManager layoutManager2=new LinearLayoutManager(this);
		layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
		companyList=new ArrayList<>();
		companyAdapter=new RankAdapter(this, (ArrayList<RankDto>) companyList);
		company_rv.setAdapter(companyAdapter);
		company_rv.setLayoutManager(layoutManager2);
	}

	public void initHandler(){
		// Created on the main thread in onCreate, so list updates and notifyDataSetChanged run
		// there, whatever thread the request callbacks use.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				List<RankDto> list;
				switch (msg.what){
					case 1:
						 list= JSON.parseArray(msg.obj.toString(), RankDto.class);
						// Clearing before addAll replaces the old rows, so resuming the activity
						// repeatedly does not stack duplicate entries.
						enterpriseList.clear();
						enterpriseList.addAll(list);
						enterpriseAdapter.notifyDataSetChanged();
						break;
					case 2:
						 list= JSON.parseArray(msg.obj.toString(), RankDto.class);
						companyList.clear();
						companyList.addAll(list);
						companyAdapter.notifyDataSetChanged();
						break;
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both requests run on each resume and may reply in either order; each reply updates only
		// its own list.
		requestEnterprise();
		requestCompany();
	}


	public void requestEnterprise(){
		String url= Resource.url+"/userRank/findEnterpriseRank";
		HashMap<String, Object> params=new HashMap<>();
		// Asks for the first page of 10 enterprise entries; the company request below asks for 5.
		params.put("pageNum", 1);
		params.put("pageSize", 10);
		RequestManager.getInstance().addToken(this).requestPostByAsyn(url, params, new RequestCallBack<String>() {
			@Override
			public void onRequestSuccess(String result) {
				DataResult dataResult=JSON.parseObject(result, DataResult.class);
				// A non-zero code or a failed request sends no message and leaves the current list
				// unchanged.
				if(dataResult.getCode().equals(0)){
					Message msg=Message.obtain();
					msg.what=1;
					msg.obj=dataResult.getData();
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onRequestFailed(String msg) {

			}
		});
	}

	public void requestCompany(){
		String url= Resource.url+"/userRank/findCompanyRank";
		HashMap<String, Object> params=new HashMap<>();
		params.put("pageNum", 1);
		params.put("pageSize", 5);
		RequestManager.getInstance().addToken(this).requestPostByAsyn(url, params, new RequestCallBack<String>() {
			@Override
			public void onRequestSuccess(String result) {
				DataResult dataResult=JSON.parseObject(result, DataResult.class);
				if(dataResult.getCode().equals(0)){
					Message msg=Message.obtain();
					msg.what=2;
					msg.obj=dataResult.getData();
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onRequestFailed(String msg) {

			}
		});
	}
}
