// The annotator's brush settings (renamed into this package with the editor). It sits beside the
// annotator library's stand-ins because their colour panel holds it: the tool last chosen
// (brushId: 22 pen, 33 pencil, 44 highlighter, 55 eraser), each tool's width as a seek bar
// progress of 0 to 100 and each tool's colour, kept in memory and in the "annotator_preference"
// preferences, with the recent colours the picker shows.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class BrushPreferences {
    public static final String FILE_NAME = "annotator_preference";
    /** Shared by the editor, its toolbar and the colour panel. */
    public static BrushPreferences instance;

    /** 0 until read from the preferences. */
    public int brushId, pencilWidth, penWidth, markerWidth, eraserWidth, pencilColor, penColor, markerColor;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int readInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public int getPencilWidth(Context context) {
        if (pencilWidth == 0) pencilWidth = readInt(context, "pencilWidth", 30);
        return pencilWidth;
    }

    public int getPenWidth(Context context) {
        if (penWidth == 0) penWidth = readInt(context, "penWidth", 30);
        return penWidth;
    }

    public int getMarkerWidth(Context context) {
        if (markerWidth == 0) markerWidth = readInt(context, "markerWidth", 30);
        return markerWidth;
    }

    public int getEraserWidth(Context context) {
        if (eraserWidth == 0) eraserWidth = readInt(context, "eraserWidth", 30);
        return eraserWidth;
    }

    public int getPencilColor(Context context) {
        if (pencilColor == 0) pencilColor = readInt(context, "pencilColor", Color.DKGRAY);
        return pencilColor;
    }

    public int getPenColor(Context context) {
        if (penColor == 0) penColor = readInt(context, "penColor", Color.BLACK);
        return penColor;
    }

    public int getMarkerColor(Context context) {
        if (markerColor == 0) markerColor = readInt(context, "markerColor", Color.YELLOW);
        return markerColor;
    }

    /** The recent colours, newest first, as the editor stores them ("[x, y, z]"). */
    public List<Integer> getRecentColors(FragmentActivity activity) {
        List<Integer> colors = new ArrayList<>();
        String stored = prefs(activity).getString("recentColors", "[]");
        for (String item : stored.replace("[", "").replace("]", "").split(",")) {
            if (!item.trim().isEmpty()) colors.add(Integer.valueOf(item.trim()));
        }
        return colors;
    }
}
