package com.zenvetia.diibear.module.newsurvey.widget;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.newsurvey.SurveyWriteDetail;
import com.zenvetia.diibear.module.newsurvey.adapter.HtmlTextAdapter;

/**
 * What the six question widgets share: the number, the title, the required mark and warning, and
 * a container (ll_answer) for the answer views each widget builds in showAnswer().
 */
public abstract class SurveyQuestionView extends LinearLayout {
    protected SurveyWriteDetail detail;
    protected boolean readOnly;
    protected LinearLayout answerLayout;
    private final TextView title;

    public SurveyQuestionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.item_survey_question, this);
        answerLayout = findViewById(R.id.ll_answer);
        title = findViewById(R.id.text_item_title);
    }

    /** Shows the question numbered index + 1 with the answer it holds; readOnly lets nothing change. */
    public void setData(int index, boolean readOnly, SurveyWriteDetail detail) {
        this.detail = detail;
        this.readOnly = readOnly;
        ((TextView) findViewById(R.id.text_question_index)).setText(index + 1 + ".");
        title.setText(Html.fromHtml(String.valueOf(detail.getTitle())));
        findViewById(R.id.text_require_indicator).setVisibility(detail.isRequired() ? VISIBLE : INVISIBLE);
        showAnswer();
    }

    protected abstract void showAnswer();

    public SurveyWriteDetail getDetail() {
        return detail;
    }

    /** False while a required question lacks its answer. */
    public abstract boolean isValid();

    public void showRequiredWarning() {
        title.setTextColor(0xfff96f14);
        findViewById(R.id.text_required_warning).setVisibility(VISIBLE);
    }

    /** Per-post questions: the options' names as column heads, then one row per post. */
    protected void addPostRows(BaseQuickAdapter<SurveyWriteDetail.Option, ?> rows) {
        RecyclerView heads = new RecyclerView(getContext());
        heads.setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, detail.getOptions().size())));
        heads.setAdapter(new HtmlTextAdapter(R.layout.item_survey_option_name, detail.getOptions(), getContext()));
        answerLayout.addView(heads);
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setNestedScrollingEnabled(false);
        list.setAdapter(rows);
        answerLayout.addView(list);
    }

    /** Whether a post row's group (null until the row is shown) has a checked button. */
    static boolean anyChecked(ViewGroup group) {
        for (int i = 0; group != null && i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CompoundButton && ((CompoundButton) child).isChecked()) {
                return true;
            }
        }
        return false;
    }
}
