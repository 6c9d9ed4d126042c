/*
 * Keeps the signed-in guardian and that guardian's children in a local SQLite database through
 * ORMLite, as one process-wide instance. saveUser replaces whatever was stored, so at most one
 * guardian is kept at a time. getUser reads that guardian back, with the children loaded alongside
 * it. The update and delete methods act on the same two tables, and clearing them is how the
 * stored session is dropped.
 */
package com.zenvetia.diibear.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.db.bean.UserBean;

import java.sql.SQLException;
import java.util.List;

/**
 * The app's database: the signed-in guardian and the guardian's children.
 */
public class DAOManager extends OrmLiteSqliteOpenHelper {
    /**
     * Made once by getInstance; its DAOs are created in the constructor, so they are ready before
     * any query runs.
     */
    private static DAOManager instance;
    private Dao<UserBean, Long> userDao;
    private Dao<ChildBean, Long> childDao;

    private DAOManager(Context context) {
        super(context, "diibear.db", null, 1);
        try {
            userDao = getDao(UserBean.class);
            childDao = getDao(ChildBean.class);
        } catch (SQLException e) {
            // The helper cannot work without its DAOs, so the failure is rethrown unchecked rather
            // than handled.
            throw new IllegalStateException(e);
        }
    }

    public static synchronized DAOManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so a short-lived activity
            // passed in is not held for the life of the process.
            instance = new DAOManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource source) {
        try {
            TableUtils.createTable(source, UserBean.class);
            TableUtils.createTable(source, ChildBean.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Version 1 is the only schema version passed to the helper, so this has nothing to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource source, int oldVersion, int newVersion) {
    }

    /** Replaces the stored guardian and children, and answers the guardian as stored, with its children. */
    public UserBean saveUser(UserBean user, List<ChildBean> children) throws SQLException {
        // Clears the old rows first, so an earlier guardian's children never stay linked next to
        // the new one.
        deleteUserAndChildren();
        userDao.create(user);
        for (ChildBean child : children) {
            // Sets the foreign link before the insert, so each child row points at the guardian
            // just created.
            child.setUser(user);
            childDao.create(child);
        }
        // Reads the guardian back instead of returning the argument, so the children collection is
        // filled from the database.
        return getUser();
    }

    /** The stored guardian, or null when nobody is signed in. */
    public UserBean getUser() throws SQLException {
        List<UserBean> users = userDao.queryForAll();
        // When there are several rows, the first one the query returns is taken.
        return users.isEmpty() ? null : users.get(0);
    }

    public void updateUser(UserBean user) throws SQLException {
        userDao.update(user);
    }

    public void updateChild(ChildBean child) {
        try {
            childDao.update(child);
        } catch (SQLException e) {
            // A failed child update is only printed and does not reach the caller.
            e.printStackTrace();
        }
    }

    public void deleteUserAndChildren() {
        try {
            // Children are cleared before the guardian they reference.
            TableUtils.clearTable(getConnectionSource(), ChildBean.class);
            TableUtils.clearTable(getConnectionSource(), UserBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
