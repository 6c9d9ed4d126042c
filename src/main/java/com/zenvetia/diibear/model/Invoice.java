/*
 * Holds one invoice as read from JSON through Gson's @SerializedName keys, together with its
 * nested line items, and lets both be passed between Android components as Parcelables.
 * Invoice.writeToParcel flattens the scalar fields in a fixed order, then hands the item list to
 * Parcel.writeList, which writes each PaymentItem through its own writeToParcel. The protected
 * constructors read the same sequence back, and the two CREATOR objects call those constructors.
 * Each read order must mirror its write order exactly, because a Parcel stores untyped values in
 * sequence and carries no field names.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The getters and setters below store and return fields unchanged; none of them validates,
 * converts or derives a value.
 */
public class Invoice implements Parcelable {
    /**
     * balance and originBalance are kept as strings while paidAmount and totalAmount are doubles,
     * so each keeps the form it arrives in and no arithmetic is done on them here.
     */
    private String balance;

    private int center;

    @SerializedName("date_created")
    private String dateCreated;

    @SerializedName("date_due")
    private String dateDue;

    @SerializedName("date_generated")
    private String dateGenerated;

    private String description;

    private int id;

    @SerializedName("invoice_no")
    private String invoiceNo;

    /**
     * After Gson this may be null when the items key is absent, but after unparceling it is never
     * null, because the parcel constructor always creates a list before reading into it.
     */
    @SerializedName("items")
    private List<PaymentItem> itemList;

    @SerializedName("origin_balance")
    private String originBalance;

    /**
     * paid is a separate flag; nothing in this class derives it from paidAmount or totalAmount.
     */
    private boolean paid;

    @SerializedName("paid_amount")
    private double paidAmount;

    private String remarks;

    @SerializedName("sales_person")
    private String salesPerson;

    @SerializedName("sold_to")
    private String soldTto;

    @SerializedName("sold_to_email")
    private String soldToEmail;

    private int status;

    private int student;

    @SerializedName("student_name")
    private String studentName;

    @SerializedName("total_amount")
    private double totalAmount;

    private int type;

    @SerializedName("void_remarks")
    private String voidRemarks;

    /**
     * Snake-case name with no annotation, so Gson reads it from a key spelled exactly
     * has_giro_collected; its accessors keep the same spelling.
     */
    private boolean has_giro_collected;

    public String getBalance() {
        return balance;
    }

