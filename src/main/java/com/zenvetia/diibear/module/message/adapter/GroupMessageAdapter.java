/*
 * Renders group message search results with BaseQuickAdapter and the group_search_item layout.
 * Each GroupMessage row shows its content with the current keyword highlighted in green, the
 * sender's nickname (or the send name when the nickname is empty), a Glide-loaded avatar and a
 * formatted time. All date formats are built once in the constructor and reused for every bind.
 * The display pattern comes from the date_format_String preference as read at construction.
 * setKeyword only stores the keyword, so rows already bound keep their old highlighting until they
 * are bound again.
 */
package com.zenvetia.diibear.module.message.adapter;

import android.text.Html;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.GroupMessage;
import com.zenvetia.diibear.util.NetworkUtil;
import com.zenvetia.diibear.util.PrefUtil;
import com.zenvetia.diibear.util.StringUtils;
import com.zenvetia.diibear.view.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GroupMessageAdapter extends BaseQuickAdapter<GroupMessage, BaseViewHolder> {
    private DateFormat isoMillisFormat;
    private DateFormat isoFormat;
    private DateFormat minuteFormat;
    private DateFormat timeFormat;
    private String keyword;
    private SimpleDateFormat dateTimeFormat;

    public GroupMessageAdapter(@Nullable List<GroupMessage> list) {
        super(R.layout.group_search_item, list);
        // The quoted 'Z' is matched as a literal letter, not as a zone, so the text is parsed in
        // the device's default time zone. The result then goes through NetworkUtil.toLocalTime.
        isoMillisFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        timeFormat = new SimpleDateFormat("HH:mm");
        // The preference pattern is followed by " HH:mm", so the default setting gives "yyyy-MM-dd
        // HH:mm".
        dateTimeFormat = new SimpleDateFormat(
                PrefUtil.getString("date_format_String", "yyyy-MM-dd") + " HH:mm");
        keyword = "";
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMessage item) {
        String target = item.getContent();
        // Every occurrence of the keyword is wrapped in a green font tag. Html.fromHtml then
        // parses the whole content as HTML, so any markup already in the message text is also
        // interpreted.
        String fontContent = "<font color='#4bc47c'>" + keyword + "</font>";
        target = target.replace(keyword, fontContent);
        Spanned result = Html.fromHtml(target);

        // The highlighted message content goes into the view whose id is tv_time, and the time
        // itself goes into tv_new below.
        helper.setText(R.id.tv_time, result);
        if (!StringUtils.isEmpty(item.getSend_nickname())) {
            helper.setText(R.id.tv_name, item.getSend_nickname());
        } else {
            helper.setText(R.id.tv_name, item.getSend_name());
        }
        Glide.with(mContext.getApplicationContext()).load(item.getAvatar())
                .apply(new RequestOptions().error(R.drawable.default_user_avatar)
                .placeholder(R.drawable.default_user_avatar)).into((CircleImageView) helper.getView(R.id.student_imageview));
        TextView tvTime = helper.getView(R.id.tv_new);
        try {
            // A dot marks a fractional-seconds part: text ending ":05.123Z" is parsed with the
            // .SSS pattern, and text ending ":05Z" with the plain one.
            DateFormat orgFormat = item.getCreated_time().contains(".") ? isoMillisFormat:isoFormat;
            Date date = orgFormat.parse(item.getCreated_time());
            long sendTime = NetworkUtil.toLocalTime(date.getTime());
            // Today's messages show only HH:mm, and older ones show yyyy-MM-dd HH:mm. Whenever the
            // preference-pattern format just below completes, it replaces this text.
            if (DateUtils.isToday(sendTime)) {
                tvTime.setText(timeFormat.format(new Date(sendTime)));
            } else {
                tvTime.setText(minuteFormat.format(new Date(sendTime)));
            }
            try {
                Date realDate = new Date(sendTime);
                tvTime.setText(dateTimeFormat.format(realDate));
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing throws ParseException, so the raw created_time string is shown
        // unchanged.
        tvTime.setText(item.getCreated_time());

    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
