/*
 * Empty class with no fields or methods.
 */
package com.ralrodex.funblock.lesson;

class LessonStub {
}