    public int getCenter() {
        return center;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getDateDue() {
        return dateDue;
    }

    public String getDateGenerated() {
        return dateGenerated;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list alter
     * this invoice and what a later writeToParcel writes.
     */
    public List<PaymentItem> getItemList() {
        return itemList;
    }

    public String getOriginBalance() {
        return originBalance;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSalesPerson() {
        return salesPerson;
    }

    public String getSoldToEmail() {
        return soldToEmail;
    }

    public String getSoldTto() {
        return soldTto;
    }

    public int getStatus() {
        return status;
    }

    public int getStudent() {
        return student;
    }

    public String getStudentName() {
        return studentName;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public int getType() {
        return type;
    }

    public String getVoidRemarks() {
        return voidRemarks;
    }

    public boolean isHas_giro_collected() {
        return has_giro_collected;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCenter(int center) {
        this.center = center;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateDue(String dateDue) {
        this.dateDue = dateDue;
    }

    public void setDateGenerated(String dateGenerated) {
        this.dateGenerated = dateGenerated;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHas_giro_collected(boolean has_giro_collected) {
        this.has_giro_collected = has_giro_collected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    /**
     * Keeps the caller's list reference as is; a later writeToParcel writes whatever that list
     * holds at that moment.
     */
    public void setItemList(List<PaymentItem> itemList) {
        this.itemList = itemList;
    }

    public void setOriginBalance(String originBalance) {
        this.originBalance = originBalance;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSalesPerson(String salesPerson) {
        this.salesPerson = salesPerson;
    }

    public void setSoldToEmail(String soldToEmail) {
        this.soldToEmail = soldToEmail;
    }

    public void setSoldTto(String soldTto) {
        this.soldTto = soldTto;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudent(int student) {
        this.student = student;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVoidRemarks(String voidRemarks) {
        this.voidRemarks = voidRemarks;
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened form holds no file descriptors, which is true since
        // only strings, numbers, bytes and a list are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: the parcel constructor must read the same types in
        // the same sequence, and adding, removing or reordering a field here without the same
        // change there shifts every later read onto the wrong bytes.
        dest.writeString(this.balance);
        dest.writeInt(this.center);
        dest.writeString(this.dateCreated);
        dest.writeString(this.dateDue);
        dest.writeString(this.dateGenerated);
        dest.writeString(this.description);
        dest.writeInt(this.id);
        dest.writeString(this.invoiceNo);
        dest.writeString(this.originBalance);
        // The flag goes out as one byte, 1 for true and 0 for false; the reader turns it back with
        // != 0, so any non-zero byte means true.
        dest.writeByte(this.paid ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.paidAmount);
        dest.writeString(this.remarks);
        dest.writeString(this.salesPerson);
        dest.writeString(this.soldTto);
        dest.writeString(this.soldToEmail);
        dest.writeInt(this.status);
        dest.writeInt(this.student);
        dest.writeString(this.studentName);
        dest.writeDouble(this.totalAmount);
        dest.writeInt(this.type);
        dest.writeString(this.voidRemarks);
        dest.writeByte(this.has_giro_collected ? (byte) 1 : (byte) 0);
        // The list is written after all scalar fields; writeList records each element together
        // with its class so readList can rebuild it, which is why the reader needs a class loader.
        dest.writeList(this.itemList);
    }

    /**
     * No-argument constructor that Gson can use; every field starts at its Java default, with
     * itemList null until set.
     */
    public Invoice() {
    }

    /**
     * Rebuilds an invoice from a parcel produced by writeToParcel; it is reached through CREATOR,
     * and each read must line up with the write at the same position.
     */
    protected Invoice(Parcel in) {
        this.balance = in.readString();
        this.center = in.readInt();
        this.dateCreated = in.readString();
        this.dateDue = in.readString();
        this.dateGenerated = in.readString();
        this.description = in.readString();
        this.id = in.readInt();
        this.invoiceNo = in.readString();
        this.originBalance = in.readString();
        // Example: a written byte 1 reads back as true and a written 0 as false.
        this.paid = in.readByte() != 0;
        this.paidAmount = in.readDouble();
        this.remarks = in.readString();
        this.salesPerson = in.readString();
        this.soldTto = in.readString();
        this.soldToEmail = in.readString();
        this.status = in.readInt();
        this.student = in.readInt();
        this.studentName = in.readString();
        this.totalAmount = in.readDouble();
        this.type = in.readInt();
        this.voidRemarks = in.readString();
        this.has_giro_collected = in.readByte() != 0;
        // A fresh list is created first because readList adds into an existing list rather than
        // returning one; PaymentItem's class loader lets the parcel resolve the element class it
        // recorded.
        this.itemList = new ArrayList<PaymentItem>();
        in.readList(this.itemList, PaymentItem.class.getClassLoader());
    }

    /**
     * Android looks up this static field by the name CREATOR to turn parcel data back into Invoice
     * objects; newArray only sizes an empty array for parcelled Invoice arrays.
     */
    public static final Creator<Invoice> CREATOR = new Creator<Invoice>() {
        @Override
        public Invoice createFromParcel(Parcel source) {
            return new Invoice(source);
        }

        @Override
        public Invoice[] newArray(int size) {
            return new Invoice[size];
        }
    };


    /**
     * One line of an invoice; numeric-looking values such as quantity, unitPrice, gst, subsidy and
     * discountAmount are held as strings exactly as received and never parsed here.
     */
    public static class PaymentItem implements Parcelable {
        private String description;

        private String gst;

        private int id;

        @SerializedName("date_for")
        private String dateFor;

        private String quantity;

        @SerializedName("unit_price")
        private String unitPrice;

        private String subsidy;

        @SerializedName("discount_amount")
        private String discountAmount;

        private int invoice;

        @SerializedName("invoice_type")
        private int invoiceType;

        @SerializedName("item_code")
        private String itemCode;

        @SerializedName("discount_name")
        private String discountName;

        @SerializedName("financial_assistance")
        private String financialAssistance;

        @SerializedName("additional_subsidy")
        private String additionalSubsidy;

        /**
         * The JSON booleans is_deposit and is_hq are stored in deposit and hq, which the accessors
         * expose as isDeposit and isHq.
         */
        @SerializedName("is_deposit")
        private boolean deposit;

        @SerializedName("is_hq")
        private boolean hq;

        /**
         * Zero because a line item flattens to strings, ints and bytes only.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The parcel order here differs from the field declaration order; only the match with
            // the parcel constructor below matters, so keep the two sequences in step.
            dest.writeString(this.additionalSubsidy);
            dest.writeString(this.dateFor);
            dest.writeString(this.description);
            dest.writeString(this.discountAmount);
            dest.writeString(this.discountName);
            dest.writeString(this.financialAssistance);
            dest.writeString(this.gst);
            dest.writeInt(this.id);
            dest.writeInt(this.invoice);
            dest.writeInt(this.invoiceType);
            // The two booleans travel as single bytes, 1 or 0, in the order deposit then hq.
            dest.writeByte(this.deposit ? (byte) 1 : (byte) 0);
            dest.writeByte(this.hq ? (byte) 1 : (byte) 0);
            dest.writeString(this.itemCode);
            dest.writeString(this.quantity);
            dest.writeString(this.subsidy);
            dest.writeString(this.unitPrice);
        }

        public PaymentItem() {
        }

        /**
         * Reads fields in exactly the order writeToParcel wrote them; this runs through CREATOR,
         * including when the Invoice parcel constructor rebuilds its item list.
         */
        protected PaymentItem(Parcel in) {
            this.additionalSubsidy = in.readString();
            this.dateFor = in.readString();
            this.description = in.readString();
            this.discountAmount = in.readString();
            this.discountName = in.readString();
            this.financialAssistance = in.readString();
            this.gst = in.readString();
            this.id = in.readInt();
            this.invoice = in.readInt();
            this.invoiceType = in.readInt();
            this.deposit = in.readByte() != 0;
            this.hq = in.readByte() != 0;
            this.itemCode = in.readString();
            this.quantity = in.readString();
            this.subsidy = in.readString();
            this.unitPrice = in.readString();
        }

        /**
         * Lets Parcel.readList in the Invoice parcel constructor, and any other unparceling, turn
         * stored bytes back into PaymentItem objects.
         */
        public static final Creator<PaymentItem> CREATOR = new Creator<PaymentItem>() {
            @Override
            public PaymentItem createFromParcel(Parcel source) {
                return new PaymentItem(source);
            }

            @Override
            public PaymentItem[] newArray(int size) {
                return new PaymentItem[size];
            }
        };

        public String getAdditionalSubsidy() {
            return additionalSubsidy;
        }

        public String getDateFor() {
            return dateFor;
        }

        public String getDescription() {
            return description;
        }

        public String getDiscountAmount() {
            return discountAmount;
        }

        public String getDiscountName() {
            return discountName;
        }

        public String getFinancialAssistance() {
            return financialAssistance;
        }

        public String getGst() {
            return gst;
        }

        public int getId() {
            return id;
        }

        public int getInvoice() {
            return invoice;
        }

        public int getInvoiceType() {
            return invoiceType;
        }

        public String getItemCode() {
            return itemCode;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getSubsidy() {
            return subsidy;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public boolean isDeposit() {
            return deposit;
        }

        public boolean isHq() {
            return hq;
        }

        public void setAdditionalSubsidy(String additionalSubsidy) {
            this.additionalSubsidy = additionalSubsidy;
        }

        public void setDateFor(String dateFor) {
            this.dateFor = dateFor;
        }

        public void setDeposit(boolean deposit) {
            this.deposit = deposit;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDiscountAmount(String discountAmount) {
            this.discountAmount = discountAmount;
        }

        public void setDiscountName(String discountName) {
            this.discountName = discountName;
        }

        public void setFinancialAssistance(String financialAssistance) {
            this.financialAssistance = financialAssistance;
        }

        public void setGst(String gst) {
            this.gst = gst;
        }

        public void setHq(boolean hq) {
            this.hq = hq;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInvoice(int invoice) {
            this.invoice = invoice;
        }

        public void setInvoiceType(int invoiceType) {
            this.invoiceType = invoiceType;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public void setSubsidy(String subsidy) {
            this.subsidy = subsidy;
        }

        public void setUnitPrice(String unitPrice) {
            this.unitPrice = unitPrice;
        }
    }
}
