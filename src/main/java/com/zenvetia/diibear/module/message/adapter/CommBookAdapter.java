/*
 * Binds a list of Message objects to chat rows in a RecyclerView, using a right-hand layout for
 * messages published by the current user and a left-hand layout for the rest. For each row,
 * bindMessage sets a quoted-reply label, decides whether to show a send time, handles recalled
 * messages, and then fills one content area: a voice bubble sized by duration, text (as HTML when
 * it looks like HTML, with any translation appended), a GIF, a video thumbnail, an announcement or
 * finance card, or a file card. Clicks go either to the View listeners passed to the constructor
 * or to four callback interfaces installed through setters, each called with the row position.
 * Because RecyclerView reuses holders, the branches set visibility and click handlers on the views
 * they use instead of relying on a freshly inflated layout.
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

import com.zenvetia.diibear.AppConfig;
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Message;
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

/**
 * Keeps the caller's list by reference rather than a copy, so the caller owns it and must notify
 * the adapter after changing it.
 */
public class CommBookAdapter extends RecyclerView.Adapter<CommBookAdapter.MessageViewHolder> {

    private List<Message> messages;
    private Context context;
    private ImageActionListener imageListener;
    private FileActionListener fileListener;
    private View.OnClickListener clickListener;
    private View.OnClickListener textClickListener;
    private View.OnLongClickListener longClickListener;
    private VideoActionListener videoListener;
    private RecallListener recallListener;
    /**
     * Both ISO patterns are only used to parse send times; bindMessage picks one per string.
     */
    private DateFormat isoDateFormatMillis = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    /**
     * timeFormat is used for a send time that falls on today's date, dateTimeFormat for any other
     * day.
     */
    private DateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Built once when the adapter is created: the date pattern stored under "date_format_String"
     * (with "yyyy-MM-dd" passed as the default) plus " HH:mm". A preference change made later does
     * not reach an adapter that already exists.
     */
    private SimpleDateFormat settingDateTimeFormat =new SimpleDateFormat(PrefUtil.getString("date_format_String","yyyy-MM-dd")+" HH:mm");
    /**
     * Pixel widths for the shortest and longest voice bubble; 0 means not yet read from resources,
     * and they are filled on the first audio row.
     */
    private int minAudioWidth = 0;
    private int maxAudioWidth = 0;

