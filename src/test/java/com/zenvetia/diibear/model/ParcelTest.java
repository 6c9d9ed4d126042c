/*
 * Round-trips each model through a Parcel and checks the fields read back from the copy, including
 * nested lists and objects. The models are built from single-quoted JSON through ListHost.json.
 */
package com.zenvetia.diibear.model;

import static com.zenvetia.diibear.ListHost.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvetia.diibear.model.newsurvey.TeacherSurvey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The models a screen hands to another through a Parcel keep what they carry. */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    private static <T extends Parcelable> T copy(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinds to the start so that createFromParcel reads what writeToParcel wrote rather than
        // starting from the end of the data.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        // The parcel is recycled only after createFromParcel has read everything from it.
        parcel.recycle();
        return copy;
    }

    @Test
    public void modelsKeepEveryFieldThroughAParcel() {
        // Builds one message with a nested relation list, a nested reply object and file fields. A
        // field dropped, or read in a different order than it was written, shows up as a failed
        // assert below.
        GroupMessage message = copy(json("{'content':'See you','realtion':[{'id':7,'name':'Mia','relation':'Mother'}],'is_replay':true,"
                + "'replay_to_info':{'content':'Is the trip on?','name':'Ben'},'real_filename':'Trip form.pdf','content_html':'<b>See you</b>'}",
                GroupMessage.class), GroupMessage.CREATOR);
        assertEquals("Mother", message.getRealtion().get(0).getRelation());
        assertEquals("Ben", message.replay_to_info.name);
        assertEquals("Trip form.pdf", message.getReal_filename());
        assertEquals("<b>See you</b>", message.getContent_html());
        assertEquals("See you", message.getContent());

        assertTrue(copy(json("{'invoice_no':'INV-0001','has_giro_collected':true}", Invoice.class), Invoice.CREATOR).isHas_giro_collected());
        assertEquals(1, copy(json("{'title':'Trip','kind':1}", Survey.class), Survey.CREATOR).getKind());
        // TeacherSurvey also carries a list of attachment objects, checked through the name of its
        // first attachment.
        TeacherSurvey survey = copy(json("{'title':'Trip','kind':1,'attachments':[{'name':'Menu.pdf'}]}", TeacherSurvey.class), TeacherSurvey.CREATOR);
        assertEquals(1, survey.getKind());
        assertEquals("Menu.pdf", survey.getAttachments().get(0).getName());
    }
}
