/*
 * Shows the signed-in guardian's profile: their name, their avatar over a blurred copy of it, a
 * count of children with a school, and a sign-in QR code fetched from the server. Each resume
 * fetches the QR code again and rebinds the fields from AppGlobals.UserManager. One QR bitmap
 * fills both a small thumbnail and a large view. Tapping either one runs animateQrCode, which
 * grows the large code into place or shrinks it away, swaps which of the two is visible, and posts
 * QrVisibilityEvent (false while the large code is up, true once it is gone). The logout button
 * clears the local session and opens login, and any LogoutEvent closes this screen.
 */
package com.zenvetia.diibear.module.profile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.event.LogoutEvent;
import com.zenvetia.diibear.event.QrVisibilityEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.login.LoginActivity;
import com.zenvetia.diibear.util.PrefUtil;
import com.zenvetia.diibear.util.QrCodeUtil;
import com.zenvetia.diibear.view.CustomerTextView;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ProfilePicUpActivity extends BaseActivity {

    @BindView(R.id.btn_logout)
    LinearLayout btn_logout;
    @BindView(R.id.rl_sign_code)
    RelativeLayout rlSignCode;
    @BindView(R.id.img_background)
    ImageView imgBackground;
    @BindView(R.id.img_small_QR_code)
    ImageView imgSmallQRCode;
    @BindView(R.id.img_large_QR_code)
    ImageView imgLargeQRCode;
    @BindView(R.id.rl_large_QR_code)
    RelativeLayout rlLargeQRCode;
    @BindView(R.id.user_avatar_iv)
    ImageView mUserAvatarIv;
    @BindView(R.id.user_name_tv)
    CustomerTextView mUserNameTv;
    @BindView(R.id.children_count_tv)
    CustomerTextView mChildrenCountTv;

    /**
     * Pixel sizes from dimens: smallQRContentSize is the edge of the generated bitmap, and the
     * ratio of largeQRCodeSize to smallQRCodeSize is the scale the large view animates to.
     */
    @BindDimen(R.dimen.qr_code_size)
    int smallQRCodeSize;
    @BindDimen(R.dimen.qr_code_inside_size)
    int smallQRContentSize;
    @BindDimen(R.dimen.qr_code_default_y)
    int smallQRCodeDefaultY;
    @BindDimen(R.dimen.qr_code_large_size)
    int largeQRCodeSize;
    @BindDimen(R.dimen.qr_code_large_start_y)
    int largeQRCodeAnimStartY;
    @BindDimen(R.dimen.qr_code_large_end_y)
    int largeQRCodeAnimEndY;

    /**
     * Fetches the sign-in code text and renders it to a bitmap; rlSignCode is made visible only
     * after a successful reply with a non-empty code, and failures leave it as it was.
     */
    private void loadSignQrCode() {
        HttpClient.get("/api/attendance/qrcode/", this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String response) {
                // Only a reply with both keys and status 1 yields the code; any other shape
                // returns null, which onSuccess drops like an empty code.
                JsonObject json = new JsonParser().parse(response).getAsJsonObject();
                if (json.has("status") && json.has("qrcode")) {
                    if (json.get("status").getAsInt() == 1) {
                        return json.get("qrcode").getAsString();
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) return;
                int size = smallQRContentSize;
                // The bitmap is square at smallQRContentSize pixels; the large view shows the same
                // bitmap and reaches its bigger size only through view scaling in animateQrCode.
                Bitmap bitmap = QrCodeUtil.createQrCode(
                        data,
                        size,
                        size,
                        Color.RED,
                        Color.RED,
                        Color.argb(0xFF, 0x00, 0x8F, 0xEA),
                        true,
                        null);
                if (bitmap != null) {
                    rlSignCode.setVisibility(View.VISIBLE);
                    imgSmallQRCode.setBackgroundResource(R.drawable.bg_qr_code);
                    imgSmallQRCode.setImageBitmap(bitmap);
                    imgLargeQRCode.setBackgroundResource(R.drawable.bg_qr_code);
                    imgLargeQRCode.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, String data) {

            }
        });

    }

    /**
     * Reads AppGlobals.UserManager directly, so it must be non-null whenever the screen resumes.
     */
    private void bindUserInfo() {
        mUserNameTv.setText(AppGlobals.UserManager.getFullName());
        int num = 0;
        // Only children whose school count is above zero are counted: with counts 0, 2 and 1, num
        // is 2 and the label reads "2 children", while 0 or 1 uses the singular, as in "0 child".
        for (ChildBean childBean : AppGlobals.UserManager.getChildren()) {
            if (childBean.getSchoolCount() > 0){
                num++;
            }
        }
        mChildrenCountTv.setText(num + " " + (num <= 1 ? "child" : "children"));
        Glide.with(context).load(AppGlobals.UserManager.getAvatar())
                .transition(new DrawableTransitionOptions().crossFade(1000))
                .into(mUserAvatarIv);
        // The same avatar is loaded a second time with a blur transformation into the background
        // view, so the header sits over a blurred copy of it.
        Glide.with(context).load(AppGlobals.UserManager.getAvatar())
                .transition(new DrawableTransitionOptions().crossFade(1000))
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(23, 4)))
                .into(imgBackground);
    }

    /**
     * Animates only the large code view, moving y, scaling and fading together over 300 ms. With
     * up=true it goes from scale 1 to large/small (1.0 to 3.0 for a 100 px small and 300 px large
     * size), from start y to end y, and from alpha 0 to 1 with overshoot. With up=false every pair
     * is swapped, so it runs back to scale 1, start y and alpha 0 without overshoot.
     */
    private void animateQrCode(final boolean up) {

        float sx, sy, ex, ey;
        sx = sy = 1f;
        // The float cast keeps the ratio fractional: 250 over 100 gives 2.5, not the 2 of int
        // division.
        ex = ey = (float) largeQRCodeSize * 1f / smallQRCodeSize;

        float ys = largeQRCodeAnimStartY;
        float ye = largeQRCodeAnimEndY;

        float alphaS, alphaE;

        AnimatorSet set = new AnimatorSet();

        if (up) {
            set.setInterpolator(new OvershootInterpolator());
            alphaS = 0f;
            alphaE = 1f;
        } else {
            float temp;
            temp = ys;
            ys = ye;
            ye = temp;

            set.setInterpolator(new AccelerateDecelerateInterpolator());
            temp = sx;
            sx = ex;
            ex = temp;
            // After the swap sx holds the large ratio and ex holds 1, and the y pair copies them
            // so both axes stay equal.
            sy = sx;
            ey = ex;
            alphaS = 1f;
            alphaE = 0f;
        }

        final ObjectAnimator yAnimator = ObjectAnimator.ofFloat(imgLargeQRCode, "y", ys, ye);
        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imgLargeQRCode, "scaleX", sx, ex);
        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imgLargeQRCode, "scaleY", sy, ey);
        final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(imgLargeQRCode, "alpha", alphaS, alphaE);
        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // When growing, visibility changes at the start, so the large container is on
                // screen while it scales and fades in.
                if (up) {
                    postEvent(new QrVisibilityEvent(false));
                    imgSmallQRCode.setVisibility(View.GONE);
                    rlLargeQRCode.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When shrinking, the large container is hidden only at the end, so the fade-out
                // is seen before the small code returns.
                if (!up) {
                    postEvent(new QrVisibilityEvent(true));
                    imgSmallQRCode.setVisibility(View.VISIBLE);
                    rlLargeQRCode.setVisibility(View.GONE);
                }
            }
        });
        set.playTogether(yAnimator, scaleXAnimator, scaleYAnimator, alphaAnimator);
        set.setDuration(300);
        set.start();
    }

    @OnClick(value = {R.id.btn_logout, R.id.img_large_QR_code, R.id.img_small_QR_code})
    void click(View v) {
        switch (v.getId()) {
            case R.id.img_small_QR_code:
                animateQrCode(true);
                break;
            case R.id.img_large_QR_code:
                animateQrCode(false);
                break;
            // Clears the local session (auto-login flag, stored token, globals, cached user and
            // children), tells the open screens, then opens login and finishes. No server logout
            // or push unregister happens on this path.
            case R.id.btn_logout:
                PrefUtil.putBoolean("autoLogin", false);
                PrefUtil.putString("Properties_token", "");
                AppGlobals.token = "";
                AppGlobals.UserManager = null;
                AppGlobals.currentChild = null;
                database.deleteUserAndChildren();
                postEvent(new LogoutEvent());
                startActivity(new Intent(context, LoginActivity.class));
                finish();
                break;
        }
    }

    /**
     * Ids with no case leave cls null, and nothing starts.
     */
    @OnClick({R.id.rl_edit_profile, R.id.rl_settings})
    void onClick(View v) {
        Class<?> cls = null;
        switch (v.getId()) {
            case R.id.rl_edit_profile:
                cls = EditProfileActivity.class;
                break;
            case R.id.rl_settings:
                cls = SettingActivity.class;
                break;
        }
        if (cls != null) {
            startActivity(new Intent(context, cls));
        }
    }

    /**
     * Reloads the QR code and header on every resume, so values changed while another screen was
     * on top show on return; each resume sends a new QR request.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onResume() {
        super.onResume();
        loadSignQrCode();
        bindUserInfo();
    }

    /** A logout closes the signed-out guardian's profile. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pickup;
    }
}
