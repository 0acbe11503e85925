package com.sk.vidtok.DraftDatabase;

import b.v.e_2;

import app.drafts.DraftDao;

/**
 * Room database holding saved drafts; only exposes the draft DAO.
 */
public abstract class DraftDatabase extends e_2 {

    public abstract DraftDao draftDao();

}
