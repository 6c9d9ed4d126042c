/*
 * Holds one feed entry as a flat, mutable record of about seventy private fields. Each field has a
 * matching getter and setter, and no code links one field to another. The fields are named for
 * captions and comments, students and teachers, meals, potty, bottle and medication records,
 * photos and praises, so one class can carry several kinds of entry. The class implements
 * Serializable, and so do both of its nested static classes. Five list fields start as empty
 * ArrayLists and the other five start null, so only the second group needs a null check before
 * first use.
 */
package com.zenvetia.diibear.model;

import com.zenvetia.diibear.model.family_task.ClassComments;
import com.zenvetia.diibear.model.family_task.PraiseListData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Comment;

/**
 * Nothing here validates input. Any int, null string or null list is stored exactly as given.
 * Changing one field never updates a related one: for example, setting commentList does not change
 * commentsCount, and setting pottyType does not change pottyTypeDisplay.
 */
public class MonentItem implements Serializable {

    private int id;
    private String caption;
    private String comments;
    /**
     * Stored on its own rather than computed from commentList or cList. A count of 5 alongside an
     * empty list is kept unchanged.
     */
    private int commentsCount;
    private int additional_status;
    /**
     * Held as a long, so values beyond the int range are kept intact. Survey's timestamp, by
     * contrast, is an int.
     */
    private long timestamp;
    private String avator;
    private String teachername;
    private String teacherAvator;
    /**
     * A plain int with no constants or checks in this class. Any value, including 0 or a negative
     * number, is accepted by setType.
     */
    private int type;
    /**
     * Primitive boolean, so it reads false until setMy_create is called.
     */
    private boolean my_create;
    /**
     * The field is called isPraised, but its accessors are isPraised() and setPraised(). A
     * bean-style tool therefore sees a property named praised, while a tool that reads fields sees
     * isPraised.
     */
    private boolean isPraised;
    /**
     * Independent of praiseLists. Nothing keeps this number equal to that list's size.
     */
    private int praisesCount;
    private String record_time;
    /**
     * Initialised so getStudent_description returns a non-null string until a caller passes null
     * to the setter.
     */
    private String student_description = "";
    /**
     * A long like timestamp, so large ids survive without int overflow.
     */
    private long banchid;
    /**
     * Holds elements of the imported org.w3c.dom Comment type, which is a different type from the
     * MomentComment elements in cList. The list starts empty.
     */
    private List<Comment> commentList = new ArrayList<>();

    private int activityid;
    private String student_name;
    private String student_avatar;
    private String name_en;
    private String name_other;
    private String comments_and_observations;
    /**
     * The element type is ActivityItem.MealItem, not the MealItem nested in this class, so the two
     * cannot be mixed in this list.
     */
    private List<ActivityItem.MealItem> mealItemList = new ArrayList<>();
    /**
     * Starts empty, so getMonentPhotos can be iterated at once unless a setter stores null.
     */
    private List<MomentPhotos> monentPhotos = new ArrayList<>();

    private String date;
    private int photobatch;
    /**
     * Starts null, unlike commentList, so check it before iterating.
     */
    private List<MomentComment> cList;

    private String date_section;
    private String teacher_note;
    private int tag;


    private String food;
    private String nots;

    /**
     * The two strings are set separately. Neither is derived from the other or from timestamp.
     */
    private String humanizeZh;
    private String humanizeEn;
    private String owner_name;
    /**
     * Starts empty. The elements use the DailyReportItemModel.ResultBean.DailyReportModel nested
     * type.
     */
    private List<DailyReportItemModel.ResultBean.DailyReportModel> jsonDatas = new ArrayList<>();
    /**
     * Null until setClassCommentsList is called.
     */
    private List<ClassComments> classCommentsList;

    private String bottleAmount;
    private String endTime;
    private String accident;
    /**
     * The teacher name, avatar and id are three separate fields. Nothing keeps them consistent
     * with one another.
     */
    private String administered_teacher;
    private String administered_teacher_avatar;
    private int administered_teacher_id;
    /**
     * A numeric code paired with amountTypeDisplay. Setting one leaves the other as it was.
     */
    private int amountType;
    private String amountTypeDisplay;
    /**
     * Null until set, like pottyStubList and praiseLists.
     */
    private List<String> demonstrations;
    private int foodAmount;
    private int medication_request_id;
    /**
     * The record string and its id are set separately, so one can be present while the other stays
     * null or 0.
     */
    private String verified_medication_record;
    private int verified_medication_record_id;
    /**
     * An int rather than a boolean. This class puts no limit on its range.
     */
    private int showered;
    /**
     * Starts empty and holds this class's own nested StudentInfo type.
     */
    private List<StudentInfo> studentInfo = new ArrayList<>();
    private int observationType;
    /**
     * Paired with pottyTypeDisplay and pottyDisplay. All three are stored independently.
     */
    private int pottyType;
    private String pottyTypeDisplay;
    private String pottyDisplay;
    private List<Integer> pottyStubList;
    /**
     * Paired with mealTypeDisplay. Changing the code does not refresh the text.
     */
    private int mealType;
    private String mealTypeDisplay;
    private List<PraiseListData> praiseLists;
    private int version;
    /**
     * Both permission fields are ints, and this class never converts them to booleans. Callers
     * compare the raw values themselves.
     */
    private int can_delete;
    private int can_update;

