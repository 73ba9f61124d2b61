/*
 * Contract for an entity that persists itself; load returns a DownLoadEntity.
 */
package com.ralrodex.funblock.DB;

public interface DataBindingListener {
void insertOrReplace();
void update();
void delete();
DownLoadEntity load();
}
