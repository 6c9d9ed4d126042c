package com.zenvetia.diibear.model;

import java.io.Serializable;

/**
 * A comment on a moment; moments and feed items hold lists of them.
 */
public class MomentComment implements Serializable {
}
