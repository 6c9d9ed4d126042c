/*
 * Plain holder for the values document_no, type, student_name, student, amount, date_created and
 * file_pdf, whose getters and setters store and return them unchanged with no other logic.
 */
package com.zenvetia.diibear.model;

public class LshInvoice {


    /**
     * Field names are snake_case with no annotations, so a name-based JSON mapper fills them only
     * from keys spelled the same way.
     */
    private String document_no;
    private String type;
    private String student_name;
    /**
     * student is a boxed Integer, so it stays null when unset; callers that unbox it to int must
     * check for null first.
     */
    private Integer student;
    private String amount;
    private String date_created;
    private String file_pdf;

    public String getAmount() {
        return amount;
    }

    public String getDate_created() {
        return date_created;
    }

    public String getDocument_no() {
        return document_no;
    }

    public String getFile_pdf() {
        return file_pdf;
    }

    public Integer getStudent() {
        return student;
    }

    public String getStudent_name() {
        return student_name;
    }

    public String getType() {
        return type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public void setDocument_no(String document_no) {
        this.document_no = document_no;
    }

    public void setFile_pdf(String file_pdf) {
        this.file_pdf = file_pdf;
    }

    public void setStudent(Integer student) {
        this.student = student;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
