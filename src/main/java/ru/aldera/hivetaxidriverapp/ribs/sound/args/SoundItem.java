/*
 * One sound entry whose id, name and Uri are fixed, while the enabled flag may be changed in
 * place.
 */
package ru.aldera.hivetaxidriverapp.ribs.sound.args;

import android.net.Uri;

public final class SoundItem {
  public final String name;
  public final Uri uri;
  public final Integer id;
  public Boolean enabled;

  public SoundItem(Integer id, String name, Uri uri, Boolean enabled) {
    this.id = id;
    this.name = name;
    this.uri = uri;
    this.enabled = enabled;
  }
}
