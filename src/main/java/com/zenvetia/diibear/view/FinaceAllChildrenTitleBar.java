/*
 * A custom title bar that inflates a shared layout, reads XML attributes, and configures a back
 * button, a title, a right-hand action and an optional child selector. The right-hand slot shows
 * either an image or text, never both. When child selection is on, tapping the bar toggles a popup
 * listing the user's children, sorted by a saved order, with an "all children" entry (id -1) when
 * there is more than one child. Picking an entry posts RecordKey and ChildrenChangedEvent on
 * EventBus and reports to analytics. Picking a real child also reorders, persists and sets
 * AppGlobals.currentChild.
 */
package com.zenvetia.diibear.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.j256.ormlite.dao.ForeignCollection;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.event.ChildrenChangedEvent;
import com.zenvetia.diibear.module.financenew.adapter.RecordKey;
import com.zenvetia.diibear.module.home.adapter.ChildSelectorAdapter;
import com.zenvetia.diibear.util.AnalyticsUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PrefUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FinaceAllChildrenTitleBar extends RelativeLayout {
    private ImageView leftActionImg, rightActionImg;
    private TextView rightActionText;
    private CustomerTextView titleText, childNameText;
    private RelativeLayout titleBarLayout;
    private PopupWindow popupWindow;
    /**
     * The adapter wraps this same list instance, so setChildren and the click handler change it in
     * place instead of replacing it.
     */
    private ArrayList<ChildBean> children;
    private ChildSelectorAdapter childAdapter;
    /**
     * The down arrow shown to the right of the title while child selection is on. Its bounds are
     * set once so it can be passed to setCompoundDrawables.
     */
    private Drawable arrowDrawable;
    /**
     * Overwritten from the canSelectChild attribute, which defaults to false, when the constructor
     * calls setCanSelectChild.
     */
    private boolean canSelectChild = true;

    public FinaceAllChildrenTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FinaceAllChildrenTitleBar(final Context context, AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RelativeLayout.inflate(context, R.layout.layout_title, this);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.TitleBar, defStyleAttr, 0);

        // title can be string or string resource
        String title = a.getString(R.styleable.TitleBar_barTitle);
        String rightText = a.getString(R.styleable.TitleBar_rightText);
        // This local shadows the field. The field takes this value only through the
        // setCanSelectChild call below.
        boolean canSelectChild = a.getBoolean(R.styleable.TitleBar_canSelectChild, false);
        // -1 marks a missing icon. setLeftIcon and setRightIcon hide the image for any id that is
        // not positive.
        int leftIcon = a.getResourceId(R.styleable.TitleBar_leftIcon, -1);
        int rightIcon = a.getResourceId(R.styleable.TitleBar_rightIcon, -1);
        leftActionImg = findViewById(R.id.img_title_left_action);
        rightActionImg = findViewById(R.id.img_title_right_action);
        rightActionText = findViewById(R.id.text_right_action);
        titleText = findViewById(R.id.text_time);
        childNameText = findViewById(R.id.text_title_child_name);
        titleBarLayout = findViewById(R.id.rel_layout_title_bar);

        // Bounds must be set explicitly because setCompoundDrawables, unlike its
        // WithIntrinsicBounds variant, draws a drawable with its bounds as given.
        arrowDrawable = context.getResources().getDrawable(R.drawable.arrow_down);
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(),
                arrowDrawable.getMinimumHeight());
        // Adds the arrow's width to the left padding, matching the width the arrow takes on the
        // right when setCanSelectChild shows it.
        titleText.setPadding(titleText.getPaddingLeft() + arrowDrawable.getMinimumWidth(),
                titleText.getPaddingTop(), titleText.getPaddingRight(),
                titleText.getPaddingBottom());

        children = new ArrayList<ChildBean>();

        // These setters need the views found above. setCanSelectChild may also fill children,
        // which is why the list is created first.
        setTitle(title);
        setCanSelectChild(canSelectChild);
        setLeftIcon(leftIcon);
        setRightIcon(rightIcon);
        setRightText(rightText);
        // set right image

        // A right text, set just above, keeps the right slot.
        if (rightIcon != -1 && TextUtils.isEmpty(rightText)) {
            rightActionImg.setVisibility(VISIBLE);
            rightActionImg.setImageResource(rightIcon);
        } else {
            rightActionImg.setVisibility(GONE);
        }

        // Read before recycle, because a TypedArray must not be used after it is recycled.
        boolean showBack = a.getBoolean(R.styleable.TitleBar_showBack, true);
        a.recycle();

        // Must run after setCanSelectChild has filled children, so the adapter created here starts
        // with that data.
        initChildSelector();

        if (showBack) {
            // The default back action finishes the host Activity. For any other context the left
            // image keeps whatever setLeftIcon set.
            if (context instanceof Activity) {
                setLeftActionIcon(R.drawable.ic_action_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity) context).finish();
                    }
                });
            }

        } else {
            leftActionImg.setVisibility(View.GONE);
        }

    }

    private void initChildSelector() {
        View popupcontent = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_child_selector, null);
        popupWindow = new PopupWindow(popupcontent, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 点击外部关闭
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#eeeeee")));
        // 授予焦点以正确的按键
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // Re-applies the flag stored by the constructor's earlier call, reloading children from
        // UserManager when available. It runs before the adapter below exists, and the adapter
        // then wraps that same list.
        setCanSelectChild(canSelectChild);
        popupWindow.setAnimationStyle(R.style.ChildSelectPopAnim);
        // 绑定数据
        ListView list = popupcontent.findViewById(R.id.list_child_selector);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 || position <= (children.size() - 1)) {
                    // Id -1 is the "all children" entry built in prepareChildList. Choosing it
                    // posts a RecordKey with id -1 and leaves the list order and
                    // AppGlobals.currentChild unchanged.
                    if (children.get(position).getId() == -1) {
                        childNameText.setText(children.get(position).getFullname());
                        EventBus.getDefault().post(new RecordKey(children.get(position).getId(), children.get(position).getFullname()));
                        EventBus.getDefault().post(new ChildrenChangedEvent());
                        AnalyticsUtils.onChildChanged();
                        dismissPopup();
                        return;
                    }
                    // Moves the picked child to the front, just after the id -1 entry when there is
                    // one, then renumbers every real child 0..n-1. The order is written both to the
                    // DAO and to the "childLocalIndex" preference as {"<id>":"<index>"}. For
                    // example, picking position 2 of [A,B,C] saves C=0, A=1, B=2.
                    int first = children.get(0).getId() == -1 ? 1 : 0;
                    ChildBean childBean = children.remove(position);
                    children.add(first, childBean);
                    DAOManager daoManager = DAOManager.getInstance(getContext());
                    com.google.gson.JsonObject indexObject = new com.google.gson.JsonObject();
                    // Starting at first skips the id -1 entry, so only real children get a
                    // localIndex and a DAO update.
                    for(int i = first; i < children.size(); i++) {
                        ChildBean item = children.get(i);
                        item.setLocalIndex(i - first);
                        daoManager.updateChild(item);
                        indexObject.addProperty(String.valueOf(item.getId()), String.valueOf(i - first));
                    }
                    // 顺便存储一下child列表的顺序
                    PrefUtil.putString("childLocalIndex",
                            indexObject.toString());
                    // The chosen child is already at the front of the real children. Setting it
                    // global, like the label, must come before the events so listeners read the
                    // new choice.
                    AppGlobals.currentChild = childBean;
                    childNameText.setText(AppGlobals.currentChild.getFullname());
                    EventBus.getDefault().post(new RecordKey(childBean.getId(), childBean.getFullname()));
                    EventBus.getDefault().post(new ChildrenChangedEvent());
                    AnalyticsUtils.onChildChanged();
                    dismissPopup();
                }

            }
        });
        // ListView and popup are built once. Later data changes reach the screen through
        // notifyDataSetChanged in showPopup.
        childAdapter = new ChildSelectorAdapter(children);
        list.setAdapter(childAdapter);

    }

    public void setTitle(@StringRes int resid) {
        titleText.setText(resid);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setRightActionVisible(int visible) {
        rightActionText.setVisibility(visible);
    }

    public void setRightImageActionVisible(int visible) {
        rightActionImg.setVisibility(visible);
    }

    public String getTitle() {
        return this.titleText.getText().toString();
    }

    public ImageView getTitleLeftActionImg() {
        return this.leftActionImg;
    }

    /**
     * 会覆盖setCanSelectChild所设置的标题栏点击监听
     *
     * @param listener 监听
     */
    public void setTitleClicklistener(View.OnClickListener listener) {
        // A non-null listener ensures the list and popup exist. A null listener only clears the
        // bar's click handling.
        if (listener != null) {
            if (children == null) {
                children = new ArrayList<ChildBean>();
            }
            if (popupWindow == null) {
                initChildSelector();
            }
        }
        titleBarLayout.setOnClickListener(listener);
    }

    /**
     * True shrinks the title to 16sp, shows the child name and arrow, and makes a bar tap toggle
     * the popup. False hides them, removes the tap handler and restores 18sp.
     */
    public void setCanSelectChild(boolean flag) {
        canSelectChild = flag;

        if (canSelectChild) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            childNameText.setVisibility(View.VISIBLE);
            // Children are loaded only when UserManager and its collection exist. Otherwise the
            // list keeps its previous contents.
            if (AppGlobals.UserManager != null && AppGlobals.UserManager.getChildren() != null) {
                setChildren(AppGlobals.UserManager.getChildren());
            }
            titleText.setCompoundDrawables(null, null, arrowDrawable, null);
            titleBarLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (popupWindow.isShowing()) {
                        dismissPopup();
                    } else {
                        showPopup();
                    }
                }
            });
        } else {
            childNameText.setVisibility(View.GONE);
            titleText.setCompoundDrawables(null, null, null, null);
            titleBarLayout.setOnClickListener(null);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
    }

    public void setLeftAction(View.OnClickListener listener) {
        leftActionImg.setOnClickListener(listener);
    }

    /**
     * Used with the attribute value, so the default -1 hides the left image.
     */
    public void setLeftIcon(int icon) {
        if (icon > 0) {
            leftActionImg.setImageResource(icon);
            leftActionImg.setVisibility(View.VISIBLE);
        } else {
            leftActionImg.setVisibility(View.GONE);
        }
    }

    public void setLeftIconClick(@NonNull OnClickListener listener) {

       // A null listener hides the left image and leaves its previous click listener attached.
       if (listener == null) {
           leftActionImg.setVisibility(View.GONE);
       } else {
           leftActionImg.setVisibility(View.VISIBLE);
           leftActionImg.setOnClickListener(listener);
       }
    }

    /**
     * The same listener goes on both the image and the text, so whichever one currently fills the
     * right slot responds.
     */
    public void setRightAction(View.OnClickListener listener) {
        rightActionImg.setOnClickListener(listener);
        rightActionText.setOnClickListener(listener);
    }

    /**
     * A positive id shows the image and hides the right text. Otherwise only the image is hidden.
     */
    public void setRightIcon(int icon) {
        if (icon > 0) {
            rightActionImg.setVisibility(VISIBLE);
            rightActionImg.setImageResource(icon);
            rightActionText.setVisibility(GONE);
        } else {
            rightActionImg.setVisibility(GONE);
        }
    }

    public void setRightTextColor(@ColorInt int textColor) {
        rightActionText.setTextColor(textColor);
    }

    /**
     * Empty or null text is ignored, leaving the right slot as it was. Otherwise the text replaces
     * the image.
     */
    public void setRightText(String rightText) {
        if (TextUtils.isEmpty(rightText)) {
            return;
        }
        rightActionImg.setVisibility(GONE);
        rightActionText.setVisibility(VISIBLE);
        rightActionText.setText(rightText);

    }

    /**
     * Takes a string resource id. Non-positive ids are ignored, just as empty text is in the
     * String overload.
     */
    public void setRightText(int rightText) {
        if (rightText <= 0) {
            return;
        }
        rightActionImg.setVisibility(GONE);
        rightActionText.setVisibility(VISIBLE);
        rightActionText.setText(rightText);

    }

    public void setLeftActionIcon(int icon,
                                  View.OnClickListener clickListener) {
        if (icon <= 0) {
            leftActionImg.setVisibility(View.GONE);
        } else {
            leftActionImg.setVisibility(View.VISIBLE);
            leftActionImg.setImageResource(icon);
            leftActionImg.setOnClickListener(clickListener);
        }
    }

    public void setChildName(String childName) {
        childNameText.setText(childName);
    }

    /**
     * Null or empty input leaves the current list untouched. Otherwise the list is cleared and
     * rebuilt, then sorted and labelled by prepareChildList.
     */
    public void setChildren(ForeignCollection<ChildBean> childColl) {
        if (childColl != null && childColl.size() > 0) {
            if (children == null) {
                children = new ArrayList<ChildBean>();
            }
            children.clear();

            // Reads the id-to-index map that the item click handler writes, for example
            // {"7":"0","3":"1"}. Indices are stored as strings, and getAsInt parses them.
            String itemIndex = PrefUtil.getString("childLocalIndex", "");
            com.google.gson.JsonObject itemJson = null;
            if(!TextUtils.isEmpty(itemIndex)) {
                itemJson = new com.google.gson.JsonParser().parse(itemIndex).getAsJsonObject();
            }
            for (ChildBean item : childColl) {
                // Children with no school count are left out of the selector entirely. If none
                // remain, prepareChildList returns early and the label and currentChild keep their
                // old values.
                if (item.getSchoolCount() > 0) {
                    long id = item.getId();
                    if(itemJson != null && itemJson.has(String.valueOf(id))) {
                        item.setLocalIndex(itemJson.get(String.valueOf(id)).getAsInt());
                    } else {
                        // Saved indices run from 0 to n-1, so children with no saved entry sort
                        // after all of them. Collections.sort is stable, so those unsaved children
                        // keep their collection order among themselves.
                        item.setLocalIndex(Integer.MAX_VALUE / 2);
                    }
                    children.add(item);
                }
            }
            prepareChildList();
        }

    }



    /**
     * Sorts by localIndex and makes the first real child current. With two or more children it
     * prepends the "all children" entry. For example, B(1) and A(0) become [All, A, B], with
     * currentChild A and the label showing All.
     */
    private void prepareChildList() {
        if (children.size() <= 0) {
            return;
        }

        Collections.sort(children, new Comparator<ChildBean>() {
            @Override
            public int compare(ChildBean o1, ChildBean o2) {
                if (o1.getLocalIndex() > o2.getLocalIndex()) {
                    return 1;
                } else if (o1.getLocalIndex() < o2.getLocalIndex()) {
                    return -1;
                }
                return 0;
            }
        });
        LogUtil.debug("xyz children s222222ize 3:" + children.size());
        // Taken before the "all children" entry is inserted, so currentChild is always a real
        // child even when the label shows the combined entry.
        AppGlobals.currentChild = children.get(0);

        // A single child gets no combined entry, so its own name becomes the label.
        if (children.size() > 1) {
            ChildBean allChildbean = new ChildBean();
            allChildbean.setId(-1);
            allChildbean.setFullname(getContext().getResources().getString(R.string.finace_pay_total_all_children));
            children.add(0, allChildbean);
        }

        childNameText.setText(children.get(0).getFullname());
    }

    /**
     * Does nothing while selection is off or the popup is already open. Otherwise it refreshes the
     * adapter, since children may have been rebuilt or reordered since the last show.
     */
    public void showPopup() {
        if (!canSelectChild) {
            return;
        }
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                return;
            }
            if (childAdapter != null) {
                childAdapter.notifyDataSetChanged();
            }
            // Anchored to the whole bar, so the full-width popup opens directly below it.
            popupWindow.showAsDropDown(this);
        }
    }

    /**
     * Does nothing while child selection is off, whatever the popup's current state.
     */
    public void dismissPopup() {
        if (!canSelectChild) {
            return;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

    }
}
