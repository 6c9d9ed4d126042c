/*
 * Binds each CalendarEve into one timeline row. The row's title colour and dot colour come from
 * getCurrentTime(). The rest of the row depends on getKind(): kind 1 shows a title, a description,
 * an optional coloured type badge and a day count with a start-to-end range, and kind 2 shows an
 * event name, a fixed green badge and one date with a start and end time. Dates are shown as
 * received when the "date_format" preference is 0. Otherwise they are reparsed with dateTimeFormat
 * and printed with displayFormat. The row's position within events decides which timeline
 * connectors are visible.
 */
package com.zenvetia.diibear.module.mycalendar.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.CalendarEve;
import com.zenvetia.diibear.util.DateUtil;
import com.zenvetia.diibear.util.PrefUtil;
import com.zenvetia.diibear.view.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarAdapter extends BaseQuickAdapter<CalendarEve, BaseViewHolder> {
    /**
     * Replaced in the constructor by the list passed to the adapter. It is read only for its size,
     * which tells convert which row is last.
     */
    private List<CalendarEve> events = new ArrayList<>();
    /**
     * Reads the first 16 characters of a server date once any "T" is replaced by a space. For
     * example, "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd HH:mm" before parsing.
     */
    private SimpleDateFormat dateTimeFormat;
    /**
     * The user's date pattern followed by " HH:mm", built once in the constructor, so a preference
     * change made after the adapter exists is not reflected here.
     */
    private SimpleDateFormat displayFormat;


    public CalendarAdapter(@Nullable List<CalendarEve> data) {
        super(R.layout.my_son_calendar, data);
        this.events = data;
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Falls back to "yyyy-MM-dd" when no date pattern is stored, which matches the raw server
        // layout.
        displayFormat = new SimpleDateFormat(PrefUtil.getString("date_format_String", "yyyy-MM-dd") + " HH:mm");
    }

    @Override
    protected void convert(BaseViewHolder helper, CalendarEve item) {
        TextView titleView = helper.getView(R.id.activity_type);
        TextView badgeView = helper.getView(R.id.my_activity);
        View viewBottom = helper.getView(R.id.view_bottom);
        View viewTop = helper.getView(R.id.view_top);
        CircleImageView imageView = helper.getView(R.id.img_point);
        // -1 gets grey text and a pale dot, while 0 and 1 get the same dark text and strong dot.
        // Any other value sets no colours, so the row keeps whatever colours it had before.
        if (item.getCurrentTime() == 0) {
            titleView.setTextColor(Color.parseColor("#262626"));
            imageView.setImageDrawable(new ColorDrawable(Color.parseColor("#4BC57C")));
        } else if (item.getCurrentTime() == -1) {
            titleView.setTextColor(Color.parseColor("#8C8C8C"));
            imageView.setImageDrawable(new ColorDrawable(Color.parseColor("#B3EFCB")));
        } else if (item.getCurrentTime() == 1) {
            titleView.setTextColor(Color.parseColor("#262626"));
            imageView.setImageDrawable(new ColorDrawable(Color.parseColor("#4BC57C")));
        }
        // Kind 1 fills both title lines and builds "N day(s) (start to end)" in activity_content.
        if (item.getKind() == 1) {
            titleView.setText(item.getTitle());
           helper.setText(R.id.activity_title,item.getDescribe());
            if (item.getType() != null && !TextUtils.isEmpty(item.getType().getTitle())) {
                badgeView.setVisibility(View.VISIBLE);
                // mutate() gives this row its own copy of the background, so recolouring it does
                // not change the badges in other rows that share the same drawable. The cast
                // assumes the layout gives the badge a shape background.
                GradientDrawable drawable = (GradientDrawable) badgeView.getBackground().mutate();
                // The type colour must be a string Color.parseColor accepts, such as "#RRGGBB".
                // This line is outside the try blocks, so a bad value is not caught here.
                drawable.setColor(Color.parseColor(item.getType().getColor()));
                badgeView.setBackground(drawable);
                badgeView.setText(item.getType().getTitle());
            } else {
                badgeView.setVisibility(View.GONE);
            }
            // Cleared first so the row shows no range text when either date is empty or fails to
            // parse.
            helper.setText(R.id.activity_content, "");
            if (!TextUtils.isEmpty(item.getDate_start()) && !TextUtils.isEmpty(item.getDate_end())) {
                StringBuffer stringBuffer = new StringBuffer();
                try {
                    // Only the first 10 characters, the date part, are compared, so the times of
                    // day do not affect the count.
                    int days = DateUtil.daysBetween(DateUtil.parseDate(item.getDate_start().substring(0, 10)),
                            DateUtil.parseDate(item.getDate_end().substring(0, 10)));
                    stringBuffer.append(String.valueOf(days));
                    stringBuffer.append(" ");
                    // Only counts above 1 take the plural string, so 0 and 1 both use the
                    // singular.
                    if (days > 1) {
                        stringBuffer.append(mContext.getResources().getString(R.string.txt_calendar_days));
                    } else {
                        stringBuffer.append(mContext.getResources().getString(R.string.txt_calendar_day));
                    }
                    // This inner catch keeps the day count in the buffer even when the range part
                    // cannot be built.
                    try {
                        if (PrefUtil.getInt("date_format", 0) == 0) {
                            stringBuffer.append(" ");
                            stringBuffer.append("(");
                            // With format 0 the server text is shown as is. For example,
                            // "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd HH:mm".
                            String dateStart = item.getDate_start().substring(0, 16).replace("T", " ");
                            String dateEnd = item.getDate_end().substring(0, 16).replace("T", " ");
                            stringBuffer.append(dateStart);
                            stringBuffer.append(mContext.getResources().getString(R.string.calendar_to_date));
                            stringBuffer.append(dateEnd);
                            stringBuffer.append(")");
                        } else {
                            // The string is parsed and then reformatted, so only the date layout
                            // changes and the time stays HH:mm.
                            Date dstart = dateTimeFormat.parse(item.getDate_start().substring(0, 16).replace("T", " "));
                            String dstartStr = displayFormat.format(dstart);
                            Date dEnd = dateTimeFormat.parse(item.getDate_end().substring(0, 16).replace("T", " "));
                            String dEndStr = displayFormat.format(dEnd);
                            stringBuffer.append(" ");
                            stringBuffer.append("(");
                            stringBuffer.append(dstartStr);
                            stringBuffer.append(mContext.getResources().getString(R.string.calendar_to_date));
                            stringBuffer.append(dEndStr);
                            stringBuffer.append(")");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // This runs only if both dates parsed. Otherwise activity_content stays
                    // empty.
                    helper.setText(R.id.activity_content, stringBuffer.toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else if (item.getKind() == 2) {
            // Kind 2 always shows the badge, with a fixed colour, label and white text, and has no
            // description.
            titleView.setText(item.getEvent_name());
            helper.setText(R.id.activity_title,"");
            badgeView.setVisibility(View.VISIBLE);
            GradientDrawable drawable = (GradientDrawable) badgeView.getBackground().mutate();
            drawable.setColor(mContext.getResources().getColor(R.color.main_green_color));
            badgeView.setBackground(drawable);
            badgeView.setText(mContext.getResources().getString(R.string.event_mission));
            badgeView.setTextColor(Color.parseColor("#ffffff"));
            StringBuffer stringBuffer = new StringBuffer();
            // The same item date appears on both sides of the range, each followed by its own
            // start or end time.
            stringBuffer.append(mContext.getResources().getString(R.string.event_my_time));
            try {
                if (PrefUtil.getInt("date_format", 0) == 0) {
                    stringBuffer.append(" ");
                    stringBuffer.append("(");
                    stringBuffer.append(item.getDate());
                    stringBuffer.append(" ");
                    stringBuffer.append(item.getStart_time());
                    stringBuffer.append(mContext.getResources().getString(R.string.calendar_to_date));
                    stringBuffer.append(item.getDate());
                    stringBuffer.append(" ");
                    stringBuffer.append(item.getEnd_time());
                    stringBuffer.append(")");
                } else {
                    try {
                        // " 00:00" is appended only so the date-only value fits the date-time
                        // pattern. The formatted result is then cut back to its first 10
                        // characters, so a display pattern shorter than 10 characters throws and
                        // is caught, leaving only the label.
                        Date date = dateTimeFormat.parse(item.getDate()+" 00:00");
                        String datestr = displayFormat.format(date).substring(0, 10);
                        stringBuffer.append(" ");
                        stringBuffer.append("(");
                        stringBuffer.append(datestr);
                        stringBuffer.append(" ");
                        stringBuffer.append(item.getStart_time());
                        stringBuffer.append(mContext.getResources().getString(R.string.calendar_to_date));
                        stringBuffer.append(datestr);
                        stringBuffer.append(" ");
                        stringBuffer.append(item.getEnd_time());
                        stringBuffer.append(")");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This runs even when formatting failed, so the row shows at least the event_my_time
            // label.
            helper.setText(R.id.activity_content, stringBuffer.toString());
        }
        // Timeline connectors: the last item has no line above it
        if (events.size() > 1) {
            // The first row shows the top connector and leaves the bottom one unchanged.
            if (helper.getLayoutPosition() == 0) {
                viewTop.setVisibility(View.VISIBLE);
            } else if (helper.getLayoutPosition() == events.size() - 1) {
                viewTop.setVisibility(View.GONE);
                viewBottom.setVisibility(View.VISIBLE);
            } else {
                viewTop.setVisibility(View.VISIBLE);
                viewBottom.setVisibility(View.VISIBLE);
            }
        }
    }


}
