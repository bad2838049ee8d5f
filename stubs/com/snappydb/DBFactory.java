package com.snappydb;

import android.content.Context;

import java.io.File;

/** Stands in for SnappyDB's DBFactory: opens the app's store under its files dir. */
public class DBFactory {
    public static DB open(Context context) throws SnappydbException {
        return new DB(new File(context.getFilesDir(), "snappydb"));
    }
}
