/*
 * A tree node whose children are more Mulu nodes, so the type itself sets no limit on depth. A
 * node whose children were never set returns null from getChildren, not an empty list.
 */
package com.peldefen.jinneng.entity.dto;

import java.util.List;

public class Mulu {
	
	private String 			trade;		//父目录

	private String 			tradeMulu;  //子目录
	
	private List<Mulu> 		children;

	/**
	 * A primitive boolean, so it defaults to false rather than null.
	 */
	private boolean 		choosed; 	//该目录是否被选中
	
	public String getTrade() {
		return trade;
	}

	public void setTrade(String trade) {
		this.trade = trade;
	}

	public String getTradeMulu() {
		return tradeMulu;
	}

	public void setTradeMulu(String tradeMulu) {
		this.tradeMulu = tradeMulu;
	}

	public List<Mulu> getChildren() {
		return children;
	}

	public void setChildren(List<Mulu> children) {
		this.children = children;
	}

	public boolean isChoosed() {
		return choosed;
	}

	public void setChoosed(boolean choosed) {
		this.choosed = choosed;
	}
}
