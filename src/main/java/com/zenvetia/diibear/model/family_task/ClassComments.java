package com.zenvetia.diibear.model.family_task;

import java.io.Serializable;

/**
 * A comment of the class on a family task; moments hold a list of them.
 */
public class ClassComments implements Serializable {
}
