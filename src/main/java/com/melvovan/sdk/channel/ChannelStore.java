/*
 * Reads and writes a channel name kept under the key channel_name in the private Post_Server
 * preferences file.
 */
package com.melvovan.sdk.channel;

import android.content.Context;
import android.content.SharedPreferences;

public class ChannelStore {
    public static String getChannelName(Context context) {
        String channel = null;
        try {
            SharedPreferences preferences = context.getSharedPreferences("Post_Server", Context.MODE_PRIVATE);
            // Returns an empty string when nothing has been saved, and null only if reading the
            // preferences throws, for example on a null context.
            channel = preferences.getString("channel_name", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    public static void saveChannelName(Context context, String channel) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("Post_Server", Context.MODE_PRIVATE);
            // apply() writes in the background, so the call returns before the value reaches disk.
            preferences.edit().putString("channel_name", channel).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
