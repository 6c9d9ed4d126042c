package com.zenvetia.diibear;

import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.db.bean.UserBean;
import com.zenvetia.diibear.model.giro.HaveCDABean;
import com.zenvetia.diibear.model.giro.IsUseGIRO;
import com.zenvetia.diibear.model.giro.NoCDABean;

/**
 * The session held in memory: the signed-in guardian, the chosen child, the token, and the GIRO
 * settings and arrangements last loaded. Logout clears them.
 */
public class AppGlobals {
    /** The signed-in guardian with the children kept in the database; null when logged out. */
    public static UserBean UserManager;
    /** The child the screens act for. */
    public static ChildBean currentChild;
    /** In-memory copy of the "Properties_token" preference, sent with every request. */
    public static String token = "";
    /** The school's GIRO settings from app_settings_info. */
    public static IsUseGIRO isUseGiro;
    /** The current child's arrangements without and with a CDA account. */
    public static NoCDABean noCdaBean;
    public static HaveCDABean haveCdaBean;
}
