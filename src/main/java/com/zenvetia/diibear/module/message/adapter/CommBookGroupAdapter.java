/*
 * Binds a list of group chat messages to RecyclerView rows, picking a left, right or notice layout
 * per message and then filling the row by content kind: recalled, voice, text, gif, image, video
 * or file. getItemViewType decides the layout, onCreateViewHolder inflates it, and the holder
 * looks up only the views that layout contains. All content work happens in bindMessage, which
 * reads the shared messages list (including the previous item to decide whether to show a time
 * header) and wires click and long-click listeners. Listeners passed to the constructor cover long
 * clicks, reply taps and text taps. File, image, video and recall callbacks are installed later
 * through setters and are null-checked when a click happens.
 */
package com.zenvetia.diibear.module.message.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvetia.diibear.AppConfig;
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.GroupMessage;
import com.zenvetia.diibear.util.FileUtil;
import com.zenvetia.diibear.util.ImageLoader;
import com.zenvetia.diibear.util.NetworkUtil;
import com.zenvetia.diibear.util.PrefUtil;
import com.zenvetia.diibear.util.StringUtils;
import com.zenvetia.diibear.view.CustomerTextView;

import java.io.File;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommBookGroupAdapter extends RecyclerView.Adapter<CommBookGroupAdapter.MessageViewHolder> {
    private Context context;
    private List<GroupMessage> messages;
    /**
     * Server timestamps come in two shapes, with or without a fractional-seconds part before the
     * trailing Z. Each parse site picks this format when the string contains "." and
     * isoSecondsFormat otherwise.
     */
    private DateFormat isoMillisFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private DateFormat isoSecondsFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    /**
     * These are fallback display formats. timeFormat is used for a timestamp that falls on today
     * and dateTimeFormat for any other day, but in each path the text is then overwritten by
     * settingDateTimeFormat.
     */
    private DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private DateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * These four callbacks start null and are set through the public setters. Every click handler
     * that uses one checks it for null first, so a tap does nothing until the matching setter has
     * been called.
     */
    private OnFileClickListener fileClickListener;
    private OnImageClickListener imageClickListener;
    private OnVideoClickListener videoClickListener;
    private OnRecallClickListener recallClickListener;
    private View.OnLongClickListener longClickListener;
    private View.OnClickListener replyClickListener,textClickListener;
    /**
     * Built once in the constructor from the stored date pattern plus " HH:mm", so a pattern saved
     * after construction only affects a newly created adapter.
     */
    private SimpleDateFormat settingDateTimeFormat;

    /**
     * The list is kept by reference, not copied, so the caller must call the usual notify methods
     * after changing it. Any of the three listeners may be null.
     */
    public CommBookGroupAdapter(Context context, List<GroupMessage> messages, View.OnLongClickListener longClickListener, View.OnClickListener replyClickListener, View.OnClickListener textClickListener) {
        this.context = context;
        this.messages = messages;
        // With no stored preference the pattern becomes "yyyy-MM-dd HH:mm".
        this.settingDateTimeFormat = new SimpleDateFormat(PrefUtil.getString("date_format_String","yyyy-MM-dd")+" HH:mm");
        this.longClickListener = longClickListener;
        this.replyClickListener = replyClickListener;
        this.textClickListener=textClickListener;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0 maps to the left layout, 1 to the right and 3 to the notice layout. Any other value,
        // including 2, falls back to the left layout.
        int layout = R.layout.commbook_msg_left_group;
        if (viewType == 0) {
            layout = R.layout.commbook_msg_left_group;
        } else if (viewType == 1) {
            layout = R.layout.commbook_msg_right_group;
        } else if(viewType==3){
            layout = R.layout.common_book_group_notice;
        }
        // viewType is passed on so the holder only looks up ids that exist in the inflated layout.
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false),viewType);
    }
    /**
     * These are cached pixel sizes for voice bubbles, where 0 means not yet read from resources.
     * bindMessage fills them on the first voice message it binds.
     */
    private int  audioMinWidth= 0;
    private int  audioMaxWidth= 0;
    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // All binding goes through bindMessage, which needs the position as well as the holder to
        // look at the previous message and to capture the index in click handlers.
        bindMessage(position, holder);
    }

    /**
     * Maps a file extension to a row icon by exact, case-sensitive comparison, so "PDF" and "pdf"
     * differ. null or an unlisted extension gets the generic file icon.
     */
    private int getFileIconRes(String type) {
        if ("pptx".equals(type) || "ppt".equals(type)) {
            return R.drawable.file_ppt;
        } else if ("doc".equals(type) || "docx".equals(type)) {
            return R.drawable.file_word;
        } else if ("pdf".equals(type)) {
            return R.drawable.file_pdf;
        } else if ("xlsx".equals(type) || "xls".equals(type)) {
            return R.drawable.file_xls;
        } else if ("txt".equals(type)) {
            return R.drawable.file_txt;
        } else if ("zip".equals(type)) {
            return R.drawable.file_zip;
        } else {
            return R.drawable.file;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Notice messages take priority. Otherwise the row goes right (1) when the current user
        // created it and left (0) for anyone else.
        GroupMessage msg = messages.get(position);
        if ("notice".equals(msg.getContent_type())) {
            return 3;
        }else if (AppGlobals.UserManager.getUserId() == msg.getCreated_by()) {
            return 1;
        } else {
            return 0;
        }
    }
    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void bindMessage(final int position, MessageViewHolder holder) {
        // Fills one row. Recycled holders keep the visibility, text, tags and listeners of an
        // earlier message, so each branch sets them explicitly. Two early returns, for recalled
        // and voice messages, skip the content setup that follows.
        final GroupMessage message = messages.get(position);
        // Notice rows are handled in the else branch because their holder has only noticeView and
        // sendTimeView, and every other field there is null.
        if (!"notice".equals(message.getContent_type())) {
            // The long-click listener and these tags are set only when a listener exists. The
            // listener reads the tags to learn whether the message is text, which row view it
            // belongs to and its position.
            if (longClickListener != null) {
                holder.textBgPlayView.setOnLongClickListener(longClickListener);
                holder.voiceContentLayout.setOnLongClickListener(longClickListener);
                holder.contentLayout.setOnLongClickListener(longClickListener);
                holder.fileLayout.setOnLongClickListener(longClickListener);
                holder.attachmentView.setOnLongClickListener(longClickListener);

                // This call requires getContent_type() to be non-null for non-notice messages.
                boolean isTextType = message.getContent_type().equals("text");
                //标识是text类型
                holder.textBgPlayView.setTag(R.id.tag_boolean, isTextType);
                holder.voiceContentLayout.setTag(R.id.tag_boolean, isTextType);
                holder.contentLayout.setTag(R.id.tag_boolean, isTextType);
                holder.attachmentView.setTag(R.id.tag_boolean, isTextType);
                holder.fileLayout.setTag(R.id.tag_boolean, isTextType);
                holder.msgTextView.setTag(R.id.tag_boolean, isTextType);

                //标识所属view
                holder.textBgPlayView.setTag(R.id.tag_view, holder.itemView);
                holder.voiceContentLayout.setTag(R.id.tag_view, holder.itemView);
                holder.contentLayout.setTag(R.id.tag_view, holder.itemView);
                holder.attachmentView.setTag(R.id.tag_view, holder.itemView);
                holder.fileLayout.setTag(R.id.tag_view, holder.itemView);

                //标识position
                holder.textBgPlayView.setTag(R.id.tag_position, position);
                holder.voiceContentLayout.setTag(R.id.tag_position, position);
                holder.contentLayout.setTag(R.id.tag_position, position);
                holder.attachmentView.setTag(R.id.tag_position, position);
                holder.fileLayout.setTag(R.id.tag_position, position);
            }
            // This runs outside the null check, so a null listener clears any long-click handler
            // left on msgTextView from an earlier bind.
            holder.msgTextView.setOnLongClickListener(longClickListener);
            ImageLoader.loadImage(context, message.getAvatar(), holder.avatarView, R.drawable.diibear_avatar, R.drawable.diibear_avatar);
            // The unread marker is hidden for every message this adapter binds.
            holder.unreadView.setVisibility(View.GONE);

            // Both reply previews, the one above normal content and the one above voice content,
            // are shown or hidden together. Which one the user sees depends on which content
            // layout is visible later in this method.
            if(message.is_replay){
                holder.replyView.setVisibility(View.VISIBLE);
                holder.voiceReplyView.setVisibility(View.VISIBLE);
                if (message.replay_to_info != null) {
                    // A quoted message whose content ends in ".aac" is treated as audio, whatever
                    // its content_type says.
                    if (!TextUtils.isEmpty(message.replay_to_info.content) && message.replay_to_info.content.endsWith(".aac")) {
                        holder.replyView.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_audio));
                        // The position goes under R.id.tag and the voice play view goes in the
                        // plain tag, so replyClickListener can find both from the tapped preview.
                        holder.replyView.setTag(R.id.tag,position);
                        holder.replyView.setTag(holder.textBgPlayView);
                        holder.voiceContentLayout.setTag(R.id.tag,position);
                        holder.textBgPlayView.setTag(R.id.tag,position);
                        if (replyClickListener != null) {
                            holder.replyView.setOnClickListener(replyClickListener);
                        }
                        holder.voiceReplyView.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_audio));
                        holder.voiceReplyView.setTag(R.id.tag,position);
                        holder.voiceContentLayout.setTag(R.id.tag,position);
                        holder.textBgPlayView.setTag(R.id.tag,position);
                        if (replyClickListener != null) {
                            holder.voiceReplyView.setOnClickListener(replyClickListener);
                        }
                    } else {
                        // Text previews show the quoted content itself. The click handlers are
                        // cleared so a handler left on a recycled row does not fire here.
                        if ("text".equals(message.replay_to_info.content_type)) {
                            holder.replyView.setText("|  " + message.replay_to_info.name + ": " + message.replay_to_info.content);
                            holder.voiceReplyView.setText("|  " + message.replay_to_info.name + ": " + message.replay_to_info.content);
                            try {
                                holder.replyView.setOnClickListener(null);
                                holder.voiceReplyView.setOnClickListener(null);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        } else if ("gif".equals(message.replay_to_info.content_type)) {
                            holder.replyView.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_emoji));
                            holder.replyView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (imageClickListener != null) {
                                        imageClickListener.onReplyClick(position);
                                    }
                                }
                            });
                            holder.voiceReplyView.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_emoji));
                            holder.voiceReplyView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (imageClickListener != null) {
                                        imageClickListener.onReplyClick(position);
                                    }
                                }
                            });
                        } else if (FileUtil.isImage(message.replay_to_info.content)) {
                            holder.replyView.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_image));
                            holder.replyView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (imageClickListener != null) {
                                        imageClickListener.onReplyClick(position);
                                    }
                                }
                            });
                            holder.voiceReplyView.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_image));
                            holder.voiceReplyView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (imageClickListener != null) {
                                        imageClickListener.onReplyClick(position);
                                    }
                                }
                            });
                        } else {
                            // Any other quoted content is labelled as a file, and tapping it asks
                            // fileClickListener to open the file for this row's position.
                            holder.replyView.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_file));
                            holder.replyView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (fileClickListener != null) {
                                        fileClickListener.onFileOpen(position);
                                    }
                                }
                            });
                            holder.voiceReplyView.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_file));
                            holder.voiceReplyView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (fileClickListener != null) {
                                        fileClickListener.onFileOpen(position);
                                    }
                                }
                            });
                        }
                    }
                }
            }else{
                // Hiding both previews here keeps a recycled row from showing the reply of a
                // previous message.
                holder.replyView.setVisibility(View.GONE);
                holder.voiceReplyView.setVisibility(View.GONE);
            }

            // Every row after the first starts with the time header hidden. It is shown only when
            // both timestamps parse and the gap reaches one hour. If the previous timestamp is
            // empty or either parse fails, the header stays hidden.
            if (position > 0) {
                holder.sendTimeView.setVisibility(View.GONE);
                String prevTime = messages.get(position - 1).getCreated_time();
                if (!TextUtils.isEmpty(prevTime)) {
                    try {
                        // Example: previous at 10:00:00 and this one at 10:59:59 gives a gap of
                        // 3,599,000 ms, so no header. At 11:00:00 the gap equals HOUR_IN_MILLIS
                        // and the header appears.
                        long time = message.getCreated_time().contains(".") ? isoMillisFormat.parse(message.getCreated_time()).getTime() : isoSecondsFormat.parse(message.getCreated_time()).getTime();
                        long prevTimeStamp = prevTime.contains(".") ? isoMillisFormat.parse(prevTime).getTime() : isoSecondsFormat.parse(prevTime).getTime();
                        // the send time is only shown when at least an hour passed since the previous message
                        if (time - prevTimeStamp >= DateUtils.HOUR_IN_MILLIS) {
                            // Conversion happens after the gap check, so the gap is measured on
                            // the parsed values and the converted value is only used for display.
                            time = NetworkUtil.toLocalTime(time);
                            if (DateUtils.isToday(time)) {
                                holder.sendTimeView.setText(timeFormat.format(new Date(time)));
                            } else {
                                holder.sendTimeView.setText(dateTimeFormat.format(new Date(time)));
                            }
                            // the date format from the settings takes precedence
                            try {
                                Date date = new Date(time);
                                holder.sendTimeView.setText(settingDateTimeFormat.format(date));
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            holder.sendTimeView.setVisibility(View.VISIBLE);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // The first row always shows its time, because there is no earlier message to
                // compare with.
                holder.sendTimeView.setVisibility(View.VISIBLE);
                try {
                    long time = message.getCreated_time().contains(".") ? isoMillisFormat.parse(message.getCreated_time()).getTime() : isoSecondsFormat.parse(message.getCreated_time()).getTime();
                    time = NetworkUtil.toLocalTime(time);

                    if (DateUtils.isToday(time)) {
                        holder.sendTimeView.setText(timeFormat.format(new Date(time)));
                    } else {
                        holder.sendTimeView.setText(dateTimeFormat.format(new Date(time)));
                    }
                    // the date format from the settings takes precedence
                    try {
                        Date date = new Date(time);
                        holder.sendTimeView.setText(settingDateTimeFormat.format(date));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    // If the timestamp cannot be parsed, the raw server string is shown instead of
                    // leaving the header blank.
                    holder.sendTimeView.setText(message.getCreated_time());
                }
            }

            // A recalled message hides the avatar, name and both content layouts and shows a hint
            // instead. Only text messages also get an edit action that reports the position to
            // recallClickListener.
            if (message.isRecall()) {
                holder.avatarView.setVisibility(View.GONE);
                holder.userNameView.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.GONE);
                holder.voiceContentLayout.setVisibility(View.GONE);
                holder.recallHintView.setVisibility(View.VISIBLE);
                holder.recallHintView.setText(R.string.hint_other_recall_a_message);
                if ("text".equals(message.getContent_type())) {
                    holder.recallEditView.setVisibility(View.VISIBLE);
                    // The position is also stored as a tag on the edit view, while the handler
                    // itself uses the captured position.
                    holder.recallEditView.setTag(R.id.tag, position);
                    holder.recallEditView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (recallClickListener != null) {
                                recallClickListener.onRecallClick(position);
                            }
                        }
                    });
                } else {
                    holder.recallEditView.setVisibility(View.GONE);
                }
                // The early return skips name, relation and content setup, so those views keep
                // stale data, but they are hidden here.
                return;
            } else {
                // These views are restored because the holder may have last shown a recalled
                // message.
                holder.avatarView.setVisibility(View.VISIBLE);
                holder.userNameView.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.voiceContentLayout.setVisibility(View.VISIBLE);
                holder.recallHintView.setVisibility(View.GONE);
                holder.recallEditView.setVisibility(View.GONE);
            }
            // The nickname is preferred, and the plain send name is used when the nickname is
            // empty.
            if(!StringUtils.isEmpty(message.getSend_nickname())){
                holder.userNameView.setText(message.getSend_nickname());
            }else {
                holder.userNameView.setText(message.getSend_name());
            }

            // relationView exists only in the left layout, so it is null for the user's own
            // messages.
            if(holder.relationView!=null) {
                StringBuilder builder = new StringBuilder();
                // Example: relations [(Ann, mother), (Bob, father)] give "Ann-mother,Bob-father"
                // with no trailing comma. A null or empty list shows the group-teacher label
                // instead.
                if (message.getRealtion() == null || message.getRealtion().size() == 0) {
                    builder.append(context.getResources().getString(R.string.string_group_teacher));
                } else {
                    for (int i = 0; i < message.getRealtion().size(); i++) {
                        GroupMessage.RealtionBean data = message.getRealtion().get(i);
                        if (i == message.getRealtion().size() - 1) {
                            builder.append(data.getName() + "-" + data.getRelation());
                        } else {
                            builder.append(data.getName() + "-" + data.getRelation() + ",");
                        }
                    }
                }
                holder.relationView.setText(builder.toString());
            }

            // Content ending in ".aac" is a voice message. It swaps the content layout for the
            // voice layout, sizes the bubble by duration and returns before the other content
            // checks.
            if (!TextUtils.isEmpty(message.getContent()) && message.getContent().endsWith(".aac")) {
                // These are resolved from resources once and reused for every voice row
                // afterwards.
                if(audioMinWidth==0){
                    audioMinWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp90);
                }
                if(audioMaxWidth==0){
                    audioMaxWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp210);
                }

                holder.voiceContentLayout.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.GONE);

                String length = message.getAudioLength();
                try {
                    int time = Integer.parseInt(length);
                    // The width grows linearly from audioMinWidth at 0 seconds, reaching
                    // audioMaxWidth at 60. Example: min 270 and max 630 with a 30-second clip
                    // gives 270 + 0.5 * 360 = 450.
                    int width = (int) (audioMinWidth + time * 1f / 60 * (audioMaxWidth - audioMinWidth));
                    // The cast requires textBgView and textBgPlayView to sit inside a
                    // RelativeLayout. The same width is applied to both so the background and play
                    // area match.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.textBgView.getLayoutParams();
                    if (params == null) {
                        params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
                    } else {
                        params.width = width;
                    }
                    holder.textBgView.setLayoutParams(params);
                    holder.textBgView.requestLayout();

                    RelativeLayout.LayoutParams playParams = (RelativeLayout.LayoutParams) holder.textBgPlayView.getLayoutParams();
                    if (playParams == null) {
                        playParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
                    } else {
                        playParams.width = width;
                    }
                    holder.textBgPlayView.setLayoutParams(playParams);
                    holder.textBgPlayView.requestLayout();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // The duration label uses the raw length string, so "12" shows as 12''.
                if (!TextUtils.isEmpty(length)) {
                    holder.voiceDurationView.setVisibility(View.VISIBLE);
                    holder.voiceDurationView.setText(message.getAudioLength() + "''");
                } else {
                    holder.voiceDurationView.setVisibility(View.GONE);
                }
                // The position tags let replyClickListener find which message to play when either
                // voice view is tapped.
                holder.voiceContentLayout.setTag(R.id.tag,position);
                holder.textBgPlayView.setTag(R.id.tag,position);
                if (replyClickListener != null) {
                    holder.voiceContentLayout.setOnClickListener(replyClickListener);
                    holder.textBgPlayView.setOnClickListener(replyClickListener);
                }
                // Voice rows stop here, so none of the text, attachment or file setup below runs
                // for them.
                return;
            } else {
                holder.voiceContentLayout.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.VISIBLE);
            }

            // Text rows prefer the HTML body when isHtmlContent accepts it, otherwise the plain
            // content. A non-empty translation is appended after a blank line using the
            // translation_completed format string.
            if ("text".equals(message.getContent_type())) {
                holder.msgTextView.setVisibility(View.VISIBLE);
                //翻译
                if (TextUtils.isEmpty(message.getTranslateContent())) {
                    // 没有翻译内容时，正常显示原始内容
                    if (!TextUtils.isEmpty(message.getContent_html())) {
                        // 检查是否是HTML内容
                        if (isHtmlContent(message.getContent_html())) {
                            // 如果是HTML内容，才使用HTML解析
                            holder.msgTextView.setText(Html.fromHtml(message.getContent_html()));
                        } else {
                            // 如果不是HTML内容，直接使用原始内容
                            holder.msgTextView.setText(message.getContent());
                        }
                    } else {
                        // 如果content_html为空，使用原始内容
                        holder.msgTextView.setText(message.getContent());
                    }
                } else {
                    // 有翻译内容时，同样进行安全检查
                    if (!TextUtils.isEmpty(message.getContent_html())) {
                        if (isHtmlContent(message.getContent_html())) {
                            // TextUtils.concat keeps the spans produced by Html.fromHtml, which
                            // plain string concatenation would drop.
                            holder.msgTextView.setText(TextUtils.concat(Html.fromHtml(message.getContent_html()), "\n\n" +
                                    String.format(context.getResources().getString(R.string.translation_completed), message.getTranslateContent())));
                        } else {
                            // When the HTML body is not real markup, the plain content is used so
                            // literal characters are not parsed as tags.
                            holder.msgTextView.setText(message.getContent() + "\n\n" +
                                    String.format(context.getResources().getString(R.string.translation_completed), message.getTranslateContent()));
                        }
                    } else {
                        holder.msgTextView.setText(message.getContent() + "\n\n" +
                                String.format(context.getResources().getString(R.string.translation_completed), message.getTranslateContent()));
                    }
                }
                // These three are hidden so a recycled row that last showed media or a file shows
                // only the text.
                holder.attachmentView.setVisibility(View.GONE);
                holder.videoPlayIcon.setVisibility(View.GONE);
                holder.fileLayout.setVisibility(View.GONE);
                // textClickListener reads tag_view and tag_position to find the row and message. A
                // null listener clears any previous handler.
                holder.msgTextView.setOnClickListener(textClickListener);
                holder.msgTextView.setTag(R.id.tag_view,holder.itemView);
                holder.msgTextView.setTag(R.id.tag_position,position);
            } else if ("gif".equals(message.getContent_type())) {
                holder.msgTextView.setVisibility(View.GONE);
                holder.attachmentView.setVisibility(View.VISIBLE);
                holder.videoPlayIcon.setVisibility(View.GONE);
                holder.fileLayout.setVisibility(View.GONE);
                holder.attachmentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imageClickListener != null) {
                            imageClickListener.onImageClick(position);
                        }
                    }
                });
                String url = message.getContent();
                // The URL is loaded with Glide, which plays animated images.
                Glide.with(context).load(url).into(holder.attachmentView);
                // The URL is kept on the view under R.id.tag for code that reads it later.
                holder.attachmentView.setTag(R.id.tag, url);
            } else if (FileUtil.isImage(message.getContent())) {
                holder.msgTextView.setVisibility(View.GONE);
                holder.attachmentView.setVisibility(View.VISIBLE);
                holder.videoPlayIcon.setVisibility(View.GONE);
                holder.fileLayout.setVisibility(View.GONE);


                holder.attachmentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imageClickListener != null) {
                            imageClickListener.onImageClick(position);
                        }
                    }
                });

                String url = message.getContent();
                Glide.with(context).load(url).into(holder.attachmentView);
                holder.attachmentView.setTag(R.id.tag, url);
            } else if (FileUtil.isVideoUrl(message.getContent())) {
                holder.msgTextView.setVisibility(View.GONE);
                holder.attachmentView.setVisibility(View.VISIBLE);
                holder.videoPlayIcon.setVisibility(View.VISIBLE);
                holder.fileLayout.setVisibility(View.GONE);

                holder.attachmentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (videoClickListener != null) {
                            videoClickListener.onVideoClick(position);
                        }
                    }
                });
                holder.videoPlayIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (videoClickListener != null) {
                            videoClickListener.onVideoClick(position);
                        }
                    }
                });
                String url = message.getThumbnail_img();
                // The thumbnail goes through ImageLoader, not Glide, and no URL tag is set on
                // attachmentView.
                ImageLoader.loadImage(context, url, holder.attachmentView);
            } else {
                // Any content that is not voice, text, gif, image or video is shown as a file row.
                holder.msgTextView.setVisibility(View.GONE);
                holder.attachmentView.setVisibility(View.GONE);
                holder.videoPlayIcon.setVisibility(View.GONE);
                holder.fileLayout.setVisibility(View.VISIBLE);

                try {
                    // The display name prefers real_filename, URL-decoded. Otherwise the last path
                    // segment of content is used, so "dir/sub/a%20b.pdf" shows as "a b.pdf".
                    if(!TextUtils.isEmpty(message.getReal_filename())){
                        String realName = URLDecoder.decode(message.getReal_filename(), "utf-8");
                        holder.fileNameView.setText(realName);
                    }else {
                        String fileName = message.getContent().substring(message.getContent().lastIndexOf("/") + 1);
                        String realName = URLDecoder.decode(fileName, "utf-8");
                        holder.fileNameView.setText(realName);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        String fileName = message.getContent().substring(message.getContent().lastIndexOf("/") + 1);
                        String realName = URLDecoder.decode(fileName, "utf-8");
                        holder.fileNameView.setText(realName);
                    }catch (Exception je){
                        je.printStackTrace();
                    }
                }

                // The download check uses the undecoded last segment, so for "dir/a%20b.pdf" it
                // looks for "a%20b.pdf" under DOWNLOAD_DIR, not "a b.pdf".
                String fileName = message.getContent().substring(message.getContent().lastIndexOf("/") + 1);
                File file = new File(AppConfig.DOWNLOAD_DIR + fileName);
                if (file.exists()) {
                    holder.fileStatusView.setText(R.string.text_downloaded);
                } else {
                    holder.fileStatusView.setText(R.string.text_undownload);
                }
                // The icon is chosen from the extension of the content string, not from the
                // display name.
                String suffix = FileUtil.getFileExtension(message.getContent());
                holder.fileTypeIcon.setImageResource(getFileIconRes(suffix));

                // Tapping a file row asks for a download, while tapping a file reply preview asks
                // to open the file.
                holder.fileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fileClickListener != null) {
                            fileClickListener.onFileDownload(position);
                        }
                    }
                });
            }
        } else {
            // Private notices get styled HTML: the content in a highlight colour, followed by the
            // forbid hint and a smaller secondary hint. Other notices insert the content into the
            // invite format string.
            if (message.isIs_private()) {
                holder.noticeView.setText(message.getContent());
                // The message content is inserted into the markup as it is, so any tags inside it
                // are also interpreted by Html.fromHtml.
                String noticeHtml = "<font color='#FF7655'>" + message.getContent() + "</font>"
                        + context.getResources().getString(R.string.string_hint_forbid)
                        + "<font><small>" + context.getResources().getString(R.string.string_hint_forbid_hint) + "</small></font>";
                holder.noticeView.setText(Html.fromHtml(noticeHtml));
            } else {
                holder.noticeView.setText(String.format(context.getResources().getString(R.string.string_format_invite), message.getContent()));
            }
            // Same time-header rule as normal rows, written with early returns. The header stays
            // hidden when the previous time is empty, the gap is under an hour, or parsing fails.
            if (position > 0) {
                holder.sendTimeView.setVisibility(View.GONE);
                String prevTime = messages.get(position - 1).getCreated_time();
                if (TextUtils.isEmpty(prevTime)) {
                    return;
                }
                try {
                    long time = message.getCreated_time().contains(".") ? isoMillisFormat.parse(message.getCreated_time()).getTime() : isoSecondsFormat.parse(message.getCreated_time()).getTime();
                    long prevTimeStamp = prevTime.contains(".") ? isoMillisFormat.parse(prevTime).getTime() : isoSecondsFormat.parse(prevTime).getTime();
                    // Example: a gap of 59 minutes returns here with the header hidden, while 60
                    // minutes or more goes on to show it.
                    if (time - prevTimeStamp < DateUtils.HOUR_IN_MILLIS) {
                        return;
                    }

                    time = NetworkUtil.toLocalTime(time);
                    if (DateUtils.isToday(time)) {
                        holder.sendTimeView.setText(timeFormat.format(new Date(time)));
                    } else {
                        holder.sendTimeView.setText(dateTimeFormat.format(new Date(time)));
                    }
                    // the date format from the settings takes precedence
                    try {
                        Date date = new Date(time);
                        holder.sendTimeView.setText(settingDateTimeFormat.format(date));
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    holder.sendTimeView.setVisibility(View.VISIBLE);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // The first notice row always shows its time, falling back to the raw string if
                // parsing fails.
                holder.sendTimeView.setVisibility(View.VISIBLE);
                try {
                    long time = message.getCreated_time().contains(".") ? isoMillisFormat.parse(message.getCreated_time()).getTime() : isoSecondsFormat.parse(message.getCreated_time()).getTime();
                    time = NetworkUtil.toLocalTime(time);
                    if (DateUtils.isToday(time)) {
                        holder.sendTimeView.setText(timeFormat.format(new Date(time)));
                    } else {
                        holder.sendTimeView.setText(dateTimeFormat.format(new Date(time)));
                    }
                    // the date format from the settings takes precedence
                    try {
                        Date date = new Date(time);
                        holder.sendTimeView.setText(settingDateTimeFormat.format(date));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    holder.sendTimeView.setText(message.getCreated_time());
                }
            }
        }
    }

    /**
     * Returns true for content with a tag that starts with a lowercase letter, such as
     * "<b>hi</b>". It also returns true for a lowercase entity such as "&amp;", "&#39;" or
     * "&#x27;". "a < b" or a lone "&" returns false. Null returns false.
     */
    private boolean isHtmlContent(String content) {
        if (content == null) return false;
        // Without "<" or "&" neither pattern can match, so this check skips both regular
        // expressions for ordinary text.
        if (!content.contains("<") && !content.contains("&")) return false;
        // 检查是否包含HTML标签或HTML实体编码
        return content.matches("(?s).*<[a-z][\\s\\S]*?>.*") || content.matches(".*&(?:[a-z]+|#\\d+|#x[\\da-f]+);.*");
    }

    /**
     * Setters can be called at any time. Handlers read the field when a click happens, so rows
     * already bound pick up the new listener.
     */
    public void setImageClickListener(OnImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void setFileClickListener(OnFileClickListener fileClickListener) {
        this.fileClickListener = fileClickListener;
    }

    public void setVideoClickListener(OnVideoClickListener videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

    public void setRecallClickListener(OnRecallClickListener recallClickListener) {
        this.recallClickListener = recallClickListener;
    }

    /**
     * onFileOpen comes from tapping a quoted file in a reply preview, and onFileDownload from
     * tapping a file row.
     */
    public interface OnFileClickListener {
        void onFileOpen(int position);

        void onFileDownload(int position);
    }

    /**
     * Called from both the video thumbnail and its play icon.
     */
    public interface OnVideoClickListener {
        void onVideoClick(int position);
    }

    /**
     * onImageClick comes from gif and image rows, and onReplyClick from gif or image reply
     * previews. Both pass the position of the row that was tapped.
     */
    public interface OnImageClickListener {
        void onImageClick(int position);

        void onReplyClick(int position);
    }

    /**
     * Called only for recalled text messages, from their edit action.
     */
    public interface OnRecallClickListener {
        void onRecallClick(int position);
    }

    /**
     * Fields not found in the inflated layout stay null. Notice holders have only noticeView and
     * sendTimeView, and relationView is set only for the left layout.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public CustomerTextView sendTimeView;
        public CustomerTextView userNameView;
        public CustomerTextView msgTextView;
        TextView replyView,voiceReplyView;
        public ImageView attachmentView;
        ImageView videoPlayIcon;
        public RelativeLayout fileLayout;
        public ImageView fileTypeIcon;
        public CustomerTextView fileNameView;
        public CustomerTextView fileStatusView;
        RelativeLayout contentLayout,voiceContentLayout;
        TextView recallHintView;
        TextView recallEditView;
        TextView noticeView,voiceDurationView;
        TextView textBgView,textBgPlayView;
        View unreadView;
        CustomerTextView relationView;

        /**
         * viewType must match the layout that was inflated: 3 for notices, 0 for left and 1 for
         * right.
         */
        public MessageViewHolder(View itemView,int viewType) {
            super(itemView);
            if (viewType != 3) {
                avatarView = itemView.findViewById(R.id.iv_avatar);
                sendTimeView = itemView.findViewById(R.id.tv_send_time);
                userNameView = itemView.findViewById(R.id.tv_user_name);
                msgTextView = itemView.findViewById(R.id.tv_msg);
                replyView = itemView.findViewById(R.id.tv_reply);
                voiceReplyView = itemView.findViewById(R.id.tv_voice_reply);
                attachmentView = itemView.findViewById(R.id.iv_attachment);
                videoPlayIcon = itemView.findViewById(R.id.img_video_play_one);
                fileLayout = itemView.findViewById(R.id.rl_file);
                fileTypeIcon = itemView.findViewById(R.id.iv_file_type);
                fileNameView = itemView.findViewById(R.id.tv_file_name);
                fileStatusView = itemView.findViewById(R.id.tv_file_status);
                contentLayout = itemView.findViewById(R.id.rl_content);
                voiceContentLayout = itemView.findViewById(R.id.rl_content_voice);
                recallHintView = itemView.findViewById(R.id.text_recall_hint);
                recallEditView = itemView.findViewById(R.id.text_recall_edit);
                voiceDurationView = itemView.findViewById(R.id.text_voice_duration);
                unreadView = itemView.findViewById(R.id.view_message_not_read);
                textBgView = itemView.findViewById(R.id.text_bg);
                textBgPlayView = itemView.findViewById(R.id.text_bg_play);
                // Only the left layout has a relation line, so right-side holders keep
                // relationView null. bindMessage checks it before use.
                if(viewType==0) {
                    relationView = itemView.findViewById(R.id.tv_relation);
                }
            } else {
                // The notice layout reuses tv_send_time so bindMessage can apply the same
                // time-header logic to notices.
                noticeView = itemView.findViewById(R.id.tv_notice);
                sendTimeView = itemView.findViewById(R.id.tv_send_time);
            }
        }
    }


}
