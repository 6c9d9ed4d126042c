package com.zenvetia.diibear.model;

/**
 * The school's payment settings that the invoice screen reads.
 */
public class ProofBean {
    private boolean allow_parent_upload_proof_of_payment;

    public boolean isAllow_parent_upload_proof_of_payment() {
        return allow_parent_upload_proof_of_payment;
    }
}
