/*
 * Room database type exposing the drafts DAO, which DraftDatabase_Impl implements.
 */
package com.sk.vidtok.DraftDatabase;

import androidx.room.RoomDatabase;

import app.drafts.DraftDao;

public abstract class DraftDatabase extends RoomDatabase {

    public abstract DraftDao draftDao();

}
