/*
 * Holds a pair of strings, a type and a value, that convert to and from a JSON object under the
 * keys type and value and travel between components as a Parcelable.
 */
package com.pelnemex.lightmv.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class UnitAddObject implements Parcelable {
	private String type = "";
	private String value = "";

	public UnitAddObject(){

	}

	public void setType(String type){
		this.type = type;
	}

	public void setValue(String value){
		this.value = value;
	}

	/**
	 * Returns null for a null object. A missing type or value key becomes an empty string through
	 * optString.
	 */
	public static UnitAddObject fromJson(JSONObject obj){
		UnitAddObject thisObject = new UnitAddObject();
		if (obj != null){
			thisObject.setType(obj.optString("type"));
			thisObject.setValue(obj.optString("value"));
		}else {
			thisObject = null;
		}
		return thisObject;
	}

	public JSONObject toJson(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", this.type);
			jsonObject.put("value", this.value);
		}catch (JSONException e){
			e.printStackTrace();
		}
		return jsonObject;
	}



	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Type is written before value, and the Parcel constructor reads them in the same order,
		// so the two must change together.
		dest.writeString(this.type);
		dest.writeString(this.value);
	}

	protected UnitAddObject(Parcel in) {
		this.type = in.readString();
		this.value = in.readString();
	}

	public static final Parcelable.Creator<UnitAddObject> CREATOR = new Parcelable.Creator<UnitAddObject>() {
		@Override
		public UnitAddObject createFromParcel(Parcel source) {
			return new UnitAddObject(source);
		}

		@Override
		public UnitAddObject[] newArray(int size) {
			return new UnitAddObject[size];
		}
	};
}
