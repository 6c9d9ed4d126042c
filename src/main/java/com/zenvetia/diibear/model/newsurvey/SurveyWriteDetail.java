package com.zenvetia.diibear.model.newsurvey;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.annotations.SerializedName;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.module.newsurvey.adapter.SurveryGridImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One question of a survey as the server sends it (type 0 single choice, 1 multiple choice, 2 text,
 * 3 remark, 4 attachment), with the answer it holds. Read from JSON with Gson and kept as JSON in
 * the answer cache; the transient fields are the screen's own and are never written.
 */
public class SurveyWriteDetail {
    private int id;
    private int type;
    private String title;
    private String remark_title;
    @SerializedName("is_required")
    private boolean required;
    private boolean need_sign;
    private boolean is_realname;
    /** True: the question is answered once per post (each person or thing it asks about). */
    private boolean check_post;
    /** The signature already given, on the first question of a filled survey. */
    private String signature;
    /** A text question's answer. */
    private String answer;
    private List<Option> options = new ArrayList<>();
    private List<Option> posts = new ArrayList<>();
    /** An attachment question's files already on the server. */
    private List<Option> files;
    private List<Option> post_answer;
    private int my_index;
    private int attach_index;
    private transient ArrayList<LocalMedia> selectList = new ArrayList<>();
    private transient SurveryGridImageAdapter surveryGridImageAdapter;
    private transient View attachment;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark_title() {
        return remark_title;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isNeed_sign() {
        return need_sign;
    }

    public boolean isIs_realname() {
        return is_realname;
    }

    public boolean isCheck_post() {
        return check_post;
    }

    public String getSignature() {
        return signature;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<Option> getOptions() {
        return options;
    }

    public List<Option> getPosts() {
        return posts;
    }

    public List<Option> getFiles() {
        return files;
    }

    public void setPost_answer(List<Option> post_answer) {
        this.post_answer = post_answer;
    }

    public int getMy_index() {
        return my_index;
    }

    public void setMy_index(int my_index) {
        this.my_index = my_index;
    }

    public int getAttach_index() {
        return attach_index;
    }

    public void setAttach_index(int attach_index) {
        this.attach_index = attach_index;
    }

    public List<LocalMedia> getSelectList() {
        return selectList;
    }

    public void setSelectList(ArrayList<LocalMedia> selectList) {
        this.selectList = selectList;
    }

    public SurveryGridImageAdapter getSurveryGridImageAdapter() {
        return surveryGridImageAdapter;
    }

    public void setSurveryGridImageAdapter(SurveryGridImageAdapter surveryGridImageAdapter) {
        this.surveryGridImageAdapter = surveryGridImageAdapter;
    }

    public View getAttachment() {
        return attachment;
    }

    public void setAttachment(View attachment) {
        this.attachment = attachment;
    }

    /**
     * An option, a post or a file of a question. Per-post questions keep the choice of each post
     * in their options' post_checked (one flag per post, in post order) and a post's remark and
     * text answer on the post.
     */
    public static class Option {
        private int id;
        private String name;
        private String file_url;
        /** A plain choice question: whether this option is picked. */
        private boolean answer;
        private String remark_title;
        private boolean remark_is_required;
        private boolean show_remark;
        private String option_answer_remark;
        private String content;
        private List<Boolean> post_checked;
        private List<String> post_remark;
        private transient RadioGroup radioGroup;
        private transient LinearLayout muiti;
        private transient RadioButton choiceRemark;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFile_url() {
            return file_url;
        }

        public boolean isAnswer() {
            return answer;
        }

        public void setAnswer(boolean answer) {
            this.answer = answer;
        }

        public String getRemark_title() {
            return remark_title;
        }

        public boolean isRemark_is_required() {
            return remark_is_required;
        }

        public boolean isShow_remark() {
            return show_remark;
        }

        public String getOption_answer_remark() {
            return option_answer_remark;
        }

        public void setOption_answer_remark(String option_answer_remark) {
            this.option_answer_remark = option_answer_remark;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<Boolean> getPost_checked() {
            return post_checked;
        }

        public void setPost_checked(List<Boolean> post_checked) {
            this.post_checked = post_checked;
        }

        public List<String> getPost_remark() {
            return post_remark;
        }

        public RadioGroup getRadioGroup() {
            return radioGroup;
        }

        public void setRadioGroup(RadioGroup radioGroup) {
            this.radioGroup = radioGroup;
        }

        public LinearLayout getMuiti() {
            return muiti;
        }

        public void setMuiti(LinearLayout muiti) {
            this.muiti = muiti;
        }

        public RadioButton getChoiceRemark() {
            return choiceRemark;
        }

        public void setChoiceRemark(RadioButton choiceRemark) {
            this.choiceRemark = choiceRemark;
        }
    }
}
