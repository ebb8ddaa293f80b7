package com.dalrario.kwik.entity;

import com.dalrario.kwik.model.Comment;
import com.dalrario.kwik.model.Feed;

/**
 * One notification of the current user: who did what (the type) on which photo or comment, and
 * when. The name and comment texts are built once for display and kept here.
 */
public class Notice {
    private final String id;
    private int type;
    private final String fromId;
    private final String toId;
    private final Comment comment;
    private final QUser user;
    private final Feed feed;
    private final long time;
    private final String content;
    private int status;
    private boolean newest;
    private CharSequence nameText;
    private CharSequence commentText;

    public Notice(String id, int type, String fromId, String toId, Comment comment, QUser user,
                  Feed feed, long time, String content) {
        this.id = id;
        this.type = type;
        this.fromId = fromId;
        this.toId = toId;
        this.comment = comment;
        this.user = user;
        this.feed = feed;
        this.time = time;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The follow request of a type 8 notice is identified by the user who sent it.
     */
    public String getRequestId() {
        return fromId;
    }

    public String getToId() {
        return toId;
    }

    public Comment getComment() {
        return comment;
    }

    public QUser getUser() {
        return user;
    }

    public Feed getFeed() {
        return feed;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isNewest() {
        return newest;
    }

    public void setNewest(boolean newest) {
        this.newest = newest;
    }

    public CharSequence getNameText() {
        return nameText;
    }

    public void setNameText(CharSequence nameText) {
        this.nameText = nameText;
    }

    public CharSequence getCommentText() {
        return commentText;
    }

    public void setCommentText(CharSequence commentText) {
        this.commentText = commentText;
    }
}
