/*
 * Holds the data shown for one stand row. The id and title are fixed, while the queue text, the
 * total text and the current flag can be updated in place.
 */
package ru.aldera.hivetaxidriverapp.ribs.stands.g;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Класс для хранения данных стоянки. */
public final class StandItem {

  /** {@code -1} для соответствия ID элементу-заглушке, который не является стоянкой. */
  public final long id;

  @NonNull
  public final String title;

  @Nullable
  public String queueText;

  @NonNull
  public String totalText;

  public boolean current;

  public StandItem(long id,
                   @NonNull String title,
                   @Nullable String queueText,
                   @NonNull String totalText,
                   boolean current) {
    this.id = id;
    this.title = title;
    this.queueText = queueText;
    this.totalText = totalText;
    this.current = current;
  }

  /**
   * Builds the placeholder entry with id -1, an empty title and total, and no queue text; only the
   * current flag varies.
   */
  public static StandItem empty(boolean current) {
    return new StandItem(-1, "", null, "", current);
  }
}
