package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Stand-in for Android-PickerView, which no registry here serves: collects the look of a
 * one-column options picker (text size, initially selected index, colours of the cancel/confirm
 * bar, bottom sheet or centred dialog) and builds an {@link OptionsPickerView} from it.
 */
public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private int contentTextSize = 18;
    private int selectOption;
    private int titleBgColor = 0xFFF5F5F5;
    private int cancelColor = 0xFF057DFF;
    private int submitColor = 0xFF057DFF;
    private int titleColor = Color.BLACK;
    private boolean dialog;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Text size of the options, in sp. */
    public OptionsPickerBuilder setContentTextSize(int sp) {
        this.contentTextSize = sp;
        return this;
    }

    /** Index selected when the picker opens (clamped to the option list). */
    public OptionsPickerBuilder setSelectOptions(int option1) {
        this.selectOption = option1;
        return this;
    }

    /** Background colour of the bar holding Cancel and Confirm. */
    public OptionsPickerBuilder setTitleBgColor(int color) {
        this.titleBgColor = color;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        this.cancelColor = color;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        this.submitColor = color;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int color) {
        this.titleColor = color;
        return this;
    }

    /** False: full width at the bottom of the screen. True: a centred dialog. */
    public OptionsPickerBuilder isDialog(boolean isDialog) {
        this.dialog = isDialog;
        return this;
    }

    public OptionsPickerView build() {
        // The view's constructor is protected so that it adds nothing to the public API; an
        // (empty) anonymous subclass may call it from this package.
        return new OptionsPickerView(context, listener, contentTextSize, selectOption, titleBgColor,
                cancelColor, submitColor, titleColor, dialog) {
        };
    }
}