    /**
     * Any of the three listeners may be null. A null longClickListener skips all long-click tag
     * setup, and a null clickListener leaves voice bubbles and audio reply labels without a click
     * handler.
     */
    public CommBookAdapter(Context context, List<Message> messages,
                           View.OnLongClickListener longClickListener, View.OnClickListener clickListener,
                           View.OnClickListener textClickListener) {
        this.context = context;
        this.messages = messages;
        this.longClickListener = longClickListener;
        this.clickListener = clickListener;
        this.textClickListener = textClickListener;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Message message = messages.get(position);
        // Returns 1 for the current user's own messages and 0 for everyone else's;
        // onCreateViewHolder maps these values to the right and left layouts.
        if (AppGlobals.UserManager.getUserId() == message.getPublishbyid()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        bindMessage(position, holder);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        // Any view type other than 0 or 1 falls back to the left layout.
        if (viewType == 0) {
            layoutId = R.layout.commbook_msg_left;
        } else if (viewType == 1) {
            layoutId = R.layout.commbook_msg_right;
        } else { //default
            layoutId = R.layout.commbook_msg_left;
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new MessageViewHolder(itemView);
    }

    /**
     * Works in a fixed order: long-click setup, avatar, reply label, send time, recall handling
     * (which returns early), sender name, and finally the content area. The later steps assume the
     * recall step has already restored the views it hides.
     */
    private void bindMessage(final int position, final MessageViewHolder holder) {

        final Message message = messages.get(position);
        // Set on every bind, even when null, so a reused holder does not keep a listener from an
        // earlier binding.
        holder.msgContent.setOnLongClickListener(longClickListener);
        ImageLoader.loadImage(context, message.getAvatar(), holder.avatar,
                R.drawable.diibear_avatar, R.drawable.diibear_avatar);

        // An OnLongClickListener receives only the clicked View, and one instance is shared by all
        // rows. Each view that gets it therefore also carries tags for whether the message is
        // text, the row's root view and the adapter position.
        if (longClickListener != null) {
            holder.textBgPlay.setOnLongClickListener(longClickListener);
            holder.voiceLayout.setOnLongClickListener(longClickListener);
            holder.contentLayout.setOnLongClickListener(longClickListener);
            holder.fileLayout.setOnLongClickListener(longClickListener);
            holder.attachment.setOnLongClickListener(longClickListener);
            holder.videoPlayIcon.setOnLongClickListener(longClickListener);

            boolean isTextType = message.getMsgType().equals("text");
            holder.textBgPlay.setTag(R.id.tag_boolean, isTextType);
            holder.voiceLayout.setTag(R.id.tag_boolean, isTextType);
            holder.contentLayout.setTag(R.id.tag_boolean, isTextType);
            holder.attachment.setTag(R.id.tag_boolean, isTextType);
            holder.videoPlayIcon.setTag(R.id.tag_boolean, isTextType);
            holder.fileLayout.setTag(R.id.tag_boolean, isTextType);
            holder.msgContent.setTag(R.id.tag_boolean, isTextType);
            holder.textBgPlay.setTag(R.id.tag_view, holder.itemView);
            holder.voiceLayout.setTag(R.id.tag_view, holder.itemView);
            holder.contentLayout.setTag(R.id.tag_view, holder.itemView);
            holder.attachment.setTag(R.id.tag_view, holder.itemView);
            holder.videoPlayIcon.setTag(R.id.tag_view, holder.itemView);
            holder.fileLayout.setTag(R.id.tag_view, holder.itemView);
            holder.textBgPlay.setTag(R.id.tag_position, position);
            holder.voiceLayout.setTag(R.id.tag_position, position);
            holder.contentLayout.setTag(R.id.tag_position, position);
            holder.attachment.setTag(R.id.tag_position, position);
            holder.videoPlayIcon.setTag(R.id.tag_position, position);
            holder.fileLayout.setTag(R.id.tag_position, position);
        }
        // The unread marker is hidden for every row.
        holder.unreadView.setVisibility(View.GONE);


        // Both reply labels always get the same text and click handler; each label starts with "|
        // " and the quoted sender's name.
        if (message.is_replay) {
            holder.replyText.setVisibility(View.VISIBLE);
            holder.voiceReplyText.setVisibility(View.VISIBLE);

            if (message.replay_to_info != null) {
                // The .aac check comes first, so a quoted message whose content ends in .aac is
                // labelled as audio whatever its content_type says.
                if (!TextUtils.isEmpty(message.replay_to_info.content) && message.replay_to_info.content.endsWith(".aac")) {
                    holder.replyText.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_audio));
                    holder.replyText.setTag(R.id.tag, position);
                    // This is the view's untagged default tag, separate from the keyed R.id.tag,
                    // and it holds the row's play view.
                    holder.replyText.setTag(holder.textBgPlay);
                    holder.voiceLayout.setTag(R.id.tag, position);
                    holder.textBgPlay.setTag(R.id.tag, position);
                    if (clickListener != null) {
                        holder.replyText.setOnClickListener(clickListener);
                    }

                    holder.voiceReplyText.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_audio));
                    holder.voiceReplyText.setTag(R.id.tag, position);
                    holder.voiceLayout.setTag(R.id.tag, position);
                    holder.textBgPlay.setTag(R.id.tag, position);
                    if (clickListener != null) {
                        holder.voiceReplyText.setOnClickListener(clickListener);
                    }
                } else if ("text".equals(message.replay_to_info.content_type)) {
                    holder.replyText.setText("|  " + message.replay_to_info.name + ": " + message.replay_to_info.content);
                    holder.voiceReplyText.setText("|  " + message.replay_to_info.name + ": " + message.replay_to_info.content);
                    try {
                        // Clears any handler left from an earlier binding, so tapping a quoted
                        // text message does nothing.
                        holder.replyText.setOnClickListener(null);
                        holder.voiceReplyText.setOnClickListener(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("gif".equals(message.replay_to_info.content_type)) {
                    // A quoted GIF is routed to onImageClick, not onGifClick, the same as a quoted
                    // image.
                    holder.replyText.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_emoji));
                    holder.replyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (imageListener != null) {
                                imageListener.onImageClick(position);
                            }
                        }
                    });

