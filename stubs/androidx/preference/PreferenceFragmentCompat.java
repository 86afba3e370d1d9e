// Stand-in for AndroidX PreferenceFragmentCompat: onCreatePreferences runs at create;
// setPreferencesFromResource reads the preferences XML (elements with android:key, title,
// summary, entries, entryValues, defaultValue) and the view shows one row for each: a title and
// the current choice or summary. A list row opens a dialog of its entries, a SwitchPreference or
// CheckBoxPreference row toggles; changes go to the default SharedPreferences, whose change
// listeners hear them.
package androidx.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class PreferenceFragmentCompat extends Fragment {
    private static final int[] ATTRS = {android.R.attr.key, android.R.attr.title, android.R.attr.summary,
            android.R.attr.entries, android.R.attr.entryValues, android.R.attr.defaultValue};

    static {
        Arrays.sort(ATTRS); // obtainStyledAttributes wants them in id order
    }

    private static final class Pref {
        String element, key, defaultValue;
        CharSequence title, summary;
        CharSequence[] entries, values;
    }

    private final List<Pref> preferences = new ArrayList<>();

    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreatePreferences(savedInstanceState, null);
    }

    public void setPreferencesFromResource(int preferencesResId, String rootKey) {
        preferences.clear();
        try (XmlResourceParser parser = getResources().getXml(preferencesResId)) {
            for (int event = parser.next(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlResourceParser.START_TAG || parser.getName().endsWith("PreferenceScreen")) continue;
                TypedArray a = requireContext().obtainStyledAttributes(Xml.asAttributeSet(parser), ATTRS);
                Pref p = new Pref();
                p.element = parser.getName();
                p.key = a.getString(index(android.R.attr.key));
                p.title = a.getText(index(android.R.attr.title));
                p.summary = a.getText(index(android.R.attr.summary));
                p.entries = a.getTextArray(index(android.R.attr.entries));
                p.values = a.getTextArray(index(android.R.attr.entryValues));
                p.defaultValue = a.getString(index(android.R.attr.defaultValue));
                a.recycle();
                preferences.add(p);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read preferences " + preferencesResId, e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (Pref p : preferences) list.addView(row(p));
        ScrollView scroll = new ScrollView(requireContext());
        scroll.addView(list);
        return scroll;
    }

    private static int index(int attr) {
        return Arrays.binarySearch(ATTRS, attr);
    }

    private View row(Pref p) {
        Context context = requireContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setTextSize(18);
        title.setText(p.title);
        TextView summary = new TextView(context);
        summary.setAlpha(0.7f);
        summary.setText(p.summary);
        texts.addView(title);
        texts.addView(summary);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (p.entries != null && p.values != null) {
            summary.setText(label(p, prefs.getString(p.key, p.defaultValue)));
            row.setOnClickListener(v -> choose(p, prefs, summary));
        } else if (p.element.endsWith("SwitchPreference") || p.element.endsWith("SwitchPreferenceCompat")
                || p.element.endsWith("CheckBoxPreference")) {
            CompoundButton box = p.element.contains("Switch") ? new Switch(context) : new CheckBox(context);
            box.setChecked(prefs.getBoolean(p.key, Boolean.parseBoolean(p.defaultValue)));
            box.setClickable(false);
            row.addView(box);
            row.setOnClickListener(v -> {
                box.toggle();
                prefs.edit().putBoolean(p.key, box.isChecked()).apply();
            });
        }
        return row;
    }

    private static int find(Pref p, String value) {
        for (int i = 0; i < p.values.length; i++) {
            if (p.values[i].toString().equals(value)) return i;
        }
        return -1;
    }

    private static CharSequence label(Pref p, String value) {
        int i = find(p, value);
        return i < 0 ? value : p.entries[i];
    }

    private void choose(Pref p, SharedPreferences prefs, TextView summary) {
        int checked = find(p, prefs.getString(p.key, p.defaultValue));
        new AlertDialog.Builder(requireContext())
                .setTitle(p.title)
                .setSingleChoiceItems(p.entries, checked, (dialog, which) -> {
                    dialog.dismiss();
                    summary.setText(p.entries[which]);
                    prefs.edit().putString(p.key, p.values[which].toString()).apply();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
