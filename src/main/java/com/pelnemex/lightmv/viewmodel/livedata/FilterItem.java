/*
 * Holds one filter option: a display label and value, both defaulting to empty strings, plus a
 * color resource id defaulting to black.
 */
package com.pelnemex.lightmv.viewmodel.livedata;

import com.pelnemex.sheyingtup.R;

public class FilterItem {
	private String label = "";
	private String value = "";
	private int colorRes = R.color.black;


	public FilterItem(){

	}

	public FilterItem(String label, String value, int colorRes){
		this.label = label;
		this.value = value;
		this.colorRes = colorRes;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}
}
