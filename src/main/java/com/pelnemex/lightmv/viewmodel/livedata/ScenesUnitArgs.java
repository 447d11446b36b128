/*
 * Holds the per-unit editing arguments: an image crop map, a video crop map, a filter id and an
 * orientation. An int of -999 and a null map each mean unset. toJsonArray writes each set part as
 * its own object in one JSON array, and fromJsonArray reads such an array back by sorting every
 * object by the first marker key it holds. The maps travel through the Parcel as serialized
 * HashMaps, read back with unchecked casts in the same order writeToParcel uses.
 */
package com.pelnemex.lightmv.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScenesUnitArgs implements Parcelable {
    private HashMap<String, Double> imageCrop;
    private HashMap<String, Long> videoCrop;
    /**
     * -999 is the unset marker that toJsonArray checks; any other value, 0 included, is written
     * out.
     */
    private int filterId = -999;
    private int orientation = -999;


    public ScenesUnitArgs() {
    }

    protected ScenesUnitArgs(Parcel in) {
        // readSerializable returns null when null was written, so an unset crop stays unset after
        // a Parcel round trip.
        imageCrop = (HashMap<String, Double>) in.readSerializable();
        videoCrop = (HashMap<String, Long>) in.readSerializable();
        filterId = in.readInt();
        orientation = in.readInt();
    }

    public void setImageCrop(HashMap<String, Double> imageCrop) {
        this.imageCrop = imageCrop;
    }

    public void setVideoCrop(HashMap<String, Long> videoCrop) {
        this.videoCrop = videoCrop;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public JSONArray toJsonArray() {
        // For example, no crops, filterId 3 and orientation -999 give [{"filter_id":3}]. With all
        // four set, the array holds four objects in the order image crop, video crop, filter,
        // orientation.
        JSONArray args = new JSONArray();
        if (this.imageCrop != null) {
            JSONObject argsItem = new JSONObject();
            Set keys = this.imageCrop.keySet();
            for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                try {
                    // If put throws for a key, the error is logged and only that key is missing
                    // from the object.
                    argsItem.put(key, this.imageCrop.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            args.put(argsItem);
        }
        if (this.videoCrop != null) {
            JSONObject argsItem = new JSONObject();
            Set keys = this.videoCrop.keySet();
            for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                try {
                    argsItem.put(key, this.videoCrop.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            args.put(argsItem);
        }

        if (this.filterId != -999) {
            JSONObject argsItem = new JSONObject();
            try {
                argsItem.put("filter_id", this.filterId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            args.put(argsItem);
        }

        if (this.orientation != -999) {
            JSONObject argsItem = new JSONObject();
            try {
                argsItem.put("orientation", this.orientation);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            args.put(argsItem);
        }

        return args;
    }

    public static ScenesUnitArgs fromJsonArray(JSONArray args) {
        // Returns null when args is null or holds no object items; a single object item, even one
        // without any known key, is enough to return an instance.
        if (args != null) {
            ScenesUnitArgs unitArgs = new ScenesUnitArgs();
            boolean argsRes = false;
            for (int i = 0; i < args.length(); i++) {
                JSONObject argsItem = args.optJSONObject(i);
                if (argsItem != null) {
                    // Each item is classified by the first key found in the order orientation,
                    // filter_id, image_crop, video_crop. An item with both orientation and
                    // filter_id therefore sets only orientation, and a later item of the same kind
                    // overwrites an earlier one.
                    if (argsItem.has("orientation")) {
                        unitArgs.setOrientation(argsItem.optInt("orientation"));
                    } else if (argsItem.has("filter_id")) {
                        unitArgs.setFilterId(argsItem.optInt("filter_id"));
                    } else if (argsItem.has("image_crop")) {
                        // Every key of the item goes into the map, the image_crop key included,
                        // and optDouble gives NaN for a value that is not a number.
                        Iterator<String> iterator = argsItem.keys();
                        HashMap<String, Double> crop = new HashMap<>();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            crop.put(key, argsItem.optDouble(key));
                        }
                        unitArgs.setImageCrop(crop);
                    } else if (argsItem.has("video_crop")) {
                        Iterator<String> iterator = argsItem.keys();
                        HashMap<String, Long> crop = new HashMap<>();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            // optLong yields 0 for a value that cannot be read as a number.
                            crop.put(key, argsItem.optLong(key));
                        }
                        unitArgs.setVideoCrop(crop);
                    }
                    argsRes = true;
                }
            }
            if (argsRes) {
                return unitArgs;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // HashMap is Serializable, so each map is written whole; the constructor reads both maps
        // back in this order before the two ints.
        dest.writeSerializable(imageCrop);
        dest.writeSerializable(videoCrop);
        dest.writeInt(filterId);
        dest.writeInt(orientation);
    }

    public static final Creator<ScenesUnitArgs> CREATOR = new Creator<ScenesUnitArgs>() {
        @Override
        public ScenesUnitArgs createFromParcel(Parcel in) {
            return new ScenesUnitArgs(in);
        }

        @Override
        public ScenesUnitArgs[] newArray(int size) {
            return new ScenesUnitArgs[size];
        }
    };
}
