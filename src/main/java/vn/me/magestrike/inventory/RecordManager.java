/*
 * Keeps notes in two views: a SparseArray of per-key note lists, and a flat records list holding
 * one summary copy per key. The key is the author, or the priority for the current player's own
 * notes. A summary's version holds how many of the group's notes are pending, meaning not from the
 * player and not pinned, and pendingCount is the running total. addNote raises both;
 * markGroupDone, completeRecord, removeGroup and removeNote lower them and clamp at zero.
 * Summaries are separate objects made with copyFrom, so pinned flags are mirrored by hand between
 * the two views.
 */
package vn.me.magestrike.inventory;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import vn.me.magestrike.model.Note;
import vn.me.magestrike.util.LoadState;

public final class RecordManager {
  private static RecordManager instance;

  /**
   * Maps a key to an ArrayList of Note. addNote puts new notes at index 0.
   */
  private SparseArray groups = new SparseArray();
  private ArrayList records =
    new ArrayList();
  private LoadState loadState = LoadState.NORMAL;
  /**
   * Total pending count across summaries; every method that lowers it keeps it at zero or above.
   */
  public int pendingCount = 0;

  private RecordManager() {
  }

  public static RecordManager getInstance() {
    if (instance == null) {
      instance = new RecordManager();
    }
    return instance;
  }

  /**
   * Sorts the given list in place and appends it to records. An empty list sets END instead of
   * LOADED.
   */
  public final void load(ArrayList list) {
    if (list.size() > 0) {
      Collections.sort(list);
      records.addAll(list);
      loadState = LoadState.LOADED;
    } else {
      loadState = LoadState.END;
    }
  }

  /**
   * Adds the note to its group and, unless its id is -1, replaces the key's summary with a fresh
   * copy at the front of records.
   */
  public final void addNote(Note note) {
    Note summary = new Note();
    summary.copyFrom(note);
    if (summary.id != -1) {
      int author = summary.author;
      // Notes sent by the current player are grouped under priority instead of author.
      if (author == Session.profile.id) {
        author = summary.priority;
        summary.title = summary.body;
        summary.pinned = true;
      }

      // Finds the existing summary for this key so the new summary inherits its version, then
      // removes the old one.
      int size = records.size();
      int index = 0;
      while (true) {
        if (index >= size) {
          index = -1;
          break;
        }

        Note existing = (Note) records.get(index);
        if (existing.author == author) {
          summary.version = existing.version;
          break;
        }

        index++;
      }

      if (index != -1) {
        records.remove(index);
      }

      // Own notes were pinned above, so only pending notes from others count. Example: a summary
      // for author 7 with version 2 receives an unpinned note from 7, giving version 3 and
      // pendingCount plus one.
      if (summary.author != Session.profile.id && !summary.pinned) {
        summary.version++;
        pendingCount++;
      }

      summary.author = author;
      // The incoming note is the object stored in the group, so it receives the same version and
      // pinned values as the summary.
      note.version = summary.version;
      note.pinned = summary.pinned;
      records.add(0, summary);
    }

    ArrayList group;
    // Uses the same key as the summary: the author, or the priority for the player's own notes.
    if (note.author != Session.profile.id) {
      group = (ArrayList) groups.get(note.author);
      if (group == null) {
        group = new ArrayList();
        groups.put(note.author, group);
      }
    } else {
      group = (ArrayList) groups.get(note.priority);
      if (group == null) {
        group = new ArrayList();
        groups.put(note.priority, group);
      }
    }

    if (group != null) {
      group.add(0, note);
    }
  }

