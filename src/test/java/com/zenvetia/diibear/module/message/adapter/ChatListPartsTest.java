/*
 * Robolectric tests that render the one-to-one chat, group chat and two search adapters in a host
 * activity and check what the rows show and what their taps report. JSON fixtures are parsed
 * through ListHost.json with a Gson TypeToken into model lists, which go to each adapter. Every
 * adapter gets the same Calls instance as its listener. Each callback appends a word and a
 * position to the shared calls list, so one equality check at the end of a test covers which
 * callback fired, the position it reported and the order of the taps. setUp starts the backend and
 * signs in before each test builds its activity.
 */
package com.zenvetia.diibear.module.message.adapter;

import static com.zenvetia.diibear.ListHost.IMAGE;
import static com.zenvetia.diibear.ListHost.json;
import static com.zenvetia.diibear.ListHost.row;
import static com.zenvetia.diibear.ListHost.shown;
import static com.zenvetia.diibear.ListHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.zenvetia.diibear.AppConfig;
import com.zenvetia.diibear.Backend;
import com.zenvetia.diibear.ListHost;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.GroupMessage;
import com.zenvetia.diibear.model.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The 1:1 and group chats and the two message searches, with the seed guardian (user 101) signed
 * in: own and others' messages, text, image, file, recalled, and replies.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListPartsTest {
    /**
     * Created fresh in setUp; every adapter and ListHost.show in a test use this one activity.
     */
    private Activity activity;
    /**
     * Tap log that every Calls callback and the search click listeners write to. JUnit 4 builds a
     * new test instance for each test method, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * An inner-class instance, so its callbacks write into this test instance's calls list.
     */
    private final Calls listener = new Calls();

    @Before
    public void setUp() throws Exception {
        // The backend is started before signIn and before the activity exists. The view-type
        // checks below expect different types for user 55's and user 101's messages, so the
        // sign-in has to be in place before rows bind.
        Backend.start();
        Backend.signIn();
        activity = ListHost.activity();
    }

    /** Taps view and lets the debounced click through. */
    private static void tap(View row, int id) {
        row.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted. Without it, a debounced handler
        // would not yet have added its entry to calls when the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneToOneChatShowsEachKindAndReportsTaps() throws Exception {
        // Six messages in time order: text, a reply to that text, a gif, a reply to an image, a
        // file and a recalled text. Row 1 comes 10 minutes after row 0, and its create_time with
        // fractional seconds (.250) must still parse. Row 2 comes almost two hours after row 1.
        // The send-time assertions below expect the time to show on rows 0 and 2 but not on row 1.
        List<NetworkBean.CommBookMessage> answer = json("["
                + "{'id':1,'create_by':55,'name':'Lim Mei','nickname':'Teacher Lim','content':'Hello','content_type':'text','create_time':'2024-05-01T02:00:00Z'},"
                + "{'id':2,'create_by':101,'name':'Alex Tan','content':'Thanks','content_type':'text','create_time':'2024-05-01T02:10:00.250Z',"
                + " 'is_replay':true,'replay_to_info':{'content':'Hello','name':'Teacher Lim','content_type':'text'}},"
                + "{'id':3,'create_by':55,'name':'Lim Mei','content':'" + IMAGE + "','content_type':'gif','create_time':'2024-05-01T04:00:00Z'},"
                + "{'id':4,'create_by':101,'name':'Alex Tan','content':'Lovely','content_type':'text','create_time':'2024-05-01T04:05:00Z',"
                + " 'is_replay':true,'replay_to_info':{'content':'http://s/p.jpg','name':'Teacher Lim','content_type':'image'}},"
                + "{'id':5,'create_by':55,'name':'Lim Mei','content_type':'file','image_url':'http://s/files/Term%20Plan.pdf','filename':'Term Plan.pdf','create_time':'2024-05-01T04:10:00Z'},"
                + "{'id':6,'create_by':55,'name':'Lim Mei','content':'Oops','content_type':'text','recalled':true,'create_time':'2024-05-01T04:20:00Z'}]",
                new TypeToken<List<NetworkBean.CommBookMessage>>() {}.getType());
        // CommBookAdapter takes Message objects, so each network bean is converted with
        // Message.rspToBean before it is handed over.
        List<Message> messages = new ArrayList<>();
        for (NetworkBean.CommBookMessage m : answer) {
            messages.add(Message.rspToBean(m));
        }
        // mkdirs comes first because createNewFile throws an IOException when the parent folder is
        // missing. The empty file carries the message's filename, and its presence is what the row
        // 4 check expects to read as "Downloaded".
        new File(AppConfig.DOWNLOAD_DIR).mkdirs();
        new File(AppConfig.DOWNLOAD_DIR + "Term Plan.pdf").createNewFile();
        // The three method references take the long-click, the audio-click and the text-click
        // routes. The image, file, video and recall routes are set through the setters that
        // follow.
        CommBookAdapter adapter = new CommBookAdapter(activity, messages, listener::longClick, listener::click, listener::textClick);
        adapter.setImageListener(listener);
        adapter.setFileListener(listener);
        adapter.setVideoListener(listener);
        adapter.setRecallListener(listener);
        RecyclerView list = ListHost.show(activity, adapter);

        // Item 0 is from user 55 and item 1 from the signed-in user 101, so the two messages are
        // expected to get view types 0 and 1.
        assertEquals(Arrays.asList(0, 1), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1)));
        assertEquals("Teacher Lim", text(row(list, 0), R.id.tv_user_name));
        assertEquals("Hello", text(row(list, 0), R.id.tv_msg));
        assertTrue(shown(row(list, 0), R.id.tv_send_time));
        assertFalse(shown(row(list, 1), R.id.tv_send_time));
        // The reply preview is built as a bar, two spaces, the quoted sender's name, a colon and
        // the quoted content.
        assertEquals("|  Teacher Lim: Hello", text(row(list, 1), R.id.tv_reply));
        assertTrue(shown(row(list, 2), R.id.iv_attachment) && shown(row(list, 2), R.id.tv_send_time));
        // The quoted item here is an image URL, and the preview is expected to show the [Image]
        // label instead of the URL.
        assertEquals("|  Teacher Lim: [Image]", text(row(list, 3), R.id.tv_reply));
        // The shown name comes from the filename field, not from the percent-encoded image_url.
        assertEquals("Term Plan.pdf", text(row(list, 4), R.id.tv_file_name));
        assertEquals("Downloaded", text(row(list, 4), R.id.tv_file_status));
        assertEquals("A message was recalled", text(row(list, 5), R.id.text_recall_hint));
        // A recalled message becomes a hint row with no avatar.
        assertFalse(shown(row(list, 5), R.id.iv_avatar));

        tap(row(list, 0), R.id.tv_msg);
        // The long click is not followed by a looper idle; the test expects it to report at once,
        // in order after the text tap.
        row(list, 0).findViewById(R.id.tv_msg).performLongClick();
        tap(row(list, 2), R.id.iv_attachment);
        tap(row(list, 3), R.id.tv_reply);
        tap(row(list, 4), R.id.rl_file);
        tap(row(list, 5), R.id.text_recall_edit);
        // Worked order: the gif row calls onGifClick, not onImageClick. Tapping the image reply on
        // row 3 reports that row's own position through onImageClick. The file tap reports through
        // onFileClick.
        assertEquals(Arrays.asList("text 0", "long 0", "gif 2", "image 3", "file 4", "recall 5"), calls);
    }

    @Test
    public void groupChatShowsNoticesRelationsAndEachKind() throws Exception {
        // Group messages use different keys from the one-to-one ones (created_by, send_name,
        // created_time, recall). Notices carry only a name as content, and the is_private notice
        // is expected to turn into the send-restriction sentence. Times are 02:00, 02:05, 02:06,
        // 02:07, 05:00, 05:01 and 05:02.
        List<GroupMessage> messages = json("["
                + "{'content_type':'notice','content':'Mia Tan','created_time':'2024-05-01T02:00:00Z'},"
                + "{'created_by':55,'send_name':'Lim Mei','content':'Welcome all','content_type':'text','created_time':'2024-05-01T02:05:00Z'},"
                + "{'created_by':60,'send_name':'Ben Goh','send_nickname':'Ben','content':'" + IMAGE + "','content_type':'image','created_time':'2024-05-01T02:06:00Z',"
                + " 'realtion':[{'name':'Leo','relation':'Father'},{'name':'Zoe','relation':'Father'}]},"
                + "{'created_by':101,'send_name':'Alex Tan','content':'Lovely','content_type':'text','created_time':'2024-05-01T02:07:00Z',"
                + " 'is_replay':true,'replay_to_info':{'content':'http://s/p.jpg','name':'Ben','content_type':'image'}},"
                + "{'created_by':55,'send_name':'Lim Mei','content':'http://s/files/Trip%20Form.pdf','real_filename':'Trip%20Form.pdf','content_type':'file','created_time':'2024-05-01T05:00:00Z'},"
                + "{'created_by':60,'send_name':'Ben Goh','content':'Oops','content_type':'text','recall':true,'created_time':'2024-05-01T05:01:00Z'},"
                + "{'content_type':'notice','content':'Daniel Lee','is_private':true,'created_time':'2024-05-01T05:02:00Z'}]",
                new TypeToken<List<GroupMessage>>() {}.getType());
        // The same listener method references as in the one-to-one test. The group adapter's own
        // interfaces are set through the four setters below.
        CommBookGroupAdapter adapter = new CommBookGroupAdapter(activity, messages, listener::longClick, listener::click, listener::textClick);
        adapter.setImageClickListener(listener);
        adapter.setFileClickListener(listener);
        adapter.setVideoClickListener(listener);
        adapter.setRecallClickListener(listener);
        RecyclerView list = ListHost.show(activity, adapter);

        // The notice, another user's message and user 101's reply are expected to get view types
        // 3, 0 and 1.
        assertEquals(Arrays.asList(3, 0, 1), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(2), adapter.getItemViewType(3)));
        assertEquals("Mia Tan joined the group", text(row(list, 0), R.id.tv_notice));
        assertEquals("Lim Mei", text(row(list, 1), R.id.tv_user_name));
        // Sender 55 has no relation list and is expected to show "Teacher". The next sender's two
        // relations are joined as name-relation pairs separated by a comma.
        assertEquals("Teacher", text(row(list, 1), R.id.tv_relation));
        // Five minutes after the notice, so no send time. The file row at 05:00, almost three
        // hours after the row before it, shows one.
        assertFalse(shown(row(list, 1), R.id.tv_send_time));
        assertEquals("Ben", text(row(list, 2), R.id.tv_user_name));
        assertEquals("Leo-Father,Zoe-Father", text(row(list, 2), R.id.tv_relation));
        assertTrue(shown(row(list, 2), R.id.iv_attachment));
        assertEquals("|  Ben: [Image]", text(row(list, 3), R.id.tv_reply));
        // real_filename is percent-encoded, and the row shows it decoded: Trip%20Form.pdf becomes
        // Trip Form.pdf.
        assertEquals("Trip Form.pdf", text(row(list, 4), R.id.tv_file_name));
        // The test creates no file by this name, so the row reads "Not downloaded".
        assertEquals("Not downloaded", text(row(list, 4), R.id.tv_file_status));
        assertTrue(shown(row(list, 4), R.id.tv_send_time));
        assertTrue(shown(row(list, 5), R.id.text_recall_hint));
        assertEquals("Daniel Lee can no longer send messages in this group. Only teachers can lift this.", text(row(list, 6), R.id.tv_notice));

        tap(row(list, 1), R.id.tv_msg);
        tap(row(list, 2), R.id.iv_attachment);
        tap(row(list, 3), R.id.tv_reply);
        tap(row(list, 4), R.id.rl_file);
        tap(row(list, 5), R.id.text_recall_edit);
        // Unlike the one-to-one adapter, a tap on the group reply reports through onReplyClick.
        // The file tap on a file that is not downloaded reports through onFileDownload.
        assertEquals(Arrays.asList("text 1", "image 2", "reply 3", "download 4", "recall 5"), calls);
    }

    @Test
    public void searchesHighlightTheKeywordAndReportTheTappedMessage() throws Exception {
        // The second message has an unparseable create_time. The assertions below expect that raw
        // string to be shown as it is.
        List<NetworkBean.CommBookMessage> answer = json("[{'name':'Lim Mei','nickname':'Teacher Lim','content':'School trip on Friday','create_time':'2024-05-01T02:00:00Z'},"
                + "{'name':'Lim Mei','content':'Bring a hat','create_time':'bad'}]", new TypeToken<List<NetworkBean.CommBookMessage>>() {}.getType());
        // The adapter gets a mutable ArrayList built from the two converted messages.
        MessageAdapter messages = new MessageAdapter(new ArrayList<>(Arrays.asList(Message.rspToBean(answer.get(0)), Message.rspToBean(answer.get(1)))));
        messages.setKeyword("trip");
        messages.setOnItemClickListener((adapter, view, position) -> calls.add(((Message) adapter.getItem(position)).getMsgContent()));
        RecyclerView list = ListHost.show(activity, messages);
        // "School " is 7 characters long, so the keyword "trip" is expected to be coloured from 7
        // up to 11, with the end excluded.
        assertHighlighted(row(list, 0), "School trip on Friday", 7, 11);
        assertEquals("Teacher Lim", text(row(list, 0), R.id.tv_name));
        // Only the date prefix is checked; the time of day that follows is left unchecked.
        assertTrue(text(row(list, 0), R.id.tv_new).startsWith("2024-05-01 "));
        assertEquals("Lim Mei", text(row(list, 1), R.id.tv_name));
        assertEquals("bad", text(row(list, 1), R.id.tv_new));
        row(list, 1).performClick();
        // The search row's click goes through the main looper, so the looper is idled before the
        // second adapter is built.
        shadowOf(Looper.getMainLooper()).idle();

        List<GroupMessage> found = json("[{'send_name':'Ben Goh','send_nickname':'Ben','content':'Trip money paid','created_time':'2024-05-02T03:00:00.120Z'}]",
                new TypeToken<List<GroupMessage>>() {}.getType());
        GroupMessageAdapter group = new GroupMessageAdapter(found);
        group.setKeyword("Trip");
        group.setOnItemClickListener((adapter, view, position) -> calls.add(((GroupMessage) adapter.getItem(position)).getContent()));
        RecyclerView groupList = ListHost.show(activity, group);
        // "Trip" begins the body, so the span covers 0 to 4.
        assertHighlighted(row(groupList, 0), "Trip money paid", 0, 4);
        assertEquals("Ben", text(row(groupList, 0), R.id.tv_name));
        assertTrue(text(row(groupList, 0), R.id.tv_new).startsWith("2024-05-02 "));
        row(groupList, 0).performClick();
        // One entry from each search, in tap order: the second one-to-one result, then the group
        // result.
        assertEquals(Arrays.asList("Bring a hat", "Trip money paid"), calls);
    }

    /**
     * Reads the body from the tv_time view and expects exactly one ForegroundColorSpan, starting
     * at start and ending at end (exclusive).
     */
    private static void assertHighlighted(View row, String body, int start, int end) {
        Spanned shown = (Spanned) ((android.widget.TextView) row.findViewById(R.id.tv_time)).getText();
        assertEquals(body, shown.toString());
        ForegroundColorSpan[] spans = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(start, shown.getSpanStart(spans[0]));
        assertEquals(end, shown.getSpanEnd(spans[0]));
    }

    /** What the chat screens would do on each tap, written down with the position it reports. */
    private class Calls implements CommBookAdapter.ImageActionListener, CommBookAdapter.VideoActionListener,
            CommBookAdapter.FileActionListener, CommBookAdapter.RecallListener, CommBookGroupAdapter.OnFileClickListener,
            CommBookGroupAdapter.OnVideoClickListener, CommBookGroupAdapter.OnImageClickListener, CommBookGroupAdapter.OnRecallClickListener {
        /**
         * Returning true consumes the long press. The position is read from the view's
         * tag_position tag.
         */
        boolean longClick(View view) {
            calls.add("long " + view.getTag(R.id.tag_position));
            return true;
        }

        void click(View view) {
            // The audio route reads R.id.tag, not tag_position. None of the taps in these tests
            // land here.
            calls.add("audio " + view.getTag(R.id.tag));
        }

        void textClick(View view) {
            calls.add("text " + view.getTag(R.id.tag_position));
        }

        public void onImageClick(int position) { calls.add("image " + position); }
        public void onGifClick(int position) { calls.add("gif " + position); }
        public void onVideoClick(int position) { calls.add("video " + position); }
        public void onVideoReplyClick(int position) { calls.add("video reply " + position); }
        public void onFileClick(int position) { calls.add("file " + position); }
        public void onReplyFileClick(int position) { calls.add("reply file " + position); }
        public void onAnnounceClick(int position) { calls.add("announcement " + position); }
        public void onFinanceClick(int position) { calls.add("finance " + position); }
        /**
         * The one-to-one recall edit and the group recall both record "recall", so both tests
         * expect the same word.
         */
        public void onRecallEditClick(int position) { calls.add("recall " + position); }
        public void onFileOpen(int position) { calls.add("open " + position); }
        public void onFileDownload(int position) { calls.add("download " + position); }
        public void onReplyClick(int position) { calls.add("reply " + position); }
        public void onRecallClick(int position) { calls.add("recall " + position); }
    }
}
