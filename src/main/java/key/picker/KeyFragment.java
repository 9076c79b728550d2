/*
 * Builds a five-column grid of key background images the user can pick from and marks the one
 * chosen before. A fixed, ordered list of drawable ids is created on every view creation. It is
 * checked against the resource id saved under "item" in the private "MYPREF" preferences, and only
 * a matching entry gets its selected flag. The list then goes to the adapter. This class only
 * reads the saved choice; it never writes it.
 */
package key.picker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.samib.keyboard.R;

import java.util.ArrayList;

/**
 * Everything is rebuilt in onCreateView, so a new view never carries over selection changes made
 * in an earlier one.
 */
public class KeyFragment extends Fragment {
    /**
     * Gets the same list instance that is filled here, so the list and the grid share the item
     * objects.
     */
    adapters.KeyAdapter adapter;
    ArrayList<models.KeyItem> keyItems;
    RecyclerView recyclerView;
    /**
     * Holds a drawable resource id, not a position in the list. The saved choice therefore
     * survives reordering of the list, but not renaming of the drawable.
     */
    int selectedKey;
    SharedPreferences prefs;

    public static boolean initialized=false;
    public KeyFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the RecyclerView returned here is the fragment's whole view.
        View rootView = inflater.inflate(R.layout.key_fragment, null);
        keyItems = new ArrayList<>();
        keyItems.clear();
        // List order is grid order. With five columns, the 103 entries fill 20 full rows and put
        // the last 3 in a 21st row. Inserting or removing an entry shifts every later cell.
        keyItems.add(new models.KeyItem(R.drawable.sample, false));
        // From here on, list index n holds btn number n until index 64, so btn064 sits at index
        // 64, row 13, last column.
        keyItems.add(new models.KeyItem(R.drawable.btn001, false));
        keyItems.add(new models.KeyItem(R.drawable.btn002, false));
        keyItems.add(new models.KeyItem(R.drawable.btn003, false));
        keyItems.add(new models.KeyItem(R.drawable.btn004, false));
        keyItems.add(new models.KeyItem(R.drawable.btn005, false));
        keyItems.add(new models.KeyItem(R.drawable.btn006, false));
        keyItems.add(new models.KeyItem(R.drawable.btn007, false));
        keyItems.add(new models.KeyItem(R.drawable.btn008, false));
        keyItems.add(new models.KeyItem(R.drawable.btn009, false));
        keyItems.add(new models.KeyItem(R.drawable.btn010, false));
        keyItems.add(new models.KeyItem(R.drawable.btn011, false));
        keyItems.add(new models.KeyItem(R.drawable.btn012, false));
        keyItems.add(new models.KeyItem(R.drawable.btn013, false));
        keyItems.add(new models.KeyItem(R.drawable.btn014, false));
        keyItems.add(new models.KeyItem(R.drawable.btn015, false));
        keyItems.add(new models.KeyItem(R.drawable.btn016, false));
        keyItems.add(new models.KeyItem(R.drawable.btn017, false));
        keyItems.add(new models.KeyItem(R.drawable.btn018, false));
        keyItems.add(new models.KeyItem(R.drawable.btn019, false));
        keyItems.add(new models.KeyItem(R.drawable.btn020, false));
        keyItems.add(new models.KeyItem(R.drawable.btn021, false));
        keyItems.add(new models.KeyItem(R.drawable.btn022, false));
        keyItems.add(new models.KeyItem(R.drawable.btn023, false));
        keyItems.add(new models.KeyItem(R.drawable.btn024, false));
        keyItems.add(new models.KeyItem(R.drawable.btn025, false));
        keyItems.add(new models.KeyItem(R.drawable.btn026, false));
        keyItems.add(new models.KeyItem(R.drawable.btn027, false));
        keyItems.add(new models.KeyItem(R.drawable.btn028, false));
        keyItems.add(new models.KeyItem(R.drawable.btn029, false));
        keyItems.add(new models.KeyItem(R.drawable.btn030, false));
        keyItems.add(new models.KeyItem(R.drawable.btn031, false));
        keyItems.add(new models.KeyItem(R.drawable.btn032, false));
        keyItems.add(new models.KeyItem(R.drawable.btn033, false));
        keyItems.add(new models.KeyItem(R.drawable.btn034, false));
        keyItems.add(new models.KeyItem(R.drawable.btn035, false));
        keyItems.add(new models.KeyItem(R.drawable.btn036, false));
        keyItems.add(new models.KeyItem(R.drawable.btn037, false));
        keyItems.add(new models.KeyItem(R.drawable.btn038, false));
        keyItems.add(new models.KeyItem(R.drawable.btn039, false));
        keyItems.add(new models.KeyItem(R.drawable.btn040, false));
        keyItems.add(new models.KeyItem(R.drawable.btn041, false));
        keyItems.add(new models.KeyItem(R.drawable.btn042, false));
        keyItems.add(new models.KeyItem(R.drawable.btn043, false));
        keyItems.add(new models.KeyItem(R.drawable.btn044, false));
        keyItems.add(new models.KeyItem(R.drawable.btn045, false));
        keyItems.add(new models.KeyItem(R.drawable.btn046, false));
        keyItems.add(new models.KeyItem(R.drawable.btn047, false));
        keyItems.add(new models.KeyItem(R.drawable.btn048, false));
        keyItems.add(new models.KeyItem(R.drawable.btn049, false));
        keyItems.add(new models.KeyItem(R.drawable.btn050, false));
        keyItems.add(new models.KeyItem(R.drawable.btn051, false));
        keyItems.add(new models.KeyItem(R.drawable.btn052, false));
        keyItems.add(new models.KeyItem(R.drawable.btn053, false));
        keyItems.add(new models.KeyItem(R.drawable.btn054, false));
        keyItems.add(new models.KeyItem(R.drawable.btn055, false));
        keyItems.add(new models.KeyItem(R.drawable.btn056, false));
        keyItems.add(new models.KeyItem(R.drawable.btn057, false));
        keyItems.add(new models.KeyItem(R.drawable.btn058, false));
        keyItems.add(new models.KeyItem(R.drawable.btn059, false));
        keyItems.add(new models.KeyItem(R.drawable.btn060, false));
        keyItems.add(new models.KeyItem(R.drawable.btn061, false));
        keyItems.add(new models.KeyItem(R.drawable.btn062, false));
        keyItems.add(new models.KeyItem(R.drawable.btn063, false));
        keyItems.add(new models.KeyItem(R.drawable.btn064, false));
        // Index 65 holds btn066. The numbers then skip, so the image names no longer give
        // positions: btn077 lands at index 73.
        keyItems.add(new models.KeyItem(R.drawable.btn066, false));
        keyItems.add(new models.KeyItem(R.drawable.btn067, false));
        keyItems.add(new models.KeyItem(R.drawable.btn069, false));
        keyItems.add(new models.KeyItem(R.drawable.btn070, false));
        keyItems.add(new models.KeyItem(R.drawable.btn073, false));
        keyItems.add(new models.KeyItem(R.drawable.btn074, false));
        keyItems.add(new models.KeyItem(R.drawable.btn075, false));
        keyItems.add(new models.KeyItem(R.drawable.btn076, false));
        keyItems.add(new models.KeyItem(R.drawable.btn077, false));
        // default_key_01 starts at index 74, which is row 15 in the fifth column. Its group fills
        // indices 74-82.
        keyItems.add(new models.KeyItem(R.drawable.default_key_01, false));
        keyItems.add(new models.KeyItem(R.drawable.default_key_02, false));
        keyItems.add(new models.KeyItem(R.drawable.default_key_03, false));
        keyItems.add(new models.KeyItem(R.drawable.default_key_04, false));
        keyItems.add(new models.KeyItem(R.drawable.default_key_05, false));
        keyItems.add(new models.KeyItem(R.drawable.default_key_06, false));
        keyItems.add(new models.KeyItem(R.drawable.default_key_07, false));
        keyItems.add(new models.KeyItem(R.drawable.default_key_08, false));
        keyItems.add(new models.KeyItem(R.drawable.default_key_09, false));
        // custom_key_01 is index 83, row 17, fourth column. custom_key_020 at index 102 is the
        // third and last cell of row 21.
        keyItems.add(new models.KeyItem(R.drawable.custom_key_01, false));
        keyItems.add(new models.KeyItem(R.drawable.custom_key_02, false));
        keyItems.add(new models.KeyItem(R.drawable.custom_key_03, false));
        keyItems.add(new models.KeyItem(R.drawable.custom_key_04, false));
        keyItems.add(new models.KeyItem(R.drawable.custom_key_05, false));
        keyItems.add(new models.KeyItem(R.drawable.custom_key_06, false));
        keyItems.add(new models.KeyItem(R.drawable.custom_key_07, false));
        keyItems.add(new models.KeyItem(R.drawable.custom_key_08, false));
        keyItems.add(new models.KeyItem(R.drawable.custom_key_09, false));
        keyItems.add(new models.KeyItem(R.drawable.custom_key_010, false));
        keyItems.add(new models.KeyItem(R.drawable.custom_key_011, false));
        keyItems.add(new models.KeyItem(R.drawable.custom_key_012, false));
        keyItems.add(new models.KeyItem(R.drawable.custom_key_013, false));
        keyItems.add(new models.KeyItem(R.drawable.custom_key_014, false));
        keyItems.add(new models.KeyItem(R.drawable.custom_key_015, false));
        keyItems.add(new models.KeyItem(R.drawable.custom_key_016, false));
        keyItems.add(new models.KeyItem(R.drawable.custom_key_017, false));
        keyItems.add(new models.KeyItem(R.drawable.custom_key_018, false));
        keyItems.add(new models.KeyItem(R.drawable.custom_key_019, false));
        keyItems.add(new models.KeyItem(R.drawable.custom_key_020, false));
        // getContext() is non-null here because onCreateView runs only while the fragment is
        // attached.
        prefs = getContext().getSharedPreferences("MYPREF",Context.MODE_PRIVATE);
        // With nothing saved, the default 0 matches no entry, since Android resource ids are never
        // 0. The grid then opens with nothing selected.
        selectedKey =prefs.getInt("item",0);
        for (int i=0; i < keyItems.size(); i++) {

            // Selection comes from id equality alone. If the same drawable were added twice, both
            // cells would show as selected, and a saved id missing from the list selects none.
            keyItems.get(i).setSelected(keyItems.get(i).getResId()==selectedKey);

        }
        recyclerView=rootView.findViewById(R.id.recycler_key_bg);
        adapter = new adapters.KeyAdapter(keyItems, getContext());
        // Five columns fixes which cell each list index lands in, as worked out in the group
        // comments above.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        return rootView;
    }
}
