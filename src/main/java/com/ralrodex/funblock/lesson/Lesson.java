/*
 * One lesson, filled from its own asset folder. The LessonInfo path names a folder under Lesson/,
 * and load reads that folder's document.json to set the name, icon, artwork, materials and
 * component sequences. The image loaders build paths in the same folder, so they depend on load
 * having filled the file names first. A missing required key aborts the rest of load, keeping
 * whatever was parsed before it.
 */
package com.ralrodex.funblock.lesson;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralrodex.funblock.Component.Clock;
import com.ralrodex.funblock.Component.ComponentSequence;
import com.ralrodex.funblock.Component.DistanceSensor;
import com.ralrodex.funblock.Component.Motor;
import com.ralrodex.funblock.Component.Stopper;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class Lesson {
    /**
     * icon and artwork hold file names without the .png suffix, which the loaders append.
     */
    public String name;
    public String icon;
    public String artwork;
    /**
     * Holds ComponentSequence objects, ordered by index after load.
     */
    private ArrayList<ComponentSequence> loopers = new ArrayList<>(0);
    /**
     * Full file names inside the lesson folder; no suffix is added for these.
     */
    public ArrayList<String> materials = new ArrayList<>(0);
    private LessonInfo info;

    public Lesson(LessonInfo info) {
        this.info = info;
    }

    public Bitmap loadIcon(Context context) {
        // Path "intro" with icon "car" gives "Lesson/intro/car.png".
        return AssetUtils.loadBitmap(context, String.format("Lesson/%s/", this.info.path) + icon + ".png");
    }

    public Bitmap loadMaterial(Context context, int materialIndex) {
        // Decoded at half resolution; materialIndex must be below materials.size() or get throws
        // IndexOutOfBoundsException.
        return AssetUtils.loadSampledBitmap(context, String.format("Lesson/%s/", this.info.path)
                + this.materials.get(materialIndex));
    }

    /**
     * Returns the live list, so callers' changes affect this lesson.
     */
    public ArrayList<ComponentSequence> getLoopers() {
        return loopers;
    }

    public Bitmap loadArtwork(Context context) {
        return AssetUtils.loadBitmap(context, String.format("Lesson/%s/", this.info.path) + artwork + ".png");
    }

    public LessonInfo getInfo() {
        return info;
    }

    public void load(Context context) {
        // readAsset returns null on failure, and then the lesson is left unfilled.
        String data = AssetUtils.readAsset(context, String.format("Lesson/%s/document.json", info.path));
        if(data != null) {
            try {
                JSONObject json = new JSONObject(data);
                this.name = json.getString("name");
                this.icon = json.getString("icon");
                this.artwork = json.getString("artwork");
                JSONArray materialArray = json.getJSONArray("materials");
                // Entries are appended, so each further call to load adds them again.
                for (int i=0; i<materialArray.length(); i++) {
                    materials.add(materialArray.getString(i));
                }

                // This local array shadows the field, so the field is reached as this.loopers.
                JSONArray loopers = json.getJSONArray("loopers");
                for(int i=0; i<loopers.length(); i++) {
                    JSONObject looper = loopers.getJSONObject(i);
                    ComponentSequence sequence = new ComponentSequence();
                    // The JSON key repeatCount goes to loopCount, and index is the key the
                    // sequences are later sorted by.
                    sequence.loopCount = looper.getInt("repeatCount");
                    sequence.index = looper.getInt("index");
                    sequence.sensor = looper.getInt("sensor");

                    JSONArray components = looper.getJSONArray("components");
                    for(int j=0; j<components.length(); j++) {

                        // The cast throws on a non-object entry, and the outer catch then ends the
                        // whole load.
                        JSONObject component = (JSONObject)components.get(j);
                        // Type codes map to 0 motor, 1 distance sensor, 4 clock and 5 stopper,
                        // with kind set to the same code; any other type is skipped.
                        switch(component.getInt("type")) {
                            case 0: {
                                Motor motor = new Motor();
                                motor.power = component.getInt("power");
                                motor.direction = component.getInt("direction");
                                motor.workMode = component.getInt("workMode");
                                // The same mapping holds for every component kind: "coding" goes
                                // to row, "index" to order and "tag" to port.
                                motor.row = component.getInt("coding");
                                motor.order = component.getInt("index");
                                motor.port = component.getInt("tag");
                                motor.kind = 0;
                                sequence.add(motor);
                            }
                        break;
                            case 1: {
                                DistanceSensor ds = new DistanceSensor();
                                ds.threshold = component.getInt("distance");
                                ds.mode = component.getInt("mode");
                                ds.row = component.getInt("coding");
                                ds.order = component.getInt("index");
                                ds.port = component.getInt("tag");
                                ds.kind = 1;
                                // connections is optional; a missing array is swallowed, and a bad
                                // entry partway through keeps the ports already added.
                                try {
                                    JSONArray connectedComponents = component.getJSONArray("connections");
                                    for(int k=0; k<connectedComponents.length(); k++) {
                                        ds.connectedPorts.add(connectedComponents.getInt(k));
                                    }
                                }
                                catch (Exception e) {

                                }
                                sequence.add(ds);
                            }
                        break;
                            case 4: {
                                Clock clock = new Clock();
                                // Duration is read as a double, so fractional values are allowed.
                                clock.interval = component.getDouble("duration");
                                clock.row =component.getInt("coding");
                                clock.order = component.getInt("index");
                                clock.port = component.getInt("tag");
                                clock.kind = 4;
                                try {
                                    JSONArray connectedComponents = component.getJSONArray("connections");
                                    for(int k=0; k<connectedComponents.length(); k++) {
                                        clock.connectedPorts.add(connectedComponents.getInt(k));
                                    }
                                }
                                catch (Exception e) {

                                }
                                sequence.add(clock);
                            }
                        break;
                            case 5:
                                Stopper stop = new Stopper();
                                stop.row = component.getInt("coding");
                                stop.order = component.getInt("index");
                                stop.port = component.getInt("tag");
                                stop.kind = 5;
                                sequence.add(stop);
                                break;
                            default:
                                break;
                        }
                    }

                    // Components are sorted once, after all of a sequence's components have been
                    // added.
                    sequence.sortComponents();
                    this.loopers.add(sequence);
                }

                // Loopers are ordered by their "index" key, which is stored in the index field.
                Collections.sort(this.loopers, new LooperIndexComparator(this));
            }
            catch (Exception e){
                // Errors do not reach the caller; fields stay as far as parsing got.
                e.printStackTrace();
            }
        }
    }
}