    public String getAccident() {
        return accident;
    }

    public int getActivityid() {
        return activityid;
    }

    public int getAdditional_status() {
        return additional_status;
    }

    public String getAdministered_teacher() {
        return administered_teacher;
    }

    public String getAdministered_teacher_avatar() {
        return administered_teacher_avatar;
    }

    public int getAdministered_teacher_id() {
        return administered_teacher_id;
    }

    public int getAmountType() {
        return amountType;
    }

    public String getAmountTypeDisplay() {
        return amountTypeDisplay;
    }

    public String getAvator() {
        return avator;
    }

    public long getBanchid() {
        return banchid;
    }

    public String getBottleAmount() {
        return bottleAmount;
    }

    public int getCan_delete() {
        return can_delete;
    }

    public int getCan_update() {
        return can_update;
    }

    public String getCaption() {
        return caption;
    }

    public List<ClassComments> getClassCommentsList() {
        return classCommentsList;
    }

    /**
     * Returns the stored list itself, not a copy. Adding to or removing from the result changes
     * this item.
     */
    public List<Comment> getCommentList() {
        return commentList;
    }

    public String getComments() {
        return comments;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public String getComments_and_observations() {
        return comments_and_observations;
    }

    public String getDate() {
        return date;
    }

    public String getDate_section() {
        return date_section;
    }

    public List<String> getDemonstrations() {
        return demonstrations;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFood() {
        return food;
    }

    public int getFoodAmount() {
        return foodAmount;
    }

    public String getHumanizeEn() {
        return humanizeEn;
    }

    public String getHumanizeZh() {
        return humanizeZh;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the live list, so edits made through it are visible to every holder of this item.
     */
    public List<DailyReportItemModel.ResultBean.DailyReportModel> getJsonDatas() {
        return jsonDatas;
    }

    public List<ActivityItem.MealItem> getMealItemList() {
        return mealItemList;
    }

    public int getMealType() {
        return mealType;
    }

    public String getMealTypeDisplay() {
        return mealTypeDisplay;
    }

    public int getMedication_request_id() {
        return medication_request_id;
    }

    public List<MomentPhotos> getMonentPhotos() {
        return monentPhotos;
    }

    public String getName_en() {
        return name_en;
    }

    public String getName_other() {
        return name_other;
    }

    public String getNots() {
        return nots;
    }

    public int getObservationType() {
        return observationType;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public int getPhotobatch() {
        return photobatch;
    }

    public String getPottyDisplay() {
        return pottyDisplay;
    }

    public List<Integer> getPottyStubList() {
        return pottyStubList;
    }

    public int getPottyType() {
        return pottyType;
    }

    public String getPottyTypeDisplay() {
        return pottyTypeDisplay;
    }

    public List<PraiseListData> getPraiseLists() {
        return praiseLists;
    }

    public int getPraisesCount() {
        return praisesCount;
    }

    public String getRecord_time() {
        return record_time;
    }

    public int getShowered() {
        return showered;
    }

    public List<StudentInfo> getStudentInfo() {
        return studentInfo;
    }

    public String getStudent_avatar() {
        return student_avatar;
    }

    public String getStudent_description() {
        return student_description;
    }

    public String getStudent_name() {
        return student_name;
    }

    public int getTag() {
        return tag;
    }

    public String getTeacherAvator() {
        return teacherAvator;
    }

    public String getTeacher_note() {
        return teacher_note;
    }

    public String getTeachername() {
        return teachername;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public String getVerified_medication_record() {
        return verified_medication_record;
    }

    public int getVerified_medication_record_id() {
        return verified_medication_record_id;
    }

    public int getVersion() {
        return version;
    }

    /**
     * May return null, because cList has no initial value.
     */
    public List<MomentComment> getcList() {
        return cList;
    }

    public boolean isMy_create() {
        return my_create;
    }

    /**
     * Reads the isPraised field. The matching setter is setPraised, not setIsPraised.
     */
    public boolean isPraised() {
        return isPraised;
    }

    public void setAccident(String accident) {
        this.accident = accident;
    }

    public void setActivityid(int activityid) {
        this.activityid = activityid;
    }

    public void setAdditional_status(int additional_status) {
        this.additional_status = additional_status;
    }

    public void setAdministered_teacher(String administered_teacher) {
        this.administered_teacher = administered_teacher;
    }

    public void setAdministered_teacher_avatar(String administered_teacher_avatar) {
        this.administered_teacher_avatar = administered_teacher_avatar;
    }

    public void setAdministered_teacher_id(int administered_teacher_id) {
        this.administered_teacher_id = administered_teacher_id;
    }

    public void setAmountType(int amountType) {
        this.amountType = amountType;
    }

    public void setAmountTypeDisplay(String amountTypeDisplay) {
        this.amountTypeDisplay = amountTypeDisplay;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public void setBanchid(long banchid) {
        this.banchid = banchid;
    }

    public void setBottleAmount(String bottleAmount) {
        this.bottleAmount = bottleAmount;
    }

    public void setCan_delete(int can_delete) {
        this.can_delete = can_delete;
    }

    public void setCan_update(int can_update) {
        this.can_update = can_update;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setClassCommentsList(List<ClassComments> classCommentsList) {
        this.classCommentsList = classCommentsList;
    }

    /**
     * Stores the caller's list reference without copying it. Passing null replaces the empty
     * default, and later getCommentList calls will then return null.
     */
    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public void setComments_and_observations(String comments_and_observations) {
        this.comments_and_observations = comments_and_observations;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDate_section(String date_section) {
        this.date_section = date_section;
    }

    public void setDemonstrations(List<String> demonstrations) {
        this.demonstrations = demonstrations;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFood(String food) {
        this.food = food;
    }

    public void setFoodAmount(int foodAmount) {
        this.foodAmount = foodAmount;
    }

    public void setHumanizeEn(String humanizeEn) {
        this.humanizeEn = humanizeEn;
    }

    public void setHumanizeZh(String humanizeZh) {
        this.humanizeZh = humanizeZh;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJsonDatas(List<DailyReportItemModel.ResultBean.DailyReportModel> jsonDatas) {
        this.jsonDatas = jsonDatas;
    }

    public void setMealItemList(List<ActivityItem.MealItem> mealItemList) {
        this.mealItemList = mealItemList;
    }

    public void setMealType(int mealType) {
        this.mealType = mealType;
    }

    public void setMealTypeDisplay(String mealTypeDisplay) {
        this.mealTypeDisplay = mealTypeDisplay;
    }

    public void setMedication_request_id(int medication_request_id) {
        this.medication_request_id = medication_request_id;
    }

    public void setMonentPhotos(List<MomentPhotos> monentPhotos) {
        this.monentPhotos = monentPhotos;
    }

    public void setMy_create(boolean my_create) {
        this.my_create = my_create;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public void setName_other(String name_other) {
        this.name_other = name_other;
    }

    public void setNots(String nots) {
        this.nots = nots;
    }

    public void setObservationType(int observationType) {
        this.observationType = observationType;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public void setPhotobatch(int photobatch) {
        this.photobatch = photobatch;
    }

    public void setPottyDisplay(String pottyDisplay) {
        this.pottyDisplay = pottyDisplay;
    }

    public void setPottyStubList(List<Integer> pottyStubList) {
        this.pottyStubList = pottyStubList;
    }

    public void setPottyType(int pottyType) {
        this.pottyType = pottyType;
    }

    public void setPottyTypeDisplay(String pottyTypeDisplay) {
        this.pottyTypeDisplay = pottyTypeDisplay;
    }

    public void setPraiseLists(List<PraiseListData> praiseLists) {
        this.praiseLists = praiseLists;
    }

    /**
     * Writes the isPraised field. The parameter is named praised, so an explicit this prefix is
     * not needed.
     */
    public void setPraised(boolean praised) {
        isPraised = praised;
    }

    public void setPraisesCount(int praisesCount) {
        this.praisesCount = praisesCount;
    }

    public void setRecord_time(String record_time) {
        this.record_time = record_time;
    }

    public void setShowered(int showered) {
        this.showered = showered;
    }

    /**
     * Keeps the caller's reference. Later changes to that list show through getStudentInfo.
     */
    public void setStudentInfo(List<StudentInfo> studentInfo) {
        this.studentInfo = studentInfo;
    }

    public void setStudent_avatar(String student_avatar) {
        this.student_avatar = student_avatar;
    }

    /**
     * Accepts null, which undoes the non-null starting value.
     */
    public void setStudent_description(String student_description) {
        this.student_description = student_description;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTeacherAvator(String teacherAvator) {
        this.teacherAvator = teacherAvator;
    }

    public void setTeacher_note(String teacher_note) {
        this.teacher_note = teacher_note;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVerified_medication_record(String verified_medication_record) {
        this.verified_medication_record = verified_medication_record;
    }

    public void setVerified_medication_record_id(int verified_medication_record_id) {
        this.verified_medication_record_id = verified_medication_record_id;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setcList(List<MomentComment> cList) {
        this.cList = cList;
    }

    /**
     * A nested Serializable holder for an id, a name, an addTime string and a user int. It is not
     * the element type of mealItemList, which uses ActivityItem.MealItem.
     */
    public static class MealItem implements Serializable {

        private int id;

        private String name;

        private String addTime;

        private int user;

        public String getAddTime() {
            return addTime;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getUser() {
            return user;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUser(int user) {
            this.user = user;
        }
    }

    /**
     * Pairs an int id with an avatar URL string. It is the element type of studentInfo, and it is
     * Serializable so it can travel with the enclosing item.
     */
    public static class StudentInfo implements Serializable {

        private int id;
        private String avatar_url;

        public String getAvatar_url() {
            return avatar_url;
        }

        public int getId() {
            return id;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
