/*
 * Holds one comment's id, its discussion's id, its text and the id of the comment it answers.
 * Every field is null until set, and each setter stores whatever it is given, null included.
 */
package com.zoho.reports.comments.viewModel;

/** A comment of a view's discussion. */
public class CommentsVM {
    private String commentsId;
    private String discussionId;
    private String content;
    private String replyToCommentId;

    public String getCommentsId() {
        return commentsId;
    }

    public void setCommentsId(String commentsId) {
        this.commentsId = commentsId;
    }

    public String getDiscussionId() {
        return discussionId;
    }

    public void setDiscussionId(String discussionId) {
        this.discussionId = discussionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyToCommentId() {
        return replyToCommentId;
    }

    public void setReplyToCommentId(String replyToCommentId) {
        this.replyToCommentId = replyToCommentId;
    }
}