  /**
   * Returns true only for an unpinned note whose author equals the key, so notes filed under a
   * priority key do not count.
   */
  public final boolean hasUnpinned(int author) {
    ArrayList group = (ArrayList) groups.get(author);
    if (group != null) {
      int size = group.size();
      for (int index = 0; index < size; index++) {
        Note note = (Note) group.get(index);
        if (note.author == author && !note.pinned) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Replaces the key's group with the list, sorted in place. When the list is not empty and no
   * summary exists, the pending notes are counted into the first note's version and a sorted-in
   * summary copy is added. Returns true only when a summary was added; an empty list or an
   * existing summary gives false.
   */
  public final boolean putList(int author, ArrayList list) {
    int count = 0;
    Collections.sort(list);
    groups.put(author, list);
    if (list.size() > 0) {
      int size = records.size();
      int index = 0;
      boolean exists;
      while (true) {
        if (index >= size) {
          exists = false;
          break;
        }

        if (((Note) records.get(index)).author == author) {
          exists = true;
          break;
        }

        index++;
      }

      if (!exists) {
        Note first = (Note) list.get(0);
        for (Note note : (ArrayList<Note>) list) {
          count = note.author != Session.profile.id && !note.pinned ? count + 1 : count;
        }

        first.version = count;
        Note summary = new Note();
        summary.copyFrom(first);
        if (summary.author == Session.profile.id) {
          summary.author = summary.priority;
          summary.title = summary.body;
        }

        records.add(summary);
        Collections.sort(records);
        // Set to 1 so the result reports an added summary even when no note was pending.
        count = 1;
      }

      return count != 0;
    }

    return count != 0;
  }

  /**
   * Clears both views and the pending total.
   */
  public final void reset() {
    groups.clear();
    records.clear();
    loadState = LoadState.NORMAL;
    pendingCount = 0;
  }

  /**
   * Pins every note of the group, then pins the first summary for this key, subtracts its version
   * from pendingCount and zeroes the version. Example: pendingCount 5 with version 3 leaves 2.
   * Always returns true.
   */
  public final boolean markGroupDone(int author) {
    ArrayList group = (ArrayList) groups.get(author);
    if (group != null) {
      int size = group.size();
      for (int index = 0; index < size; index++) {
        Note note = (Note) group.get(index);
        if (!note.pinned) {
          note.pinned = true;
        }
      }
    }

    for (Note record : (ArrayList<Note>) records) {
      if (record.author != author) {
        continue;
      }

      record.pinned = true;
      pendingCount -= record.version;
      if (pendingCount < 0) {
        pendingCount = 0;
      }

      record.version = 0;
      break;
    }

    return true;
  }

  public final ArrayList getRecords() {
    return records;
  }

  /**
   * Only summaries are searched. The first unpinned summary with this id is pinned, its version
   * and pendingCount each drop by one without going below zero, and then the first group note with
   * that id anywhere is pinned too. Without a matching summary, no group note is touched and false
   * is returned.
   */
  public final boolean completeRecord(int id) {
    int groupIndex = 0;
    for (Note record : (ArrayList<Note>) records) {
      if (record.id == id && !record.pinned) {
        record.pinned = true;
        if (pendingCount > 0) {
          pendingCount--;
        }

        if (record.version > 0) {
          record.version--;
        }

        int size = groups.size();
        while (groupIndex < size) {
          Iterator iterator = ((ArrayList) groups.get(groups.keyAt(groupIndex))).iterator();
          while (iterator.hasNext()) {
            Note note = (Note) iterator.next();
            if (note.id == id) {
              note.pinned = true;
              return true;
            }
          }

          groupIndex++;
        }

        return true;
      }
    }

    return false;
  }

  /**
   * Drops the group and then the last summary for this key, subtracting its positive version from
   * pendingCount. Returns false when there is no summary, though the group is removed either way.
   */
  public final boolean removeGroup(int author) {
    groups.remove(author);
    groups.delete(author);
    int index = records.size() - 1;
    boolean removed;
    while (index >= 0) {
      Note record = (Note) records.get(index);
      if (record.author != author) {
        index--;
        continue;
      }

      if (record.version > 0) {
        pendingCount -= record.version;
      }

      if (pendingCount < 0) {
        pendingCount = 0;
      }

      records.remove(index);
      removed = true;
      return removed;
    }

    removed = false;
    return removed;
  }

  /**
   * Looks first for a summary with this id, searching from the end. Finding one sets result to -3
   * and removes it.
   */
  public final int removeNote(int id) {
    int index = records.size() - 1;
    Note removed;
    int result;
    while (true) {
      if (index < 0) {
        removed = null;
        result = 0;
        break;
      }

      removed = (Note) records.get(index);
      if (removed.id == id) {
        records.remove(index);
        result = -3;
        break;
      }

      index--;
    }

    // Removes the note from the first group that holds it. If the note was pending, pendingCount
    // drops and so does the version of the last summary with that author, which returns -3.
    // Otherwise the result is 0.
    if (removed == null) {
      // Not a summary record: look for the note inside the groups.
      int size = groups.size();
      int groupIndex = 0;
      while (groupIndex < size) {
        ArrayList group = (ArrayList) groups.get(groups.keyAt(groupIndex));
        Note candidate;
        boolean found;
        search: {
          if (group != null) {
            for (int position = group.size() - 1; position >= 0; position--) {
              candidate = (Note) group.get(position);
              if (candidate.id == id) {
                group.remove(position);
                found = true;
                break search;
              }
            }
          }

          candidate = removed;
          found = false;
        }

        if (found) {
          removed = candidate;
          break;
        }

        groupIndex++;
        removed = candidate;
      }

      if (removed != null && removed.author != Session.profile.id && !removed.pinned) {
        if (pendingCount > 0) {
          pendingCount--;
        }

        for (int position = records.size() - 1; position >= 0; position--) {
          Note record = (Note) records.get(position);
          if (record.author == removed.author) {
            if (record.version > 0) {
              record.version--;
              return -3;
            }

            return result;
          }
        }

        return result;
      }

      return result;
    }

    // A summary's author is its group key, because own notes were stored with the priority as
    // author.
    ArrayList group = (ArrayList) groups.get(removed.author);
    if (group != null) {
      int size = group.size();
      int position = 0;
      Note match;
      Note newest;
      while (true) {
        if (position >= size) {
          match = removed;
          newest = null;
          break;
        }

        match = (Note) group.get(position);
        if (match.id != id) {
          position++;
          continue;
        }

        group.remove(position);
        // When the head of the group is removed, the next note becomes the head and inherits the
        // removed summary's version. Example: version 2 with a pending head removed leaves the new
        // head at 1 and pendingCount minus one.
        if (position == 0 && group.size() > 0) {
          newest = (Note) group.get(0);
          newest.version = removed.version;
        } else {
          newest = null;
        }

        break;
      }

      if (newest != null) {
        if (match != null && match.author != Session.profile.id && !match.pinned) {
          if (pendingCount > 0) {
            pendingCount--;
          }

          if (newest.version > 0) {
            newest.version--;
          }
        }

        // A copy of the new head becomes the key's summary, re-sorted into records, and -3 is
        // returned.
        Note summary = new Note();
        summary.copyFrom(newest);
        if (summary.author == Session.profile.id) {
          summary.author = summary.priority;
          summary.title = summary.body;
        }

        records.add(0, summary);
        Collections.sort(records);
        return result;
      }

      // When no note in the group has this id, match is the removed summary itself, so its flags
      // decide whether pendingCount drops.
      if (match != null && match.author != Session.profile.id && !match.pinned && pendingCount > 0) {
        pendingCount--;
      }

      return result;
    }

    // With no group under the key, the summary's author key is returned instead of -3.
    if (removed.author != Session.profile.id && !removed.pinned && pendingCount > 0) {
      pendingCount--;
    }

    result = removed.author;
    return result;
  }
}
