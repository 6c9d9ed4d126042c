package com.zenvetia.diibear.module.course;

import com.zenvetia.diibear.model.CourseStuInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The course screens are not part of this code; what the finance home reads of them is the list
 * of courses shown there, with the guardian's selection.
 */
public class CourseHomeActivity {
    public static List<CourseStuInfo> courseList = new ArrayList<>();
}
