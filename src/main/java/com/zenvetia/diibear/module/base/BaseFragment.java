package com.zenvetia.diibear.module.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zenvetia.diibear.event.ChildrenChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;

/**
 * A page of a screen: it inflates getLayoutId(), binds the views with ButterKnife, registers with
 * the EventBus, then runs initData(). When the guardian picks another child it reloads through
 * refreshData(). The helpers act through the BaseActivity that holds it.
 */
public abstract class BaseFragment extends Fragment {
    protected Activity context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected void initData() {
    }

    /** Reloads the page for the child now chosen. */
    public void refreshData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildrenChanged(ChildrenChangedEvent event) {
        refreshData();
    }

    public void showLoading() {
        ((BaseActivity) context).showLoading();
    }

    public void hideLoading() {
        ((BaseActivity) context).hideLoading();
    }

    public void showMessage(String text) {
        ((BaseActivity) context).showMessage(text);
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }
}
