/*
 * Loads a checklist as a list of ChecklistItem, first from the user file <filename>.json in a
 * Checklists folder on external storage, else from a raw resource. Data flows from
 * getChecklistFile through parseStream and FileUtils.inputStreamToString into parseFile. Each step
 * returns null to signal failure, and getChecklist takes that null as the cue to fall back. Each
 * lookup also creates the folder if it is absent.
 */
package com.fenvara.GroundStation.data.checklist;

import android.content.Context;
import android.os.Environment;

import com.fenvara.GroundStation.data.ChecklistItem;
import com.fenvara.GroundStation.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Import checklist file from a JSON file.
 */
public class ChecklistFileParser {

    public static final String CHECKLIST_DIR = "Fenvara/Cockpit/Checklists/";
    public static void makeDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), CHECKLIST_DIR);
        if (!dir.exists()) {
            // A failed mkdirs is only logged; the lookup continues and the open that follows
            // fails.
            if(!dir.mkdirs()) {
                Timber.tag("FileStorage").e("Directory not created");
            }
        }
    }

    public static File getChecklistDir() {
        return new File(Environment.getExternalStorageDirectory(), CHECKLIST_DIR);
    }

    private static InputStream getChecklistFile(String filename) {
        makeDir();
        File checklistFile =  new File(getChecklistDir(), filename + ".json");
        FileInputStream fis = null;
        if(checklistFile != null) {
            try {
                // A missing file throws FileNotFoundException, which is swallowed, so null is
                // returned and the caller falls back.
                fis = new FileInputStream(checklistFile);
            } catch (FileNotFoundException e) {
            }
        }
        return fis;
    }

    public static List<ChecklistItem> getChecklist(Context ctx, String filename, int rawChecklistResId) {
        List<ChecklistItem> parseResult = null;
        InputStream is = getChecklistFile(filename);
        if (is != null) parseResult = parseStream(is);
        // The fallback also covers a user file that exists but fails to parse. For example,
        // {"steps": []} has no "checklist_steps", so parseFile returns null and the raw resource
        // is parsed instead. The raw resource result can itself be null.
        if (parseResult == null) parseResult = parseStream(ctx.getResources().openRawResource(rawChecklistResId));
        return parseResult;
    }

    private static List<ChecklistItem> parseStream(InputStream is) {
        List<ChecklistItem> parseResult = null;
        String jsonElementString = FileUtils.inputStreamToString(is);
        // When no text is read the result stays null, which also triggers the fallback.
        if(jsonElementString != null) parseResult = parseFile(jsonElementString);
        return parseResult;
    }

    public static List<ChecklistItem> parseFile(String jsonElementString) {
        List<ChecklistItem> entries;

        try {
            // Any JSONException, including a single step without "title", discards the whole list
            // and returns null rather than a partial one.
            JSONObject elementArray = new JSONObject(jsonElementString);
            JSONArray checklistElementArray = elementArray.getJSONArray("checklist_steps");
            // An empty "checklist_steps" array yields an empty list, not null.
            entries = new ArrayList<>();
            for(int i=0; i<checklistElementArray.length(); i++) {
                JSONObject jsonElement = checklistElementArray.getJSONObject(i);
                if (jsonElement != null) {
                    ChecklistItem entry = new ChecklistItem();

                    String title = jsonElement.getString("title");
                    entry.text = title;
                    // "checkable_item" maps to 0, "instruction" to 1 and "section_title" to 2. A
                    // missing "type" or an unknown value such as "note" gives a checkable item,
                    // and checked keeps its default false.
                    if(jsonElement.has("type")) {
                        String type = jsonElement.getString("type");
                        if (type.equals("checkable_item")) {
                            entry.type = ChecklistItem.CHECKABLE_ITEM;
                        } else if(type.equals("instruction")) {
                            entry.type = ChecklistItem.INSTRUCTION_ITEM;
                        } else if (type.equals("section_title")) {
                            entry.type = ChecklistItem.SECTION_TITLE;
                        } else {
                            entry.type = ChecklistItem.CHECKABLE_ITEM;
                        }
                    } else {
                        entry.type = ChecklistItem.CHECKABLE_ITEM;
                    }
                    entries.add(entry);
                }
            }
        } catch (JSONException e) {
            entries = null;
        }

        return entries;
    }
}
