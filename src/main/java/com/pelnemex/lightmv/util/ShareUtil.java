/*
 * Starts share screens from a Context. Each public share method builds a send intent, either left
 * for the system to resolve or aimed at one app's activity, and passes it to startShare.
 * startShare wraps the intent in a chooser and turns a launch exception into Fail. The
 * app-specific methods first call isPackageInstalled and return NonExist, without building an
 * intent, when the app is absent. Image paths become file Uris through toUris, which drops empty
 * or missing paths and caps the count. Only NonExist, Fail and Success are returned here.
 */
package com.pelnemex.lightmv.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUtil {

    /**
     * This is the outcome returned by every share method in this class.
     */
    public enum StartResult {
        NonExist,
        Illegal,
        Fail,
        Success,
        Unknown
    }

    public static StartResult shareText(Context context, String shareTitle, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // No target class is set, so any app that accepts text can appear in the chooser titled
        // shareTitle.
        intent.setType("text/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startShare(context, intent, shareTitle);
    }

    /**
     * @desc 分享文字到微信
     */

    public static StartResult shareToWechat(Context context, String path) {
        // Returns NonExist before any intent is built when the target package is not installed.
        if (!isPackageInstalled(context, "com.tencent.mm")) {
            return StartResult.NonExist;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setType("text/*");
        intent.putExtra(Intent.EXTRA_TEXT, path);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startShare(context, intent, "Wechat");
    }

    /**
     * @desc 分享图片到微博
     */

    public static StartResult shareToWeibo(Context context, String text, List<String> paths) {
        if (!isPackageInstalled(context, "com.sina.weibo")) {
            return StartResult.NonExist;
        }
        // At most 9 images are attached, and only paths that exist on disk at call time are
        // included.
        ArrayList<Uri> uris = toUris(paths, 9);
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setClassName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, uris);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startShare(context, intent, "Sina");
    }

    /**
     * @desc 分享文字到豆瓣
     */


    public static StartResult shareToDouban(Context context, String text) {


        if (!isPackageInstalled(context, "com.douban.frodo")) {
            return StartResult.NonExist;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setClassName("com.douban.frodo", "com.douban.frodo.status.activity.StatusEditActivity");
        intent.setType("text/*");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startShare(context, intent, "Douban");

    }

    /**
     * @desc 分享图片到Facebook
     */

    public static StartResult shareToFacebook(Context context, String text, List<String> paths) {

        if (!isPackageInstalled(context, "com.facebook.katana")) {
            return StartResult.NonExist;
        }
        // Follows the same flow as the Weibo method, but with a cap of 30 Uris.
        ArrayList<Uri> uris = toUris(paths, 30);
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setClassName("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, uris);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startShare(context, intent, "Facebook");

    }

    /**
     * @desc 分享图片到Twitter
     */

    public static StartResult shareToTwitter(Context context, String text, String path) {
        if (!isPackageInstalled(context, "com.twitter.android")) {
            return StartResult.NonExist;
        }
        // uri stays null when path is empty or the file does not exist, and that null is still put
        // into EXTRA_STREAM.
        Uri uri = null;

        if (!TextUtils.isEmpty(path)) {

            File file = new File(path);
            if (file.exists()) {
                uri = Uri.fromFile(file);
            }

        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setClassName("com.twitter.android", "com.twitter.android.composer.ComposerActivity");
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startShare(context, intent, "Twitter");


    }

    /**
     * @desc 分享到谷歌+
     */
    public static StartResult shareToGooglePlus(Context context, String text) {
        if (!isPackageInstalled(context, "com.google.android.apps.plus")) {
            return StartResult.NonExist;
        }


        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setClassName("com.google.android.apps.plus", "com.google.android.libraries.social.gateway.GatewayActivity");
        intent.setType("text/*");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startShare(context, intent, "Google+");

    }

    /**
     * Any exception from startActivity, for example when nothing can handle the chooser, is caught
     * and reported as Fail. Success means only that the launch call returned, not that the share
     * completed.
     */
    public static StartResult startShare(Context context, Intent intent, String shareTitle) {
        try {
            context.startActivity(Intent.createChooser(intent, shareTitle));
        } catch (Exception e) {
            return StartResult.Fail;
        }


        return StartResult.Success;
    }

    /**
     * Builds file Uris in list order. A null or empty list gives an empty result, and a countLimit
     * of 0 or less means no cap. The cap is checked before the file check, so the loop stops once
     * the cap is reached. Example with limit 9: the paths "", "a.jpg" (exists) and "b.jpg"
     * (missing) yield one Uri, for a.jpg.
     */
    private static ArrayList<Uri> toUris(List<String> paths, int countLimit) {

        ArrayList<Uri> uris = new ArrayList<>();

        if (paths == null || paths.size() <= 0) {
            return uris;
        }

        for (String path : paths) {

            if (TextUtils.isEmpty(path)) {
                continue;
            }

            if (countLimit > 0 && uris.size() >= countLimit) {
                break;
            }
            File file = new File(path);

            if (!file.exists()) {
                continue;
            }
            Uri uri = Uri.fromFile(file);

            uris.add(uri);

        }


        return uris;

    }

    /**
     * An empty name short-circuits to false. Otherwise the package manager lookup decides, and
     * NameNotFoundException means not installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) return false;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);

            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
