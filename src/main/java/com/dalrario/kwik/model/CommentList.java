/*
 * Holds one page of comments with its paging cursor and edits that list in place. Every edit does
 * nothing while comments is null, and the add methods skip any comment the list already contains,
 * as judged by DetailComment's equals.
 */
package com.dalrario.kwik.model;

import java.util.List;

public class CommentList {
  public List<DetailComment> comments;

  public String cursor;

  public int getCommentCount() {
    return comments == null ? 0 : comments.size();
  }

  public void addComment(int index,  DetailComment comment) {
    if (comments == null) {
      return;
    }
    if (!comments.contains(comment)) {
      comments.add(index, comment);
    }
  }

  /**
   * Appends in the given order; a duplicate inside items is added only once, because earlier
   * appends are already seen by contains.
   */
  public void addComments(List<DetailComment> items) {
    if (comments == null) {
      return;
    }
    for (DetailComment comment : items) {
      if (!comments.contains(comment)) {
        comments.add(comment);
      }
    }
  }

  public void removeComment(DetailComment comment) {
    if (comments == null) {
      return;
    }
    comments.remove(comment);
  }
}
