/*
 * Fills the main menu's grid from R.array.mainMenuTitles, read once in the constructor. Count,
 * item and ID all come from positions in that array. Each cell is layout_main_menu_unit, with its
 * titleView set to the title at that position.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordevio.huawei.R;
import com.nordevio.huawei.main_menu.MainMenuActivity;

/**
 * The main menu grid: one cell per title of R.array.mainMenuTitles.
 */
public class MainMenuAdapter extends BaseAdapter {

    public Context context = null;
    public String[] titles = null;

    public MainMenuAdapter(MainMenuActivity activity) {
        context = activity;
        titles = activity.getResources().getStringArray(R.array.mainMenuTitles);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled cell is reused and only its title is rewritten; a new cell is inflated
        // unattached, because the grid adds it itself.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_main_menu_unit, parent, false);
        }
        ((TextView) view.findViewById(R.id.titleView)).setText(titles[position]);
        return view;
    }
}
