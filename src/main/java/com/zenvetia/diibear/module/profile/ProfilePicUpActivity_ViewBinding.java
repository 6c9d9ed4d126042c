/*
 * Wires ProfilePicUpActivity for ButterKnife: nine view fields found in the source, two debouncing
 * click handlers, and six QR sizes read from dimension resources. Logout and both QR images go to
 * the activity's click method, and the edit-profile and settings rows go to onClick. unbind nulls
 * the view fields and drops the five listeners, and throws if it is called a second time.
 */
package com.zenvetia.diibear.module.profile;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

/**
 * Binds ProfilePicUpActivity's views and QR sizes. Logout and the two QR codes go to click, the
 * edit-profile and settings rows to onClick.
 */
public class ProfilePicUpActivity_ViewBinding implements Unbinder {
    private ProfilePicUpActivity target;

    private View[] clickViews;

    @UiThread
    public ProfilePicUpActivity_ViewBinding(ProfilePicUpActivity target) {
        // The decor view is the source, so the activity's layout must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProfilePicUpActivity_ViewBinding(final ProfilePicUpActivity target, View source) {
        this.target = target;

        // Each lookup throws when its id is missing or of another type, naming the field or method
        // in the message.
        target.btn_logout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btn_logout'", LinearLayout.class);
        target.rlSignCode = Utils.findRequiredViewAsType(source, R.id.rl_sign_code, "field 'rlSignCode'", RelativeLayout.class);
        target.imgBackground = Utils.findRequiredViewAsType(source, R.id.img_background, "field 'imgBackground'", ImageView.class);
        target.imgSmallQRCode = Utils.findRequiredViewAsType(source, R.id.img_small_QR_code, "field 'imgSmallQRCode'", ImageView.class);
        target.imgLargeQRCode = Utils.findRequiredViewAsType(source, R.id.img_large_QR_code, "field 'imgLargeQRCode'", ImageView.class);
        target.rlLargeQRCode = Utils.findRequiredViewAsType(source, R.id.rl_large_QR_code, "field 'rlLargeQRCode'", RelativeLayout.class);
        target.mUserAvatarIv = Utils.findRequiredViewAsType(source, R.id.user_avatar_iv, "field 'mUserAvatarIv'", ImageView.class);
        target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'mUserNameTv'", CustomerTextView.class);
        target.mChildrenCountTv = Utils.findRequiredViewAsType(source, R.id.children_count_tv, "field 'mChildrenCountTv'", CustomerTextView.class);

        // One listener object is shared by all the views it serves, so each call gets the tapped
        // view to tell them apart.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        };
        DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        };
        // Order matters here, because the loop below routes each view by its index.
        clickViews = new View[]{target.btn_logout, target.imgLargeQRCode, target.imgSmallQRCode,
                Utils.findRequiredView(source, R.id.rl_edit_profile, "method 'onClick'"),
                Utils.findRequiredView(source, R.id.rl_settings, "method 'onClick'")};
        for (int i = 0; i < clickViews.length; i++) {
            // Indices 0 to 2, logout and the two QR images, take click; 3 and 4, the edit-profile
            // and settings rows, take onClick.
            clickViews[i].setOnClickListener(i < 3 ? click : onClick);
        }

        // Dimensions are read once, in whole pixels for the screen density: 100dp on a density-3
        // screen gives 300.
        Resources res = source.getContext().getResources();
        target.smallQRCodeSize = res.getDimensionPixelSize(R.dimen.qr_code_size);
        target.smallQRContentSize = res.getDimensionPixelSize(R.dimen.qr_code_inside_size);
        target.smallQRCodeDefaultY = res.getDimensionPixelSize(R.dimen.qr_code_default_y);
        target.largeQRCodeSize = res.getDimensionPixelSize(R.dimen.qr_code_large_size);
        target.largeQRCodeAnimStartY = res.getDimensionPixelSize(R.dimen.qr_code_large_start_y);
        target.largeQRCodeAnimEndY = res.getDimensionPixelSize(R.dimen.qr_code_large_end_y);
    }

    @Override
    public void unbind() {
        ProfilePicUpActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so a repeat unbind fails the check above.
        this.target = null;

        // Only the view fields are nulled; the six int sizes keep their values.
        target.btn_logout = null;
        target.rlSignCode = null;
        target.imgBackground = null;
        target.imgSmallQRCode = null;
        target.imgLargeQRCode = null;
        target.rlLargeQRCode = null;
        target.mUserAvatarIv = null;
        target.mUserNameTv = null;
        target.mChildrenCountTv = null;

        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        // Dropping the array releases the five click views.
        clickViews = null;
    }
}
