/*
 * Base for screens. onCreate sets context and the shared DAOManager, shows the layout from
 * getLayoutId() and binds the views. It registers with the default EventBus only when a @Subscribe
 * method exists, and calls initData() last, so subclasses find their views bound when initData
 * runs. The dialog, toast and message helpers move to the UI thread through runOnUiThread, which
 * runs the code at once when already on that thread. onDestroy unregisters from the EventBus.
 */
package com.zenvetia.diibear.module.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import butterknife.ButterKnife;

/**
 * A screen: it shows getLayoutId(), binds the views with ButterKnife, registers with the EventBus
 * when it has @Subscribe methods, then runs initData(). The helpers may be called from any thread.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate, so it is null until then.
     */
    protected Activity context;
    /** The dialog showLoading shows. */
    protected Dialog loadingDialog;
    protected DAOManager database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Set before setContentView and initData, so subclasses can use it in either.
        database = DAOManager.getInstance(this);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // EventBus register throws for a class with no @Subscribe methods, so this check keeps
        // screens without handlers from crashing.
        if (subscribes(getClass())) {
            EventBus.getDefault().register(this);
        }
        initData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    /** Reads the extras and fills the bound views. */
    protected void initData() {
    }

    /** Whether cls or a superclass declares an EventBus @Subscribe method. */
    static boolean subscribes(Class<?> cls) {
        // Walks up from the runtime class and stops at Object. A handler declared only in a parent
        // screen is found on a later step.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created on the first call and reused after that. It cannot be cancelled with
                // back, so only hideLoading closes it.
                if (loadingDialog == null) {
                    ProgressDialog dialog = new ProgressDialog(BaseActivity.this);
                    dialog.setMessage(getString(R.string.loading));
                    dialog.setCancelable(false);
                    loadingDialog = dialog;
                }
                // Does not show the dialog on a finishing activity, and does not show a dialog
                // that is already open a second time.
                if (!isFinishing() && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing when showLoading has never run or the dialog is already closed.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** A message the user confirms with OK. */
    public void showMessage(int resId) {
        showMessage(getString(resId));
    }

    public void showMessage(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    new AlertDialog.Builder(BaseActivity.this).setMessage(text)
                            .setPositiveButton(android.R.string.ok, null).show();
                }
            }
        });
    }

    public void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public void startActivityWithBundle(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }
}
