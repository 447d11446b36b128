/*
 * Wraps the text length limits of a scene unit. It reads and writes them as a JSON object under
 * text_max_length and passes them between components as a Parcelable. A new instance starts with
 * the default limits of ScenesUnitConstraintMaxLength. fromJson either refills those limits or
 * sets them to null, and isIncomplete reports the null case and any empty limit.
 */
package com.pelnemex.lightmv.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ScenesUnitConstraint implements Parcelable {
	public ScenesUnitConstraintMaxLength textMaxLength;

	public ScenesUnitConstraint(){
		textMaxLength = new ScenesUnitConstraintMaxLength();
	}

	public JSONObject toJson(){
		JSONObject unitConstraint = new JSONObject();
		try {
			// On Android, put with a null value removes the key, so a null textMaxLength leaves
			// the key out of the object instead of storing JSON null.
			unitConstraint.put("text_max_length", textMaxLength == null ? null : textMaxLength.toJson());
		}catch (JSONException e){
			e.printStackTrace();
		}
		return unitConstraint;
	}

	public boolean fromJson(JSONObject data){
		boolean isSuccess = false;
		if (data != null) {
			isSuccess = true;

			// A missing text_max_length nulls textMaxLength, but the method still returns true. A
			// null data argument keeps the current limits and returns false.
			if (!textMaxLength.fromJson(data.optJSONObject("text_max_length"))) {
				textMaxLength = null;
			}
		}

		return isSuccess;
	}

	/**
	 * True when there are no limits or either language limit is empty, e.g. after parsing an
	 * object with no "en" key.
	 */
	public boolean isIncomplete(){
		return textMaxLength == null || TextUtils.isEmpty(textMaxLength.englishMaxLength) || TextUtils.isEmpty(textMaxLength.chineseMaxLength);
	}



	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The single nested parcelable is written here and read back by the Parcel constructor
		// with its own class loader. A null textMaxLength comes back as null.
		dest.writeParcelable(this.textMaxLength, flags);
	}

	protected ScenesUnitConstraint(Parcel in) {
		this.textMaxLength = in.readParcelable(ScenesUnitConstraintMaxLength.class.getClassLoader());
	}

	public static final Creator<ScenesUnitConstraint> CREATOR = new Creator<ScenesUnitConstraint>() {
		@Override
		public ScenesUnitConstraint createFromParcel(Parcel source) {
			return new ScenesUnitConstraint(source);
		}

		@Override
		public ScenesUnitConstraint[] newArray(int size) {
			return new ScenesUnitConstraint[size];
		}
	};
}
