package com.zenvetia.diibear.module.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.Backend;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.module.home.MainActivity;
import com.zenvetia.diibear.module.login.LoginActivity;
import com.zenvetia.diibear.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProfilePicUpActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.signIn();
    }

    @Test
    public void showsGuardianChildrenAndQrCodeAndTogglesTheLargeCode() throws Exception {
        ProfilePicUpActivity profile = Robolectric.buildActivity(ProfilePicUpActivity.class).setup().get();
        assertEquals("Alex Tan", profile.mUserNameTv.getText().toString());
        assertEquals("3 children", profile.mChildrenCountTv.getText().toString());
        Backend.await(() -> profile.rlSignCode.getVisibility() == View.VISIBLE);
        assertTrue(profile.imgSmallQRCode.getDrawable() != null);

        profile.imgSmallQRCode.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, profile.rlLargeQRCode.getVisibility());
        assertEquals(View.GONE, profile.imgSmallQRCode.getVisibility());
        profile.imgLargeQRCode.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, profile.rlLargeQRCode.getVisibility());
        assertEquals(View.VISIBLE, profile.imgSmallQRCode.getVisibility());
    }

    @Test
    public void editedProfileIsSavedAndShown() throws Exception {
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        EditText name = edit.findViewById(R.id.et_name);
        Backend.await(() -> "Alex Tan".equals(name.getText().toString()));
        name.setText("Alexandra Tan");
        ((EditText) edit.findViewById(R.id.et_address)).setText("3 Bishan Street");
        edit.findViewById(R.id.btn_save).performClick();
        Backend.await(edit::isFinishing);

        EditProfileActivity again = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        Backend.await(() -> "3 Bishan Street".equals(((EditText) again.findViewById(R.id.et_address)).getText().toString()));
        assertEquals("Alexandra Tan", DAOManager.getInstance(RuntimeEnvironment.getApplication()).getUser().getFullName());
        ProfilePicUpActivity profile = Robolectric.buildActivity(ProfilePicUpActivity.class).setup().get();
        assertEquals("Alexandra Tan", profile.mUserNameTv.getText().toString());
    }

    @Test
    public void logoutClearsTheSessionClosesTheHomeAndOpensLogin() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProfilePicUpActivity profile = Robolectric.buildActivity(ProfilePicUpActivity.class).setup().get();
        profile.btn_logout.performClick();
        assertTrue(profile.isFinishing());
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
        assertEquals("", AppGlobals.token);
        assertNull(AppGlobals.UserManager);
        assertEquals("", PrefUtil.getString("Properties_token"));
        assertNull(DAOManager.getInstance(RuntimeEnvironment.getApplication()).getUser());
    }
}
