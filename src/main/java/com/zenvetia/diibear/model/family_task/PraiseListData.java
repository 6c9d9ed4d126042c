package com.zenvetia.diibear.model.family_task;

import java.io.Serializable;

/**
 * A praise given to a family task; moments hold a list of them.
 */
public class PraiseListData implements Serializable {
}
