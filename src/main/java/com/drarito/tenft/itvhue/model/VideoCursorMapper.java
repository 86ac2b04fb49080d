/*
 * Turns each Cursor row into the String in its content_id column, for Leanback cursor-backed
 * adapters.
 */
package com.drarito.tenft.itvhue.model;

import android.database.Cursor;

import androidx.leanback.database.CursorMapper;

/** Maps a Cursor row to its content id. */
public final class VideoCursorMapper extends CursorMapper {

  /**
   * Static, so every instance shares one index, and bindColumns must run before bind reads it.
   */
  private static int contentIdIndex;

  @Override
  protected void bindColumns(Cursor cursor) {
    // getColumnIndex gives -1 when the column is missing.
    contentIdIndex = cursor.getColumnIndex("content_id");
  }

  @Override
  protected Object bind(Cursor cursor) {
    return cursor.getString(contentIdIndex);
  }
}
