/*
 * Holds per-language text length limits for English and Chinese. They are kept as strings that
 * default to "20", map to the JSON keys en and zh, and can be sent as a Parcelable.
 */
package com.pelnemex.lightmv.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ScenesUnitConstraintMaxLength implements Parcelable {
	public String englishMaxLength = "20";
	public String chineseMaxLength = "20";

	public ScenesUnitConstraintMaxLength(){

	}



	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// English is written before Chinese, and the Parcel constructor reads them in the same
		// order, so any new field must be added at the same place in both.
		dest.writeString(this.englishMaxLength);
		dest.writeString(this.chineseMaxLength);
	}

	protected ScenesUnitConstraintMaxLength(Parcel in) {
		this.englishMaxLength = in.readString();
		this.chineseMaxLength = in.readString();
	}

	public static final Creator<ScenesUnitConstraintMaxLength> CREATOR = new Creator<ScenesUnitConstraintMaxLength>() {
		@Override
		public ScenesUnitConstraintMaxLength createFromParcel(Parcel source) {
			return new ScenesUnitConstraintMaxLength(source);
		}

		@Override
		public ScenesUnitConstraintMaxLength[] newArray(int size) {
			return new ScenesUnitConstraintMaxLength[size];
		}
	};

	public JSONObject toJson(){
		JSONObject maxLength = new JSONObject();
		try {
			maxLength.put("en", englishMaxLength);
			maxLength.put("zh", chineseMaxLength);
		}catch (JSONException e){
			e.printStackTrace();
		}
		return maxLength;
	}

	public boolean fromJson(JSONObject data){
		boolean isSuccess = false;
		if (data != null){
			isSuccess = true;
			// A missing en or zh key sets that limit to an empty string, replacing the "20"
			// default. ScenesUnitConstraint.isIncomplete treats that empty value as incomplete.
			englishMaxLength = data.optString("en");
			chineseMaxLength = data.optString("zh");
		}

		return isSuccess;
	}
}
