/*
 * Plain record of one catalog entry, filled by LessonManager.
 */
package com.ralrodex.funblock.lesson;

public class LessonInfo {
    public int level;
    public int index;
    public String name;
    public String path;
    public String help;
    public String videoUrl;
}