                    holder.voiceReplyText.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_emoji));
                    holder.voiceReplyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (imageListener != null) {
                                imageListener.onImageClick(position);
                            }
                        }
                    });
                } else if (FileUtil.isImage(message.replay_to_info.content)) {
                    holder.replyText.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_image));
                    holder.replyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (imageListener != null) {
                                imageListener.onImageClick(position);
                            }
                        }
                    });

                    holder.voiceReplyText.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_image));
                    holder.voiceReplyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (imageListener != null) {
                                imageListener.onImageClick(position);
                            }
                        }
                    });
                } else if ("video".equals(message.replay_to_info.content_type)) {
                    holder.replyText.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_video));
                    holder.replyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (videoListener != null) {
                                videoListener.onVideoReplyClick(position);
                            }
                        }
                    });

                    holder.voiceReplyText.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_video));
                    holder.voiceReplyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (videoListener != null) {
                                videoListener.onVideoReplyClick(position);
                            }
                        }
                    });
                } else {
                    // Any quoted content that matches none of the checks above is labelled as a
                    // file and routed to onReplyFileClick.
                    holder.replyText.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_file));
                    holder.replyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (fileListener != null) {
                                fileListener.onReplyFileClick(position);
                            }
                        }
                    });

                    holder.voiceReplyText.setText("|  " + message.replay_to_info.name + ": " + context.getResources().getString(R.string.text_file));
                    holder.voiceReplyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (fileListener != null) {
                                fileListener.onReplyFileClick(position);
                            }
                        }
                    });
                }
            }
        } else {
            holder.replyText.setVisibility(View.GONE);
            holder.voiceReplyText.setVisibility(View.GONE);
        }

        // Recalled messages and the first row always show their time. Every other row shows it
        // only when enough time has passed since the previous message.
        if (message.isRecall() || position <= 0) {
            holder.sendTime.setVisibility(View.VISIBLE);
            try {
                // A dot in the string marks fractional seconds, so the pattern with .SSS is
                // chosen. Both patterns quote 'Z' as a literal, so no zone is read from the
                // string, and the shift to local time is left to NetworkUtil.toLocalTime.
                long time = (message.getSendTime().contains(".") ? isoDateFormatMillis : isoDateFormat).parse(message.getSendTime()).getTime();
                // The "today" check and all formatting below use this converted value, not the
                // parsed one.
                long millis = NetworkUtil.toLocalTime(time);
                if (DateUtils.isToday(millis)) {
                    holder.sendTime.setText(timeFormat.format(new Date(millis)));
                } else {
                    holder.sendTime.setText(dateTimeFormat.format(new Date(millis)));
                }
                try {
                    Date date = new Date(millis);
                    // This overwrites the time text set just above with the user's date-format
                    // preference. Any failure here leaves that text in place.
                    holder.sendTime.setText(settingDateTimeFormat.format(date));
                }catch (Exception e){
                    e.printStackTrace();
                }

            } catch (ParseException e) {
                e.printStackTrace();
                // When parsing fails, the raw send-time string is shown as it is.
                holder.sendTime.setText(message.getSendTime());
            }
        } else {
            holder.sendTime.setVisibility(View.GONE);
            // position is at least 1 in this branch, so the previous entry always exists.
            final String prevTime = messages.get(position - 1).getSendTime();
            // With no previous time, the label stays hidden as set just above.
            if (!TextUtils.isEmpty(prevTime)) {
                try {
                    // The gap is measured on the parsed values before toLocalTime. For example, a
                    // previous message at 10:00:00 and this one at 10:59:59 differ by 3,599,000
                    // ms, under HOUR_IN_MILLIS (3,600,000), so the time stays hidden. At 11:00:00
                    // it is shown.
                    long time = (message.getSendTime().contains(".") ? isoDateFormatMillis : isoDateFormat).parse(message.getSendTime()).getTime();
                    long pre = (prevTime.contains(".") ? isoDateFormatMillis : isoDateFormat).parse(prevTime).getTime();
                    long millis = 0;
                    // the time is only shown when at least an hour has passed since the previous message
                    if (time - pre < DateUtils.HOUR_IN_MILLIS) {
                        holder.sendTime.setVisibility(View.GONE);
                    } else {
                        millis = NetworkUtil.toLocalTime(time);
                        if (DateUtils.isToday(millis)) {
                            holder.sendTime.setText(timeFormat.format(new Date(millis)));
                        } else {
                            holder.sendTime.setText(dateTimeFormat.format(new Date(millis)));
                        }
                        // As in the first branch, the date-format preference replaces the text set
                        // just above.
                        try {
                            Date date = new Date(millis);
                            holder.sendTime.setText(settingDateTimeFormat.format(date));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        holder.sendTime.setVisibility(View.VISIBLE);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                    // If either time fails to parse, the label is hidden rather than showing raw
                    // text.
                    holder.sendTime.setVisibility(View.GONE);
                }
            }
        }

        // A recalled row shows only the recall hint, and also an edit link when the recalled
        // message was text. The early return below skips all name and content binding.
        if (message.isRecall()) {
            holder.avatar.setVisibility(View.GONE);
            holder.userName.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.GONE);
            holder.voiceLayout.setVisibility(View.GONE);
            holder.recallHint.setVisibility(View.VISIBLE);
            holder.recallHint.setText(R.string.hint_other_recall_a_message);

            if ("text".equals(message.getMsgType())) {
                holder.recallEdit.setVisibility(View.VISIBLE);
                holder.recallEdit.setTag(R.id.tag, position);
                holder.recallEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (recallListener != null) {
                            recallListener.onRecallEditClick(position);
                        }
                    }
                });
            } else {
                holder.recallEdit.setVisibility(View.GONE);
            }
            // Returning here leaves the content and voice areas hidden, as set above.
            return;
        } else {
            // Restores views that a recalled message may have hidden while this holder showed an
            // earlier row.
            holder.avatar.setVisibility(View.VISIBLE);
            holder.userName.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.voiceLayout.setVisibility(View.VISIBLE);
            holder.recallHint.setVisibility(View.GONE);
            holder.recallEdit.setVisibility(View.GONE);
            // The nickname is shown unless it is blank, in which case the sender name is used.
            if (!StringUtils.isBlank(message.getNickname())) {
                holder.userName.setText(message.getNickname());
            } else {
                holder.userName.setText(message.getSendName());
            }
        }

        // A URL ending in .aac is treated as a voice message whatever the message type is, and
        // this check runs before any msgType branch.
        if (!TextUtils.isEmpty(message.getUrl()) && message.getUrl().endsWith(".aac")) {
            if (minAudioWidth == 0) {
                minAudioWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp90);
            }
            if (maxAudioWidth == 0) {
                maxAudioWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp210);
            }
            holder.voiceLayout.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.GONE);
            String duration = message.getAudioLength();
            try {
                // A null or non-numeric duration throws NumberFormatException. The catch below
                // then leaves both bubbles at their current widths, which may come from an earlier
                // binding.
                int s = Integer.parseInt(duration);
                float m = 1.0f * s / 60f;
                // Width grows linearly with seconds, with 60 s at maxAudioWidth. For example, with
                // minAudioWidth 270 px and maxAudioWidth 630 px, a 20 s clip gives m = 0.333 and
                // 270 + 0.333 × 360 = 390 px.
                int audioWidth = (int) (minAudioWidth + m * (maxAudioWidth - minAudioWidth));
                // The cast assumes both bubbles sit in a RelativeLayout. Existing params are
                // changed in place, and new params of the computed width and full height are
                // created only when none exist.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.textBg.getLayoutParams();
                if (params == null) {
                    params = new RelativeLayout.LayoutParams(audioWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    params.width = audioWidth;
                }
                holder.textBg.setLayoutParams(params);
                holder.textBg.requestLayout();

                // The play view gets the same width so it lines up with the bubble.
                RelativeLayout.LayoutParams playParams = (RelativeLayout.LayoutParams) holder.textBgPlay.getLayoutParams();
                if (playParams == null) {
                    playParams = new RelativeLayout.LayoutParams(audioWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    playParams.width = audioWidth;
                }
                holder.textBgPlay.setLayoutParams(playParams);
                holder.textBgPlay.requestLayout();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The duration is shown as the raw string with '' appended, for example "20''". It is
            // hidden only when the string is empty.
            if (!TextUtils.isEmpty(duration)) {
                holder.voiceDuration.setVisibility(View.VISIBLE);
                holder.voiceDuration.setText(message.getAudioLength() + "''");
            } else {
                holder.voiceDuration.setVisibility(View.GONE);
            }
            // The shared clickListener reads this position tag to find which voice message was
            // tapped.
            holder.voiceLayout.setTag(R.id.tag, position);
            holder.textBgPlay.setTag(R.id.tag, position);
            if (clickListener != null) {
                holder.voiceLayout.setOnClickListener(clickListener);
                holder.textBgPlay.setOnClickListener(clickListener);
            }
        } else {
            // The branches below are tried in order: text type, gif type, GIF URL, video type or
            // URL, announcement, finance, and then a file card for everything else.
            holder.voiceLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);

            if ("text".equals(message.getMsgType())) {
                holder.msgContent.setVisibility(View.VISIBLE);

                // Without a translation, content_html is rendered through Html.fromHtml only if
                // isHtmlContent accepts it. Otherwise the plain getMsgContent text is shown, not
                // content_html.
                if (TextUtils.isEmpty(message.getTranslateContent())) {
                    if (!TextUtils.isEmpty(message.getContent_html())) {
                        if (isHtmlContent(message.getContent_html())) {
                            holder.msgContent.setText(Html.fromHtml(message.getContent_html()));
                        } else {
                            holder.msgContent.setText(message.getMsgContent());
                        }
                    } else {
                        holder.msgContent.setText(message.getMsgContent());
                    }
                } else {
                    if (!TextUtils.isEmpty(message.getContent_html())) {
                        if (isHtmlContent(message.getContent_html())) {
                            // With a translation, it is appended after a blank line using the
                            // translation_completed format string, whichever way the original is
                            // rendered.
                            holder.msgContent.setText(TextUtils.concat(Html.fromHtml(message.getContent_html()), "\n\n" + String.format(context.getResources().getString(R.string.translation_completed), message.getTranslateContent())));
                        } else {
                            holder.msgContent.setText(message.getMsgContent() + "\n\n" + String.format(context.getResources().getString(R.string.translation_completed), message.getTranslateContent()));
                        }
                    } else {
                        holder.msgContent.setText(message.getMsgContent() + "\n\n" + String.format(context.getResources().getString(R.string.translation_completed), message.getTranslateContent()));
                    }
                }

                holder.attachment.setVisibility(View.GONE);
                holder.videoPlayIcon.setVisibility(View.GONE);
                holder.fileLayout.setVisibility(View.GONE);
                // The text view's tags are set here on every text bind, even when
                // longClickListener is null.
                holder.msgContent.setOnClickListener(textClickListener);
                holder.msgContent.setTag(R.id.tag_view, holder.itemView);
                holder.msgContent.setTag(R.id.tag_position, position);
            } else if ("gif".equals(message.getMsgType())) {
                holder.msgContent.setVisibility(View.GONE);
                holder.attachment.setVisibility(View.VISIBLE);
                holder.videoPlayIcon.setVisibility(View.GONE);
                holder.fileLayout.setVisibility(View.GONE);
                holder.attachment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (imageListener != null) {
                            imageListener.onGifClick(position);
                        }
                    }
                });
                // For the gif type, the image URL comes from the message content. For a GIF URL
                // (next branch), it comes from getUrl.
                String url = message.getMsgContent();
                ImageLoader.loadImage(context, url, holder.attachment);
                holder.attachment.setTag(R.id.tag, url);
            } else if (FileUtil.isGifUrl(message.getUrl())) {
                holder.msgContent.setVisibility(View.GONE);
                holder.attachment.setVisibility(View.VISIBLE);
                holder.videoPlayIcon.setVisibility(View.GONE);
                holder.fileLayout.setVisibility(View.GONE);
                holder.attachment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (imageListener != null) {
                            imageListener.onGifClick(position);
                        }
                    }
                });
                String url = message.getUrl();
                ImageLoader.loadImage(context, url, holder.attachment);
                holder.attachment.setTag(R.id.tag, url);
            } else if ("video".equals(message.getMsgType()) || FileUtil.isVideoUrl(message.getUrl())) {
                holder.msgContent.setVisibility(View.GONE);
                holder.attachment.setVisibility(View.VISIBLE);
                holder.videoPlayIcon.setVisibility(View.VISIBLE);
                holder.fileLayout.setVisibility(View.GONE);
                holder.attachment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (videoListener != null) {
                            videoListener.onVideoClick(position);
                        }
                    }
                });
                holder.videoPlayIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (videoListener != null) {
                            videoListener.onVideoClick(position);
                        }
                    }
                });
                // The attachment shows the thumbnail image, and its R.id.tag holds the thumbnail
                // URL rather than the video URL.
                String url = message.getThumbnail_img();
                ImageLoader.loadImage(context, url, holder.attachment);
                holder.attachment.setTag(R.id.tag, url);
            } else if ("happening".equals(message.getMsgType()) ||
                    "announcement".equals(message.getMsgType())) {
                holder.msgContent.setVisibility(View.GONE);
                holder.attachment.setVisibility(View.GONE);
                holder.videoPlayIcon.setVisibility(View.GONE);
                holder.fileLayout.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the status text's space in the card while hiding it.
                holder.fileStatus.setVisibility(View.INVISIBLE);
                try {
                    // The title is only set when content is non-empty.
                    if (!TextUtils.isEmpty(message.getMsgContent())) {
                        holder.fileName.setText(message.getMsgContent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.fileTypeIcon.setImageResource(R.drawable.home_menu_announce);
                holder.fileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (fileListener != null) {
                            fileListener.onAnnounceClick(position);
                        }
                    }
                });
            } else if ("finance".equals(message.getMsgType())) {
                holder.msgContent.setVisibility(View.GONE);
                holder.attachment.setVisibility(View.GONE);
                holder.videoPlayIcon.setVisibility(View.GONE);
                holder.fileLayout.setVisibility(View.VISIBLE);
                holder.fileStatus.setVisibility(View.INVISIBLE);
                try {
                    if (!TextUtils.isEmpty(message.getMsgContent())) {
                        holder.fileName.setText(message.getMsgContent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.fileTypeIcon.setImageResource(R.drawable.home_menu_finance);
                holder.fileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (fileListener != null) {
                            fileListener.onFinanceClick(position);
                        }
                    }
                });
            } else {
                holder.msgContent.setVisibility(View.GONE);
                holder.attachment.setVisibility(View.GONE);
                holder.videoPlayIcon.setVisibility(View.GONE);
                holder.fileLayout.setVisibility(View.VISIBLE);

                // The stored filename is used only for document URLs. Otherwise the last URL path
                // segment is decoded as UTF-8, so ".../My%20Report.pdf" shows "My Report.pdf". Any
                // decoding failure leaves the name text unchanged.
                if (FileUtil.isDocumentUrl(message.getUrl()) && !StringUtils.isBlank(message.getFilename())) {
                    holder.fileName.setText(message.getFilename());
                } else {
                    try {
                        String fileName = URLDecoder.decode(message.getUrl().substring(message.getUrl().lastIndexOf("/") + 1),"utf-8");
                        holder.fileName.setText(fileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The downloaded-file check uses the stored filename when it is not blank.
                // Otherwise it uses the last URL segment as it is, still encoded, appended to
                // DOWNLOAD_DIR.
                File file;
                if (!StringUtils.isBlank(message.getFilename())) {
                    file = new File(AppConfig.DOWNLOAD_DIR + message.getFilename());
                } else {
                    file = new File(AppConfig.DOWNLOAD_DIR + message.getUrl().substring(message.getUrl().lastIndexOf("/") + 1));
                }

                // The status is worked out from the disk on every bind, so it changes once the
                // file appears and the row is bound again.
                if (file.exists()) {
                    holder.fileStatus.setText(R.string.text_downloaded);
                } else {
                    holder.fileStatus.setText(R.string.text_undownload);
                }
                // The icon follows the URL's extension, not the stored filename.
                holder.fileTypeIcon.setImageResource(getFileIconResource(FileUtil.getFileExtension(message.getUrl())));
                holder.fileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (fileListener != null) {
                            fileListener.onFileClick(position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Decides whether content_html should be rendered as HTML. Null returns false, and text with
     * neither '<' nor '&' is rejected early, before any regex runs.
     */
    private boolean isHtmlContent(String content) {
        if (content == null) {
            return false;
        }

        if (!content.contains("<") && !content.contains("&")) {
            return false;
        }

        // (?s) lets this match across lines. It needs '<' followed by a lowercase letter and a
        // later '>', so "<b>" matches but "<B>" or "a < b" do not.
        boolean containsTags = content.matches("(?s).*<[a-z][\\s\\S]*?>.*");


        // This pattern has no (?s), so a line break anywhere in the content makes this false.
        // Entities must be lowercase, as in "&amp;", "&#39;" or "&#x2f;". "&AMP;" and "&#X2F;" do
        // not match.
        boolean containsEntities = content.matches(".*&(?:[a-z]+|#\\d+|#x[\\da-f]+);.*");

        // Either signal is enough. For example, "Tom &amp; Jerry" is accepted through the entity
        // pattern alone.
        return containsTags || containsEntities;
    }

    /**
     * Matches the extension exactly and case-sensitively against a fixed list. For example, "docx"
     * gives the Word icon, while "DOCX" or "csv" gets the generic file icon.
     */
    private int getFileIconResource(String extension) {
        int iconRes;
        if ("pptx".equals(extension) || "ppt".equals(extension)) {
            iconRes = R.drawable.file_ppt;
        } else if ("doc".equals(extension) || "docx".equals(extension)) {
            iconRes = R.drawable.file_word;
        } else if ("pdf".equals(extension)) {
            iconRes = R.drawable.file_pdf;
        } else if ("xlsx".equals(extension) || "xls".equals(extension)) {
            iconRes = R.drawable.file_xls;
        } else if ("txt".equals(extension)) {
            iconRes = R.drawable.file_txt;
        } else if ("zip".equals(extension)) {
            iconRes = R.drawable.file_zip;
        } else {
            iconRes = R.drawable.file;
        }
        return iconRes;
    }

    /**
     * Each click handler checks its listener field when the click happens, not when the row is
     * bound. A listener set after binding therefore still receives clicks, and clicks before any
     * setter call do nothing.
     */
    public void setRecallListener(RecallListener recallListener) {
        this.recallListener = recallListener;
    }

    public void setFileListener(FileActionListener fileListener) {
        this.fileListener = fileListener;
    }

    public void setImageListener(ImageActionListener imageListener) {
        this.imageListener = imageListener;
    }

    public void setVideoListener(VideoActionListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * bindMessage calls methods on every one of these views without null checks, so
     * commbook_msg_left and commbook_msg_right must each contain all of these ids.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public CustomerTextView sendTime;
        public CustomerTextView userName;
        public CustomerTextView msgContent;
        TextView replyText;
        TextView voiceReplyText;
        public ImageView attachment;
        ImageView videoPlayIcon;
        public RelativeLayout fileLayout;
        public ImageView fileTypeIcon;
        public CustomerTextView fileName;
        public CustomerTextView fileStatus;
        RelativeLayout contentLayout;
        RelativeLayout voiceLayout;
        TextView recallHint;
        TextView recallEdit;
        TextView voiceDuration;
        View unreadView;
        TextView textBg;
        TextView textBgPlay;

        public MessageViewHolder(View v) {
            super(v);
            avatar = v.findViewById(R.id.iv_avatar);
            sendTime = v.findViewById(R.id.tv_send_time);
            userName = v.findViewById(R.id.tv_user_name);
            msgContent = v.findViewById(R.id.tv_msg);
            replyText = v.findViewById(R.id.tv_reply);
            voiceReplyText = v.findViewById(R.id.tv_voice_reply);
            attachment = v.findViewById(R.id.iv_attachment);
            videoPlayIcon = v.findViewById(R.id.img_video_play_one);
            fileLayout = v.findViewById(R.id.rl_file);
            fileTypeIcon = v.findViewById(R.id.iv_file_type);
            fileName = v.findViewById(R.id.tv_file_name);
            fileStatus = v.findViewById(R.id.tv_file_status);
            contentLayout = v.findViewById(R.id.rl_content);
            voiceLayout = v.findViewById(R.id.rl_content_voice);
            recallHint = v.findViewById(R.id.text_recall_hint);
            recallEdit = v.findViewById(R.id.text_recall_edit);
            voiceDuration = v.findViewById(R.id.text_voice_duration);
            unreadView = v.findViewById(R.id.view_message_not_read);
            textBg = v.findViewById(R.id.text_bg);
            textBgPlay = v.findViewById(R.id.text_bg_play);
        }
    }

    /**
     * The position passed to these callbacks is the one captured when the row was bound.
     * onImageClick handles quoted images and GIFs, and onGifClick handles GIF content.
     */
    public interface ImageActionListener {
        void onImageClick(int position);

        void onGifClick(int position);
    }

    /**
     * onVideoClick comes from the thumbnail or the play icon; onVideoReplyClick comes from a
     * quoted video's label.
     */
    public interface VideoActionListener {
        void onVideoClick(int position);

        void onVideoReplyClick(int position);
    }

    /**
     * onReplyFileClick is used for quoted content that matches no other type. The other three come
     * from the card's file layout.
     */
    public interface FileActionListener {
        void onFileClick(int position);

        void onReplyFileClick(int position);

        void onAnnounceClick(int position);

        void onFinanceClick(int position);
    }

    /**
     * Called only from the edit link on a recalled text message.
     */
    public interface RecallListener {
        void onRecallEditClick(int position);
    }
}
