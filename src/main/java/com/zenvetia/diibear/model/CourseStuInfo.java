package com.zenvetia.diibear.model;

import java.util.List;

/**
 * An enrichment course with its students, as the course screens list it; the finance home reads
 * the selected ones.
 */
public class CourseStuInfo {
    private int enrichment_id;
    private String enrichment_name;
    private boolean selected;
    private List<StudentsBean> students;

    public int getEnrichment_id() {
        return enrichment_id;
    }

    public String getEnrichment_name() {
        return enrichment_name;
    }

    public boolean isSelected() {
        return selected;
    }

    public List<StudentsBean> getStudents() {
        return students;
    }

    public static class StudentsBean {
        private long id;
        private String name;
        private String avatar;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
