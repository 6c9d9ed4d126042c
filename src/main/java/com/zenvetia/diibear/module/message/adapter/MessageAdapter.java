/*
 * Renders message search results with BaseQuickAdapter and the group_search_item layout. Each
 * Message row shows its content with the current keyword highlighted in green, the nickname (or
 * the send name when the nickname is empty), a Glide-loaded avatar and a formatted send time. The
 * date formats are created once in the constructor and reused on every convert call. The display
 * pattern reflects the date_format_String preference at construction. Rows already bound keep
 * their old highlight until they are bound again after setKeyword.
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
import com.zenvetia.diibear.model.Message;
import com.zenvetia.diibear.util.NetworkUtil;
import com.zenvetia.diibear.util.PrefUtil;
import com.zenvetia.diibear.util.StringUtils;
import com.zenvetia.diibear.view.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

    private DateFormat isoMillisFormat;
    private DateFormat isoFormat;
    private DateFormat minuteFormat;
    private DateFormat timeFormat;
    private String keyword;
    private SimpleDateFormat dateTimeFormat;

    public MessageAdapter(@Nullable List<Message> list) {
        super(R.layout.group_search_item, list);
        // Because 'Z' is quoted, it is matched as a plain letter, so the parsed value uses the
        // device's default time zone before NetworkUtil.toLocalTime is applied.
        isoMillisFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        timeFormat = new SimpleDateFormat("HH:mm");
        // The stored date pattern plus " HH:mm" forms the final display pattern. With no
        // preference saved, it is "yyyy-MM-dd HH:mm".
        dateTimeFormat = new SimpleDateFormat(
                PrefUtil.getString("date_format_String", "yyyy-MM-dd") + " HH:mm");
        keyword = "";
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        String target = item.getMsgContent();
        // Each occurrence of the keyword becomes a green font span once Html.fromHtml parses the
        // string. Markup already present in the message content is parsed as HTML as well.
        String fontContent = "<font color='#4bc47c'>" + keyword + "</font>";
        target = target.replace(keyword, fontContent);
        Spanned result = Html.fromHtml(target);

        // The view with id tv_time receives the highlighted message content, while the send time
        // goes into tv_new.
        helper.setText(R.id.tv_time, result);
        if (!StringUtils.isEmpty(item.getNickname())) {
            helper.setText(R.id.tv_name, item.getNickname());
        } else {
            helper.setText(R.id.tv_name, item.getSendName());
        }
        Glide.with(mContext.getApplicationContext()).load(item.getAvatar())
                .apply(new RequestOptions().error(R.drawable.default_user_avatar)
                .placeholder(R.drawable.default_user_avatar)).into((CircleImageView) helper.getView(R.id.student_imageview));
        TextView tvTime = helper.getView(R.id.tv_new);
        try {
            // A dot in the send time selects the millisecond pattern: ":05.123Z" uses .SSS, and
            // ":05Z" uses the plain pattern.
            DateFormat orgFormat = item.getSendTime().contains(".") ? isoMillisFormat:isoFormat;
            Date date = orgFormat.parse(item.getSendTime());
            long sendTime = NetworkUtil.toLocalTime(date.getTime());
            // Today's messages get HH:mm and other days yyyy-MM-dd HH:mm. The preference-based
            // format just below overwrites this text whenever it completes.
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
        // Only a ParseException reaches this line, and then the unparsed send time string is
        // displayed as is.
        tvTime.setText(item.getSendTime());

    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
