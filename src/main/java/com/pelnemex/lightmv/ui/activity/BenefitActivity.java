/*
 * Presents membership plans and the user's account status, and sends the user to an outside
 * checkout page for the chosen plan. onCreate binds the layout with a PlanClickHandler, fills the
 * title bar and fixed prices, and selects the yearly row. onStart refreshes the name, avatar and
 * VIP badge, then asks VipApi for fresh VIP data; a successful reply is stored in AccountManager2
 * and the badge is redrawn. The three plan rows act as a single choice through their selected
 * state, which the buy buttons read to build the checkout URL that is opened through an
 * ACTION_VIEW intent.
 */
package com.pelnemex.lightmv.ui.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelnemex.common.LanguageUtil;
import com.pelnemex.common.date.SessionIds;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.lightmv.account.AccountManager;
import com.pelnemex.lightmv.account.AccountManager2;
import com.pelnemex.lightmv.account.api.VipApi;
import com.pelnemex.lightmv.account.bean.UserInfo;
import com.pelnemex.lightmv.databinding.BenefitBaseBinding;
import com.pelnemex.lightmv.ui.bar.TitleBar;
import com.pelnemex.lightmv.ui.util.ImageOptions;
import com.pelnemex.lightmv.ui.util.ViewUtils;
import com.pelnemex.sheyingtup.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class BenefitActivity extends CommonActivity {

    private BenefitBaseBinding binding;
    private CommonActivity activity;
    /**
     * Prefix for the log message written when the VIP request fails.
     */
    private String logTag = "BenefitActivity";
    /**
     * Computed once when the activity object is created. Only the exact language "zh_CN" picks the
     * yuan prices and the Chinese store; every other language gets the dollar prices and the other
     * store.
     */
    private final boolean isChinese = "zh_CN".equals(LanguageUtil.getLanguage());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        //获取绑定视图
        binding = DataBindingUtil.setContentView(activity, R.layout.activity_benefit);
        //设置绑定单击事件
        binding.setHandler(new PlanClickHandler());
        //获取主界面视图（获取绑定的XML中的主界面对应的视图）
        View view = binding.getRoot();
        //设置主界面视图
        setupViews(view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen, for example from the checkout page
        // in a browser, reloads the account and VIP state.
        refreshUserInfo();
    }

    private void setupViews(View view) {
        //设置标题栏
        TitleBar titleBar = TitleBar.create(view);
        //标题（获取标题栏中的文字内容，从”R“中读取数据并设置到标题栏）
        titleBar.titleText.setText(R.string.user_benefit);
        //设置按钮单击事件(返回按钮)
        titleBar.leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出当前Activity
                finishWithAnimation();
            }
        });
        //设置价格（获取XML中的当前值，获取布尔值，设置文本）
        binding.tvYearPrice.setText(isChinese?"¥99":"$59.95");
        binding.tvQuarterPrice.setText(isChinese?"¥59":"$39.95");
        binding.tvMonthPrice.setText(isChinese?"¥39":"$19.95");
        //将该视图标记为所选项目(获取当前选项，设置布尔值）
        binding.rlVipYear.setSelected(true);
    }

    public void refreshUserInfo() {
        // Does nothing while the activity is finishing or before onCreate has bound the layout,
        // since every step below writes into the binding.
        if (isFinishing() || binding == null) {
            return;
        }

        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        // The user counts as signed in only when the stored info, its nested profile and
        // AccountManager's login flag all agree; otherwise the placeholder name and the default
        // portrait are shown.
        if (userInfo == null || userInfo.getUserInfo() == null || !AccountManager.getInstance().isLogin()) {
            //未登录状态下设置昵称和头像
            binding.tvUserName.setText(R.string.user_unlogin);
            binding.ivUserPortrait.setImageResource(R.mipmap.user_portrait_df);
        } else {
            //设置昵称和头像
            binding.tvUserName.setText(userInfo.getUserInfo().getNickname());
            loadAvatar(binding.ivUserPortrait, userInfo.getUserInfo().getAvatar());
        }

        // The badge is drawn first from the VIP data already held by AccountManager2 and drawn
        // again when loadVipInfo gets a successful reply.
        updateVipBadge();
        loadVipInfo();
    }

    private void updateVipBadge() {
        // The icon is sized to 26 dp in pixels, because setCompoundDrawables uses the drawable's
        // bounds exactly as set.
        int dp26 = ViewUtils.dpToPx(getApplicationContext(), 26);
        if (AccountManager2.getInstance().isVip()) {//会员
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_vip_gold);
            drawable.setBounds(new Rect(0, 0, dp26, dp26));
            binding.tvVipType.setCompoundDrawables(drawable, null, null, null);
            long time = AccountManager2.getInstance().getExpireTime();
            //已过期
            if (time <= 0) {
                // An expire time of zero or less shows the expired text even though isVip()
                // reported a member.
                binding.tvVipType.setText(R.string.user_expire_out);
            } else {
                // The expire time is multiplied by 1000, so it is read as seconds and formatted
                // from milliseconds.
                String timeStr = SessionIds.formatDate(time * 1000, "yyyy/MM/dd");
                binding.tvVipType.setText(getString(R.string.user_expire_date, timeStr));
            }
        } else {//普通用户
            Drawable drawable = getResources().getDrawable(R.mipmap.freevip);
            drawable.setBounds(new Rect(0, 0, dp26, dp26));
            binding.tvVipType.setCompoundDrawables(drawable, null, null, null);
            binding.tvVipType.setText(R.string.user_free_vip);
        }
    }

    /**
     * 获取会员信息
     */
    private void loadVipInfo() {
        VipApi.getVipInfo(AccountManager.getInstance().getUserInfo(), new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(e,logTag + " asyncLoadVipInfo onError: ");
            }

            @Override
            public void onResponse(String response, int id) {
                // A null body is ignored. Any other body must be JSON whose status is "1" before
                // its data field is stored and the badge redrawn; a parse error is printed and the
                // previous VIP state stays.
                if (response == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    String data = jsonObject.optString("data");
                    // optString turns a numeric status into text, so a JSON number 1 matches here
                    // as well as the string "1".
                    if ("1".equals(status)) {
                        AccountManager2.getInstance().setVipInfo(data);
                        updateVipBadge();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadAvatar(ImageView imageView, String url) {
        //配置显示参数
        ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.getInstance().getPortraitOptions(), null);
    }


    /**
     * Bound into the layout as its click handler. Tapping a plan row changes the selection, and
     * both buy buttons go to checkout.
     */
    public class PlanClickHandler {

        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.rl_vip_year: {
                    // Each row selects only itself; openCheckout reads the rows in the order
                    // year, quarter, month.
                    binding.rlVipYear.setSelected(true);
                    binding.rlVipQuarter.setSelected(false);
                    binding.rlVipMonth.setSelected(false);
                }
                break;

                case R.id.rl_vip_quarter: {
                    binding.rlVipYear.setSelected(false);
                    binding.rlVipQuarter.setSelected(true);
                    binding.rlVipMonth.setSelected(false);
                }
                break;

                case R.id.rl_vip_month: {
                    binding.rlVipYear.setSelected(false);
                    binding.rlVipQuarter.setSelected(false);
                    binding.rlVipMonth.setSelected(true);
                }
                break;

                case R.id.tv_buy_now:
                // Both buttons lead to the same checkout step.
                case R.id.tv_buy_recover: {
                    boolean planAChecked = binding.rlVipYear.isSelected();
                    boolean planBChecked = binding.rlVipQuarter.isSelected();
                    boolean planCChecked = binding.rlVipMonth.isSelected();
                    // The flags are read from the rows' selected state at the moment of the tap.
                    openCheckout(planAChecked, planBChecked, planCChecked);
                }
                break;

                default:
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithAnimation();
    }

    /**
     * Only the first selected plan is used; with no row selected the URL part stays empty.
     */
    private void openCheckout(boolean planA, boolean planB, boolean planC) {
        StringBuilder sb = new StringBuilder();
        if (planA) {
            sb.append(isChinese ? "https://www.store-cn.example/order?product_id=18180284_Y"
                    : "https://shop.store.example/order/checkout.php?PRODS=13983014&CART=1&CARD=2");
        } else if (planB) {
            sb.append(isChinese ? "https://www.store-cn.example/order?product_id=18180283_Q"
                    : "https://shop.store.example/order/checkout.php?PRODS=23149886&CART=1&CARD=2");
        } else if (planC) {
            sb.append(isChinese ? "https://www.store-cn.example/order?product_id=18180293_M"
                    : "https://shop.store.example/order/checkout.php?PRODS=13983013&CART=1&CARD=2");
        }

        // Only the Chinese store URL gets extra parameters, and the identity token is added only
        // when user info is present. Example: yearly plan under zh_CN with a user gives that
        // plan's store URL, then "&pelnemex", then "&identity_token=" with the token.
        if(isChinese){
            sb.append("&pelnemex");
            UserInfo userInfo = AccountManager.getInstance().getUserInfo();
            if (userInfo != null) {
                sb.append("&identity_token=").append(userInfo.getIdentity_token());
            }
        }

        openUrl(sb.toString());
    }

    /**
     * 打开订单页面
     * @param url 订单网页
     */
    public void openUrl(String url) {
        // A failure to parse the URL or start an activity, for example when no app can handle the
        // URI, is caught and printed, so the screen stays open.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
