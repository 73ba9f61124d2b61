/*
 * Lazily built singleton holding the lesson catalog. The first getInstance call reads
 * Lesson/document.json, makes a LessonInfo for each entry in its lesson array, loads each Lesson's
 * own document at once, and sorts the list by index. Later calls return the same instance whatever
 * context they pass.
 */
package com.ralrodex.funblock.lesson;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class LessonManager {
    private static LessonManager instance = null;

    private Context context = null;
    private ArrayList<Lesson> lessons = null;
    private LessonManager(Context context) {
        // The first caller's context is kept for the life of the instance and passed to every
        // Lesson.load.
        this.context = context;
        this.lessons = new ArrayList<>(0);
        String json = AssetUtils.readAsset(context, "Lesson/document.json");
        // All lesson parsing happens here, so the first getInstance call does the work on the
        // calling thread.
        parseLessons(json);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized LessonManager getInstance(Context context) {
        if (null == instance) {
            instance = new LessonManager(context);
        }
        return instance;
    }

    private void parseLessons(String json) {
        try {
            // A parse failure is caught below, which keeps the lessons added so far.
            JSONObject jsonObject = new JSONObject(json);
            JSONArray lessonArray = jsonObject.getJSONArray("lesson");

            for (int i=0; i<lessonArray.length(); i++){
                JSONObject lesson = lessonArray.getJSONObject(i);
                LessonInfo info = new LessonInfo();
                info.level = lesson.getInt("level");
                info.index = lesson.getInt("index");
                info.name = lesson.getString("name");
                info.path = lesson.getString("path");
                // help and video are optional, and each is read without the other.
                try {
                    // optString returns null when help is absent.
                    info.help = lesson.optString("help", null);
                    // A missing video key throws here, so videoUrl stays null while the lesson is
                    // still added.
                    info.videoUrl = lesson.getString("video");
                }
                catch(Exception e ) {
                    e.printStackTrace();
                }

                Lesson les = new Lesson(info);
                les.load(this.context);
                this.lessons.add(les);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Runs even after a failure, so a partial list is still ordered.
        Collections.sort(lessons, new LessonOrderComparator(this));
    }

    public int getCount() {
        return lessons.size();
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Lesson> getLessons() {
        return lessons;
    }
}
